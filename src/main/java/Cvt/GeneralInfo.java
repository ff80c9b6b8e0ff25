/*
 * Holds the descriptive fields of a document (name, date, version, author, comment, an identifier
 * and a version history) plus its image list, and reads and writes them as a gen XML element.
 * readExternalXML fills the fields from parsed attributes, while the write methods share
 * writeBeginXML for the opening tag and differ in the file attribute, comment escaping and whether
 * images are written. Every write appends the current version to the history before emitting it,
 * so writing changes _histo.
 */
package Cvt;

import Cvt.Images.DocImagesList;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.XMLEscape;
import Cvt.Util.Xsl.XML4XSLExporter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** Decrit les informations qui caracterisent le document. */
public class GeneralInfo implements XML4XSLExporter {

	String _name = "", _version = "", _date = "", _author = "", _comment = "";

	String _pid = null;
	
	/**
	 * Version history in the order versions were appended; null when the document has none.
	 */
	String [] _histo = null;

	// la liste des images associees au document
	DocImagesList _imagesList;

	public GeneralInfo() {
		_pid = "";
		_imagesList = new DocImagesList();
		_histo = null;
	}
	
	public void copy(GeneralInfo info){
		_name = info._name;
		_version = info._version;
		_date = info._date;
		_author = info._author;
		_comment = info._comment;
		_pid = info._pid;
		// The history array is cloned, so appending to it here leaves the source unchanged; the
		// image list goes through its own clone method.
		_imagesList = info._imagesList.clone();
		_histo = ((info._histo == null) ? null : info._histo.clone());
	}

	public void readExternalXML(Map xmlAttributes, XMLHelperReader xmlHR) {
		setName(xmlAttributes.get("name").toString());
		setDate(xmlAttributes.get("date").toString());
		setVersion(xmlAttributes.get("vers").toString());
		if(xmlAttributes.get("pid")!=null)
			setPID(xmlAttributes.get("pid").toString());
		setAuthor(xmlAttributes.get("aut").toString());
		// The element's text content arrives under the @Char key as a buffer and is unescaped
		// before being stored as the comment.
		StringBuffer buffCom = (StringBuffer) xmlAttributes
				.get("@Char");
		if (buffCom != null) {
			String comment = buffCom.toString();
			comment = XMLEscape.fromXML(comment, true);
			// retire jusqu'a deux \n finaux
			if (!comment.isEmpty() && comment.charAt(comment.length() - 1) == '\n')
				comment = comment.substring(0, comment.length() - 1);
			if (!comment.isEmpty() && comment.charAt(comment.length() - 1) == '\n')
				comment = comment.substring(0, comment.length() - 1);
			setComment(comment);
		}
		if(xmlAttributes.get("histo")!=null){
			String v = xmlAttributes.get("histo").toString();
			// An empty attribute leaves the history unchanged; otherwise "5.0;6.0.0" becomes two
			// entries.
			if(!v.isEmpty())
				setHisto(v.split(";"));
		}
	}

	/**
	 * True as soon as any field is non-empty or a history exists; the write methods that check it
	 * emit nothing otherwise.
	 */
	public boolean hasPertinentInfo() {
		return ( 				 !_date.equals("") ||
				 !_version.equals("") ||
				 !_name.equals("") ||
				 !_author.equals("") ||
				 !_comment.equals("") ||
				 !_pid.equals("") ||
				 _histo != null
				);
	}

	public void exportXML4XSL(IndentWriterForDoc writer) throws IOException {
		writeBeginXML(writer);
		// The file attribute is written only when the document has a file, and here holds just its
		// name, while writeGeneralXML writes the canonical path.
		if(writer.getDoc().getFile()!=null){
			writer.write("\" file=\"");
			writer.write(XMLEscape.toXML(writer.getDoc().getFile().getName()));
		}
		writer.write("\">");
		writer.write(XMLEscape.toXML(_comment, false));
		writer.write("</gen>");
	}

	// Export XML
	public void writeGeneralXML(IndentWriterForDoc writer) throws IOException {
		writeGeneralXML(writer, true);
	}
	
	/**
	 * xmlModelEquivalent is passed to XMLEscape.toXML for the comment; the public overload always
	 * passes true.
	 */
	private void writeGeneralXML(IndentWriterForDoc writer, boolean xmlModelEquivalent) throws IOException {
		if(!hasPertinentInfo()) return;
		writeBeginXML(writer);
		if(writer.getDoc().getFile()!=null){
			writer.write("\" file=\"");
			// chemin absolu du fichier
			writer.write(XMLEscape.toXML(writer.getDoc().getFile().getCanonicalPath()));
		}
		writer.write("\">");
		writer.write(XMLEscape.toXML(_comment, xmlModelEquivalent));
		_imagesList.writeXML(writer);
		writer.write("</gen>");
	}
	// Export XML
	public void writeGeneralXML(IndentWriter writer) throws IOException {
		if(!hasPertinentInfo()) return;
		writeBeginXML(writer);
		writer.write("\">");
		writer.write(XMLEscape.toXML(_comment, true));
		_imagesList.writeXML(writer);
		writer.write("</gen>");
	}
	/**
	 * Leaves the last attribute value open, with no closing quote, so each caller can append more
	 * attributes before closing the tag with "\">".
	 */
	private void writeBeginXML(IndentWriter writer) throws IOException {
		writer.write("<gen name=\"");
		writer.write(XMLEscape.toXML(_name));
		writer.write("\" date=\"");
		writer.write(XMLEscape.toXML(_date));
		writer.write("\" vers=\"");
		writer.write(XMLEscape.toXML(_version));
		writer.write("\" aut=\"");
		writer.write(XMLEscape.toXML(_author));
		if(_pid!=null && _pid.length()>0)
			writer.write("\" pid=\"");
		writer.write(XMLEscape.toXML(_pid));
		// Appends "6.0.0" unless it is already the last entry, so a document written twice records
		// it once.
		addHistoVersion("6.0.0");
		writer.write("\" histo=\"");
		StringBuffer sb = new StringBuffer();
		// Joins entries with ";" and no trailing separator, e.g. {"5.0","6.0.0"} gives
		// "5.0;6.0.0", the same form readExternalXML splits.
		for(int i=0; i<_histo.length; ++i){
			sb.append(_histo[i]);
			if(i<_histo.length-1)
			sb.append(";");
		}
		writer.write(XMLEscape.toXML(sb.toString()));
	}
	/* =========================== GET / SET ============================= */
	public String getAuthor() {
		return _author;
	}

	public void setAuthor(String value) {
		_author = value;
	}

	public String getComment() {
		return _comment;
	}

	/**
	 * Turns each literal backslash-n pair into a real newline, so "a\\nb" becomes "a" and "b" on
	 * two lines; null is stored as is.
	 */
	public void setComment(String value) {
		if (value != null){
			if  (value.indexOf("\\n") != -1)
				_comment = value.replace("\\n", "\n");
			else
				_comment = value;
		}else
			_comment = value;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String value) {
		_date = value;
	}

	public String getName() {
		return _name;
	}

	public void setName(String value) {
		_name = value;
	}

	public String getVersion() {
		return _version;
	}

	public void setVersion(String value) {
		_version = value;
	}

	public void setPID(String value) {
		_pid = value;
	}

	public String getPID() {
		return _pid;
	}

	public DocImagesList getImages() {
		return _imagesList;
	}

	public void setImages(DocImagesList value) {
		assert value != null;
		_imagesList = value;
	}
	
	public void setHisto(String []histo){
		_histo = histo;
	}
	
	public String [] getHisto(){
		return _histo;
	}
	
	/**
	 * Adds the version only when it differs from the last entry, growing the array by one; a
	 * version seen earlier but not last is added again.
	 */
	public void addHistoVersion(String version){
		if(_histo == null)
			_histo = new String []{version};
		else if(_histo[_histo.length-1].equals(version))
			;
		else {
			int i = _histo.length+1;
			_histo = Arrays.copyOf(_histo, i);
			_histo[i-1] = version;
		}
	}
}

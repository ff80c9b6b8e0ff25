/*
 * Base for case analyses that sit as leaves of a bank tree. It holds a case's identity (a caid
 * from a shared counter, engine id, type, name and last computing date), its computation options,
 * named parameters, warnings, per-type output files kept as temporary files, and a two-way map
 * between engine-side names and Logical objects. writeXml serialises the identity, options,
 * connection map, chrono and each non-empty file (zipped, then Base64) into a ca element.
 * readExternalXML restores the attributes, and readZippedFile restores one file at a time.
 * Results, targets, result paths and the edit box are left to subclasses.
 */
package Computation.Case;

import Computation.Bank.BankNode;
import Computation.EngineComputeHelper;
import Computation.Ihm.CAResultBox;
import Computation.ResultProvider;
import Computation.WrongResultsComputationException;

import Cvt.ApplOptionsCreator;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Base64;
import Cvt.Util.DigitsFormater;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriter;
import Cvt.Util.Time.DurationCounter;
import Cvt.Util.XMLEscape;
import Cvt.Util.ZipUtility;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.xml.sax.SAXParseException;

public abstract class DefaultCaseAnalysis implements CaseAnalysis
{
    /**
     * Shared by all instances and not synchronised. readExternalXML raises it above the largest
     * loaded caid.
     */
    private static long __idCounter = 0;
    /**
     * Post-increment returns the current counter and then raises it, so with the counter at 5 this
     * returns 5 and the next call returns 6.
     */
    protected long getNextId()
    {
        return DefaultCaseAnalysis.__idCounter++;
    }

    /**
     * Named numeric parameters, kept in key order by the TreeMap.
     */
    protected Map<String,Double> _parameters = new TreeMap<String, Double>();
    @Override
    public Double getParameterValue(String key)
    {
        Double paramValue = null;
        // TreeMap.get throws NullPointerException on a null key under natural ordering, so a null
        // key is answered with null here instead.
        if(key == null)
        {
            return null;
        }
        paramValue = this._parameters.get(key);
        return paramValue;
    }
    @Override
    public void addParameter(String name, double valueOf)
    {
        // A name that is already present has its value replaced, and a null name makes TreeMap.put
        // throw.
        this._parameters.put(name,valueOf);
    }

    public DefaultCaseAnalysis()
    {
        // Every new instance takes the next id from the shared counter; copy, setCAID and
        // readExternalXML may overwrite it later.
        _caseID   = getNextId();

        _chrono = new DurationCounter();
        this._params = new CAParams();
        // The params object is created, filled with the BDD options, and then given a
        // DigitsFormater under Digits/Format.
        ApplOptionsCreator.createBDDOptions(this._params);
        this._params.defineProperty("Digits", "Format", new DigitsFormater());
    }

    @Override
    public boolean equalsComputationOptions(CaseAnalysis ca)
    {
        // Only the options of the two params objects are compared; names, ids, results and files
        // play no part.
        return this.getParams().equalsOptions(ca.getParams());
    }

	/**
	 * Warnings are concatenated as given, with no separator added between them.
	 */
	private final StringBuffer _warnings = new StringBuffer();
	@Override
	public void addWarning(String warning)
	{
		this._warnings.append(warning);
	}
	@Override
	public String getWarnings()
	{
		return this._warnings.toString();
	}

	private String _name = "";
    protected DurationCounter _chrono;

    @Override
    public void setName(String name)
    {
        // This is checked only when assertions are enabled; getDisplayedName still guards against
        // null and blank names.
        assert name!=null;
        this._name=name;
    }

    @Override
    public String getName()
    {
        return this._name;
    }

    @Override
    public abstract CaseAnalysis clone();
    @Override
    public void copy(CaseAnalysis sourceCA)
    {
        // The cast requires the source to be a DefaultCaseAnalysis; any other CaseAnalysis throws
        // ClassCastException.
        DefaultCaseAnalysis source = (DefaultCaseAnalysis) sourceCA;
        this._name = source._name;
        // The caid is copied too, so the copy carries the same id as its source.
        this._caseID = source._caseID;
        this._caseType = source._caseType;
        this._engineID = source._engineID;
        this._lastComputing = source._lastComputing;
        // Params are cloned, so option changes on one instance are not seen through the other.
        this._params = source._params.clone();
        // Each inner per-type map is copied, so a later addConnection on either instance leaves
        // the other unchanged.
        for(Map.Entry<Integer, Map<String, Logical>> entry : source._engineToDocMap.entrySet())
            this._engineToDocMap.put(entry.getKey(), new HashMap<String, Logical>(entry.getValue()));
        // The chrono is assigned by reference, so both instances share one DurationCounter.
        this._chrono = source._chrono;

        try
        {
            // Each source file that exists is copied into this instance's own temporary file of
            // the same type, which getFile creates if needed. The first IOException is logged and
            // ends the loop, so later types are left uncopied.
            for(Map.Entry<String, File> entry : source._files.entrySet()) {
                String type = entry.getKey();
                File file = source.getFile(type);
                if (!file.exists()) {
                    continue;
                }
                FileUtility.copyFile(file, getFile(type));
            }
        }
        catch (IOException ex)
        {
            Loggeur.log(ex);
        }
    }

    @Override
    public DurationCounter getChrono()
    {
        return _chrono;
    }
    public void setChrono(DurationCounter newChrono)
    {
        this._chrono = newChrono;
    }

    /**
     * Holds the creation time of the instance until setLastComputingDate or readExternalXML sets
     * it.
     */
    protected Date _lastComputing = new Date();
    @Override
    public void setLastComputingDate(long newLastCompute)
    {
        // The argument is milliseconds since the epoch, the same number writeXml stores in the
        // date attribute.
        this._lastComputing = new Date(newLastCompute);
    }

    @Override
    public Date getLastComputing()
    {
        return this._lastComputing;
    }

    protected CAParams _params;
    @Override
    public CAParams getParams()
    {
        return this._params;
    }
    @Override
    public abstract void addResult(CAResult result);
    @Override
    public abstract CAResult getCAResult(Object... values);
    @Override
    public abstract String toXMLResultPath(Object... values);
    @Override
    public abstract Object[] fromXMLResultPath(String resPath, EngineComputeHelper engineHelp);

    protected     String _engineID;
    @Override
    public String getEngineID(){return this._engineID;}

    protected     String _caseType;     // similaire a _engineID
    @Override
    public String getCAType(){return this._caseType;}
    @Override
    public void setCAType(String newType) {this._caseType = newType;}


    protected Long   _caseID;
    @Override
    public Long getCAID()
    {
        return this._caseID;
    }
    @Override
    public void setCAID(Long caID) {
        this._caseID =caID;
    }

    /**
     * These are keys into the per-type file map used by getFile, writeXml and readZippedFile.
     */
    public static final String FILE_RESULT = "Result";
    public static final String FILE_STDOUT = "StdOut";
    public static final String FILE_STDERR = "StdErr";
    public static final String FILE_DATA = "Data";

    /**
     * Holds one file per type key; getFile creates entries lazily, nothing here removes them, and
     * clearFiles only empties them.
     */
    Map<String,File> _files = new HashMap<String,File>();
    @Override
    public File getFile(String name) throws IOException
    {
        File file = this._files.get(name);
        if (file == null)
        {
            // The first request for a type creates a temp file whose prefix is the concrete
            // class's simple name plus the type, e.g. a subclass MyCase asking for Result gets a
            // name starting MyCaseResult and ending .txt; later calls return the same File.
            file = TemporaryFileCreator.createTempFile(this.getClass().getSimpleName()+name, ".txt");
            file.deleteOnExit();
            this._files.put(name, file);
        }
        return file;
    }

    @Override
    public void clearFiles()
    {
        for(File f : _files.values()) {
            // Deleting and then recreating leaves each path in place but empty, so getFile keeps
            // returning the same File and writeXml skips it as zero-length.
            f.delete();
            try {
                f.createNewFile();
            } catch (IOException ex) {
                Loggeur.log(ex);
            }
        }
    }

    @Override
    public void writeXml(IndentWriter iw) throws IOException
    {
        iw.write("<ca engineid=\"");
        // caid and date are written as plain numbers, and of the attributes only the name passes
        // through XMLEscape.
        iw.write(this._engineID);
        iw.write("\" caid=\"");
        iw.write(String.valueOf(this._caseID));
        iw.write("\" name=\"");
        iw.write(XMLEscape.toXML(this._name));
        iw.write("\" catype=\"");
        iw.write(this._caseType);
        iw.write("\" date=\"");
        iw.write(String.valueOf(this._lastComputing.getTime()));
        iw.write("\">\n");
        iw.addIndent(1);
        // Inside ca the order is options, connection map, chrono, then result files.
        this._params.writeExternalXML(iw);
        iw.write("\n");
        writeMap(iw);
        iw.write("\n");

        if (_chrono != null)
        {
            _chrono.writeXML(iw);
            iw.write("\n");
        }

        for(Map.Entry<String,File> entry : this._files.entrySet())
        {
            String type = entry.getKey();
            File f = entry.getValue();
            // A StdErr file larger than 10,000,000 bytes is left out of the XML entirely.
            if ((entry.getKey().equals(DefaultCaseAnalysis.FILE_STDERR)) &&
                 f.length()>10000000L)
                continue;
            // Missing or empty files are skipped, so a reader only gets result-file elements for
            // files that had content.
            if ((f.exists()) && (f.length()>0))
            {
                List<File> lf = new ArrayList<File>();
                lf.add(f);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The single file is zipped in memory, and the zip bytes are Base64-encoded as the
                // element text; readZippedFile reverses these steps.
                ZipUtility.compress(lf,baos);
                byte[] b64 = baos.toByteArray();
                iw.write("<result-file fileType=\"" + type + "\">");
                iw.write(Base64.encode(b64));
                iw.write("</result-file>\n");
            }
        }

        iw.addIndent(-1);
        iw.write("</ca>");
    }

    @Override
    public void readZippedFile(String fileType, StringBuffer sb, EngineComputeHelper help) throws IOException
    {
        // Takes the text writeXml produced, Base64 of a zip holding one file, and unpacks it into
        // this instance's file for the given type, which getFile creates if needed.
        byte[] bytesDecoded = Base64.decode(sb.toString());
        ByteArrayInputStream bais = new ByteArrayInputStream(bytesDecoded);
        File outfile = getFile(fileType);
        ZipUtility.uncompress(bais, outfile);
    }

    @Override
    public void readExternalXML(Map attrList, XMLHelperReader help) throws SAXParseException
    {
        // The name attribute is read only when the base DTD version is 6 or higher; for lower
        // versions the current name is kept.
        if (help.getBaseDtdVersion() >= 6)
        {
            this._name = help.getAttribut(attrList, "name");
        }
        this._engineID = help.getAttribut(attrList,"engineid");
        this._caseType = help.getAttribut(attrList, "catype");
        // With the counter at 3 and a loaded caid of 41, the counter becomes 42; with the counter
        // at 50 it stays 50.
        this._caseID = help.getLongAttribut(attrList, "caid");
        // Raises the shared counter above a loaded caid, so ids handed out later do not reuse it.
        __idCounter = Math.max(__idCounter, _caseID + 1);
        // The date attribute must hold milliseconds as a decimal long; anything else makes
        // Long.parseLong throw NumberFormatException.
        this.setLastComputingDate(Long.parseLong((help.getAttribut(attrList, "date"))));
    }

    @Override
    public abstract CAResultBox getEditBox(Window parentO, Document modelInstance);

    @Override
    public abstract Collection<CATarget> getAllTargets(int dim);

    @Override
    public abstract CATarget getTarget(EngineComputeHelper helper, Object... key) throws WrongResultsComputationException;

    @Override
    public abstract void clearResults();

    @Override
    public abstract ResultProvider createResultProvider();
    //je cree une map pour interfacer le nom d'un objet
    //aux objets STBV correspondant
    private final Map<Integer, Map<String, Logical>> _engineToDocMap = new HashMap<Integer, Map<String, Logical>>();

    @Override
    public Logical getLogical(Integer engineType, String nomDuSTBV)
    {
       // Returns null when no connection of that engine type was ever added, and also when the
       // name is unknown for that type.
       Map<String, Logical> map = this._engineToDocMap.get(engineType);
       if (map == null)
           return null;
       return map.get(nomDuSTBV);
    }

    @Override
    public void addConnection(Integer type, String nomDansEngin, Logical objetDuSTBV)
    {
        //je recupere la map associee à l'ID du module
        Map<String, Logical> map = this._engineToDocMap.get(type);
        // The inner map for a type is created on first use.
        if (map==null)
        {
            map = new HashMap<String, Logical>();
            this._engineToDocMap.put(type, map);
        }

        // Both directions are kept: engine name to Logical in the per-type map, and Logical to its
        // engine names in _logsToEngine. Adding the same name twice replaces the forward entry but
        // appends the name again to the reverse list.
        map.put(nomDansEngin,objetDuSTBV);
        List<String> liste = this._logsToEngine.get(objetDuSTBV);
        if (liste == null)
        {
            liste = new ArrayList<String>();
            this._logsToEngine.put(objetDuSTBV,liste);
        }
        liste.add(nomDansEngin);
    }

    @Override
    public void clearConnectionMap()
    {
        this._engineToDocMap.clear();
    }

    @Override
    public void createConnectionsMap(EngineComputeHelper engh1)
    {
        engh1.createConnectionMap(this);
    }

    private final Map<Logical, List<String>> _logsToEngine = new HashMap<Logical, List<String>>();
    public List<String> getEngineIDs(Logical inst)
    {
        // Returns the live list, or null for a Logical that was never connected.
        return this._logsToEngine.get(inst);
    }

    private void writeMap(IndentWriter iw) throws IOException
    {
        // Writes one ca-map element per engine type, each holding one ca-map-entry per connected
        // name.
        for(Map.Entry<Integer,Map<String,Logical>> entry1: this._engineToDocMap.entrySet())
        {
            Integer module = entry1.getKey();
            iw.write("<ca-map type=\"");iw.write(String.valueOf(module));iw.write("\">\n");
            iw.addIndent(1);
            Map<String,Logical> instMap= entry1.getValue();
            for (Map.Entry<String,Logical> entry2 : instMap.entrySet())
            {
                Logical logic = entry2.getValue();
                Document doc = logic.getDoc();
                // Entries are left out when their Logical has no document or that document's
                // logical manager no longer holds it, so the written map names only objects still
                // present.
                if (doc==null)
                    continue;
                if (!doc.getLogicalManager().containsData(logic))
                    continue;

                iw.write("<ca-map-entry engine=\"");
                    iw.write(XMLEscape.toXML(String.valueOf(entry2.getKey())));
                    iw.write("\" log=\"");
                    // The log attribute holds the Logical's $Create property, converted with
                    // String.valueOf.
                    iw.write(String.valueOf(logic.getProperty("$Create")));
                iw.write("\"/>\n");
            }
            iw.addIndent(-1);
            iw.write("</ca-map>\n");
        }
    }

    BankNode _parent;
    @Override
    public BankNode getParent()
    {
        return this._parent;
    }
    @Override
    public void setParent(BankNode parent)
    {
        this._parent=parent;
    }
    /**
     * A case analysis is always a leaf of the bank tree, and the child methods below either do
     * nothing or report no children.
     */
    @Override
    public boolean isLeaf(){return true;}

    @Override
    public void addChild(BankNode child, int id){}
    @Override public void removeChild(int id){}
    @Override public Enumeration children(){return null;}
    @Override public boolean getAllowsChildren(){return false;}
    @Override public BankNode getChildAt(int i){return null;}
    @Override public int getChildCount(){return 0;}
    @Override public Icon getDisplayedIcon(){return null;}

    @Override
    public String getDisplayedName()
    {
        // A null or whitespace-only name falls back to a label. It is <error> without a parent,
        // the default-case label when this is the first child of the bank root, and the no-name
        // label otherwise.
        if ((_name==null) || (_name.trim().length()==0))
        {
            if (this._parent == null)
            {
                return "<error>";
            }
            // The == check compares identity, so only this exact instance at index 0 counts as the
            // default case.
            if ((this._parent.getObjectType()== BankNode.TYPE_DIR_BANK_ROOT) && (this._parent.getChildAt(0) == this))
            {
                return ResCvt.getString("DLG_CASEANALYSIS_DEFAULT_CA");
            }
            else
            {
                return ResCvt.getString("DLG_CASEANALYSIS_NO_NAME");
            }
        }
        return getName();
    }

    @Override
    public int getIndex(TreeNode node3){return -1;}
    @Override
    public int getObjectType(){return BankNode.TYPE_CASE_ANALYSIS;}

    @Override
    public String getToolTip(MouseEvent ev)
    {
        StringBuffer res = new StringBuffer();
        res.append(this.getDisplayedName());
        res.append("\n");

        // A new formatter is built on each call, and its pattern gives full weekday and month
        // names in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEEE, d MMMMM yyyy HH:mm:ss z");
        res.append(formatter.format(this.getLastComputing()));

        return res.toString();
    }


    @Override
    public void  fillAllCA_Rec(Collection<CaseAnalysis> table)
    {
        // A leaf adds only itself to the collection.
        table.add(this);
    }

    @Override
    public String toString()
    {
        // Returns the same text as getDisplayedName, including its fallback labels for unnamed
        // cases.
        return getDisplayedName();
    }
}

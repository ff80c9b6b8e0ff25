/*
 * A parameter backed by a data file: it holds the file path, the string sent to the engine once
 * the file has been preprocessed, a sorted set of discontinuity points, and the time of the last
 * preprocessing. isCorrect accepts it only when the path names an existing file and the engine
 * string is non-blank, so setEngineString must have been given such a value first. Path,
 * discontinuities and engine string round-trip through writeExternalXML and readXML and together
 * define equality.
 */
package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.SAXParseException;

public class  ParamFile extends Param
{
	private String	_filePath;
	
	private long	_lastPreprocTime;
	private String	_engineString;
	
	/**
	 * TreeSet keeps values in ascending order, so the XML list is written sorted.
	 */
	private Set<Double>	_discontinuities;
		
	public ParamFile()
	{
		this(LawManager.IDLAW_DEFAULT,null);
	}
	
	public ParamFile(int id, LawManager manager)
	{
		super(id,manager);
		_discontinuities = new TreeSet<Double>(); 
		_engineString = new String();
		_filePath = new String();
		_lastPreprocTime = 0; 
	}
	
	/**
	 * The set is shared, not copied, so a clone and its source see the same discontinuities;
	 * _lastPreprocTime is not carried over and stays 0 in a clone.
	 */
	@Override
	protected void copy(Param from)
	{
		super.copy(from);
		ParamFile pf = (ParamFile)from;
		_filePath = pf._filePath;
		_discontinuities = pf._discontinuities;
		_engineString = pf._engineString;

	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;
        
        ParamFile other = (ParamFile)obj;
        if (this.getID() != other.getID())
            return false;
        	
        if (!this._filePath.equals(other._filePath))
        	return false;
        
        if (!this._discontinuities.equals(other._discontinuities))
            return false;
        
        if (!this._engineString.equals(other._engineString))
            return false;

        return true;
	}
	
	
	public Object clone()
	{
		ParamFile result = new ParamFile();
		result.copy(this);
		return result;
	}
	
	/**
	 * Writes only the file name, e.g. path /data/run/in.csv gives in.csv; the IOException comes
	 * from Appendable.append.
	 */
	public boolean write(Appendable strb)
	{
		try {
			File f = new File(_filePath);
			strb.append(f.getName());
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	public boolean writeForEngine(Appendable strb,EvaluateHelper eh,EngineManager em) throws IOException 
	{
		// Engine form is "time()," followed by the preprocessed string.
		strb.append("time(),");
		strb.append(_engineString);
		return true;
	}
	
	public boolean writeForLawPanel(Appendable strb,EvaluateHelper eh) throws IOException 
	{
		strb.append(_filePath);
		return true;
	}
	
	@Override
	public Object getValue() {
		return _filePath;
	}

	
	public double getDoubleValue(EvaluateHelper em)
	{
		// A file has no single number, so NaN is returned.
		return Double.NaN;
	}
	
	public void compile(FormatLogsCompiler fc)
	{ }
	
	public boolean isCorrect(StringBuffer error,int localeDigits)
	{
		try {
			// Checks run in order: blank path, then existence on disk, then a non-blank engine
			// string; only the first failure is appended to error.
			if (_filePath == null || _filePath.trim().length() == 0) 
			{
				error.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
				return false;
			} else {
				File f = new File(_filePath);
				if (f.exists()){ 
					if (_engineString.trim().length() != 0) return true;
					else
					{
						error.append(ResCvt.getString("VERIFY_LAW_PARAM_FILE_NOT_PREPROCESSED"));
						return false;
					}
				} else {
					error.append(ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_NOTFOUND_MF",_filePath));
					return false;
				}
			}
		} catch (Exception ex)
		{
			error.append(ex.getMessage());
			return false;
		}
	}

	public void writeExternalXML(IndentWriter writer) throws IOException
	{
		// Each discontinuity is followed by a comma, e.g. {1.0, 2.5} writes discont="1.0,2.5,"; on
		// reading, String.split discards the trailing empty piece.
		writer.append("<pfile path=\"").append(_filePath == null ? null : XMLEscape.toXML(_filePath)).append("\" discont=\"");
		for (Double discont : _discontinuities)
			writer.append(discont.toString()).append(",");
		writer.append("\" engineString=\"").append(XMLEscape.toXML(_engineString)).append("\"/>");
	}
	
	public void readXML(XMLHelperReader helper,Map<String,String> attrs) throws SAXParseException
	{
		_filePath = helper.getAttribut(attrs,"path");
		_engineString = helper.getAttribut(attrs, "engineString");
		// An empty discont attribute leaves the current set untouched.
		setDiscontinuities(helper.getAttribut(attrs, "discont"));
	}
	
	
    public String getFilePath() {
		return _filePath;
	}

    public void setFilePath(String filePath) {
		this._filePath = filePath;
	}

	public Set<Double> getDiscontinuities() {
		return _discontinuities;
	}

	/**
	 * Keeps the given set itself, so later changes by the caller show here.
	 */
	public void setDiscontinuities(Set<Double> discontinuities) {
		this._discontinuities = discontinuities;
	}

	public void setDiscontinuities(String discontStr){
		// Empty input keeps the current set; any other input replaces it with a new one.
		if(discontStr.length() == 0) return;
		
		_discontinuities = new TreeSet<Double>();
		String[] splitted = discontStr.split(",");
		try {
			for(int i = 0; i < splitted.length; i++){
				String current = splitted[i].trim();
				_discontinuities.add(Double.parseDouble(current));
			}
		} catch(Exception ex){
			Loggeur.log(Loggeur.SEVERE, "ParamFile.setDiscontinuities() "+ ex.getMessage());
		}
	}

	public String getEngineString() {
		return _engineString;
	}

	public void setEngineString(String engineString) {
		this._engineString = engineString;
	}

	public long getLastPreprocTime() {
		return _lastPreprocTime;
	}

	public void setLastPreprocTime(long lastPreprocTime) {
		this._lastPreprocTime = lastPreprocTime;
	}
}

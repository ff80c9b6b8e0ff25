package Cvt.Util.Txt;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.util.Collection;
import java.util.regex.Pattern;

public class LogicalRenamer {
	
	public static enum RenamerType{
		AUTO,
		PREFIX,
		SUFFIX,
		REGEXPR,
		NORENAME
	}
	
	private RenamerType _type=null;
	
	protected String _findRegExp=null;
	protected String _replaceRegExp=null;
	
	protected Pattern _pattern=null;
	
	public LogicalRenamer(RenamerType type,String regExpr,String replace){
		_type=type;
		_findRegExp=regExpr;
		_replaceRegExp=replace;
		_pattern=Pattern.compile(_findRegExp);
	}
	
	/**
	 * Leaves the pattern null. getNewName and getNewDesc reach the pattern only when the find
	 * expression is non-empty.
	 */
	public LogicalRenamer(RenamerType type){
		_type=type;
	}

	public RenamerType getType() {
		return _type;
	}
	
	/**
	 * Returns the new name of the logical, according to the renamer type.
	 * @param parent the DataManager parent
	 * @param l the logical
	 * @param usedNames names already in use (used in AUTO mode)
	 */
	public String getNewName(DataManager parent,Logical l, Collection<String> usedNames) {
		// Only AUTO uses parent and usedNames; the other modes ignore them.
		if (_type==RenamerType.AUTO) return parent.getNewName((String)l.getProperty("Name"),l.getDataType(), usedNames);
		String name=(String)l.getProperty("Name");

		if (_type==RenamerType.NORENAME) return name; //short cut

		if (_findRegExp==null || _findRegExp.isEmpty()) return name;

		// PREFIX, SUFFIX and REGEXPR all rewrite through the pattern. In the replacement, "$n" and
		// backslash are special.
		return _pattern.matcher(name).replaceAll(_replaceRegExp);
	}
	
	public String getNewDesc(String currentDesc) {
		if (currentDesc==null) return currentDesc;
		if (currentDesc.isEmpty()) return currentDesc;
		
		// Descriptions are rewritten only in REGEXPR mode. PREFIX and SUFFIX leave them as they
		// are.
		if (_type==RenamerType.REGEXPR){
			if (_findRegExp==null || _findRegExp.isEmpty()) return currentDesc;
			return _pattern.matcher(currentDesc).replaceAll(_replaceRegExp);
		}else{
			return currentDesc;
		}
	}
	
	/**
	 * Shared instance with no expression; it returns names unchanged.
	 */
	public static final LogicalRenamer NO_RENAME=new LogicalRenamer(RenamerType.NORENAME);
	
	
	

}

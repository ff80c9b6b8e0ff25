/*
 * Makes a consequence's matrix coefficient properties match the coefficients of the document's
 * matrix models, or of one given model, as an undoable command. firstdo reads the current values,
 * builds a new name-to-value map from each matrix's frequency coefficients, risk coefficients and
 * risk key, and then applies it through redo. undo and redo clear the keys of one map and write
 * the other, wrapped in willBeModified/modified events built from both maps.
 */
package ETree.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.DataTypes;

import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EMatrixCoeff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ECmdUpdateConsequenceCoeff extends Command {
private final ELogConsequence _log;
// UNDO
private Map<String, Object> _oldValues;
// REDO
private Map<String, Object> _newValues;
private final Collection<ELogMatrixModel> _matrices;
public ECmdUpdateConsequenceCoeff(Document doc,ELogConsequence log){
	super(doc);
	_log = log;
	_matrices = doc.getLogicalManager().logicals(DataTypes.ETREE_MATRIX_MODELS);
}
/**
 * Limits the rebuild to the single given matrix instead of every matrix model in the document.
 */
public ECmdUpdateConsequenceCoeff(Document doc, ELogConsequence log,ELogMatrixModel matrix){
	super(doc);
	_log=log;
	_matrices=new ArrayList<ELogMatrixModel>();
	_matrices.add(matrix);
}
public void firstdo(){
	// on calcule les valeurs
	_oldValues = _log.getMapMatrixCoeffValues();
	_newValues = new HashMap<String, Object>();
	// copy l'ancien ca lcule si nécessaire une valeur par défaut (pour l'instant null)
	for (ELogMatrixModel mat : _matrices) {
			// freq ceoffs
			for (EMatrixCoeff coeff : mat.getFreqCoeffs()) {
				String name = ELogConsequence.getPropName(coeff);
				Object value = _oldValues.get(name);
				// A missing or null value still adds its name to _newValues, with the default
				// null.
				if (value == null)
					value = getDefaultValue();
				_newValues.put(name, value);
			}
			// risk coeffs
			for (EMatrixCoeff coeff : mat.getRiskCoeffs()) {
				String name = ELogConsequence.getPropName(coeff);
				Object value = _oldValues.get(name);
				if (value == null)
					value = getDefaultValue();
				_newValues.put(name, value);
			}
			// risk key
			String name = ELogConsequence.getPropName(mat.getRiskKey());
			Object value = _oldValues.get(name);
			if (value == null)
				value = getDefaultValue();
			_newValues.put(name, value);			
	}
	// Applying through redo means the first run and later redos take the same path.
	redo();
}
private static Object getDefaultValue() {
	return null;
}
public void undo(){
	LogEventMultiProp ev = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues(), true);
	getDoc().getLogicalManager().willBeModified(ev);
	// remove new values
	for (String s : _newValues.keySet()) {
		_log.setProperty(s, null);
	}
	// set old values
	for (String s : _oldValues.keySet()) {
		_log.setProperty(s, _oldValues.get(s));
	}
	getDoc().getLogicalManager().modified(ev);
}

public void redo(){
	LogEventMultiProp ev = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(), getNewValues(), true);
	getDoc().getLogicalManager().willBeModified(ev);
	// Clearing the old keys first drops names that no listed matrix still uses, leaving them null
	// after the new values are written.
	for (String s : _oldValues.keySet()) {
		_log.setProperty(s, null);
	}
	for (String s : _newValues.keySet()) {
		_log.setProperty(s, _newValues.get(s));
	}
	getDoc().getLogicalManager().modified(ev);
}
/** is undoable command */
public boolean isUndoable() {
	return true;
}
protected String[] getModifiedProps() {		
	// The sorted set merges the two key sets without duplicates, so old and new value arrays line
	// up by index; new {a,b} and old {b,c} give [a,b,c], with a null old value for a.
	Set<String> res = new TreeSet<String>();
	res.addAll(_newValues.keySet());
	res.addAll(_oldValues.keySet());
	res.toArray(new String[] {});
	return res.toArray(new String[] {});
}
protected Object[] getOldValues() {
	String[] names = getModifiedProps();
	Object[] res = new Object[names.length];
	for (int i = 0; i < names.length; i++) {
		res[i] = _oldValues.get(names[i]);
	}
	return res;
}
protected Object[] getNewValues() {
	String[] names = getModifiedProps();
	Object[] res = new Object[names.length];
	for (int i = 0; i < names.length; i++) {
		res[i] = _newValues.get(names[i]);
	}
	return res;
}
}

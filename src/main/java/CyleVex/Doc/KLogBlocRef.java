/*
 * Models a block that references a prototype instance and owns private data: a synthesized state
 * variable and an output variable. Both are built by the domain object `_logDom`. The private
 * variables are either created by createSpecialVar or found by name through linkStateVar, and
 * connectToPrivateData then wires the state variable into the instance. detachs and attachs remove
 * the private variables and the instance's own contents from the document's logical manager, or
 * add them back, together. isCorrect checks each non-internal variable, constant and place of the
 * instance for a connection and a matching domain, and appends its messages to a buffer.
 */
package CyleVex.Doc;

import CyleVex.KAppl;
import CyleVex.KDomain;
import CyleVex.Res.ResCyleVex;

import Cvt.Bloc.LogBlocRef;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogFinderCompiler;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;

import Petri12.Prototype.QProtoInstLogProp;
import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class KLogBlocRef extends LogBlocRef implements KLogWithPrivateData{
	
	/**
	 * Several methods keep the instance's user name equal to getExport(): copy, setProperty and
	 * setProtoInstance, which asserts it. Most methods dereference this field without a null
	 * check.
	 */
	protected QPrototypeInstance _protoInst;
	
	/** var Etat synthétisée */
	protected PLogVar _stateVar;

	/**
	 * Set by createSpecialVar or by linkStateVar, and reset to null by copy.
	 */
	protected PLogVar _outVar;

	/**
	 * Resolved from the application for the prototype model in setProtoInstance, or shared by
	 * reference from the source in copy. It builds and names the special variables: index 1 is the
	 * state variable and index 2 is the output variable.
	 */
	protected KDomain _logDom;	
	
	public KLogBlocRef()
	{
	}
	
	/**
	 * The clone gets its own cloned prototype instance and no private variables, because copy
	 * clears them.
	 */
	public Logical clone()
	{
		KLogBlocRef c= new KLogBlocRef();
		c.copy(this);
		return(c);
	}
	
	/**
	 * The instance is written one indent level deeper, and the indent is restored afterwards. A
	 * subclass can inject content before it through writeOther.
	 */
	public void writeExternalXML(IndentWriter wr) throws IOException 	
	{
		wr.write("<bloc");
		writeAttributXML(wr);
		wr.write(">\n");
		writeOther(wr);
		if(_protoInst!=null) {
			wr.addIndent(1);
			_protoInst.writeExternalXML(wr);
			wr.write("\n");
			wr.addIndent(-1);
		}
		wr.write("</bloc>");			
	}	
	
	/**
	 * Subclasses change the t attribute by overriding writeAttributTypeXML rather than this
	 * method.
	 */
	public void writeAttributXML(IndentWriter wr) throws IOException 
	{
		super.writeAttributXML(wr);
		writeAttributTypeXML(wr);
	}		

	/** 
	 * Ecriture de l'attribut "t" 
	 * */	
	protected void writeAttributTypeXML(IndentWriter wr) throws IOException 
	{
		wr.write(" t=\"bloc\"");
	}

	/**
	 * Pour les sous-class
	 * */
	public void writeOther(IndentWriter wr) throws IOException 
	{
	}	
	
	/**
	 * The source must be a KLogBlocRef with a non-null prototype instance, because clone is called
	 * on it directly. The private variables are cleared, so the copy must create or link its own
	 * before attachs can re-register anything.
	 */
	public void copy(Logical v)
	{
		super.copy(v);
		assert(v instanceof KLogBlocRef);
		
		KLogBlocRef ref=(KLogBlocRef)v;
		QPrototypeInstance vProto=ref.getProtoInstance();
		
		_logDom=ref.getKDom();
		
		// copy du prototype
		QPrototypeInstance c=(QPrototypeInstance)vProto.clone(this);
		
		_protoInst=c;		
		_stateVar=null;
		_outVar=null;
		
		// Runs after super.copy, so the cloned instance takes this block's copied export name.
		_protoInst.setUserName(this.getExport());
	}
	
	public QPrototypeInstance getProtoInstance() {return _protoInst;}
	
	public Object setProperty(String name, Object valeur)
	{
		Object old=super.setProperty(name, valeur);
		// Renaming through Name or ID refreshes the instance's user name. This keeps the assertion
		// in setProtoInstance and the name-based lookups of private data consistent.
		if ("Name".equals(name) || "ID".equals(name)) {
			if(_protoInst!=null) _protoInst.setUserName(getExport());
		}
		return old;
	}
		
	public void setProtoInstance(QPrototypeInstance vProto)
	{		
		// The caller must name the instance after this block beforehand. `_doc` must also be set,
		// because the domain is looked up through its application.
		assert(vProto!=null);
		assert(vProto.getUserName().equals(this.getExport())) : 
			"bloc : "+getExport()+" proto : "+vProto.getUserName();
		
		_protoInst=vProto;
		QPrototype proto=_protoInst.getProtoModel();
		
		_logDom=((KAppl)_doc.getAppl()).getLogicalDomainForProto(proto);
	}	

	/***************************************************************************
	 * Detach/attach
	 **************************************************************************/	
	public void detachs()
	{
		// On detach, users are notified first, then the formats are detached, and finally the
		// variable leaves the manager. attachs runs the same steps in reverse order. Either
		// variable may be null, for example right after copy.
		if(_stateVar!=null) {
			_stateVar.fireUsersDetach();
			_stateVar.compilFormat(new FormatLogsCompiler() {
				public boolean action(FormatLogicals fl) {
					fl.detachs();
					return(true);
				}
			});
			_doc.getLogicalManager().removeLogical(new Logical[]{_stateVar});
		}
		if(_outVar!=null) {
			_outVar.fireUsersDetach();
			_outVar.compilFormat(new FormatLogsCompiler() {
				public boolean action(FormatLogicals fl) {
					fl.detachs();
					return(true);
				}
			});
			_doc.getLogicalManager().removeLogical(new Logical[]{_outVar});
		}
		// The instance is detached unconditionally, so it must be non-null here.
		_protoInst.detachs();
	}
	public void attachs()
	{		
		if(_stateVar!=null) {
			_doc.getLogicalManager().addLogical(new Logical[]{_stateVar});
			_stateVar.fireUsersAttach();
			_stateVar.compilFormat(new FormatLogsCompiler() {
				public boolean action(FormatLogicals fl) {
					fl.attachs();
					return(true);
				}
			});
		}		
		if(_outVar!=null) {
			_doc.getLogicalManager().addLogical(new Logical[]{_outVar});
			_outVar.fireUsersAttach();
			_outVar.compilFormat(new FormatLogsCompiler() {
				public boolean action(FormatLogicals fl) {
					fl.attachs();
					return(true);
				}
			});
		}
		_protoInst.attachs();
	}	
	/** 
	 * Liaison aux variables privées existantes de l'état synthétisé et de la sortie.
	 * Si flag <= 2, la variable de sortie est créée.
	 * */
	public boolean linkStateVar(int flag)
	{	
		// A block without an instance reports success without linking anything.
		if (_protoInst==null) return (true);
		String name=_logDom.getVariableName(this, 1);
		
		PLogVar pLv=(PLogVar)_doc.getLogicalManager().findByNamespace(DataTypes.VARSPRIV, name);
		// On failure `_outVar` is left unchanged. A later failure still leaves `_stateVar` set to
		// the variable found here.
		if (pLv==null) {
			return (false);
		} else {
			_stateVar=pLv;
		}
		// If flag is above 2, the output variable must already exist, so flag 3 fails when it is
		// missing. Otherwise a new output variable is created, marked Private and registered, so
		// flag 2 always produces a fresh one.
		if (flag>2) {
			name=_logDom.getVariableName(this, 2);
			pLv=(PLogVar)_doc.getLogicalManager().findByNamespace(DataTypes.VARSPRIV, name);
			if (pLv==null) {
				return (false);
			} 
			_outVar=pLv;
		} else {
			_outVar=_logDom.createSpecialVar(this, 2);
			_outVar.setDoc(_doc);
			_outVar.setProperty("Private", new CvtBool(true));
			_doc.getLogicalManager().addLogical(new Logical[]{_outVar});			
		}
		return (true);
	}
	/**
	 * Mise à jour des noms des var special d'après l'identificateur et le nom
	 * du bloc
	 * */
	public void updateSpecialVar() {
		// A missing instance clears the state variable and fails the assertion.
		if (_protoInst==null) {
			_stateVar=null;
			assert(false);
			return;
		}
		
		// With no private data yet there is nothing to rename. Once `_stateVar` is set, `_outVar`
		// is assumed non-null as well.
		if (_stateVar==null) return;
		
		
		String name=_logDom.getVariableName(this, 1);
		this._stateVar.setProperty("Name", name);
		
		name=_logDom.getVariableName(this, 2);
		this._outVar.setProperty("Name", name);		
	}	
	/** 
	 * Creation d'une variable log pour l'état synthétisée (Interne).
	 * Ainsi que Out
	 * */
	public void createSpecialVar()
	{			
		// Must run only while no private data exists. Unlike the fresh output variable in
		// linkStateVar, neither variable is added to the logical manager here; attachs does that.
		assert(this._stateVar==null);
		
		_stateVar=_logDom.createSpecialVar(this, 1);
		_stateVar.setDoc(_doc);
		_stateVar.setProperty("Private", new CvtBool(true));

		_outVar=_logDom.createSpecialVar(this, 2);
		_outVar.setDoc(_doc);
		_outVar.setProperty("Private", new CvtBool(true));		
	}	
	
	/*
	 * Connexion de la variable d'état à la variable spéciale de l'instance de prototype
	 * @see CyleVex.Doc.KLogWithPrivateData#connectToPrivateData()
	 * */
	public void connectToPrivateData() 
	{
		// The instance item in category 100, named by the domain's special variable name, is
		// assumed to exist. The state variable becomes its user definition.
		QProtoInstLogProp qpl=_protoInst.getProperty(
				100, _logDom.getSpecialVarName());
		qpl.setUserDefinitionAsFL(_stateVar);		
	}		
	
	public boolean isModifying(Logical l)
	{
		if (_protoInst != null) {
			return _protoInst.isModifying(l);
		}
		return(false);
	}	
	/**
	 * When false, unconnected places are no longer reported. Variables and constants are still
	 * checked.
	 */
	protected boolean _fullVerificationNeeded=true;
	/* (non-Javadoc)
	 * @see Cvt.Bloc.LogBlocRef#isCorrect(java.lang.StringBuffer, int)
	 */
	public boolean isCorrect(StringBuffer err, int step) {
		boolean correct = super.isCorrect(err, step);
		// With no instance the base result is discarded, and false is returned before any item is
		// checked.
		if (_protoInst == null) {
			err.append(getExport());
			err.append(" ");
			err.append(ResCyleVex.getString("VERIFY_BLOC_NO_PROTO"));
			return false;
		}

		Iterator it = _protoInst.getVars().iterator();
		QProtoInstLogProp itemP;
		while (it.hasNext()) {
			itemP = (QProtoInstLogProp) it.next();
			if (!itemP.isIntern()) {
				FormatLogicals fl = (FormatLogicals) itemP.getUserDefinition();
				// An item counts as unconnected if it has no definition, if its format has
				// detached logicals, or if its text contains "<undef>". Each error is appended as
				// "Name message, ".
				if (fl == null || fl.withDetach()||fl.getText().contains("<undef>")) {
					err.append(itemP.getLogical().getProperty("Name"));
					err.append(" ");
					err.append(
							ResCyleVex.getString("VERIFY_BLOC_VAR_NOT_CONNECTED"));
					err.append(", ");
					correct = false;
				}
				else {
					// A "$1$" text is a bare reference to one logical. That logical's Domain must
					// equal the item's Domain.
					if (fl.getText().equals("$1$")){
						CvtLong v1=(CvtLong)itemP.getLogical().getProperty("Domain");						
						assert (fl.getLogicals().size()>0);
						Logical l1=fl.getLogicals().get(0);
						Object v2=l1.getProperty("Domain");
						if(!v1.equals(v2)) {
							err.append(
							ResCyleVex.getString("VERIFY_BLOC_VAR_BAD_DOMAIN"));
							err.append(" ");
							err.append(itemP.getLogical().getProperty("Name"));
							err.append(", ");		
							correct=false;
						}
					}
				}
			}
		}

		// cst
		it = _protoInst.getCsts().iterator();
		CvtLong valDom;
		Object valDomLog;
		String newDefFormat;
		Logical lo;
		// Internal constants are skipped. A missing definition is reported once per constant.
		while (it.hasNext()) {
			itemP = (QProtoInstLogProp) it.next();
			if (!itemP.isIntern()) {
				FormatLogicals fl = (FormatLogicals) itemP.getUserDefinition();
				if (fl == null) {
					err.append(itemP.getLogical().getProperty("Name"));
					err.append(" ");
					err.append(ResCyleVex.getString("VERIFY_BLOC_CST_NOT_CONNECTED"));
					err.append(", ");
					correct=false;
				}
				else {
					if (fl.getText().equals("$1$")){
						valDom = (CvtLong) itemP.getLogical().getProperty("Domain");
						assert (fl.getLogicals().size() > 0);
						lo = fl.getLogicals().get(0);
						// A reference that is not a PLogCst is reported, but its domain is still
						// compared afterwards, so both messages can appear for one constant.
						if (lo instanceof PLogCst == false){
							err.append(ResCyleVex.getString("VERIFY_BLOC_CST_NOT_CONNECTED"));
							err.append(" ");
							err.append(itemP.getLogical().getProperty("Name"));
							err.append(", ");
							correct = false;
						}
						valDomLog = lo.getProperty("Domain");
						if(!valDom.equals(valDomLog)){
							err.append(ResCyleVex.getString("VERIFY_BLOC_VAR_BAD_DOMAIN"));
							err.append(" ");
							err.append(itemP.getLogical().getProperty("Name"));
							err.append(", ");
							correct=false;
						}
					}
					else{
						// A literal is checked by domain. Domain 0 accepts only true or false in
						// any case, domain 1 must parse as an int, and domain 2 as a double. Other
						// domain values pass, and any failure falls through to evaluation.
						valDom = (CvtLong) itemP.getLogical().getProperty("Domain");
						try{
							newDefFormat = fl.getText();
							
							if(valDom.Int() == 0 && !newDefFormat.equalsIgnoreCase("true")
									&& !newDefFormat.equalsIgnoreCase("false")){
								throw new NumberFormatException();
							}
							else{
								if(valDom.Int() == 1){
									Integer.parseInt(newDefFormat);
								}
								else if(valDom.Int() == 2){
									Double.parseDouble(newDefFormat);
								}
							}
								
							}
						catch(NumberFormatException e){
							// Expressions that fail the literal checks are evaluated. For domain
							// 1, "2*3" evaluates to 6.0 and passes, while "1.5" leaves a fraction
							// of 0.5 and is flagged. A syntax error leaves val at 0, which no
							// domain rejects. NaN is flagged for every domain, and domain 0
							// requires exactly 0 or 1.
							double val = 0;
							EvaluateHelper eval = _doc.getLogicalManager().getEvaluateHelper();
							try {
								val = eval.evaluate(fl);
							} catch (GrifException e1) {
								err.append(itemP.getLogical().getProperty("Name"));
								err.append(" ");
								err.append(ResCvt.getString("GLOBAL_SYNTAX_ERROR"));
								err.append(" ");
								err.append(fl.toString());
								err.append(", ");
								correct = false;
							}
							boolean incorrect=false;
							if(Double.isNaN(val))incorrect = true;
							else if(valDom.Int()==0){
								if(val!=1&&val!=0)incorrect=true;
							}
							else if(valDom.Int()==1){
								if(val-(int)val!=0)incorrect=true;
							}
							if(incorrect){
								err.append(ResCyleVex.getString("VERIFY_BLOC_VAR_BAD_DOMAIN"));
								err.append(" ");
								err.append(itemP.getLogical().getProperty("Name"));
								err.append(", ");
								correct = false;
							}
						}						
					}					
				}
			}
		}

		// Places
		it = _protoInst.getPlaces().iterator();
		while (it.hasNext()) {
			itemP = (QProtoInstLogProp) it.next();
			if (!itemP.isIntern()) {
				Object fl = itemP.getUserDefinition();
				// Places only need a user definition; neither its domain nor its text is checked.
				if (_fullVerificationNeeded&&fl == null) {
					err.append(itemP.getLogical().getProperty("Name"));
					err.append(" ");
					err.append(
							ResCyleVex.getString("VERIFY_BLOC_PLACE_NOT_CONNECTED"));
					err.append(", ");
					correct = false;
				}
			}
		}
		// When any error was found, a single trailer naming the instance is appended, ending with
		// a newline.
		if (!correct) {
			err.append(" ");
			err.append(ResCyleVex.getString("GLOBAL_IN_BLOC"));
			err.append(_protoInst.getUserName());
			err.append(" ");			
			err.append("\n");
		}
		return (correct);
	}			

	public PLogVar getStateVar()
	{
		return(this._stateVar);
	}
	public PLogVar getOutVar()
	{
		return(this._outVar);
	}	
	public KDomain getKDom() 
	{
		return this._logDom;
	}
	/**
	 * @param termsUsed
	 * @param mgr 
	 * @return text contenant la bonne utilisation
	 * */	
	public String getOutFL(List termsUsed, DataManager mgr)
	{
		// Returns the output variable as a 1-based "$n$" reference into termsUsed. The variable is
		// appended only if it is absent, so there are no duplicates. For example, if termsUsed
		// holds two other terms, the variable goes to index 2 and the result is "$3$". The output
		// variable must exist in the VARS namespace.
		StringBuffer pEtat=new StringBuffer();
		
		String name=_logDom.getVariableName(this, 2);
		LogVar avail=(LogVar)mgr.findByNamespace(DataTypes.VARS, name);
		assert(avail!=null);
		
		int pos=-1;
		if (!termsUsed.contains(avail)) {
			termsUsed.add(avail);
		}
		
		pos=termsUsed.indexOf(avail);			
		pEtat.append("$");
		pEtat.append((pos+1));
		pEtat.append("$");
		
		return(pEtat.toString());
	}
	public void compilFormat(FormatLogsCompiler f)
	{
		// Format compilation covers the base first and then every format of the instance.
		super.compilFormat(f);
		this._protoInst.compilFormat(f);
	}
	
	/**
	 * Ne renvoie pas les logiques privées
	 * @param set
	 */
	public void findLogicalsUsed(Set<Logical> set)
	{
		// Every logical whose Private property is true is removed from the whole set, including
		// entries it held before this call.
		super.findLogicalsUsed(set);
		
		// Enlever les logiques privées
		for (Iterator it=set.iterator();it.hasNext();) {
			Logical l=(Logical)it.next();
			if (l.getBoolProperty("Private")) {
				it.remove();
			}
		}
	}
	
	public void findLogicalsUsed(LogFinderCompiler set)
	{
		// Applies the same removal of Private logicals to the finder's collected logicals.
		super.findLogicalsUsed(set);
		
		// Enlever les logiques privées
		for (Iterator it=set.iterator();it.hasNext();) {
			Logical l=(Logical)it.next();
			if (l.getBoolProperty("Private")) {
				it.remove();
			}
		}		
	}	
	
	public int getDataType() {
		return(DataTypes.BLOCSNORMALBIBLIO);
	}
}

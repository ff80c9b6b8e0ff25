/*
 * Adds a private main place to the block's private data. Its name is the instance user name, then
 * "_", then the subclass's main place name. The place is created with the next private place ID,
 * or found by name, before the parent handles the variables. connectToPrivateData copies the
 * prototype place's Init into it and connects it.
 */
package CyleVex.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogPlace;
import Petri12.Prototype.QProtoInstLogProp;

public abstract class KLogBlocRefRessource extends KLogBlocRefSpecif{
	/** Etat principal*/
	protected QLogPlace _placeMainKDoc;	
	
	public KLogBlocRefRessource()
	{
		// Every resource block is marked as both target and source.
		this.setProperty("Tgt", new CvtBool(true));
		this.setProperty("Src", new CvtBool(true));		
	}
	
	public void copy(Logical v)
	{
		super.copy(v);	
		// The place is dropped just as the parent drops its variables.
		_placeMainKDoc=null;
	}		
	
	/***************************************************************************
	 * Detach/attach
	 **************************************************************************/	
	public void detachs()
	{
		// On detach and on attach alike, the place is handled before the parent's variables and
		// instance.
		this.detachs(_placeMainKDoc);
		super.detachs();
	}
	public void attachs()
	{		
		attachs(_placeMainKDoc);
		super.attachs();		
	}	
	
	protected void attachs(final QLogPlace p)
	{
		if(p!=null) {
			_doc.getLogicalManager().addLogical(new Logical[]{p});
			p.fireUsersAttach();
			p.compilFormat(new FormatLogsCompiler() {
				public boolean action(FormatLogicals fl) {
					fl.attachs();
					return(true);
				}
			});
		}		

	}	
	protected void detachs(final QLogPlace p)
	{
		if(p!=null) {
			p.fireUsersDetach();
			p.compilFormat(new FormatLogsCompiler() {
				public boolean action(FormatLogicals fl) {
					fl.detachs();
					return(true);
				}
			});
			_doc.getLogicalManager().removeLogical(new Logical[]{p});
		}
	}		
	
	public void updateSpecialVar() {
		// Nothing is renamed before private data exists; at that point the place must exist.
		if (_stateVar==null) return;
		
		assert(this._placeMainKDoc!=null);
		this._placeMainKDoc.setProperty("Name", getKDocPrivateMainPlaceName());
		
		super.updateSpecialVar();
	}	
	/** 
	 * Création de la place principale privée
	 * */
	public void createSpecialVar()
	{			
		KBlocManager blocMgr=(KBlocManager)_doc.getLogicalManager();
		
		// The ID is one past the last private place ID, so 7 gives 8. The place is not registered
		// here; attachs does that.
		long iId=blocMgr.getLastID(DataTypes.PLACESPRIV);
		
		_placeMainKDoc=createPlace(getKDocPrivateMainPlaceName(), iId+1);
		
		super.createSpecialVar();
	}
	
	public boolean linkStateVar(int flag)
	{	
		// A missing place returns false before the parent links anything, leaving the variables
		// untouched.
		QLogPlace p=(QLogPlace)_doc.getLogicalManager().findByName(DataTypes.PLACESPRIV, getKDocPrivateMainPlaceName());
	
		if (p==null) {
			return false;
		}
		_placeMainKDoc=p;
		return super.linkStateVar(flag);		
	}	
	
	public void connectToPrivateData() 
	{
		super.connectToPrivateData();
		
		// The category 3 item named by getMainPlaceName must exist. Its Init is copied before the
		// private place replaces its definition.
		QProtoInstLogProp qpl=_protoInst.getProperty(
				3, getMainPlaceName());
		this._placeMainKDoc.setProperty("Init", 
				qpl.getLogical().getProperty("Init"));
		qpl.setUserDefinitionAsFL(_placeMainKDoc);
	}
		
	
	
	/**
	 * Nom de la place
	 * */	
	protected abstract String getMainPlaceName();
	
	/**
	 * Nom dans l'espaces de nom
	 * */
	protected String getKDocPrivateMainPlaceName()
	{
		return (getKDocPrivatePlaceName(getMainPlaceName()));
	}
	protected String getKDocPrivatePlaceName(String base)
	{
		// With user name B1 and base No_CCF the result is B1_No_CCF.
		StringBuffer b=new StringBuffer(getProtoInstance().getUserName());
		b.append("_");
		b.append(base);
		return(b.toString());	
	}
	
    protected QLogPlace createPlace(String na, long id)
    {
   	 QLogPlace p1=new KLogPlace();
   	 p1.setProperty("Name", na);
   	 p1.setProperty("ID", new CvtLong(id));	 
   	 p1.setDoc(_doc);
   	 return (p1);
    }
}

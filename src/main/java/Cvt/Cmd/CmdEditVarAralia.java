package Cvt.Cmd;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

/**
 * Classe de base pour la modification des nœuds et arcs d'une araliavariable.
 */
public abstract class CmdEditVarAralia extends CmdEditLawVarAralia
{  
	/**
	 * L'ID avant modification.
	 */
    protected long _oldID;
    /**
     * L'ID après modification.
     */
    protected long _newID;
    /**
     * le nom avant modification.
     */
    protected String _oldName;
    /**
     * Le nom après modification.
     */
    protected String _newName;
    /**
     * L'indicateur de nom automatique d'origine.
     */
    protected boolean _oldAutoName;
    /**
     * L'indicateur de nom automatique après modification.
     */
    protected boolean _newAutoName;
    
    /**
     * Description avant modification.
     */
    protected String _oldDesc;
    /**
     * Description après modification.
     */
    protected String _newDesc;
    
    /**
     * Indicateur de fiabilité avant modification.
     */
    protected boolean _oldReliab;
    /**
     * Indicateur de fiabilité après modification.
     */
    protected boolean _newReliab;
    /**
     * Indique si la fiabilité est alterable.
     */
    protected boolean _reliableEnable = false;

    /**
     * Indicateur de négation avant modification.
     */
    protected boolean _oldNegate;
    /**
     * Indicateur de négatio après modification.
     */
    protected boolean _newNegate;
    /**
     * Indique si la négation est alterable.
     */
    protected boolean _negateEnable = false;

    /**
     * Fixe la possibilité de modifier la fiabilité ou non. 
     * @param reliableEnable la fiabilité est-elle modifiable ?
     */
    public void setReliableEnable(boolean reliableEnable)
    {  _reliableEnable = reliableEnable;
    }

    /**Fixe la possibilité de modifier la négation ou non.
     * @param negateEnable la négation est-elle modifiable ?
     */
    public void setNegateEnable(boolean negateEnable)
    {  _negateEnable = negateEnable;
    }

    /**
     * Constructeur à partir d'une donnée graphique.
     * @param doc le document
     * @param graph la donnée graphique
     */
    public CmdEditVarAralia(Document doc, ToolGraph graph)
    {  super(doc, graph);
    }

    /**
     * Constructeur à partir d'une donnée logique.
     * @param doc le document
     * @param log la données logique
     */
    public CmdEditVarAralia(Document doc, Logical log)
    {  super(doc, log);
    }
    
	/**
	 * Always throws, and final stops subclasses from overriding it. So writeAttributs, and
	 * therefore saveCommandToXML, cannot succeed for this family.
	 */
	@Override
	public final String getXMLID()
    {  throw new NoSuchMethodError();
    }
    
    /**
     * Les propriétés affectées.
     * @return le tavleau des propriétés
     */
    @Override
     protected String [] getModifiedProps()
    {  String [] toProps =
       {  "Law",
          "ID",
          "Name",
          "AutoName",
          "Desc",
          "Reliable",
          "Neg",
       };
       // "Law" stays first, as in the parent. The order must match the positions in getOldValues
       // and getNewValues.
       return toProps;
    }
    
    /**
     * Les anciennes valeurs (avant modification).
     * @return le tableau des anciennes valeurs
     */
    @Override
    protected Object [] getOldValues()
    {  Object [] toValues =
       {  _oldLaw,
          _oldID,
          _oldName,
       	  _oldAutoName,
          _oldDesc,
          _oldReliab,
          _oldNegate,
       };
       return toValues;
    }
    
    /**
     * Les nouvelles valeurs (après modification).
     * @return le tableau des nouvelles valeurs
     */
    @Override
    protected Object [] getNewValues()
    {  Object [] toValues =
       {  _newLaw,
          _newID,
          _newName,
          _newAutoName,
          _newDesc,
          _newReliab,
          _newNegate,
       };
       return toValues;
    }
    
    /**
     * Fournit la boite de dialogue.
     * @return la boite de dialogue
     */
    protected abstract BoxEditVarAralia getDlg();
    
       protected void toDlg(BoxEditVarAralia dlg)
       {  dlg._ID = _oldID = dlg._ID = _log.getLongProperty("ID");
          dlg._name = _oldName = (String)_log.getProperty("Name");
          dlg._autoName = _oldAutoName = _log.getBoolProperty("AutoName");
          dlg._desc = _oldDesc = (String)_log.getProperty("Desc");
          // Reliable and Neg are read only when enabled. Otherwise their old values keep the
          // default false, which the event arrays still carry.
          if (_reliableEnable) dlg._reliab = _oldReliab = ((CvtNumber)_log.getProperty("Reliable")).Bool();
		  dlg._reliabEnable = _reliableEnable;
          if (_negateEnable) dlg._negate = _oldNegate = ((CvtNumber)_log.getProperty("Neg")).Bool();
          dlg._negateEnable = _negateEnable;
          // The dialog gets a clone, so it does not work on the object kept in _oldLaw.
          _oldLaw = (Law)_log.getProperty("Law");
          dlg._law = (_oldLaw).clone();
		  dlg.setLogical(_log);
		  dlg.setDataManager(_doc.getLogicalManager());
       }
       
       protected void fromDlg(BoxEditVarAralia dlg)
       {  _newID = dlg._ID;
          _newName = dlg._name;
          _newAutoName = dlg._autoName;
          _newDesc = dlg._desc;
          if (_reliableEnable) _newReliab = dlg._reliab;
          if (_negateEnable) _newNegate = dlg._negate;
          // Cloned again so the command holds its own law rather than the dialog's object.
          _newLaw = (dlg._law).clone();
       }
       
       /**
        * Initialisations pour les données.<br>
        * Initialisation et ouverture de la boite de dialogue.
        */
       @Override
       public void firstdo()
       {  
          BoxEditVarAralia dlg = getDlg();
          toDlg(dlg);
          if (!dlg.DoModal())
          {  withoutEffect = true;
             return;
          }
          fromDlg(dlg);
          // Must come after fromDlg. myFirstdo needs _newLaw, rereads _oldLaw from the logical,
          // compiles, and then applies the change.
          super.firstdo();
       }
       
       /** 
        * Rétablissement des propriétés.
        */
       @Override
       public void undoProperties()
       {
		  _log.setProperty("ID", new CvtLong(_oldID));
		  _log.setProperty("Name", _oldName);
          _log.setProperty("AutoName", new CvtBool(_oldAutoName));
          _log.setProperty("Desc", _oldDesc);
          // Written only when enabled, matching what toDlg read.
          if (_reliableEnable) _log.setProperty("Reliable", new CvtBool(_oldReliab));
          if (_negateEnable) _log.setProperty("Neg", new CvtBool(_oldNegate));
          // The parent restores the law last, after the other properties.
          super.undoProperties();
       }
       
       /**
        * Modification effectives des propriétés.
        */
       @Override
       public void redoProperties()
       {
          _log.setProperty("ID", new CvtLong(_newID));
          _log.setProperty("Name", _newName);
          _log.setProperty("AutoName", new CvtBool(_newAutoName));
          _log.setProperty("Desc", _newDesc);
          if (_reliableEnable) _log.setProperty("Reliable", new CvtBool(_newReliab));
          if (_negateEnable) _log.setProperty("Neg", new CvtBool(_newNegate));
          // The parent sets the new law last, after the other properties.
          super.redoProperties();
       }
}

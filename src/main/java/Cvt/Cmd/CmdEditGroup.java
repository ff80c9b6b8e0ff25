package Cvt.Cmd;

import Cvt.Box.BoxEditGroup;
import Cvt.Document;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Edition du nom d'un groupe.
 */
public class CmdEditGroup extends AbstractContextualCommand implements ContextualCommand
{
	/**
	 * Le groupe à traiter.
	 */
	protected ToolGroup _toolGroup;
	
	/**
	 * Le nom avant modification.
	 */
	protected String _oldName;
	/**
	 * Le nom après modification.
	 */
	protected String _newName;
	
	/**
	 * Constructeur à partir d'un document.
	 * @param doc le document
	 */
	public CmdEditGroup(Document doc)
	{  super(doc);
	}
	
	/**
	 * Constructeur à partir d'un groupe.
	 * @param doc le document
	 * @param group le groupe à traiter
	 */
	public CmdEditGroup(Document doc, ToolGroup group)
	{  super(doc);
	   _toolGroup = group;
	}
	
	/**
	 * La dernière instance de la boite de dialogue.
	 */
	protected static BoxEditGroup _dlg = null;
	/**
	 * Le code de rafraichissement associé à la dernière instance de la boite de dialogue.
	 */
    protected static int _codeRefresh = -1;
    
    /**
     * Recupère la boite de dialogue.<br>
     * Instancie et prépare l'instance de la boite de dialogue.
     * @return la boite de dialogue instanciée et préparée
     */
    protected final BoxEditGroup getDlg()
    {
		// The dialog is static and shared by every instance. It is rebuilt only when the
		// application's refresh code differs from the one recorded when it was created.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = createBox();
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		// The title is set on every call, not only when the dialog is created.
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
    }

    /**
     * Fabrique l'instance de la boite de dialogue.
     * @return l'instance de la boite de dialogue
     */ 
    protected BoxEditGroup createBox()
    {  return BoxEditGroup.create(_doc.getAppl());
    }

    /**
     * La commande est annulable.
     */
    public boolean isUndoable()
    {
		return true;
    }
    
    /**
     * Retrouve le groupe associée à une liste de graphes.
     * @param list la liste
     * @return le groupe associé ; <code>null</code> si aucun
     */
    private ToolGroup getToolGroup(List<ToolGraph> list)
    {
    	// Only glues are searched. The first ToolGroup found among the glued elements is returned.
    	// The loop variable is reused for the glued element.
    	for (ToolGraph graph : list)
    	{
    		if (graph instanceof ToolGlue)
    		{
    			List in = ((ToolGlue)graph).getGluedList();
    			if (in != null)
    			{
	    			for (Iterator itIn = in.iterator(); itIn.hasNext();)
	    			{
	    				graph = (ToolGraph)itIn.next();
	    				if (graph instanceof ToolGroup) return (ToolGroup)graph;
	    			}
    			}
    		}
    	}
    	return null;
    }
    
	/**
	 * Initialise la commande à partir de sa sélection.
	 */
    protected void initFromSelection()
    {
		// A group given to the constructor skips the selection lookup.
		if (_toolGroup == null)
		{
			populateGraphListIfEmpty();
			ToolGraph graph = getFirst();
			if (graph == null)
			{
				withoutEffect = true;
				return;
			}
			// The selection either is a group itself or is a glue that contains one.
			if (graph instanceof ToolGroup) _toolGroup = (ToolGroup)graph;
			else _toolGroup = getToolGroup(_graphsList);
			// A selection without any group shows an error and ends the command without effect.
			if (_toolGroup == null)
			{
				JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_NO_GROUP"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
				withoutEffect = true;
				return;
			}
		}
    }

    /**
     * Initialisations pour les données.<br>
     * Initialise et ouvre la boite de dialogue.
     */
    public void firstdo()
    {
		initFromSelection();
		if (withoutEffect) return;
		BoxEditGroup dlg = getDlg();
		toDlg(dlg);
		// Cancelling ends the command before anything has been modified.
		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}

		if (!fromDlg(dlg))
		{
			withoutEffect = true;
			return;
		}
		
		redo();
    }

	/**
	 * Recopie les arguements de la commande dans la boite de dialogue.
	 * @param dlg la boite de dialogue
	 */
    protected void toDlg(BoxEditGroup dlg)
    {
    	// The current name is kept for undo and also seeds the dialog.
    	_oldName = dlg._name = _toolGroup.getGroup().getName();
    	dlg._toolGroup = _toolGroup;
    }
    
	/**
	 * Récupère les attributs de la commande depuis la boite de dialogue.
	 * @param dlg la boite de dialogue
	 * @return <code>false</code> en cas d'arrêt anormal de la commande ; <code>true</code> sinon
	 */
    protected boolean fromDlg(BoxEditGroup dlg)
    {
		_newName = dlg._name;
    	return true;
    }
    
    /**
     * Rétablissement des données modifiées.
     */
    public void undo()
    {
		// Clipping before and after renaming repaints both the old and the new bounds, since the
		// bounds are taken again after updateRessources.
		addClipAreaWithGlue();
		_toolGroup.getGroup().setName(_oldName);
		_toolGroup.updateRessources(null);
		addClipAreaWithGlue();
		_doc.setModified(true);
	    refresh();
    }

    /**
     * Modification effectives des données.
     */
    public void redo()
    {
		addClipAreaWithGlue();
		_toolGroup.getGroup().setName(_newName);
		_toolGroup.updateRessources(null);
		addClipAreaWithGlue();
		_doc.setModified(true);
	    refresh();
    }

    /**
     * Rafraichit la vue et notifie le changement de nom de groupe.
     */
    @Override
    protected void refresh()
    {
    	// A glued group makes its glue recompute its position and resources and be clipped again,
    	// before the generic refresh.
    	if (_toolGroup.isInGlue())
    	{
    		_toolGroup.getGlue().computePosition(0);
			_toolGroup.getGlue().updateRessources(null);
			addClipAreaWithGlue();
    	}
    	super.refresh();
    	// Listeners are notified after the view refresh.
    	_doc.getGraphicManager().fireGraphChange(_page, _toolGroup);
    }

   /**
    * Ajoute les zones à rafraichir pour un groupe.
    * <p>Le groupe et sa colle éventuelle.</p>
    */
   protected void addClipAreaWithGlue()
   {  addClipArea(_toolGroup.getBounds(true));
   	  if (_toolGroup.isInGlue()) addClipArea(_toolGroup.getGlue());
   }

}

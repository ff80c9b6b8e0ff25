package Petro;

import Cvt.Appl;
import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxParseFileError;
import Cvt.CentralizedMode;
import Cvt.Ctrl.CtrlActionComponent;
import Cvt.Ctrl.CtrlActionComponentWithNotes;
import Cvt.Ctrl.EngineBoxWaiting;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolSelect;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.ToolsMode;
import Cvt.Util.CvtPair;
import Cvt.Util.StoppableAction;
import Cvt.View;

import Moca.Moca12Verifier;

import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;

import Petri12.Doc.QLogTrans;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QSimulator;
import Petri12.QDoc;
import Petri12.QLaunchSimuAction;
import Petri12.Res.ResPetri12;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Export.OExportPetri12Action;
import Petro.Res.ResPetro;
import Petro.Simul.OLaunchSimuAction;
import Petro.Simul.OSimulator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Dlg correspondante au document du diagramme d'equilibres chimique
 */
public class OView extends View 
{

	/**
	 * Constructeur
	 */
	public OView(Appl appl)
	{
		super( appl );
		_viewBackground = Color.white;
		_viewContour = new Color(30,60,60);
	}
	
	static final public Color PROCESS_BACKGROUND = new Color(231,223,218);
	static final public Color UTILITY_BACKGROUND = new Color(255,232,209);
	/** 
	 * Get the page background color
	 * This avoid to put the color in the document
	 */
	public Color getBackground() {
		 Document doc = getDocument();
		// With no document, the base background is used.
		if (doc == null) return super.getBackground();
		if (doc.getCurrentPage().getPageType() == OAppl.MODE_PROCESS) {
				return PROCESS_BACKGROUND;
		} else {
				return UTILITY_BACKGROUND;
		}
	}

	/** Function to be called in case of error in the log.
	 * The function must also set back the default mode
	 */
	private void errOnLaunchSimulation(Cursor save) {
		// standardard cursor
		Appl.getAppl().setCursor(save);
		// default mode
		CentralizedMode centralizedModes = getAppl().getModes();
		ToolsMode editMode = null;
		if (getDocument().getCurrentPage().getPageType() == OAppl.MODE_UTILITY) {
			editMode = centralizedModes.getMode(OAppl.MODE_UTILITY_ID);
		} else  {
			editMode = centralizedModes.getMode(OAppl.MODE_PROCESS_ID);
		}
		editMode.setCurrentTool("Select");
		centralizedModes.setValue(editMode);
		
		((PetroDoc)getDocument()).setLastGeneratedQDoc(null); // log en erreur
		
	}
	
	/**
	 * Methode appelee lors d'un chgt de Mode : detecte
	 * un chgt de Mode vers le mode Cree Reseau et met a jour
	 * le document.
	 * Methode surchargee de View
	 * 
	 * Changes mode when needed. Use the view for modification (scrolling, etc) on the 
	 * current document and not on the default document.
	 */
	public void modeChanged() {
        // The page clip area is cleared before any mode handling. Switching to a create mode or to
        // Select stops a running simulation. Entering "simul" toggles it instead: a running
        // simulation is stopped, otherwise a new one is launched.
        OAppl app = (OAppl) Appl.getAppl();
        
		PetroDoc currentDoc = (PetroDoc) getDocument();
        PetroManager petroManager  = (PetroManager) currentDoc.getLogicalManager();
		OSimulator simulator = petroManager.getSimulator();
        Page currentPage = currentDoc.getCurrentPage();
        
        String modeID = app.getCurrentMode().getID();

        addClipArea(currentDoc.getGraphicManager().clearPage(currentPage));

		if (modeID.startsWith("create")) {
 			// On passe en cree arc
			if (simulator != null) {
  				// on arrete la simulation
				petroManager.stopSimulation();
			}
		} else if (modeID.equals("Select")) {
			if (simulator != null) {
				// on arrete la simulation
				petroManager.stopSimulation();
			}
		} else if (modeID.equals("simul")) {
			// simulation : execution du programme
			if (simulator != null) {	
				// retro-mode : on arrete la simulation
				petroManager.stopSimulation();
				// Returning here skips updateAllView.
				return;
			} else {
			    //curseur d'attente 
			    Cursor curSave = Appl.getAppl().getCursor();
			    Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);

				// lancement de la simulation
				// en asynchrone : demarrage simulateur et gestion des defauts lies
			    StringBuffer msg = new StringBuffer(128);
				if (! petroManager.isCorrect(msg, 0)) {
						BoxLaunchError blf = new BoxLaunchError( getAppl(), ResCvt.getString("GLOBAL_ERROR") );
						blf.append(msg.toString());
						blf.DoModal();
						// on arrete la simulation
						errOnLaunchSimulation(curSave);
						return;
				} else {
					// verification du modele
					QDoc doc = currentDoc.getLastGeneratedQDoc();
					// The export runs only when no QDoc is cached. Every failure path clears that
					// cache through errOnLaunchSimulation.
					if (doc == null) { // lancement de la verification du modele
						// lancer une transformation dans le formalisme Petri Petri12
						OExportPetri12Action export = new OExportPetri12Action(currentDoc);
						EngineBoxWaiting engine = new EngineBoxWaiting(Appl.getAppl()) {

							// export is captured by the anonymous class, so it must stay
							// effectively final.
							protected StoppableAction actionMoca(){
								return export;
							}

							protected CtrlActionComponent createCtrlActionComponent() {
								return new CtrlActionComponentWithNotes(true);
							}
						};
						engine.setDefaultTitle(ResPetro.getString("MENU_EXPORT_PETRI12"));
						engine.DoModal();
						engine.dispose();
						
						// recuperation du QDoc cree
						doc = export.getQDoc();

						if (doc == null) {
                            // erreur de generation de l'export
							// on arrete la simulation
							errOnLaunchSimulation(curSave);
							return;
						} else {
							currentDoc.setLastGeneratedQDoc(doc);
						}
					}
					
					// launchSimul returns true on error, not on success.
					boolean ok = launchSimul((QNetManager)doc.getLogicalManager( ));

					// The launch is also abandoned when no simulator exists after the launch, even
					// without a reported error.
					if (petroManager.getSimulator() == null || ok) {
						// on arrete la simulation
						errOnLaunchSimulation(curSave);
						return;
					} else {
						// standardard cursor
						Appl.getAppl().setCursor(curSave);
					    
						// lancement effectif de la simulation
				        petroManager.startSimulation();
					}
				} 

            }
		}
		// scrolling if needed and repaint
		updateAllView();
	}
	
	/*
	 * get a dialog to display errors on simulation 
	 */
	private BoxParseFileError _simulErrorDlg = null;
	/**
	 * The field is replaced on every call by the verifier's dialog.
	 */
	private BoxParseFileError getSimulErrorDlg( ) {
    	_simulErrorDlg = Moca12Verifier.getSimulErrorDlg( );
    	return _simulErrorDlg;
    } 
	
	/**
	 * @param doc the Petri doc to simulate
	 * @return <code>true</code> if error
	 */
	private boolean launchSimul(PNetManager doc) {
		PetroDoc currentDoc = (PetroDoc) getDocument();
		
		final QLaunchSimuAction qlaunchSimu = new OLaunchSimuAction(currentDoc, (QDoc)doc.getDoc(), getSimulErrorDlg() );

		EngineBoxWaiting box = new EngineBoxWaiting(Appl.getAppl()){
			protected StoppableAction actionMoca(){
				return qlaunchSimu;
			}

			protected CtrlActionComponent createCtrlActionComponent() {
				return new CtrlActionComponent(false);
			}
		};
		box.setDefaultTitle(ResPetri12.getString("DLG_LAUNCH_SIMULATION"));
		boolean done = box.DoModal();
		box.dispose();
		return (! done || !qlaunchSimu.isResultOK());
	}
    
	
	/**
	 * In simulation mode, events are translated, handled here and consumed, so the inherited
	 * editing handlers never see them.
	 */
	public void mousePressed(MouseEvent e) {
        Document currentDocument = m_Appl.getDocument();
		if (currentDocument == null) {
			// pas de document sur lequel dessiner
			return;
		}
        
        // Si le mode est un mode de simulation, creation du popup si le cliq droit
       ToolsMode centralizedModes = getCurrentMode();
        if (centralizedModes.isMode(currentDocument, "simul")) {
        	translateMouseEvent(e);
        	simulMousePressed(e);
        	e.consume();
        	return;
        }
       
        super.mousePressed(e);
        
	}
	public void mouseClicked(MouseEvent evt) {
        Document currentDocument = m_Appl.getDocument();
		if (currentDocument == null) {
			// pas de document sur lequel dessiner
			return;
		}
        
        // Si le mode est un mode de simulation, gestion du double clic pour entree dans les groupes
        ToolsMode centralizedModes = getCurrentMode();
        if (centralizedModes.isMode(currentDocument, "simul")) {
        	translateMouseEvent(evt);
        	simulMouseClicked(evt);
        	evt.consume();
        	return;
        }

        super.mouseClicked(evt);
        
	}
    
	/**
	 * Double clic sur un groupe : on va dedans
	 */
    private void simulMouseClicked(MouseEvent e) {
        // double clic
		if ((e.getClickCount() == 2) && (e.getButton() == MouseEvent.BUTTON1)) {
			ToolGraph tGrf = getDocument().getGraphicManager().findToolGraphForConnection(e);
			if (tGrf != null && tGrf instanceof ToolGroup) {
				// on entre dans le group conteneur si double clic sur le groupe
				// (on repasse donc a la page en 1 clique)
				getAppl().getPages().setSelectedItem(((ToolGroup)tGrf).getGroup());
			} else {
				// on cherche a quitter le groupe courant
				selectedQuitGroup();
			}
		}
 	}
   
	/**
	 * appel des menus contextuels, sinon selection rapide d'elements.
	 * @param e
	 * @return True si l'evenement est consomme
	 */
	private boolean simulMousePressed(MouseEvent e) {
		int modifiers = e.getModifiers();
        Document currentDocument = getDocument();
        // suppression du clipArea courant pour un nouveau dessin
        addClipArea(currentDocument.getGraphicManager().clearPage(currentDocument.getCurrentPage()));
        // recherche du tool sous la souris
        ToolGraph tGrf = currentDocument.getGraphicManager().findToolGraphForConnection(e);
	
		// The right button is detected through the modifier mask, not getButton.
		if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {

			// creation d'un popup menu si clic droit sur la page
			if (tGrf == null) {
				JPopupMenu popupMenu = new JPopupMenu();
				Page pagePetri = currentDocument.getCurrentPage();
				//comportement standard : creation du menu contextuel si menu non vide
				boolean createMencon = createPopupMenuSimulPage(pagePetri, popupMenu); 

				// affichage si menu non vide
				if (createMencon) {
			        double zoomFactor = getZoom();
			        // The translated coordinates are multiplied by the zoom to place the popup.
			        // For example, x = 50 at zoom 2 shows at 100.
			        popupMenu.show(e.getComponent(), (int)(e.getX() * zoomFactor), (int)(e.getY() * zoomFactor));
			    }

			} else if (tGrf instanceof ToolGroup) {
				// creation du menu contextuel d'un groupe
				createPopupMenuSimulGroup((ToolGroup)tGrf, e);
			} else if (tGrf instanceof OToolBloc) {
			    // creation du menu contextuel d'une transition
			    OLogBloc objet = (OLogBloc)currentDocument.getMediator().getLogical(tGrf);
				if (objet instanceof OComponentWithRdp) {
					// recherche des transitions sensibilisees dans le composant sous jacent
					JPopupMenu popupMenu = new JPopupMenu();
					createPopupMenuSimulComponent((OComponentWithRdp)objet, popupMenu);

			        double zoomFactor = getZoom();
			        popupMenu.show(e.getComponent(), (int)(e.getX() * zoomFactor), (int)(e.getY() * zoomFactor));
				}
	        }
		} else if (!(tGrf instanceof ToolGroup) || e.getClickCount() != 2) {
			// le double clic sur un groupe est traite par mouseClicked
            ToolGraph currentTool = getCurrentTool();
            if (currentTool instanceof ToolSelect && e.getButton() == MouseEvent.BUTTON1) {
            	currentTool.onCreatePress(e, currentDocument, this.getGraphics());
				//rafrachissement si g&eacute;n&eacute;ration des zones de d&egrave;clenchement
		    	this.updateView();
			}
		}
	    // Always returns true. The caller ignores the result.
	    return true;
	}

	/**
	 * Construction du popupmenu d'un groupe
	 * @param tg Le groupe n&eacute;cessite un menu contextuel
	 * @param g Evenement souris
	 */
	private void createPopupMenuSimulGroup(ToolGroup tg, MouseEvent g) {
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(new JMenuItem(new EditGroup(tg)));
		popupMenu.addSeparator();
		createPopupMenuSimulPage(tg.getGroup(), popupMenu);
		// A count of 2 means the page added nothing after the item and separator, so the trailing
		// separator is removed.
		if (popupMenu.getComponentCount() == 2) { // que 2 items (le menu et le separateur) :
			popupMenu.remove(1); // je ne garde que le menu
		}
        double zoomFactor = getZoom();
		popupMenu.show(g.getComponent(), (int)(g.getX() * zoomFactor), (int)(g.getY() * zoomFactor));	
	}

	/**
	 * Recherche des transitions sensibilisees dans un composant ou un groupe
	 * @param page La page racine pour laquelle il faut generer un menu contextuel
	 * @param parent Le composant pere pour le menu non vide
	 * @return Vrai cree si le menu a ete cree
	 */
	private boolean createPopupMenuSimulPage(Page page, JComponent parent) {
		// A component or group gets a submenu only when its builder reports content. Groups are
		// searched recursively.
		boolean ret = false;
		Iterator<ToolGraph> it = page.iterator();
	
		while (it.hasNext()) {
			ToolGraph tGrf = it.next();          
			if (tGrf instanceof OToolBloc) {
			    OLogBloc objet = (OLogBloc)getDocument().getMediator().getLogical(tGrf);
				if (objet instanceof OComponentWithRdp) {
				    // recherche des transitions sensibilisees dans le composant sous jacent
					OComponentWithRdp cWR = (OComponentWithRdp)objet;
					JMenu jM = new JMenu(cWR.getExport());
					if (createPopupMenuSimulComponent(cWR, jM)) {
						parent.add(jM);
						ret = true;
					}
				}
			} else if (tGrf instanceof ToolGroup) {	
				// extraction du group conteneur
				ToolGroup tg = (ToolGroup)tGrf;
				JMenu jM = new JMenu(tg.getGroup().getName());
				if (createPopupMenuSimulPage(tg.getGroup(), jM)) {
					parent.add(jM);
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * @param cWR Le composant contenant la Rdp a afficher dans le popupmenu
	 * @param parent Le composant pere pour le menu non vide
	 * @return True si un menu a ete ajoute
	 */
	private boolean createPopupMenuSimulComponent (OComponentWithRdp cWR, JComponent parent) {
		OSimulator psi = ((PetroManager)getDocument().getLogicalManager()).getSimulator();
		if (psi == null) {
			return false;
		}
		Page p = psi.getComponentPage(cWR);
		createPopupMenuSimulComponentRec(parent, psi, p);
		// Returns true whenever a simulator is present, so every OComponentWithRdp on a page gets a
		// submenu, even an empty one. Without a simulator, no menu is built.
		return true;
	}
	
	/**
	 * Construit les sous-menus d'Transitions dans un composant
	 * @param parent Le composant pere du menu potentiellement cree
	 * @param psi Le simulateur de la Rdp
	 * @param page La page dont on parcourt les elements graphiques
	 * @return True si un menu a ete cree
	 */
	private boolean createPopupMenuSimulComponentRec(JComponent parent, OSimulator psi, Page page) {
		// The casts are unchecked. If E1 is not a set of QLogTrans or E2 is not a set of
		// ToolGroup, the loops below fail with ClassCastException.
		CvtPair pair = psi.getValidTransAndGroups(page);
		Set<QLogTrans> valids = (Set<QLogTrans>)pair.getE1();
		Set<ToolGroup> groups = (Set<ToolGroup>)pair.getE2();

		// Group submenus come before the fireable transitions and are added even when empty.
		for (ToolGroup tg : groups) {
			Page gPage = tg.getGroup();
			JMenu child = new JMenu(gPage.getName());
			createPopupMenuSimulComponentRec(child, psi, gPage);
			parent.add(child);
		}
		
		for (QLogTrans qt : valids) {
			parent.add(new JMenuItem(new FireTrans(qt)));
		}
		
		return true;
	}

	private class EditGroup extends AbstractAction {
		ToolGroup _tGrp;
		
		public EditGroup(ToolGroup g) {
			super(ResCvt.getString("MENU_GROUP_ENTER"));
			_tGrp = g;
		}
		
		public void actionPerformed(ActionEvent e) {
			getDocument().setCurrentPage(_tGrp.getGroup());
		}
	}
	
	private class FireTrans extends AbstractAction {
		PLogTrans _tr;
		
		public FireTrans(PLogTrans tr) {
			super(tr.getExport());
			_tr = tr;
		}
		
		public void actionPerformed(ActionEvent e) {
		    PetroManager petroManager = (PetroManager) getDocument().getLogicalManager();
		    OSimulator psi = petroManager.getSimulator();
			// The simulation may have stopped after the menu was shown. In that case the click is
			// only logged.
			QSimulator qSimul = psi == null ? null : psi.getQSimulator();
		    if (qSimul !=null)	{		    	
		    	qSimul.fireTransition(_tr);
		    }
			else{
				Loggeur.log(Loggeur.SEVERE, "Call fire transition without simulator");
			}
		}
	}

}

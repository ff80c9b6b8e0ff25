/*
 * Handles mouse input and mode switches for the Petri net drawing area. Press and click events are
 * routed by the current mode to edit, simulation or statistics handlers. In simulation mode a left
 * press on a transition fires it, a right press opens a menu of the fireable transitions (nested
 * through groups), and a double left click enters a group or leaves the current one. modeChanged
 * starts a simulation when the mode becomes "simul": it checks the net, writes it to a temporary
 * mk10 file, loads that file into a Moca simulator and hands it to the net manager. If any step
 * fails it returns to create mode with the Select tool; leaving for a create mode stops a running
 * simulation.
 */
package Petri;

import Cvt.Appl;
import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxParseFileError;
import Cvt.CentralizedMode;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolSelect;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Res.ResCvt;
import Cvt.ToolsMode;
import Cvt.Util.CvtBool;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.View;

import Moca.MoK10Simulator;

import Petri.Doc.PDoc;
import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;
import Petri.Doc.PSimulator;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolTrans;

import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * A View space for Petri net NetSoft Application.
 * 
 */
public class PView extends View {
    /**
     * Constructor of the view.
     * 
     * @param _m Pappl
     */
    public PView(Appl _m) {
		super(_m);
        _viewBackground = new Color(255, 243, 215);
        _viewContour = new Color(0x5b, 0x2e, 0);
	}
	/**
	 * Manages the mouse press in the view zone following the active mode in NetSoft.
	 */
	public void mousePressed(MouseEvent e) {
		Document doc = m_Appl.getDocument();
		if (doc == null) 
			return;

		// Modes are tested in this order. A "stats" mode is only handled for presses, because
		// mouseClicked has no stats branch.
		if (getCurrentMode().isMode(doc, "simul")) { //$NON-NLS-1$
			simulMousePressed(e);
		} else if (getCurrentMode().isMode(doc, "create")) { //$NON-NLS-1$
			editMousePressed(e);
        } else if (getCurrentMode().isMode(doc, "stats")) { //$NON-NLS-1$
            statMousePressed(e);
        }
	}

	/**
	 * Manages the mouse clicked in the view zone following the active mode in NetSoft.
	 */
	public void mouseClicked(MouseEvent e) {
		Document doc = m_Appl.getDocument();
		if (doc == null) 
			return;

		if (getCurrentMode().isMode(doc, "simul")) { //$NON-NLS-1$
			simulMouseClicked(e);
		} else if (getCurrentMode().isMode(doc, "create")) { //$NON-NLS-1$
			editMouseClicked(e);
		}
	}
	/**
	 * Manages the mouse press in the view zone for an edition action.
	 * 
	 * @param e MouseEvent
	 * @return boolean : is handled by the view
	 */
	protected boolean editMousePressed(MouseEvent e) {
		// Without a current tool the press is reported as not handled; otherwise the View base
		// class handles it as an ordinary editing press.
		if((getCurrentTool() == null) || (e == null)) return false;
		super.mousePressed(e);
		return true;
	}
	/**
	 * Manages the mouse press in the view zone for a simulation action.
	 * 
	 * @param e MouseEvent
	 * @return boolean
	 */
	protected boolean simulMousePressed(MouseEvent e) {
        // The event is translated before the hit test below, so findToolGraphForConnection works
        // on the translated coordinates.
        translateMouseEvent(e);
		int modif = e.getModifiers();
		Document doc = getDocument();
		
		// The area returned by clearPage is added to the clip area before the new state is drawn.
		addClipArea(doc.getGraphicManager().clearPage(doc.getCurrentPage()));

		ToolGraph gr = doc.getGraphicManager().findToolGraphForConnection(e);
		// Menu contextuel
		if ((modif & MouseEvent.BUTTON3_MASK) != 0) {
			// On empty space the page menu is only shown if it got at least one item; screen
			// position is the event position times the zoom, e.g. x 100 at zoom 1.5 opens at 150.
			if (gr == null) {
				JPopupMenu pm = new JPopupMenu();
				if (createPopupMenuSimulPage(doc.getCurrentPage(), pm)) {
					double zoom = getZoom();
					pm.show(e.getComponent(), (int)(e.getX() * zoom),
					    (int)(e.getY()  * zoom)
					);
				}
			} else {
				if (gr instanceof ToolGroup) {
					createPopupMenuSimulGroup((ToolGroup)gr, e);
				} else if (gr instanceof PToolPlace) {
					// rien pour le moment
				} else if (gr instanceof PToolTrans) {
					// rien pour le moment
				} else if (gr instanceof PToolLink) {
					// rien pour le moment
				}
			}
		} else {
			// A left press on a transition fires it at once. A double press on a group is ignored
			// here because simulMouseClicked handles group navigation. Any other press goes to the
			// current tool only when it is a ToolSelect and the button is BUTTON1.
			if (gr instanceof PToolTrans) {
				Logical logi = doc.getMediator().getLogical(gr);
				PLogTrans plT = (PLogTrans)logi;
				PNetManager netManag = (PNetManager)doc.getLogicalManager();
				PSimulator simul = netManag.getSimulator();
				if (simul != null) {
					simul.fireTransition(plT);
				} else {
					Loggeur.log(Loggeur.SEVERE, 
					    "Call fire transition without simulator"
					);
				}
			} else if ((gr instanceof ToolGroup) &&
				(e.getClickCount() == 2)
			) {
			} else {
				ToolGraph tg = getCurrentTool();
				if (tg instanceof ToolSelect) {
					if (e.getButton() == MouseEvent.BUTTON1) {
						tg.onCreatePress(e, doc, getGraphics());
						updateView();
					}
				}
			}
		}
		return true;
	}

    protected boolean statMousePressed(MouseEvent e) {
        return true;
    }
    /**
     * Manages the mouse click in the view zone for an edition action.
     * 
     * @param e MouseEvent
     */
    protected void editMouseClicked(MouseEvent e) {
        super.mouseClicked(e);
    }
    /**
     * Manages the mouse click in the view zone for a simulation action.
     * 
     * @param e MouseEvent
     */
    protected void simulMouseClicked(MouseEvent e) {
        translateMouseEvent(e);
        // Only a double left click navigates: on a group it selects that group's page in the pages
        // list, anywhere else it calls selectedQuitGroup.
        if ((e.getClickCount() == 2) &&
            (e.getButton() == MouseEvent.BUTTON1)
        ) {
            ToolGraph gr = getDocument().getGraphicManager().findToolGraphForConnection(e);
            // Navigation dans le groupe
            if ((gr != null) && (gr instanceof ToolGroup)) {
                getAppl().getPages().setSelectedItem(((ToolGroup)gr).getGroup());
            } else {
                selectedQuitGroup();
            }
        }
    }

    /**
     * Created on first use by getSimulErrorDlg and reused for later simulation load errors.
     */
    protected BoxParseFileError _simulErrorDlg = null;

    protected BoxParseFileError getSimulErrorDlg() {
        if (_simulErrorDlg == null) {
            _simulErrorDlg = new BoxParseFileError(getAppl()) {
                    protected String getLineRegex() {
                        return "^line ([0-9]+) : ";
                    }

                    protected int getGroupLine() {
                        return 1;
                    }
                }
            ;
        }
        return _simulErrorDlg;
    }

    /**
     * Returns true when an error occurred and false on success. Each step runs only if no earlier
     * step failed: create the temporary file, write the net into it with printToMoca, then load it
     * with MoK10Simulator and register the simulator with the net manager.
     */
    protected boolean launchSimul(PNetManager pnm) {
		/*
		 * Le driver Moca effectue le chargement d'un fichier mk10 traduit depuis
		 * l'arbre syntaxique.
		 */
        Cursor oldCursor = Appl.getAppl().getCursor();
        boolean error = false;
        File fMoca = null;
        Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);
        if (!error) {
            try {
                fMoca = TemporaryFileCreator.createTempFile(
                    "Moca", ".mk10"
                );
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this,
                    ResCvt.getString("DLG_MSG_GENERATE_DATA_ERROR") + "\n" +
                    e.getMessage()
                );
				e.printStackTrace();
                error = true;
            }
        }
        if (!error) {
            BufferedWriter texteSour = null;
            try {
                FileWriter fw = new FileWriter(fMoca);
                texteSour
                    = new BufferedWriter(fw, 256)
                ;
                // The net is written through a 256-character buffer, and the stream is closed
                // before the file is read back by the simulator loader.
                pnm.printToMoca(texteSour, 1);
                texteSour.close();
            } catch (java.io.IOException e) {
                JOptionPane.showMessageDialog(this,
                    ResCvt.getString("DLG_MSG_GENERATE_DATA_ERROR") + "\n" +
                    e.getMessage()
                );
				e.printStackTrace();
                error = true;
            } finally {
                if (texteSour != null) {
                    try {
                        texteSour.close();
                    } catch (IOException ce) {
                        ce.printStackTrace();
                    }
                }
            }
        }
        if (!error) {
            try {
                MocaSimulator simul = MoK10Simulator.createFromFile(fMoca
                           .getAbsolutePath()
                        );
                // The simulator is moved to its initial state before it is given to the net
                // manager.
                simul.goInitialState();
                pnm.createSimulator(simul);
            } catch (MocaException e) {
                // A Moca load error is shown together with the generated file, so the dialog can
                // match the line pattern against the message and the file text.
                BoxParseFileError sD = getSimulErrorDlg();
                try {
                    sD.prepareArea(fMoca, e.getMessage());
                    sD.setIdTitle("DLG_SIMULT_LAUNCH_ERROR");
                    sD.DoModal();
                } catch (IOException ee) {
                    JOptionPane.showMessageDialog(this, ResCvt.getString("GLOBAL_ERROR"));
                   	ee.printStackTrace();
                }
                error = true;
            }
        }
        // The temporary file is deleted whatever the outcome, and the cursor saved at the start is
        // restored before returning.
        if (fMoca != null) {
            fMoca.delete();
        }
        Appl.getAppl().setCursor(oldCursor);
        return error;
    }
    /**
     * This method handles the error when a simulation cannot be open.
     * 
     * @param oldCursor Cursor
     */
    private void errOnLaunchSimulation(Cursor oldCursor) {
        Appl.getAppl().setCursor(oldCursor);
        CentralizedMode cm = getAppl().getModes();
        ToolsMode vtm = getAppl().getModes().getACreateMode();
        vtm.setCurrentTool("Select");
        cm.setValue(vtm);
    }
    /**
     * Manages the mode changes.
     */
    public void modeChanged() {
		Document doc = getDocument();
		PDoc pDoc = (PDoc)doc;
		PAppl pAppl = (PAppl)pDoc.getAppl();
		PNetManager pnm = (PNetManager)doc.getLogicalManager();
		PSimulator simul = pnm.getSimulator();
		Page curPage = doc.getCurrentPage();

        // Any mode id beginning with "create" stops a running simulation; the exact id "simul"
        // starts one if none exists.
        String id = pAppl.getCurrentMode().getID();
			// Effacement de toutes les browsers dans la zone
		addClipArea(doc.getGraphicManager().clearPage(curPage));
        if (id.startsWith("create")) { //$NON-NLS-1$
            if (simul != null) {
                pnm.stopSimulation();
            }
        } else if (id.equals("simul")) { //$NON-NLS-1$
            if (simul == null) {
                Cursor oldCursor = Appl.getAppl().getCursor();
                Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);
				StringBuffer lst = new StringBuffer(128);
				// isCorrect writes its messages into lst; when it returns false those messages are
				// shown in a launch error box and the mode is reverted without launching.
				if (!pnm.isCorrect(lst, 0)) {
					BoxLaunchError ble = new BoxLaunchError(getAppl(),
                        ResCvt.getString("GLOBAL_ERROR")
                    );
					ble.append(lst.toString());
					ble.DoModal();
                    errOnLaunchSimulation(oldCursor);
					return;
				}
                boolean error = launchSimul(pnm);
                // Both the error flag and the simulator are checked, so a launch that returns no
                // error but registers no simulator still reverts the mode.
                if ((pnm.getSimulator() == null)
                    || error
                ) {
                    errOnLaunchSimulation(oldCursor);
                    return;
                }
                Appl.getAppl().setCursor(oldCursor);
                pnm.startSimulation();
            } else {
                // When "simul" is chosen while a simulator already exists, that simulator is
                // stopped and the method returns before the view refresh.
                pnm.stopSimulation();
                return;
            }
        }
		/*
		 * Rafraîchissement de la vue.
		 */
		updateAllView();
	}

    protected void createPopupMenuSimulGroup(ToolGroup gr, MouseEvent e) {
        JPopupMenu pm = new JPopupMenu();
        pm.add(new JMenuItem(new EditGroup(gr)));
        pm.addSeparator();
        createPopupMenuSimulPage(gr.getGroup(), pm);
        // Two components means only the enter-group item and its separator, i.e. the group has no
        // fireable transition, so the separator at index 1 is removed.
        if (pm.getComponentCount() == 2) {
            pm.remove(1);
        }
        double zoom = getZoom();
        pm.show(e.getComponent(), (int)(e.getX() * zoom),
            (int)(e.getY() * zoom)
        );
    }

    /**
     * Adds one item per transition on the page whose "Valid" property is true, and one submenu per
     * group, built recursively. A group submenu is added only if it got at least one item. Returns
     * true when anything was added.
     */
    protected boolean createPopupMenuSimulPage(Page page, JComponent comp) {
        Mediator med = getDocument().getMediator();
        boolean bDone = false;
        for (Iterator ot = page.iterator(); ot.hasNext(); ) {
            ToolGraph gr = (ToolGraph)ot.next();
            if (gr instanceof PToolTrans) {
                PLogTrans plT = (PLogTrans)med.getLogical(gr);
                // The logical of a transition is cast to PLogTrans and its "Valid" property to
                // CvtBool; transitions with no logical are skipped.
                if ((plT != null) &&
                    ((CvtBool)plT.getProperty("Valid")).Bool()
                ) {
                    comp.add(new JMenuItem(new FireTrans(plT)));
                    bDone = true;
                }
            } else if (gr instanceof ToolGroup) {
                ToolGroup tGr = (ToolGroup)gr;
                JMenu menu = new JMenu(tGr.getGroup().getName());
                if (createPopupMenuSimulPage(tGr.getGroup(), menu)) {
                    comp.add(menu);
                    bDone = true;
                }
            }
        }
        return bDone;
    }

    class EditGroup
        extends AbstractAction {
        ToolGroup _tGrp;

        public EditGroup(ToolGroup tGrp) {
            super(ResCvt.getString("MENU_GROUP_ENTER"));
            _tGrp = tGrp;
        }

        public void actionPerformed(ActionEvent e) {
            // Entering a group makes the group's page the document's current page.
            getDocument().setCurrentPage(_tGrp.getGroup());
        }
    }

    class FireTrans
        extends AbstractAction {
        PLogTrans _tr;

        public FireTrans(PLogTrans tr) {
            // The menu item is labelled with the transition's getExport value.
            super(tr.getExport());
            _tr = tr;
        }

        public void actionPerformed(ActionEvent e) {
            // The simulator is looked up when the item is chosen, not when the menu is built; if
            // none exists then, the press is only logged as severe.
            PNetManager netManag = (PNetManager)getDocument().getLogicalManager();
            PSimulator simul = netManag.getSimulator();
            if (simul != null) {
                simul.fireTransition(_tr);
            } else {
                Loggeur.log(Loggeur.SEVERE, 
                    "Call fire transition without simulator"
                );
            }
        }
    }
}

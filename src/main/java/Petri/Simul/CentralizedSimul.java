/*
 * Holds the application's current Petri-net simulator as shared centralised data, forwards that
 * simulator's events to registered listeners, and builds the Swing actions and popup menus that
 * drive a simulation. setValue swaps the simulator, moves this object's listener registration from
 * the old simulator to the new one, then fires the change state and a simulChange so the time
 * formatter and the listeners follow the new document. Actions made by createUIAction are
 * registered through addChangeListener, which also puts any PSimulListener on the simulator-event
 * list. Long runs go through startSimulThread, which lets only one live thread run at a time for
 * the current simulator. The options popup is built on first request in getPopupMenuOptions, and
 * createOptionAction appends its check items, so it needs that menu and its action list to exist
 * first.
 */
package Petri.Simul;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifAbstractCheckAction;
import Cvt.Action.GrifUIAction;
import Cvt.Appl;
import Cvt.CentralisedData;
import Cvt.Cmd.CmdChgOptionDoc;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.GrifUIException;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResIcon;
import Cvt.Res.TxtIcon;

import Petri.ApplSimul;
import Petri.Doc.PDoc;
import Petri.Doc.PLogTrans;
import Petri.Doc.PSimHistorical;
import Petri.Doc.PSimTrans;
import Petri.Doc.PSimulator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

/**
 * Implements PSimulListener so it can receive events from the simulator held in _simul and pass on
 * only those events to its own listener list.
 */
public class CentralizedSimul extends CentralisedData implements PSimulListener {
    /**
     * Current simulator, or null when no simulation is active; it should only be replaced through
     * setValue so the listener registration stays in step.
     */
    private PSimulator _simul;

    /**
     * The appl argument is not kept; the object starts with no simulator and an empty
     * simul-listener list.
     */
    public CentralizedSimul(ApplSimul appl) {
        super();
        _simul=null;
    }

    /** Give the centralized simulator
     * @return PSimulator
     */
    public PSimulator getSimul() {
        return _simul;
    }

    //======================================= Implementation of Centralised data

    /** Give the simulate document
     * @return Document (null if no simulation)
     */
    public Document getSimulateDoc() {
        // Null-safe: with no simulator there is no simulated document.
        return (_simul==null) ? null : _simul.getDoc();
    }

    /**
     * Give the simulator
     * @return object
     */
    public Object objectValue() {
        return _simul;
    }

    /**
     * Change the simulator
     * @param obj Object (can be null for no simulation)
     */
    public void setValue(Object obj) {
        // Identity test, so setting the same simulator again fires no notification; for example
        // setValue(null) while already null returns at once.
        if (_simul == obj)
            return; //nothing to do...
        // Unregister from the old simulator before replacing it so it stops sending events here;
        // its events would also be filtered out below because it is no longer _simul.
        if (_simul!=null)
            _simul.removeSimulListener(this);
        // Any non-null object that is not a PSimulator fails here with a ClassCastException, after
        // the old simulator has already been unregistered.
        _simul = (PSimulator)obj;
        if (_simul!=null)
            _simul.addSimulListener(this);
        // notify the other listeners
        fireChangeState();
        // Called directly so the time formatter and every simul listener learn of the replacement,
        // receiving null when the simulation ends.
        simulChange(_simul);
    }

    //====================================== Time formatter
    FormatterTime _timeFormatter=new FormatterTime();

    /** Return the time formatter
     * @return FormatterTime
     */
    public FormatterTime getTimeFormatter() {
        return _timeFormatter;
    }

    //====================================== Thread access
    private WeakReference<PSimThread> _simulThread = null; // cannot be sure of its removal...
    /**
     * Created with new, so it is a distinct object that only this class locks on.
     */
    private final Integer _lockerSimulThread=new Integer(0);

    /** Start a simulation thread
     * @param thread PSimThread
     * @return boolean
     */
    public boolean startSimulThread(PSimThread thread) {
        // Returns true only when the given thread was actually started.
        boolean started=false;
        synchronized(_lockerSimulThread) {
            PSimThread tCurrent=null;
            if (_simulThread!=null)
                tCurrent = _simulThread.get();
            // A new thread may run only if none was recorded, the recorded one was collected, or
            // it has finished; for example, while a go-until run is still alive a second request
            // returns false and its thread is never started.
            if (tCurrent==null || !tCurrent.isAlive()) {
                // Drops a thread built for a simulator that has since been replaced by setValue.
                if (thread.getSimulator()==_simul) { // not already changed
                    _simulThread = new WeakReference<PSimThread>(thread);
                    // Starting inside the lock means isAlive is already true for the next caller,
                    // so two threads cannot both pass the check above.
                    thread.start(); /// do the thread start in the locker
                    started=true;
                }
            }
        }
        return started;
    }


    //==================================================
    // other methods...
    public void addChangeListener(ChangeListener l) {
        // A listener that is also a PSimulListener gets both change-state and simulator events
        // from one registration.
        super.addChangeListener(l);
        if (l instanceof PSimulListener)
            addSimulListener((PSimulListener)l);
    }
    /**
     * Removal mirrors addChangeListener so a listener is dropped from both lists.
     */
    public void removeChangeListener(ChangeListener l) {
        if (l instanceof PSimulListener)
            removeSimulListener((PSimulListener)l);
        super.removeChangeListener(l);
    }



    /**
     * Simulator-event listeners, kept free of duplicates by addSimulListener and notified in
     * insertion order.
     */
    ArrayList<PSimulListener> _simulListener=new ArrayList<PSimulListener>(10);
    /**
     * Names passed to createUIAction; each _OPT name starts with its base name, so the startsWith
     * tests match both and the _OPT variant then adds an option button.
     */
    public static final String ACTION_START="simulStart";
    public static final String ACTION_START_OPT="simulStartOpt";
    public static final String ACTION_GO_INITIAL="simulGoInitialState";

    public static final String ACTION_GO_BACK="simulGoBackard";
    public static final String ACTION_GO_BACK_OPT="simulGoBackardOpt";
    public static final String ACTION_GO_FORW="simulGoForward";
    public static final String ACTION_GO_FORW_OPT="simulGoForwardOpt";
    public static final String ACTION_GO_NEXT="simulGoNext";
    public static final String ACTION_GO_NEXT_OPT="simulGoNextOpt";
    public static final String ACTION_STOP="simulStop";

    public static final String ACTION_OPTIONS="simulOptions";



    //====================================== Simul listeners
    /** Add SimulListener
     * @param l PSimulListener
     */
    public void addSimulListener(PSimulListener l) {
        // The duplicate check keeps a listener added by both addChangeListener and
        // addSimulListener from being notified twice.
        if (!_simulListener.contains(l))
            _simulListener.add(l);
    }
    public void removeSimulListener(PSimulListener l) {
        _simulListener.remove(l);
    }
    /**
     * Specifies that simulator change
     * <BR>implementation PSimulListener
     */
    public void simulChange(PSimulator simul) {
        // Events from any simulator other than the current one are ignored; the formatter is
        // updated before the listeners run so they format times against the new document.
        if (simul==_simul) { // check if simulator
            _timeFormatter.setDoc((simul==null) ? null : simul.getDoc());
            for(PSimulListener l : _simulListener) {
                l.simulChange(simul);
            }
        }
    }

    /**
     * Specifies that simulator did Backward
     * <BR>implementation PSimulListener
     */
    public void simulBackward(PSimulator simul, boolean fInstantaneous) {
        // Same filter as simulChange; the instantaneous flag is passed through unchanged.
        if (simul==_simul) { // check if simulator
            for(PSimulListener l : _simulListener)
                l.simulBackward(simul, fInstantaneous);
        }
    }

    /**
     * Specifies that simulator did Forward
     * <BR>implementation PSimulListener
     */
    public void simulForward(PSimulator simul) {
        if (simul==_simul) { // check if simulator
            for(PSimulListener l : _simulListener)
                l.simulForward(simul);
        }
    }
    /**
     * Specifies that simulator did stop (because a step is done...)
     * <BR>implementation PSimulListener
     */
    public void simulStopped(PSimulator simul) {
        if (simul==_simul) { // check if simulator
            for(PSimulListener l : _simulListener)
                l.simulStopped(simul);
        }
    }


    /** Create an action (null if action not existing)
     * @param actionName String
     * @param appl ApplSimul
     * @return GrifUIAction
     */
    @SuppressWarnings("serial")
    public GrifUIAction createUIAction(final ApplSimul appl, String actionName) {
        // Dispatches on the action name and returns null for an unknown name; every action it
        // builds is added as a change listener of appl.getSimul() so it can react to simulator
        // changes.
        if (actionName==null || appl==null) return null;
        final CentralizedSimul centralizedSimulator=appl.getSimul();
        if (actionName.startsWith(ACTION_START)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_START", ResIcon.getIcon("SimulStart"), null) {
                public void actionPerformed(Document doc) {
                    // Already simulating this document: nothing to do; otherwise the application
                    // switches to the "simul" mode.
                    if (doc.getAppl().getCurrentMode().isMode(doc,"simul")) return; // nothing to do
                    doc.getAppl().getModes().setValue(doc.getAppl().getModes().getMode("simul"));

                }

                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    // Enabled when there is no simulator or it is not simulable, the opposite of
                    // the other actions, since it is what starts a simulation.
                    setEnabled( simul==null || !simul.isSimulable());
                }
            };
            centralizedSimulator.addChangeListener(a);
            if (ACTION_START_OPT.equals(actionName)) {
                // The option button opens the start dialog on a clone of the document options,
                // wrapped in an undoable command.
                a.defineOption(GrifAbstractActionWithOption.TypeOption.ADD, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        Document doc=((Appl)appl).getDocument();
                        if (((Appl)appl).getCurrentMode().isMode(doc,"simul")) return; // already in simul mode, no modification allowed
                        // firstdo applies the dialog's options through redo and then switches to
                        // simul mode; if the user cancels, the command is marked withoutEffect.
                        Command cmd = new CmdChgOptionDoc(doc) {
                            public void firstdo() {
                                Appl appl = _doc.getAppl();
                                BoxSimulStart w = BoxSimulStart.create(appl);
                                _newOpt = _doc.getDocOptions().clone(); // new opt
                                w.setOptions(_newOpt);
                                if (w.DoModal()) {
                                    redo(); // go modify
                                    appl.getModes().setValue(appl.getModes().getMode("simul")); // then mode may change (ok for undo)
                                }
                                else        // if user cancel
                                    withoutEffect=true;

                            }
                        };
                        // The command is added to the undo list after firstdo whether or not the
                        // dialog was confirmed.
                        cmd.firstdo();
                        ((Appl)appl).getDocument().addCommandUndo(cmd);
                    }
                });
            }

            // Unlike the other actions, this one starts enabled, because no simulation is running
            // yet.
            a.setEnabled(true);
            return a;
        }
        if (ACTION_GO_INITIAL.equals(actionName)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_GOINIT", ResIcon.getIcon("SimulGoInit"), null) {
                public void actionPerformed(Document doc) {
                    PSimulator simul =getSimul();
                    if (simul==null) return;
                    // Going to the initial state runs in its own thread, so the request is ignored
                    // if another simulation thread is still alive.
                    startSimulThread(new PSimThreadGoInitialState(simul));
                }
                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    setEnabled(simul!=null && simul.isSimulable() && simul.withBackward(true));
                }
            };
            appl.getSimul().addChangeListener(a);
            a.setEnabled(false);
            return a;
        }

        if (actionName.startsWith(ACTION_GO_BACK)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_GOBACK", ResIcon.getIcon("SimulGoBack"), null) {
                public void actionPerformed(Document doc) {
                    PSimulator simul =getSimul();
                    if (simul==null) return;
                    // One step back in the history, using the simulator's current instantaneous
                    // setting; this runs in the calling thread.
                    simul.goHistoBackward(1, simul.fireInstantaneous());
                }
                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    setEnabled(simul!=null && simul.isSimulable() && simul.withBackward(false));
                }
            };
            appl.getSimul().addChangeListener(a);
            if (ACTION_GO_BACK_OPT.equals(actionName)) {
                // The option button lists earlier history entries; choosing entry k goes back k
                // steps.
                a.defineOption(GrifAbstractActionWithOption.TypeOption.MENU, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        PSimulator simul=getSimul();
                        if (simul==null) return;
                        if (!(e.getSource() instanceof JComponent)) return;
                        JComponent button=(JComponent)e.getSource();
                        JPopupMenu popup=createPopupMenu(simul, true, -1);
                        if (popup==null) return;
                        Dimension d=popup.getPreferredSize();
                        Rectangle r=button.getBounds();
                        // x = r.width - d.width right-aligns the popup with the button; for a
                        // 24-pixel button and a 150-pixel popup x is -126, and y = r.height puts
                        // it just below.
                        popup.show(button, r.width-d.width, r.height); // place popup just under the button
                    }
                });
            }
            a.setEnabled(false);
            return a;
        }
        if (actionName.startsWith(ACTION_GO_FORW)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_GOFORW", ResIcon.getIcon("SimulGoForw"), null) {
                public void actionPerformed(Document doc) {
                    PSimulator simul =getSimul();
                    if (simul==null) return;
                    simul.goHistoForward(1, simul.fireInstantaneous());
                }
                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    setEnabled(simul!=null && simul.isSimulable() && simul.withForward());
                }
            };

            appl.getSimul().addChangeListener(a);
            if (ACTION_GO_FORW_OPT.equals(actionName)) {
                a.defineOption(GrifAbstractActionWithOption.TypeOption.MENU, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        PSimulator simul=getSimul();
                        if (simul==null) return;
                        if (!(e.getSource() instanceof JComponent)) return;
                        JComponent button=(JComponent)e.getSource();
                        JPopupMenu popup=createPopupMenu(simul, false, -1);
                        if (popup==null) return;
                        // A fixed 28-pixel shift left of the button's left edge, at the button's
                        // bottom.
                        popup.show(button, -28, button.getBounds().height); // place popup a bit left of the bottom
                    }
                });
            }
            a.setEnabled(false);
            return a;
        }
        if (actionName.startsWith(ACTION_GO_NEXT)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_GONEXT", ResIcon.getIcon("SimulGoNext"), null) {
                public void actionPerformed(Document doc) {
                    PSimulator simul =getSimul();
                    if (simul==null) return;
                    // Fires the transition at index 0 of the scheduler; enable below requires a
                    // scheduler holding at least one transition.
                    PLogTrans t=simul.getTransAtInSheduler(0); // give the first transition
                    if (t!=null)
                        simul.fireTransition(t);

                }
                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    setEnabled(simul!=null && simul.isSimulable() && simul.getMocaSimulator().withSheduler() && simul.getNbrTransInSheduler()>0);
                }
            };
            appl.getSimul().addChangeListener(a);
            if (ACTION_GO_NEXT_OPT.equals(actionName)) {
                // The option button shows a popup offering either run until a chosen transition or
                // run until a chosen time.
                a.defineOption(GrifAbstractActionWithOption.TypeOption.ADD, new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        final PSimulator sim=getSimul();
                        if (sim==null) return;
                        JPopupMenu pop = new JPopupMenu();
                        pop.add(new GrifAbstractAction("SIMUL_DLG_NEXT_TRANS") {
                            public void actionPerformed(ActionEvent e) {
                                Document doc = centralizedSimulator.getSimulateDoc();
                                BoxSimulUntilTrans w= BoxSimulUntilTrans.create((Appl)appl);
                                // The dialog is prefilled from the Boolean "Simul" options "Histo"
                                // and "Graphic".
                                Boolean fHisto =(Boolean)doc.getDocOptions().isProperty("Simul", "Histo");
                                w.setGraphic((Boolean)doc.getDocOptions().isProperty("Simul", "Graphic"));
                                w.setWithHisto(fHisto);
                                w.setDocument(doc);
                                if (w.DoModal()) {
                                    // The chosen flags are written into a clone of the options and
                                    // applied through CmdChgOptionDoc.firstdo; this command is not
                                    // added to the undo list.
                                    OptionsTools optNew = doc.getDocOptions().clone();
                                    optNew.setProperty("Simul", "Histo",new Boolean(w.withHisto()));
                                    optNew.setProperty("Simul", "Graphic",new Boolean(w.withGraphic()));
                                    new CmdChgOptionDoc(doc, optNew).firstdo();
                                    PLogTrans t=w.getTrans();
                                    // The option change is kept even when no transition was
                                    // chosen.
                                    if (t==null) return; // no transition
                                    PSimThread thread=null;
                                    // With history the step-by-step thread is used and the graphic
                                    // flag is passed on; without it the macro variant runs and
                                    // takes no graphic flag.
                                    if (w.withHisto())
                                        thread=new PSimThreadGoUntilTrans(sim, t, w.withGraphic());
                                    else
                                        thread=new PSimThreadGoUntilMacroTrans(sim, t);
                                    // The result is not checked, so the run is silently skipped if
                                    // another thread is alive.
                                    startSimulThread(thread);
                                }
                            }
                        });
                        pop.add(new GrifAbstractAction("SIMUL_DLG_NEXT_TIME") {
                            public void actionPerformed(ActionEvent e) {
                                Document doc = centralizedSimulator.getSimulateDoc();
                                BoxSimulUntilTime w= BoxSimulUntilTime.create((Appl)appl);
                                w.setFormatterTime(CentralizedSimul.this._timeFormatter);
                                // The dialog starts from the simulator's current time, formatted
                                // with the shared time formatter.
                                w.setTimeCurrent(sim.getCurrentTime());
                                Boolean fHisto =(Boolean)doc.getDocOptions().isProperty("Simul", "Histo");
                                w.setGraphic((Boolean)doc.getDocOptions().isProperty("Simul", "Graphic"));

                                w.setWithHisto(fHisto);
                                if (w.DoModal()) {
                                    OptionsTools optNew = doc.getDocOptions().clone();
                                    optNew.setProperty("Simul", "Histo",new Boolean(w.withHisto()));
                                    optNew.setProperty("Simul", "Graphic",new Boolean(w.withGraphic()));
                                    new CmdChgOptionDoc(doc, optNew).firstdo();
                                    PSimThread thread=null;
                                    if (w.withHisto())
                                        thread=new PSimThreadGoUntilTime(sim, w.getTimeUntil(), w.withGraphic());
                                    else
                                        thread=new PSimThreadGoUntilMacroTime(sim, w.getTimeUntil());
                                    startSimulThread(thread);
                                }
                            }
                        });
                        // The popup opens at the top-left corner of the source component, or at
                        // the centre of the application frame when the source is not a component.
                        Object obj =e.getSource();
                        if (obj instanceof Component)
                            pop.show((Component)obj, 0,0); // place popup on the source component
                        else { // popup on appl
                            Rectangle r=((Appl)appl).getBounds();
                            pop.show((Appl)appl, (int)(r.getWidth()/2),(int)(r.getHeight()/2));
                        }
                    }
                });
            }
            a.setEnabled(false);
            return a;
        }
        if (ACTION_STOP.equals(actionName)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_STOP", ResIcon.getIcon("SimulStop"), null) {
                public void actionPerformed(Document doc) {
                    // Stopping only applies while the document is in simul mode; it returns the
                    // application to the create mode.
                    if (!doc.getAppl().getCurrentMode().isMode(doc, "simul")) return; // nothing to do
                    doc.getAppl().getModes().setValue(doc.getAppl().getModes().getACreateMode());

                }
                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    setEnabled(simul!=null && simul.isSimulable());
                }
            };
            appl.getSimul().addChangeListener(a);
            a.setEnabled(false);
            return a;
        }

        if (ACTION_OPTIONS.equals(actionName)) {
            PSimulAbstractAction a= new PSimulAbstractAction(appl, "MENU_SIMUL_OPTIONS", ResIcon.getIcon("SimulOptions"), null) {
                public void actionPerformed(Document doc) {

                }
                // Overrides the event handler so a click shows the options popup under the button;
                // the Document handler above does nothing.
                public void actionPerformed(ActionEvent e) {
                    if (getSimul()==null) return;
                    if (!(e.getSource() instanceof JComponent)) return;
                    JComponent button=(JComponent)e.getSource();
                    JPopupMenu popup = getPopupMenuOptions();
                    if (popup==null) return;
                    Dimension d=popup.getPreferredSize();
                    Rectangle r=button.getBounds();
                    popup.show(button, r.width-d.width, r.height); // place popup just under the button
                }
                public String getHelpId() {
                    return "simulation_interactive.SimulInter";
                }
                protected void enable(PSimulator simul) {
                    setEnabled(simul!=null && simul.isSimulable());
                }

                // Returning null keeps this action out of menus; it is meant for a button that
                // opens a popup.
                public Component addTo(JMenu menu) throws GrifUIException {
                    return null; // cannot be added
                }
            };
            appl.getSimul().addChangeListener(a);
            a.setEnabled(false);
            return a;
        }

        return null;
    }


    /**
     * Menu entry that jumps several history steps at once; the instantaneous setting is captured
     * when the menu is built, not when the entry is clicked.
     */
    class MoveHistoryAction extends AbstractAction {
        PSimulator _simulator;
        boolean _fireInstantaneous;
        int _number;
        boolean _previous;
        MoveHistoryAction(PSimulator simulator, String s, int number, boolean fPrevious){
            super(s);
            _simulator=simulator;
            _fireInstantaneous = simulator.fireInstantaneous();
            _number=number;
            _previous=fPrevious;
        }
        public void actionPerformed(ActionEvent e) {
            // _number is the step count, so the entry numbered 3 moves three transitions back or
            // forward.
            if (_previous)
                _simulator.goHistoBackward(_number, _fireInstantaneous);
            else
                _simulator.goHistoForward(_number, _fireInstantaneous);
        }
    };
    /**
     * The label comes from the transition's export text and the icon shows its firing time,
     * formatted by the shared formatter at size 10.
     */
    protected AbstractAction createActionMenu(PSimulator simulator, PSimTrans simTrans, int number, boolean fPrevious){
        AbstractAction a= new MoveHistoryAction(simulator, simTrans.getExport(), number, fPrevious);
        final TxtIcon icon=new TxtIcon(this._timeFormatter.format(Double.valueOf(simTrans.getFiringTime())));
        icon.setFont(icon.getFontName(), 10, icon.getFontStyle());
        a.putValue(Action.SMALL_ICON, icon);
        return a;
    }
    /**
     * Returns null when there is no simulator, the simulator has no go-back support, or no history
     * exists in the requested direction.
     */
    protected JPopupMenu createPopupMenu(PSimulator simulator, boolean fPrevious, int maxNbr) {
        if (simulator==null) return null;
        if (!simulator.getMocaSimulator().withGoBack()) return null; // no "go back" no popup

        // -1 means use the "Histo.Menu" option, defaulting to 20; with the option unset and 50
        // earlier steps, only the 20 nearest are listed.
        if (maxNbr==-1) {
            Number n = (Number)simulator.getDoc().getDocOptions().getProperty("Simul", "Histo.Menu");
            if (n!=null)
                maxNbr=n.intValue();
            else
                maxNbr=20;
        }
        boolean fireInstantaneous = simulator.fireInstantaneous();
        // Iterating a clone leaves the simulator's own history position unchanged while the menu
        // is built.
        PSimHistorical.HistoIterator it = simulator.getHistoCurrent(fireInstantaneous).clone(); // work on a copy so the simulation is not disturbed
        JPopupMenu menu = new JPopupMenu();
        if (fPrevious) {
            // Backward: the entry for the current position comes first, numbered 1, then the
            // iterator steps back, so entry k undoes k transitions.
            if (!it.hasPrevious()) return null; // no choices possible
            int number=1;
            while (it.hasPrevious() && maxNbr>0) {
                maxNbr--;
                PSimTrans trans;
                if (fireInstantaneous)
                    trans = it.mask(it).getSimTrans();
                else
                    trans = it.getSimTrans();
                menu.add(createActionMenu(simulator, trans , number, fPrevious));
                it.previous(fireInstantaneous);
                number++;
            }
        } else {
            if (!it.hasNext()) return null; // no choices possible
            int number=1;
            while (it.hasNext() && maxNbr>0) {
                maxNbr--;
                PSimTrans trans;
                // Forward: step first and then read, so entry 1 is the next transition; a null
                // transition adds no entry but still advances the number, keeping numbers equal to
                // step counts.
                it.next(fireInstantaneous);
                trans = it.getSimTrans();
                if (trans!=null)
                    menu.add(createActionMenu(simulator, trans , number, fPrevious));
                number++;
            }
        }
        // pack sizes the menu so its preferred size is ready for the placement arithmetic above.
        menu.pack();
        return menu;
    }

    /** A toggle value for defineSimulBooleanOptions
     */
    class OptionSimulAction extends GrifAbstractCheckAction {
        OptionSimulAction(String label, String category, String valName) {
            super(label);
            _key=category;
            _ID=valName;
        }
        String _key, _ID;
        /**
         * Set by setAbstractButton after construction; refresh uses it to show the option's
         * current value.
         */
        AbstractButton _button;
        void setAbstractButton(AbstractButton b) {
            _button=b;
        }
        /**
         * The document comes from the current simulator, so with no simulation the action and
         * refresh do nothing.
         */
        Document getDoc() {
            PSimulator simul=getSimul();
            if (simul==null) return null;
            return simul.getDoc();
        }
        @SuppressWarnings("serial")
        public void actionPerformed(ActionEvent e) {
            Document doc=getDoc();
            if (doc==null) return;
            // firstdo records the old value and stores its negation, redo stores that negation
            // again and undo restores the old value; each marks the document modified and calls
            // actionUpdate.
            Command c=new Command(doc) {
                Boolean _oldValue;
                public void firstdo() {
                    // Assumes the option already holds a Boolean; a missing value would fail when
                    // unboxed.
                    _oldValue=((Boolean)_doc.getDocOptions().getProperty(_key, _ID));
                    _doc.getDocOptions().setProperty(_key, _ID, new Boolean(!_oldValue.booleanValue()));
                    _doc.setModified(true);
                    actionUpdate();
                }
                public boolean isUndoable() {
                    return true;
                }
                public void redo() {
                    _doc.getDocOptions().setProperty(_key, _ID, new Boolean(!_oldValue.booleanValue()));
                    _doc.setModified(true);
                    actionUpdate();
                }
                public void undo() {
                    _doc.getDocOptions().setProperty(_key, _ID, _oldValue);
                    _doc.setModified(true);
                    actionUpdate();
                }
            };
            // firstdo runs here, then the command is added to the document's undo list.
            c.firstdo();
            doc.addCommandUndo(c);
        }
        /**
         * Hook run after each change; empty here, and the Determinist option overrides it.
         */
        public void actionUpdate() {
        }
        /**
         * Synchronises the check box with the stored option; setAbstractButton must have been
         * called first.
         */
        public void refresh() {
            Document doc=getDoc();
            if (doc==null) return;
            Boolean b=((Boolean)doc.getDocOptions().getProperty(_key, _ID));
            _button.setSelected(b);
        }
    }
    /**
     * Each known name adds a check item and records its action for later refresh; any other name
     * adds a separator. _popupMenuOptions and _optionsActions must already exist, as they do while
     * getPopupMenuOptions builds the menu.
     */
    public void createOptionAction(String valueOption) {
        if ("Run".equals(valueOption)) {
            OptionSimulAction a=new OptionSimulAction("SIMUL_DLG_START_AUTOFIRE", "Simul", "Run");
            _optionsActions.add(a);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
            a.setAbstractButton(item);
            _popupMenuOptions.add(item);
        }
        else if ("ChoiceDelay".equals(valueOption)) {
            OptionSimulAction a=new OptionSimulAction("SIMUL_DLG_START_CHOICE_DELAY", "Simul", "ChoiceDelay");
            _optionsActions.add(a);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
            a.setAbstractButton(item);
            _popupMenuOptions.add(item);
        }
        else if ("PrepareFire".equals(valueOption)) {
            OptionSimulAction a=new OptionSimulAction("SIMUL_DLG_START_PREPARE_FIRE", "Simul", "PrepareFire");
            _optionsActions.add(a);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
            a.setAbstractButton(item);
            _popupMenuOptions.add(item);
        }
        else if ("Determinist".equals(valueOption)) {
            OptionSimulAction a=new OptionSimulAction("SIMUL_DLG_START_DETERMINIST", "Simul", "Determinist") {
                // For this option, all application panels are also updated after the toggle, undo
                // or redo.
                public void actionUpdate() {
                    super.actionUpdate();
                    Document doc=getDoc();
                    if (doc==null) return;
                    doc.getAppl().updateAllPanels();

                }
            };
            _optionsActions.add(a);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
            a.setAbstractButton(item);
            _popupMenuOptions.add(item);
        }
        else if ("Graphic".equals(valueOption)) {
            OptionSimulAction a=new OptionSimulAction("SIMUL_DLG_START_GRAPHIC", "Simul", "Graphic");
            _optionsActions.add(a);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
            a.setAbstractButton(item);
            _popupMenuOptions.add(item);
        }
        else if ("Redirect".equals(valueOption)) {
            OptionSimulAction a=new OptionSimulAction("SIMUL_DLG_START_TRACE", "Simul", "Redirect");
            _optionsActions.add(a);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(a);
            a.setAbstractButton(item);
            _popupMenuOptions.add(item);
        }
        else
            _popupMenuOptions.addSeparator();

    }


    /**
     * Built once, on first request, using the simulator current at that moment, then reused; later
     * calls only refresh the check states.
     */
    JPopupMenu _popupMenuOptions=null;
    List<OptionSimulAction> _optionsActions=null;

    /** Return popup menu options, create it on demand
     * @return JPopupMenu
     */
    protected  JPopupMenu getPopupMenuOptions() {
        if (_popupMenuOptions==null) {
            _popupMenuOptions = new JPopupMenu();
            _optionsActions=new ArrayList<OptionSimulAction>();
            // With no simulator when first requested, the menu is created empty and stays empty.
            if (_simul!=null)
                ((PDoc)_simul.getDoc()).defineSimulBooleanOptions(this);
            _popupMenuOptions.pack();
        }
        // Each call re-reads the options so the check boxes match the document after undo, redo or
        // an option change made elsewhere.
        for(OptionSimulAction a : _optionsActions) {
            a.refresh();
            a.refreshUI();
        }
        return _popupMenuOptions;
    }

}

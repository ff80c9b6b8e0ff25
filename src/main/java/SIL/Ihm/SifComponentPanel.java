/*
 * Provides an abstract Swing panel that edits one SIF component of a document, showing its
 * parameters in editable combo boxes, unit combos, radio buttons and a row for referencing another
 * component of the same class. The constructor creates the model actions, builds the reference
 * row, fills __keyComponentMap and binds the data manager. setBDDVariable then loads a new
 * component into the widgets through initFromSifComponent. Every edit goes through chgProperty,
 * which applies it as an undoable document command and skips it when nothing changed. As a
 * LogListener, property events on the panel's own component refresh the matching widget through
 * refreshParameter, and additions or removals rebuild the list of candidate reference components.
 */
package SIL.Ihm;

import Bool.BooleanReference;
import Bool.WithBooleanReference;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Swing.CvtCheckBox;
import Cvt.Util.Swing.CvtComboBox;
import Cvt.Util.Swing.FilterDataComboBoxModel;
import Cvt.Util.Swing.WithToolTip;
import Cvt.Util.Txt.TextWrapper;

import SIL.Cmd.SCmdLogSifCompChgDataProperty;
import SIL.Cmd.SCmdSifUseModel;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentActuSensor;
import SIL.Res.ResSIL;
import SIL.SifUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/** Classe abstraite de base pour la construction des panels associés à des composants
*/
public abstract class SifComponentPanel
    extends SPanelForBDDVariable
    implements LogListener
{
    /**
     * Data manager handed to every filtered combo model in setManager; verifyName and verifyGamma
     * also read it, so both need it non-null.
     */
    protected DataManager _data;
    /**
     * Holds the panel returned by createLayout, placed at grid cell (0,0) of this panel by the
     * constructor.
     */
    protected JComponent _compPanel;
    /**
     * When ticked, the component takes its Boolref from the item chosen in
     * _existComponentComboBox; hidden when no other component of the same class exists.
     */
    private CvtCheckBox _existComponentCheckBox;
    /**
     * Holds the other components of exactly the same class as the current one, filled by
     * refreshListOfBrotherAndCousin.
     */
    private CvtComboBox _existComponentComboBox;
    /**
     * Its selected index is what saveSifComponent stores as the LawType property, and
     * refreshParameter selects by that same index.
     */
    protected JComboBoxForEnum _lawComboBox;
    /**
     * Stays null unless createCompDetCharPanel runs; every DetCar step in this class is guarded by
     * that null check.
     */
    protected CvtJPanel _detCharPanel;
    protected JLabel _detCharLabel;
    protected JRadioButton _typeNSRadioButton;
    protected JRadioButton _typeSRadioButton;
    protected JRadioButton _typeFRadioButton;
    protected ButtonGroup _detCharGroup;
        /**
         * Read and coloured by verifyName.
         */
        protected JTextField _nameTextField;
    protected JLabel _lambdaLabel;
    protected JComboBox _lambdaComboBox;
    protected JLabel _mttrLabel;
    protected JComboBox _mttrValueComboBox;
    protected JComboBox _mttrUnitComboBox;
    protected JLabel _mttrNALabel;
    protected JLabel _mttr2Label;
    protected JComboBox _mttr2ValueComboBox;
    protected JComboBox _mttr2UnitComboBox;
    protected JLabel _mttr2NALabel;
    protected JLabel _gammaLabel;
    protected JComboBox _gammaComboBox;
    protected JLabel _gammaUnitLabel;
    protected JLabel _gammaNALabel;
    protected JLabel _t1Label;
    protected JComboBox _t1ValueComboBox;
    protected JComboBoxForEnum _t1UnitComboBox;
    protected JLabel _t0Label;
    protected JComboBox _t0ValueComboBox;
    protected JComboBoxForEnum _t0UnitComboBox;
    /**
     * Holds the panel from createAdvConfigPanel, whose single button calls setActionAdvConfig.
     */
    protected JComponent _advConfigPanel;
    protected JButton _advConfigButton;

    /**
     * Each model may be null; setManager and finalize check every one before using it.
     */
    protected FilterDataComboBoxModel _lambdaComboBoxModel;
    protected FilterDataComboBoxModel _mttrValueComboBoxModel;
    protected FilterDataComboBoxModel _mttr2ValueComboBoxModel;
    protected FilterDataComboBoxModel _gammaComboBoxModel;
    protected FilterDataComboBoxModel _t1ValueComboBoxModel;
    protected FilterDataComboBoxModel _t0ValueComboBoxModel;


    /**
     * Actions save the component as a model or load a model into it; refreshUI relabels all four.
     */
    protected GrifAbstractAction _modelSaveDefaultAction;
    protected GrifAbstractAction _modelUseDefaultAction;
    protected GrifAbstractAction _modelSaveAction;
    protected GrifAbstractAction _modelUseAction;

    /** Construit un panel en utilisant l'appl ci-jointe
    * @param appl L'application
    */
    public SifComponentPanel(Appl appl)
    {
        // The superclass constructor runs first, so _doc and _currentVar exist before anything
        // below uses them.
        super(appl);

        _doc = appl.getDocument();
        // With no open document the manager stays null, and setManager then hands null to the
        // combo models.
        _data = (_doc==null) ? null : _doc.getLogicalManager();
        createActions();

        // createLayout must run before initMap, because initMap stores the reference held by
        // _existComponentComboBox at that moment; before createLayout that reference is null and
        // Boolref would map to nothing.
        _compPanel = createLayout();
        add(_compPanel,  new GBC(0,0).setAnchor(GBC.NORTH).setFill(GBC.BOTH).setInsets(0,0,0,0));

        initMap();
        setManager(_data);
    }

    /** Retourne le composant associé au panel
    * @return Le composant associé au panel
    */
    public SLogComponent getBDDVAriable()
    {
        // Plain cast of the inherited current variable; null passes through, so callers such as
        // the actions test for null first.
        return (SLogComponent)_currentVar;
    }

    /** Retourne une chaîne qui sera celle du tooltip, formaté en HTML
    * @param toolTipText chaîne à formater
    * @return  chaine formatée
    */
    protected String wrapToHtml(String toolTipText)
    {
        // Wraps at 80 columns, while setLawToolTip wraps the law tooltip at 50.
        return TextWrapper.wrapToHtml(toolTipText, 80);
    }

    /**
     * Builds the four model actions; each one does nothing when the panel has no current
     * component.
     */
    protected void createActions()
    {
        // action enregistrement comme modéle par défaut
        _modelSaveDefaultAction = new GrifAbstractAction("DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT", ResIcon.getIcon("modelSaveAs.gif"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getBDDVAriable() != null)
                {
                    // Saving is refused with an error dialog whenever the component reports that
                    // it cannot serve as a model.
                    if (getBDDVAriable().verifyPossibleModel())
                    {
                        // The no-argument save writes the default model, whose name the
                        // confirmation message then shows.
                        getBDDVAriable().saveAsModel();
                        JOptionPane.showMessageDialog(SifComponentPanel.this, 
                                                      ResCvt.msgFormat("DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_OK_MF",
                                                                       getBDDVAriable().getDefaultModelName()));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(SifComponentPanel.this, 
                                                      ResSIL.getString("DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_NOTPOSSIBLE"),
                                                      null, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };

        _modelSaveAction = new GrifAbstractAction("DLG_SIFCOMP_MODEL_SAVE_SPECIF_MODEL", ResIcon.getIcon("save.gif"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getBDDVAriable() != null)
                {
                    if (getBDDVAriable().verifyPossibleModel())
                    {
                        // The chooser is filtered on "xml"; a null result means the user
                        // cancelled, and the method returns with nothing saved and no message.
                        File f = FileUtility.chooserSaveAsFile(SifComponentPanel.this, "xml", null);
                        if (f == null)
                        {
                            return;
                        }

                        getBDDVAriable().saveAsModel(f);
                        // Reuses the default-model confirmation text, formatted with the chosen
                        // file instead of the default name.
                        JOptionPane.showMessageDialog(SifComponentPanel.this, ResCvt.msgFormat("DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_OK_MF", f));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(SifComponentPanel.this, 
                                                      ResSIL.getString("DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_NOTPOSSIBLE"),
                                                      null, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };

        // action charge le modéle par défaut
        _modelUseDefaultAction = new GrifAbstractAction("DLG_SIFCOMP_MODEL_USE_MODEL",
                                                        ResIcon.getIcon("modelDiscardToModel.gif"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getBDDVAriable() != null)
                {
                    // The command is given the default model name. firstdo applies it at once, and
                    // addCommandUndo records it so the user can undo the model load.
                    SCmdSifUseModel cmd = new SCmdSifUseModel(_doc, getBDDVAriable(), getBDDVAriable().getDefaultModelName());

                    cmd.firstdo();
                    _doc.addCommandUndo(cmd);
                }
            }
        };


        // open
        _modelUseAction = new GrifAbstractAction("DLG_SIFCOMP_MODEL_USE_SPECIF_MODEL", ResIcon.getIcon("open.gif"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getBDDVAriable() != null)
                {
                    // Unlike the default action, this one passes null as the model name; the
                    // command alone decides how the model is then obtained.
                    SCmdSifUseModel cmd = new SCmdSifUseModel(_doc, getBDDVAriable(), null);

                    cmd.firstdo();
                    _doc.addCommandUndo(cmd);
                }
            }
        };
    }


    /**
     * Cree le panel de choix d'un composant existant de même type
     * @return JComponent
     */
    protected JComponent createLayout()
    {
        // Row counter for mainPanel; only one row is added.
        int lig = 0;
        JPanel mainPanel = new JPanel(new GridBagLayout());

        _existComponentCheckBox = new CvtCheckBox(ResSIL.getString("DLG_SIF_EXIST_COMPONENT"));
        
        // Keeps the checkbox, the combo and the stored Boolref in step whenever the checkbox
        // changes.
        _existComponentCheckBox.addUserActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // On ticking, tries each combo item from index 0 and keeps the first one
                // verifyReference accepts. Example: with 3 items where the first two throw
                // DialogException, the loop stops at index 2 and that item becomes Boolref. If all
                // 3 throw, the index reaches 3, the loop ends and the dialog below is shown.
                if (_existComponentCheckBox.isSelected())
                {
                    // selection de la premiere possible 
                    // ne pas creer de boucle avec cette affectation
                    int nNbCurrentItem = 0;
                    int nNbItem = _existComponentComboBox.getModel().getSize();

                    // on va essayer de trouver un item qui ne créé pas de boucle de reference
                    // et après on met à jour la référence
                    for (; nNbCurrentItem < nNbItem; nNbCurrentItem++)
                    {
                        try
                        {
                            // The item must be selected before verifyReference, which reads the
                            // combo to judge the reference.
                            _existComponentComboBox.setSelectedIndexCvt(nNbCurrentItem);
                            verifyReference();
                            // Boolref is only written after verifyReference has accepted the item;
                            // break then leaves nNbCurrentItem below nNbItem.
                            chgPropertyBoolRef();  
                            break;
                        }
                        catch (DialogException de)
                        {
                        }
                    }
                    // Also true when the combo is empty: nNbItem is 0, the loop never runs, and
                    // the dialog shows at once.
                    if (nNbCurrentItem == nNbItem)
                    {
                        // on n'a pas trouvé
                        JOptionPane.showMessageDialog(_existComponentCheckBox,
                                                      ResSIL.getString("DLG_ALL_BOOLEANREF_LOOP"));
                        // Unticks the box so it does not claim a reference that was never stored;
                        // Boolref is not changed on this path.
                        _existComponentCheckBox.setSelectedCvt(false);
                    }
                }
                else
                {
                    // On unticking, Boolref is cleared first; verifyReference then runs with the
                    // box unticked, and any exception it throws is only printed.
                    chgPropertyBoolRef();
                    try
                    {
                        verifyReference();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        });
        _existComponentComboBox = new CvtComboBox();
        // Fixed preferred width of 200; the renderer repeats the full label as a tooltip so longer
        // entries stay readable.
        _existComponentComboBox.setPreferredSize(new Dimension(200, 25));
        _existComponentComboBox.setEditable(false);
        // Shows each candidate as the SIF's Name, "_" and the component's Code, followed by the
        // component's Name in parentheses when that differs from its variable name. Example: SIF
        // "SIF1", Code "PT01", Name "Inlet" gives "SIF1_PT01 (Inlet)".
        _existComponentComboBox.setRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, 
                                                          int index, boolean isSelected, 
                                                          boolean cellHasFocus)
            {
                JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index, 
                                                                         isSelected, cellHasFocus);
                // Every item added by refreshListOfBrotherAndCousin is an SLogComponent, and this
                // cast relies on that.
                SLogComponent sbddv = (SLogComponent)value;
                StringBuffer strbuf = new StringBuffer();

                strbuf.append(sbddv.getSif().getProperty("Name"));
                strbuf.append("_");
                strbuf.append(sbddv.getProperty("Code"));
                String descr = sbddv.getProperty("Name").toString();
                if (descr.equals(sbddv.getVariableName()) == false)
                {
                    strbuf.append(" (");
                    strbuf.append(descr);
                    strbuf.append(")");
                }
                comp.setText(strbuf.toString());
                comp.setToolTipText(strbuf.toString()); 
                return comp;
            }
        });
        // Handles a user choice of another reference component.
        _existComponentComboBox.addUserActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Index -1 means no selection, as after removeAllItems, so there is nothing to
                    // verify or store.
                    if (_existComponentComboBox.getSelectedIndex() == -1)
                    {
                        return;
                    }
                    verifyReference();
                    chgPropertyBoolRef();
                }
                catch (DialogException de)
                {
                    // The exception carries the widget it concerns, used as the dialog's parent;
                    // refreshParameter("Boolref") then puts the checkbox and combo back to the
                    // stored reference, which discards the rejected choice on screen.
                    JOptionPane.showMessageDialog(de.getSrc(), de.getMessage());
                    refreshParameter("Boolref");
                }
            }
        });
        // Starts unticked; refreshListOfBrotherAndCousin later sets the real state from the
        // component.
        _existComponentCheckBox.setSelectedCvt(false);
        // ajout sur le panel
        CvtJPanel comp1 = new CvtJPanel(new GridBagLayout());

        // Grid column 0 is left empty; the checkbox and combo sit in columns 1 and 2 of one row.
        comp1.add(_existComponentCheckBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0, 5, 0, 10).setWeight(0.0,0.0));
        comp1.add(_existComponentComboBox, new GBC(2,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0, 10, 0, 10).setWeight(0.0,0.0));
        // Horizontal weight 100 lets this row take the extra width of mainPanel.
        mainPanel.add(comp1, new GBC(0, lig++).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0).setWeight(100,0));
         
        return mainPanel;
    }

    /**
     * Active ou désactive la comboBox des composants existants
     * @param notFound vrai si aucun composant n'est référencé
     */
    protected void configureSubPanel(boolean notFound)
    {
        // notFound true disables the combo, as when the component has no reference.
        _existComponentComboBox.setEnabled(!notFound);
    }

    /**
     * chg la propriete Boolref en fonction de la valeur actuelle de la comboBox principale
     */
    private void chgPropertyBoolRef()
    {
        // Does nothing while the checkbox is hidden, which is the case when the component has no
        // sibling of the same class.
        if (_existComponentCheckBox.isVisible() && _existComponentCheckBox.isSelected())
        {
            SLogComponent sComp = (SLogComponent)_existComponentComboBox.getSelectedItem();
            // IdenticalTo is cleared before Boolref is set; each chgProperty is its own undo
            // entry, so this choice takes two undo steps.
            chgProperty("IdenticalTo", null);             
            // Boolref is built from the selected component's Name property, not from the object
            // itself.
            chgProperty("Boolref", new FormatLogicals((String)sComp.getProperty("Name")));
        }
        else if (_existComponentCheckBox.isVisible() && !_existComponentCheckBox.isSelected())
        {
            // Unticked and visible: clears Boolref; chgProperty skips this when Boolref is already
            // null.
            chgProperty("Boolref", null);
        }
    }

    /**
     * Builds the titled DetCar panel with one label and three radio buttons. Anchor 17 and fill 2
     * are GridBagConstraints.WEST and HORIZONTAL.
     */
    protected CvtJPanel createCompDetCharPanel()
    {
        _detCharPanel = new CvtJPanel(new GridBagLayout());

        _detCharPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TITLE")));

        _detCharLabel = new JLabel(ResSIL.getString("DLG_SIFCOMP_DETCHAR_COMPONENT"));
        _typeNSRadioButton = new JRadioButton(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_NS_SHORT"));
        _typeSRadioButton = new JRadioButton(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_S_SHORT"));
        _typeFRadioButton = new JRadioButton(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_F_SHORT"));
        // The ButtonGroup keeps at most one of the three buttons selected, so each DetCar value
        // excludes the other two.
        _detCharGroup = new ButtonGroup();
        _detCharGroup.add(_typeNSRadioButton);
        _detCharGroup.add(_typeSRadioButton);
        _detCharGroup.add(_typeFRadioButton);

        _detCharPanel.add(_detCharLabel, new GBC(0,0).setAnchor(17).setFill(2).setInsets(0, 5, 0, 5));
        _detCharPanel.add(_typeNSRadioButton, new GBC(1,0).setAnchor(17).setFill(2).setInsets(0, 5, 0, 5));
        _detCharPanel.add(_typeSRadioButton, new GBC(2,0).setAnchor(17).setFill(2).setInsets(0, 5, 0, 5));
        _detCharPanel.add(_typeFRadioButton, new GBC(3,0).setAnchor(17).setFill(2).setInsets(0, 5, 0, 5));

        // Ajout de listener
        _typeNSRadioButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (_typeNSRadioButton.isSelected())
                    {
                        chgProperty("DetCar", SLogComponent.SifComponentDeterminatedChar.NS);
                    }
                }
            });
        _typeSRadioButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (_typeSRadioButton.isSelected())
                    {
                        chgProperty("DetCar", SLogComponent.SifComponentDeterminatedChar.S);
                    }
                }
            });
        _typeFRadioButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (_typeFRadioButton.isSelected())
                    {
                        chgProperty("DetCar", SLogComponent.SifComponentDeterminatedChar.F);
                    }
                }
            });

        return _detCharPanel;
    }

    /**
     * Construit le panneau de configuration avancée. Il contient un seul bouton.
     * @return le panneau
     */
    protected JComponent createAdvConfigPanel()
    {
        CvtJPanel advConfigPanel = new CvtJPanel(new GridBagLayout());

        // The button label is refreshed in refreshUI, so the panel follows a language change.
        _advConfigButton = new JButton(ResSIL.getString("DLG_SIF_ADVCONFIG"));

        advConfigPanel.add(_advConfigButton, new GBC(0, 0).setAnchor(GBC.CENTER).setFill(GBC.NONE).setInsets(0));

        _advConfigButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // What the button does is left to the concrete panel.
                    setActionAdvConfig();
                }
            });
        return advConfigPanel;
    }

    /** ACtion liée au bouton advConfigButton
    */
    protected abstract void setActionAdvConfig();

    /** Fixe le manager de données
     * @param data Manager de données
     */
    protected void setManager(DataManager data)
    {
        // Rebinds every combo model that exists, so their filtered lists follow the current
        // document's data.
        _data = data;

        if (null != _lambdaComboBoxModel)
            _lambdaComboBoxModel.setManager(_data);

        if (null != _mttrValueComboBoxModel)
            _mttrValueComboBoxModel.setManager(_data);

        if (null != _mttr2ValueComboBoxModel)
            _mttr2ValueComboBoxModel.setManager(_data);

        if (null != _gammaComboBoxModel)
            _gammaComboBoxModel.setManager(_data);

        if (null != _t1ValueComboBoxModel)
            _t1ValueComboBoxModel.setManager(_data);

        if (null != _t0ValueComboBoxModel)
            _t0ValueComboBoxModel.setManager(_data);
    }

    /**
     * Fixe le doc à utiliser pour les actions qui demandent un doc.
     * @param var variable associée au panel
     * @param doc Document à utiliser pour les actions d'annulations...
     */
    public void setBDDVariable(SBDDVariable var, Document doc)
    {
        // Captured before the superclass replaces the current variable, so the identity test below
        // can tell whether it changed.
        SLogComponent oldVar = getBDDVAriable();

        super.setBDDVariable(var, doc);

        // Follows the document just set; with no document every model gets a null manager.
        setManager((_doc != null) ? _doc.getLogicalManager() : null);

        // Reloads the widgets only when the component is a different object; setting the same one
        // again leaves the editors as they are.
        if (oldVar != this.getBDDVAriable())
        {
            initFromSifComponent();
        }
    }

    /**
     * Copies the component's properties into every widget, then rebuilds the reference row. With
     * no component the panel is disabled and nothing else happens.
     */
    void initFromSifComponent()
    {
        setEnabled(_currentVar != null);

        if (_currentVar == null)
        {
            return;
        }

        // For each value combo the editor text is set and then the selection, so an editable combo
        // shows the stored value even when it is not one of its list items. Values are passed as
        // their toString text.
        _lambdaComboBox.getEditor().setItem(getBDDVAriable().getProperty("Lambda").toString());
        _lambdaComboBox.setSelectedItem(getBDDVAriable().getProperty("Lambda").toString());
        _mttrValueComboBox.getEditor().setItem(getBDDVAriable().getProperty("MTTR").toString());
        _mttrValueComboBox.setSelectedItem(getBDDVAriable().getProperty("MTTR").toString());
        // Unit combos take the property object itself rather than its text.
        _mttrUnitComboBox.setSelectedItem(getBDDVAriable().getProperty("MTTRUnit"));
        _mttr2ValueComboBox.getEditor().setItem(getBDDVAriable().getProperty("MTTR2").toString());
        _mttr2ValueComboBox.setSelectedItem(getBDDVAriable().getProperty("MTTR2").toString());
        _mttr2UnitComboBox.setSelectedItem(getBDDVAriable().getProperty("MTTR2Unit"));
        _gammaComboBox.getEditor().setItem(getBDDVAriable().getProperty("Gamma").toString());
        _gammaComboBox.setSelectedItem(getBDDVAriable().getProperty("Gamma").toString());
        _t1ValueComboBox.getEditor().setItem(getBDDVAriable().getProperty("T1").toString());
        _t1ValueComboBox.setSelectedItem(getBDDVAriable().getProperty("T1").toString());
        _t1UnitComboBox.setSelectedItem(getBDDVAriable().getProperty("T1Unit"));
        _t0ValueComboBox.getEditor().setItem(getBDDVAriable().getProperty("T0").toString());
        _t0ValueComboBox.setSelectedItem(getBDDVAriable().getProperty("T0").toString());
        _t0UnitComboBox.setSelectedItem(getBDDVAriable().getProperty("T0Unit"));
        if (null != _detCharPanel)
        {
            // Each button is set from an equality test against its constant, so exactly the
            // matching one ends up selected.
            _typeNSRadioButton.setSelected((getBDDVAriable().getProperty("DetCar")).equals(SLogComponent.SifComponentDeterminatedChar.NS));
            _typeSRadioButton.setSelected((getBDDVAriable().getProperty("DetCar")).equals(SLogComponent.SifComponentDeterminatedChar.S));
            _typeFRadioButton.setSelected((getBDDVAriable().getProperty("DetCar")).equals(SLogComponent.SifComponentDeterminatedChar.F));
        }
        // Runs last, so the reference checkbox and combo reflect the component just loaded.
        refreshListOfBrotherAndCousin();
    }

    /** Enregistre les attributs saisis dans le composant courant
    * @throws DialogException
    */
    protected void saveSifComponent() throws DialogException
    {
        // Writes every widget back to the component. Each chgProperty is a separate undoable
        // command and is skipped when the value is unchanged. LawType is stored as the combo's
        // index wrapped in a CvtLong.
        chgProperty("LawType", new CvtLong(_lawComboBox.getSelectedIndex()));
        // Text typed in a value combo's editor is wrapped in FormatLogicals. The cast assumes the
        // editor item is a String.
        chgProperty("Lambda", new FormatLogicals((String)_lambdaComboBox.getEditor().getItem()));
        chgProperty("MTTR", new FormatLogicals((String)_mttrValueComboBox.getEditor().getItem()));
        chgProperty("MTTRUnit", _mttrUnitComboBox.getSelectedItem());
        chgProperty("MTTR2", new FormatLogicals((String)_mttr2ValueComboBox.getEditor().getItem()));
        chgProperty("MTTR2Unit", _mttr2UnitComboBox.getSelectedItem());
        chgProperty("Gamma", new FormatLogicals((String)_gammaComboBox.getEditor().getItem()));
        chgProperty("T1", new FormatLogicals((String)_t1ValueComboBox.getEditor().getItem()));
        chgProperty("T1Unit", _t1UnitComboBox.getSelectedItem());
        chgProperty("T0", new FormatLogicals((String)_t0ValueComboBox.getEditor().getItem()));
        chgProperty("T0Unit", _t0UnitComboBox.getSelectedItem());
        // F wins over S, and when neither is selected NS is written, so DetCar always gets a value
        // when the panel exists.
        if (null != _detCharPanel)
        {
            if (_typeFRadioButton.isSelected())
            {
                chgProperty("DetCar", SLogComponent.SifComponentDeterminatedChar.F);
            }
            else if (_typeSRadioButton.isSelected())
            {
                chgProperty("DetCar",SLogComponent.SifComponentDeterminatedChar.S);
            }
            else
            {
                chgProperty("DetCar",SLogComponent.SifComponentDeterminatedChar.NS);
            }
        }
        // Boolref is written last, after the parameters.
        chgPropertyBoolRef();        
    }

    public void forceValidation() throws DialogException
    {
        // Every check runs before anything is stored, so a DialogException from any one of them
        // leaves the component unchanged.
        verifyParameters();
        saveSifComponent();
    }

    /**
     * Mise à jour du IHM. (en cas de modification de la langue)
     *
     */
    public void refreshUI()
    {
        // Reloads every label from the resources after a language change; the DetCar labels only
        // when that panel was built.
        if (null != _detCharPanel)
        {
            ((TitledBorder)_detCharPanel.getBorder()).setTitle(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TITLE"));
            _detCharLabel.setText(ResSIL.getString("DLG_SIFCOMP_DETCHAR_COMPONENT"));
            _typeNSRadioButton.setText(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_NS_SHORT"));
            _typeSRadioButton.setText(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_S_SHORT"));
            _typeFRadioButton.setText(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_F_SHORT"));
        }
        _advConfigButton.setText(ResSIL.getString("DLG_SIF_ADVCONFIG"));
        _modelSaveDefaultAction.refreshUI();
        _modelUseDefaultAction.refreshUI();
        _modelSaveAction.refreshUI();
        _modelUseAction.refreshUI();
        // boolean
        _existComponentCheckBox.setText(ResSIL.getString("DLG_SIF_EXIST_COMPONENT"));
        // Tooltips are rebuilt as well, since they come from the same resources.
        setToolTips();
    }

    /** mapping déterminant le composant associé à une clef de property
     * ("Property", compoenent)
     */
    protected Map<String, JComponent> __keyComponentMap = new HashMap<String, JComponent>();

    /** Initialise le mapping
    */
    protected void initMap()
    {
        // Property keys map to their widgets so refreshParameter can find the one to update.
        __keyComponentMap.put("LawType", _lawComboBox);

        // DetCar maps only to the NS button; refreshParameter's radio branch then selects
        // whichever of the three matches the value.
        __keyComponentMap.put("DetCar", _typeNSRadioButton);
        __keyComponentMap.put("Lambda", _lambdaComboBox);
        __keyComponentMap.put("MTTR", _mttrValueComboBox);
        __keyComponentMap.put("MTTR2", _mttr2ValueComboBox);
        __keyComponentMap.put("MTTRUnit", _mttrUnitComboBox);
        __keyComponentMap.put("MTTR2Unit", _mttr2UnitComboBox);
        __keyComponentMap.put("Gamma", _gammaComboBox);
        __keyComponentMap.put("T1", _t1ValueComboBox);
        __keyComponentMap.put("T1Unit", _t1UnitComboBox);
        __keyComponentMap.put("T0", _t0ValueComboBox);
        __keyComponentMap.put("T0Unit", _t0UnitComboBox);
        // Boolref maps to the combo but is handled separately at the start of refreshParameter.
        __keyComponentMap.put("Boolref", _existComponentComboBox);
    }

    /** Fixe le tooltip associé à la comboBox de la loi
    */
    protected void setLawToolTip()
    {
        // Assumes the law combo's selected item is a LawType; its tooltip text is wrapped at 50
        // columns.
        String strToolTip = ((SifComponentPanel.LawType)_lawComboBox.getSelectedItem()).getToolTip();
        _lawComboBox.setToolTipText(TextWrapper.wrapToHtml(strToolTip, 50));
    }

    /** Propriété à rafraîchir
    * @param property propriété à rafraîchir
    */
    protected void refreshParameter(String property)
    {
        // Updates one widget from the component after a property change. Boolref is handled first,
        // because it drives both the checkbox and the combo.
        if ("Boolref".equals(property))
        {
            CvtComboBox currCombo = (CvtComboBox)__keyComponentMap.get(property);

            // Requires the current variable to implement WithBooleanReference.
            BooleanReference bref = ((WithBooleanReference)_currentVar).getBooleanReference();

            _existComponentCheckBox.setSelectedCvt(bref != null);
            if (bref != null)
            {
                configureSubPanel(false);
                // The combo is enabled and shows the stored reference.
                currCombo.setSelectedItemCvt(bref);
            }
            else
            {
                configureSubPanel(true);
                // With no reference the combo is disabled but still preselects its first item, so
                // ticking the box later starts from index 0.
                if (currCombo.getModel().getSize() > 0)
                {
                    currCombo.setSelectedIndexCvt(0);
                }
            }
            return;
        }

        // A key absent from the map yields null, which fails every instanceof test below, so such
        // a property (IdenticalTo, for instance) changes nothing here.
        JComponent currComp = __keyComponentMap.get(property);

        if (currComp instanceof JTextField)
        {
            ((JTextField)currComp).setText((String)getBDDVAriable().getProperty(property));
        }
        if (currComp instanceof JComboBox)
        {
            Object value = getBDDVAriable().getProperty(property);

            // These keys hold objects that are set directly. PiUnit and TypeInstru reach this
            // branch only if an entry for them is placed in __keyComponentMap.
            if ("T1Unit".equals(property) || "T0Unit".equals(property) || "MTTRUnit".equals(property) || "MTTR2Unit".equals(property) || ("PiUnit".equals(property)) || ("TypeInstru".equals(property)))
            {
                ((JComboBox)currComp).setSelectedItem(value);
            }
            else
            {
                // Reverses saveSifComponent: the stored CvtLong becomes the combo index again.
                if ("LawType".equals(property))
                {
                    ((JComboBox)currComp).setSelectedIndex((new CvtLong(value)).Int());
                }
                else
                {
                    ((JComboBox)currComp).getEditor().setItem(value.toString());
                    ((JComboBox)currComp).setSelectedItem(value.toString());
                }
            }
        }
        // Assumes a property shown in a checkbox holds a CvtBool.
        if (currComp instanceof JCheckBox)
        {
            ((JCheckBox)currComp).setSelected(((CvtBool)getBDDVAriable().getProperty(property)).Bool());
        }
        // With no default case, a DetCar value outside NS, S and F leaves the buttons unchanged.
        if (currComp instanceof JRadioButton && "DetCar".equals(property))
        {
            switch ((SLogComponent.SifComponentDeterminatedChar)getBDDVAriable().getProperty(property))
            {
                case NS:
                    _typeNSRadioButton.setSelected(true);
                    break;
                case S:
                    _typeSRadioButton.setSelected(true);
                    break;
                case F:
                    _typeFRadioButton.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Intégration de la combo _existComponentComboBox
     *
     */
    private void refreshListOfBrotherAndCousin()
    {
        // Collects every SIF_COMP of exactly the current component's runtime class, apart from
        // itself. Needs a non-null document and current variable. Example: four SIF_COMP of that
        // class, current one included, give three items.
        Iterator iter = _doc.getLogicalManager().logicals(DataTypes.SIF_COMP).iterator();
        List<SLogComponent> compList = new ArrayList<SLogComponent>();

        while (iter.hasNext())
        {
            SLogComponent currComp = (SLogComponent)iter.next();

            // getClass equality, not instanceof, so a subclass instance is not offered as a
            // candidate.
            if (_currentVar != currComp && _currentVar.getClass() == currComp.getClass())
            {
                compList.add(currComp);
            }
        }

        BooleanReference bref = ((WithBooleanReference)_currentVar).getBooleanReference();
        _existComponentCheckBox.setSelectedCvt(bref != null);
        // Hidden when there are no candidates, which also stops chgPropertyBoolRef from touching
        // Boolref.
        _existComponentCheckBox.setVisible(compList.size() > 0);
        _existComponentComboBox.setVisible(compList.size() > 0);
        // Emptied and refilled on each call; this clears the selection, which the combo listener
        // treats as index -1.
        _existComponentComboBox.removeAllItems();
        for (int i = 0; i < compList.size(); i++)
        {
            _existComponentComboBox.addItem(compList.get(i));
        }
        // Restores the stored reference when there is one; otherwise preselects the first
        // candidate, if any.
        if (bref != null)
        {
            _existComponentComboBox.setSelectedItemCvt(bref);
            _existComponentComboBox.revalidate();
            _existComponentComboBox.repaint();
        }
        else if (_existComponentComboBox.getModel().getSize() > 0)
        {
            _existComponentComboBox.setSelectedIndexCvt(0);
        }
        // The combo is enabled only while the component has a reference.
        configureSubPanel((bref == null) ? true : false);
    }

    /** Vérifie les paramètres de la fiche (Lambda, Gamma, T1, T0)
    * @exception DialogException
    */
    protected void verifyParameters() throws DialogException
    {
        // The checks run in this order and the first DialogException ends verification.
        verifyLambda(true);
        verifyMttr(true);
        verifyMttr2(true);
        verifyGamma(true);
        verifyT1(true);
        verifyT0(true);
        verifyReference();
    }

    /** Vérifie la référence
    * @exception DialogException
    */
    protected void verifyReference() throws DialogException
    {
        // Whether the selected reference is acceptable is decided entirely by
        // SifUtility.verifyReference, given the checkbox state, the combo and the current
        // component.
        SifUtility.verifyReference(_doc,
                                   _existComponentCheckBox.isSelected(),
                                   _existComponentComboBox,
                                   getBDDVAriable());
    }

    /** Vérifie le coefficient de défaillance lambda
    * @param bFirstBound vrai si l'on teste les bornes initiales
    * @exception DialogException
    */
    protected void verifyLambda(boolean bFirstBound) throws DialogException
    {
        // Checks the editor text as a RATE-dimensioned value with flag/bound pairs (true, 0.0) and
        // (true, 1.0) and a trailing 0.0; _lambdaComboBox is the widget passed along for
        // reporting.
        SifUtility.verifyParameter(bFirstBound,
                                   _lambdaComboBox,
                                   _doc,
                                   _lambdaComboBox.getEditor().getItem(),
                                   CvtDimension.RATE,
                                   true, 0.0,
                                   true, 1.0,
                                   0.0);
    }

    /** Vérifie le coefficient MTTR
    * @param bFirstBound vrai si l'on teste les bornes initiales
    * @exception DialogException
    */
    protected void verifyMttr(boolean bFirstBound) throws DialogException
    {
        // TIME-dimensioned; unlike verifyLambda the second pair is (false, 0.0), and no trailing
        // value is passed.
        SifUtility.verifyParameter(bFirstBound,
                                   _mttrValueComboBox,
                                   _doc,
                                   _mttrValueComboBox.getEditor().getItem(),
                                   CvtDimension.TIME,
                                   true, 0.0,
                                   false, 0.0);
    }

    /** Vérifie le coefficient MTTR2
    * @param bFirstBound vrai si l'on teste les bornes initiales
    * @exception DialogException
    */
    protected void verifyMttr2(boolean bFirstBound) throws DialogException
    {
        // Same pairs as verifyMttr, plus the trailing 0.0 that verifyLambda also passes.
        SifUtility.verifyParameter(bFirstBound,
                                   _mttr2ValueComboBox,
                                   _doc,
                                   _mttr2ValueComboBox.getEditor().getItem(),
                                   CvtDimension.TIME,
                                   true, 0.0,
                                   false, 0.0,
                                   0.0);
    }

    /** Vérifie le coefficient de défaillance de cause commune
    * @param bFirstBound vrai si l'on teste les bornes initiales
    * @exception DialogException
    */
    protected void verifyGamma(boolean bFirstBound) throws DialogException
    {
        // Takes the document from _data rather than _doc, so it needs a bound data manager.
        // PROBABILITY-dimensioned with pairs (true, 0.0) and (true, 1.0).
        SifUtility.verifyParameter(bFirstBound,
                                   _gammaComboBox,
                                   _data.getDoc(),
                                   _gammaComboBox.getEditor().getItem(),
                                   CvtDimension.PROBABILITY,
                                   true, 0.0,
                                   true, 1.0);
    }

    /** Vérifie le temps d'indisponibilité T1
    * @param bFirstBound vrai si l'on teste les bornes initiales
    * @exception DialogException
    */
    protected void verifyT1(boolean bFirstBound) throws DialogException
    {
        // TIME-dimensioned with the same arguments as verifyMttr2.
        SifUtility.verifyParameter(bFirstBound,
                                   _t1ValueComboBox,
                                   _doc,
                                   _t1ValueComboBox.getEditor().getItem(),
                                   CvtDimension.TIME,
                                   true, 0.0,
                                   false, 0.0,
                                   0.0);
    }

    /** Vérifie le temps d'indisponibilité T0
    * @param bFirstBound vrai si l'on teste les bornes initiales
    * @exception DialogException
    */
    protected void verifyT0(boolean bFirstBound) throws DialogException
    {
        // TIME-dimensioned with the same arguments as verifyMttr.
        SifUtility.verifyParameter(bFirstBound,
                                   _t0ValueComboBox,
                                   _doc,
                                   _t0ValueComboBox.getEditor().getItem(),
                                   CvtDimension.TIME,
                                   true, 0.0,
                                   false, 0.0);
    }

    /** Contrôle le nom
    * @exception DialogException
    */
    protected void verifyName() throws DialogException
    {
        // The field turns red before the checks, and only a name that passes all three turns it
        // white again, so a rejected name stays highlighted.
        _nameTextField.setBackground(Color.RED);
        String strName = _nameTextField.getText();
        // 31 characters or more are rejected; exactly 30 passes.
        if (30 < strName.length())
        {
            throw new DialogException(ResSIL.getString("DLG_MSG_VALUE_TO_LONG_30"), _nameTextField);
        }
        if (! _data.verifyName(DataTypes.SIF_COMP, strName))
        {
            throw new DialogException(ResSIL.getString("VERIFY_GLOBAL_NAME_ERROR"), _nameTextField);
        }
        // A match that is the current component itself is allowed, so keeping a component's own
        // name is not a duplicate.
        Logical theVar = _data.findByName(DataTypes.SIF_COMP, strName);
        if (theVar != null  &&  theVar != _currentVar)
        {
            throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _nameTextField);
        }
        _nameTextField.setBackground(Color.WHITE);
    }

    /** Test avant la commande si nécessaire
    * @param ident Property
    * @param value valeur de la propriété
    */
    protected final void chgProperty(String ident, Object value)
    {
        // Central write path for every property edit. Returns silently with no application, no
        // document or no current component; otherwise it builds a change command, applies it with
        // firstdo and pushes it on the undo stack.
        Appl appl = Appl.getAppl();

        if (appl == null)
        {
            return;
        }
        if (appl.getDocument() == null  || _currentVar == null)
        {
            return;
        }
        if (_currentVar == null)
        {
            return;
        }
        // Unchanged values produce no command. Example: Boolref already null and the box unticked
        // gives null and null, so no empty undo entry is made; old null and new non-null still
        // makes a command.
        Object oldValue = getBDDVAriable().getProperty(ident);
        if (oldValue == null)
        {
            if (value == null)
            {
                return;
            }
        }
        else
        {
            if (oldValue.equals(value))
            {
                return;
            }
        }
        SCmdLogSifCompChgDataProperty cmd = new SCmdLogSifCompChgDataProperty(_doc, getBDDVAriable(), ident, value);
        cmd.firstdo();
        _doc.addCommandUndo(cmd);
    }

    /** Fixe les tooltips
    */
    protected void setToolTips()
    {
        // Wraps the DetCar tooltips to HTML; the button and reference tooltips are set unwrapped.
        if (null != _detCharPanel)
        {
            _typeNSRadioButton.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_NS_TOOLTIP")));
            _typeSRadioButton.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_S_TOOLTIP")));
            _typeFRadioButton.setToolTipText(wrapToHtml(ResSIL.getString("DLG_SIFCOMP_DETCHAR_TYPE_F_TOOLTIP")));
        }
        _advConfigButton.setToolTipText(ResSIL.getString("DLG_SIF_ADVCONFIG_TOOLTIP"));
        _existComponentCheckBox.setToolTipText(ResSIL.getString("DLG_SIF_EXIST_COMPONENT_TOOLTIP"));
        _existComponentComboBox.setToolTipText(ResSIL.getString("DLG_SIF_EXIST_COMPONENT_TOOLTIP"));
    }

    /** Finalisation
    * @exception Throwable
    */
    protected void finalize() throws Throwable
    {
        // Disposes every combo model that exists, then detaches the panel from its component and
        // document.
        if (null != _lambdaComboBoxModel)
            _lambdaComboBoxModel.dispose();

        if (null != _mttrValueComboBoxModel)
            _mttrValueComboBoxModel.dispose();

        if (null != _mttr2ValueComboBoxModel)
            _mttr2ValueComboBoxModel.dispose();

        if (null != _gammaComboBoxModel)
            _gammaComboBoxModel.dispose();

        if (null != _t1ValueComboBoxModel)
            _t1ValueComboBoxModel.dispose();

        if (null != _t0ValueComboBoxModel)
            _t0ValueComboBoxModel.dispose();

        // Goes through setBDDVariable, so setManager(null) is also called on the models.
        setBDDVariable(null, null);

        super.finalize();
    }

    public String toString()
    {
        // Shows the document and the current variable, separated by " : ".
        StringBuffer sb = new StringBuffer();

        sb.append(_doc);
        sb.append(" : ");
        sb.append(_currentVar);
        return sb.toString();
    }

    /**
     * Events the panel does not react to are left empty.
     */
    public void willBeRemoved(LogEvent... evs)
    {
    }

    public void removed(LogEvent... evs)
    {
        // A removed component may have been a reference candidate, so the list is rebuilt.
        refreshListOfBrotherAndCousin();
    }

    public void modified(int index)
    {
    }

    public void structureChange(int param)
    {
    }

    public void willBeModified(LogEvent... evs)
    {
    }

    /**
     * Only events about this panel's own component are used. A null property name means the whole
     * component changed: one full reload replaces the remaining per-property refreshes. Example:
     * {"MTTR","T1"} gives two refreshParameter calls, while {null,"MTTR"} gives only
     * initFromSifComponent.
     */
    public void modified(LogEvent... evs)
    {
        for (LogEvent ev: evs)
        {
            Logical changed = ev.getLogical();

            if (changed instanceof SBDDVariable && changed == _currentVar)
            {
                String[] properties = ev.getProperties();
                for (int j = 0; j < properties.length; j++)
                {
                    if (properties[j] == null)
                    {
                        initFromSifComponent();
                        break;
                    }

                    // Modification unitaire
                    this.refreshParameter(properties[j]);
                }
            }
        }
    }

    public void willBeAdded(LogEvent... evs)
    {
    }

    public void added(LogEvent... evs)
    {
        // A new component may be a reference candidate, so the list is rebuilt.
        refreshListOfBrotherAndCousin();
    }

    /** Type de loi de la fiche
    */
    protected enum LawType
        implements EnumWithDesc, WithToolTip
    {
        /** Regime tempore ferme
        */
        TESTUNITWORK("DLG_SIF_LAW_0", "DLG_LAW_ARALIA_TPC_DESC"),
        /** Regime tempore ouvert
        */
        TESTUNITSTOP("DLG_SIF_LAW_1", "DLG_LAW_ARALIA_TPS_DESC"),
        /** Regime sollicite
        */
        CST("DLG_SIF_LAW_2", "DLG_LAW_ARALIA_ALD_DESC"),
        /** Regime temporaire tempore ferme
        */
        TPC("DLG_SIF_LAW_3", "DLG_LAW_ARALIA_TPC_DESC"),
        /** Regime exponentiel
        */
        EXP("DLG_SIF_LAW_4", "DLG_LAW_ARALIA_EXP_DESC");

        /** descripteur de la fiche
        */
        protected String desc;
        /** tooltip
        */
        protected String tooltip;

        /** Constructeur
        * @param descriptor chaine descriptive
        * @param strToolTip tooltip de la chaine descriptive
        */
        LawType(String descriptor, String strToolTip)
        {
            // Resource keys are stored, not text, so getDesc and getToolTip look up the current
            // language on every call.
            desc = descriptor;
            this.tooltip = strToolTip;
        }

        /** Descripteur
        * @return Descripteur
        */
        public String getDesc()
        {
            return ResCvt.getString(desc);
        }

        /** Descripteur
        * @return descripteur
        */
        public String toString()
        {
            // Returns the localized description, so a combo showing these values displays readable
            // text.
            return getDesc();
        }

        /** retourne le tooltip
        */
        public String getToolTip()
        {
            return ResCvt.getString(tooltip);
        }

        /** Retourne les valeurs de l'énumération
        * @return Valeurs de l'énumération
        */
        public EnumWithDesc[] getValues()
        {
            // Exposes every constant through the EnumWithDesc interface.
            return values();
        }

        /** Conversion d'un int en type de loi
        * @param type type de loi
        * @return Le type de loi associé
        */
        public static LawType getTypeFromInt(int type)
        {
            // Maps only the three codes shown; CST and TPC are never returned. Any other int fails
            // the assertion when assertions are enabled, and otherwise yields TESTUNITSTOP.
            switch (type)
            {
                case SLogComponentActuSensor.TPC_MARCHE:
                    return SifComponentPanel.LawType.TESTUNITWORK;
                case SLogComponentActuSensor.TPS_ARRET:
                    return SifComponentPanel.LawType.TESTUNITSTOP;
                case SLogComponentActuSensor.EXP_NO_TEST:
                    return SifComponentPanel.LawType.EXP;
            }
            assert false;
            return SifComponentPanel.LawType.TESTUNITSTOP;
        }
    }

    /** Teste si la variable est celle associée au panel
    * @param var variable
    * @return true si la variable est celle du panel
    */
    public boolean select(SBDDVariable var)
    {
        // Compares identity, not equality, with the panel's current component.
        if (var == getBDDVAriable())
            return true;
        return false;
    }

}

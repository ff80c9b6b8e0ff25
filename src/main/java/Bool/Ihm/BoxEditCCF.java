/*
 * Edits one CCF logical: the name fields from the base dialog, a description, a type with its
 * factor expressions, an optional law, and its member events. Callers fill the public fields and
 * call setDataManager and setDataTypes; copyToCtrl then pushes those values into the controls, and
 * copyFromCtrl reads them back or throws DialogException. The type combo holds one TypeItem per
 * CCF type, and each item owns a ParamsPanel of factor fields. Only the selected item's component
 * is visible. The law editor is created in init because the BETA_FACTOR panel embeds it while
 * createPanel runs.
 */
package Bool.Ihm;

import Bool.Doc.Factor;
import Bool.Doc.LogCCF;
import Bool.Doc.LogCCF.CCFType;
import Bool.Law.ArlLawPanel;
import Bool.Res.ResAralia;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Law.JLawPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLogSet;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class BoxEditCCF extends BoxEditLogNameID
{
	 
 	/**
 	 * These public fields are the dialog's input and output: copyToCtrl reads them and
 	 * copyFromCtrl overwrites them.
 	 */
 	public String _desc;
 	public Law _law;
 	public LogCCF.CCFType _typeCCF;
 	public List<Factor> _factorsCCF;
 	public List<Logical> _logicals;
  

 	/**
 	 * Picks the constructor that matches the parent window type; any other parent, null included,
 	 * falls back to the application window from Appl.getAppl().
 	 */
 	public static BoxEditCCF create(Window parent) {
	        BoxEditCCF box = null;
	        if (parent instanceof JFrame) {
	            box = new BoxEditCCF((JFrame)parent);
	        }
	        else if (parent instanceof JDialog) {
	            box = new BoxEditCCF((JDialog)parent);
	        }
	        else {
	            box = new BoxEditCCF(Appl.getAppl());
	        }
	        return box;
	    }

 	protected JTextArea _ctrlDesc;
	protected JComboBox _ctrlType;
    protected JLawPanel _ctrlLaw;
    /**
     * Passed to the event set editor in copyToCtrl, so setDataTypes has to be called before that.
     */
    protected int[] _dataTypes;
    
    /**
     * Combo entry that pairs a CCF type with the component shown for it and the ParamsPanel
     * holding its factor fields. For BETA_FACTOR the component wraps both the params panel and the
     * law editor, so _component and _params differ.
     */
    private class TypeItem
    {
        ParamsPanel _params;
        JComponent _component;
        CCFType _type;

       
        /**
         * The combo box displays each entry by this text.
         */
        @Override public String toString() 
        {
            return _type.toString();
        }
    }

    protected PanelEditLogSet _panelLogSet;
    
  protected BoxEditCCF(JFrame parent)
  {
        super(parent);
        init();
    }

  public BoxEditCCF(JDialog parent)
  {
        super(parent);
        init();
    }

  /**
   * The law editor is built here, not in createPanel, because createItemBetaNuclear adds _ctrlLaw
   * to its panel and it must already exist then.
   */
  protected void init()
  {
        setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        _ctrlLaw = new ArlLawPanel(LawManager.getManager("Aralia"));
    }

    @Override protected void doCreate()
    {
        JPanel ctrlPanel = createPanel();
        classicInit(ctrlPanel);
    }

    @Override protected JPanel createPanel()
    {
        JPanel panelLog = super.createPanel();

        JPanel panelDesc = new CvtJPanel();
        panelDesc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
        _ctrlDesc = new CvtJTextArea(4, 10);
        panelDesc.add(new JScrollPane(_ctrlDesc), new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));

        _panelLogSet = new PanelEditLogSet();
        _panelLogSet.doCreate();

        JPanel panelLaw = null;

        // The first item starts visible because the combo selects the first item added, and the
        // listener, registered afterwards, only reacts to later changes.
        TypeItem beta1 = createItemBetaTotal();
        beta1._component.setVisible(true);

        TypeItem beta2 = createItemBetaNuclear();
        beta2._component.setVisible(false);

        _ctrlType = new JComboBox();
        _ctrlType.addItem(beta1);
        _ctrlType.addItem(beta2);
        // Only the parameter panel of the selected type is shown
        _ctrlType.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // A selection change also fires DESELECTED for the old item; only the SELECTED
                // event is handled.
                if(e.getStateChange() != ItemEvent.SELECTED)
                {
                    return;
                }

                // Hides every type panel and then shows the newly selected one, so exactly one is
                // visible.
                int nbItems = _ctrlType.getItemCount();
                for(int i = 0 ; i < nbItems ; ++i)
                {
                    TypeItem typeItem = (TypeItem)_ctrlType.getItemAt(i);
                    typeItem._component.setVisible(false);
                }
                ((TypeItem)e.getItem())._component.setVisible(true);
            }
        });

        JPanel panelType = new JPanel(new GridLayout(1, 2));
        panelType.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelType.add(new JLabel(ResCvt.getString("GLOBAL_TYPE")));
        panelType.add(_ctrlType);
        
        int y = 0 ;
        panelLaw = new CvtJPanel();

        panelLaw.add(panelType, new GBC(0, y++).setInsets(5, 5, 0, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 5));

        panelLaw.add(beta1._component, new GBC(0, y++).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 60));
        // The BETA_FACTOR panel fills both directions because it holds the law editor. The two
        // panels share the same weight because only one is visible at a time.
        panelLaw.add(beta2._component, new GBC(0, y++).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 60));
        
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tabPane.add(ResCvt.getString("GLOBAL_LAW"), panelLaw);
        tabPane.add(ResAralia.getString("OPTION_TAB_EVENTS"), _panelLogSet);

        JPanel panelGeneric = new CvtJPanel();
        panelGeneric.setPreferredSize(new Dimension(350, 450));
        y = 0;

        panelGeneric.add(panelLog, new GBC(0, y++).setInsets(5, 5, 0, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
        panelGeneric.add(panelDesc, new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
        // Only the tab pane has vertical weight (100 against 0), so resizing the dialog grows just
        // the tabs.
        panelGeneric.add(tabPane, new GBC(0, y++).setInsets(0, 5, 0, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));

        return panelGeneric;
    }
    
    /**
     * BETA_TOTAL has one beta factor field and no law, and its params panel is itself the
     * displayed component.
     */
    private TypeItem createItemBetaTotal()
    {
        ParamsPanel paramsPanel = new ParamsPanel();
        paramsPanel.setBorder(new TitledBorder(CCFType.BETA_TOTAL.toString()));
        paramsPanel.addParam(ResCvt.getString("DLG_LAW_ARALIA_BETA_PARAM_BETA"));
        paramsPanel.createPanel();

        TypeItem item1 = new TypeItem();
        item1._type = CCFType.BETA_TOTAL;
        item1._component = paramsPanel;
        item1._params = paramsPanel;

        return item1;
    }
    
    /**
     * BETA_FACTOR shows one beta factor field above the shared law editor in a titled panel, so
     * _ctrlLaw must already have been created by init.
     */
    private TypeItem createItemBetaNuclear()
    {
    	ParamsPanel paramsPanel = new ParamsPanel();
          paramsPanel.addParam(ResCvt.getString("DLG_LAW_ARALIA_BETA_PARAM_BETA"));
          paramsPanel.createPanel();
    	
        JPanel panelLaw = new CvtJPanel();
        panelLaw.setBorder(new TitledBorder(CCFType.BETA_FACTOR.toString()));

        panelLaw.add(paramsPanel, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 5));
        
        panelLaw.add(_ctrlLaw      , new GBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 95));

        TypeItem item1 = new TypeItem();
        item1._type = CCFType.BETA_FACTOR;
        item1._component = panelLaw;
        item1._params = paramsPanel;

        return item1;
    }

 
    
    /**
     * The same manager feeds the law editor and, through _mng, the autocomplete lists built in
     * ParamsPanel.createPanel and the event set editor. It therefore has to be set before the
     * panel is created.
     */
    @Override public void setDataManager(DataManager mng)
    {
        _ctrlLaw.setDataManager(mng);
        _mng = mng;
    }

  @Override protected void copyToCtrl()
  {
        super.copyToCtrl();
        _ctrlDesc.setText(_desc);
        // A missing law is replaced with a new default Aralia law, so the law editor always has
        // one to show, even for BETA_TOTAL.
        if(_law == null)
        {
        	_law = LawManager.getManager("Aralia").createLaw(-1);
        }
        _ctrlLaw.setLaw(_law, _log);
        _ctrlLaw.refresh();
        // The cast requires _log to be a LogSet.
        _panelLogSet.init(_mng, (LogSet)_log, _dataTypes);
        _panelLogSet.setAllowedFilter(LogCCF.ALLOWED_FILTER);

        // Every type panel gets the same factor list, so switching type keeps the expressions, and
        // _factorsCCF needs at least as many entries as each panel has fields (one here). If no
        // item matches _typeCCF, the current selection stays, which is BETA_TOTAL on a new dialog.
        int nbItems = _ctrlType.getItemCount();
        for(int i = 0 ; i < nbItems ; ++i)
        {
            TypeItem typeItem = (TypeItem)_ctrlType.getItemAt(i);
            typeItem._params.setFactors(_factorsCCF);
            if(typeItem._type == _typeCCF)
            {
                _ctrlType.setSelectedItem(typeItem);
            }
        }
    }
    
   
  @Override protected void copyFromCtrl() throws DialogException 
  {
      // The law editor is checked first, whatever type is chosen, so on failure no public field
      // has been written yet.
      if(!_ctrlLaw.validateParams())
      {
          throw new DialogException("", null);
      }
      super.copyFromCtrl();
      _desc = _ctrlDesc.getText();
      _logicals = _panelLogSet.getLogicals();

      TypeItem type = (TypeItem)_ctrlType.getSelectedItem();
      _typeCCF = type._type;
      // BETA_TOTAL carries no law, so _law is cleared, while BETA_FACTOR requires one from the
      // editor. If this throws, the fields assigned above keep their new values.
      switch(_typeCCF)
        {
        case BETA_TOTAL:
            _law = null;
            break;
        case BETA_FACTOR:
        {
            Law law = _ctrlLaw.getLaw();
            if(law == null)
            {
                throw new DialogException(ResCvt.getString("DLG_MSG_INVALID_LAW"), _ctrlLaw);
            }
            _law = law;
            break;
        }
        default :
        	break;
        }

        // Both shown items have a params panel; the empty list covers an item built without one.
        if(type._params != null)
        {
            _factorsCCF = type._params.getFactors();
        }
        else
        {
            _factorsCCF = new ArrayList<Factor>();
        }
    }

    public void setDataTypes(int[] dataTypes)
    {
        _dataTypes = dataTypes;
    }

    /**
     * Column of labelled text fields, one per factor parameter, with an optional button column.
     * Index i in the three lists refers to the same parameter, so addParam keeps them in step and
     * must run before createPanel.
     */
    protected class ParamsPanel extends JPanel
    {
        protected List<JLabel> _labelsArray = new ArrayList<JLabel>();
        protected List<CvtJXTextField> _combosArray = new ArrayList<CvtJXTextField>();
        protected List<JButton> _buttonsArray = new ArrayList<JButton>();

        protected ParamsPanel()
        {
            setLayout(new GridBagLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        }

        public void addParam(String paramName)
        {
            _labelsArray.add(new JLabel(paramName));
            CvtJXTextField combo = new CvtJXTextField();
            combo.setEditable(true);
            _combosArray.add(combo);
            _buttonsArray.add(null); // Not used in this implementation
        }

        private List<Factor> _factors;

        /**
         * Writes each factor's expression into the field at the same index, so factors needs at
         * least as many entries as there are fields. The list is kept so that getFactors can clone
         * its entries.
         */
        public void setFactors(List<Factor> factors)
        {
            for(int i = 0 ; i < _combosArray.size() ; ++i)
            {
                _combosArray.get(i).setText(factors.get(i).getExpression().toString());
            }
            _factors = factors;
        }

        /**
         * Builds new factors instead of editing the stored ones. Each is a clone of the factor
         * from setFactors with its expression replaced by the field text wrapped in
         * FormatLogicals, so setFactors must have run first. Example: one field holding text t
         * yields one clone of factors[0] whose expression is FormatLogicals(t).
         */
        public List<Factor> getFactors()
        {
            List<Factor> values = new ArrayList<Factor>();

            for(int i = 0 ; i < _combosArray.size() ; ++i)
            {
                CvtJXTextField combo = _combosArray.get(i);
                Factor f = (Factor) _factors.get(i).clone();
                String text = combo.getText();
                f.setExpression(new FormatLogicals(text));
                values.add(f);
            }

            return values;
        }

        public void createPanel()
        {
            for(int i = 0 ; i < _labelsArray.size() ; ++i)
            {
                add(_labelsArray.get(i), new GBC(0, i).setAnchor(GridBagConstraints.WEST));

                CvtJXTextField combo = _combosArray.get(i);
                // The autocomplete list is filled once, at creation, from the manager's constant
                // logicals, so _mng must be set by then.
                combo.setAutoCompleteList(getautoCompleteListFromParam(i));
                combo.setPreferredSize(new Dimension(80, 27));
                add(combo, new GBC(1, i).setWeight(100, 50)
                        .setFill(GridBagConstraints.HORIZONTAL)
                        .setAnchor(GridBagConstraints.EAST)
                        .setInsets(5, 0, 5, 0));
                // Buttons are placed only where withAction is true, so the null placeholders from
                // addParam are never added while it returns false.
                if(withAction(i))
                {
                    add(_buttonsArray.get(i), new GBC(2, i).setWeight(0,100)
                            .setFill(GridBagConstraints.EAST)
                            .setInsets(0, 5, 0, 10));
                }
            }
        }

        /**
         * The index is ignored here, so every parameter gets the same list.
         */
        protected Collection getautoCompleteListFromParam(int i)
        {
            return _mng.logicals(DataTypes.CSTS);
        }

        protected boolean withAction(int i)
        {
            return false;
        }
    }


    /**
     * Help topic key for this dialog.
     */
    @Override public String getJavaHelpID() {
        return "AideCCF";
    }

  }

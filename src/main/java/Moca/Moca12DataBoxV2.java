/*
 * A settings dialog for the "Moca" section of an OptionsTools store: run title, compute times,
 * story count, seed, time limit, history duration, tries, multiprocessing, output flags and
 * loop-detection limits. doCreate builds a title field, a MocaFullTimeSelectionPanel and a tabbed
 * area, and the other methods fill or read those controls. copyToCtrl reads _options, and _doc for
 * the time panel, into the controls, so _options must be assigned and doCreate run first.
 * copyFromCtrl parses and checks every field, throwing DialogException with the offending control,
 * then writes the values back and may ask for confirmation when the estimated run time exceeds the
 * limit. Listeners on the story, tries and processor controls keep a stories total and a duration
 * estimate current; the estimate is derived from the "Unlimited" speed option.
 */
package Moca;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.ToggleBorderLayout;
import Cvt.Util.Txt.TextWrapper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Moca12DataBoxV2 extends BoxDialogEX
{
	/**
	 * Option store read by copyToCtrl and updateDurationEstimation and written by copyFromCtrl;
	 * every key used here sits in section "Moca".
	 */
	public OptionsTools _options;

	protected JTextField _title;
	protected JCheckBox _net;
	protected JCheckBox _tab;
	protected JCheckBox _delais;
	protected JCheckBox _verbose;
	protected JTextField _duree;
	/**
	 * Number of stories; a key listener recomputes the total and the estimate as it is edited, and
	 * copyFromCtrl requires a positive long.
	 */
	protected JTextField _nbrStorie;
	protected JTextField _firstSeed;
	protected JTextField _limitTime;
	/**
	 * Turns tries on or off; when on, the run counts stories times tries, both in the estimate and
	 * in the time-limit check.
	 */
	protected JCheckBox _activateTries;
	protected JTextField _nbrTries;
	/**
	 * Read-only display of stories times tries, filled only by updateNbrStoriesTotal.
	 */
	protected JTextField _nbrStoriesTotal;
	protected CvtJPanel _activatePanel;
	protected MocaFullTimeSelectionPanel _timeSelPanel;
	private JCheckBox _multiproc;
	/**
	 * Holds Long values 1 to NB_PROC_MAX in order, so the item at index i is i + 1;
	 * updateDurationEstimation relies on that by using the index plus one.
	 */
	private JComboBox _multiprocCobx;
	/**
	 * Read only inside createStandardPanel, so changing it after doCreate has no effect; when
	 * false the duration row is not added, yet its controls are still created and still used by
	 * copyToCtrl and copyFromCtrl.
	 */
	protected boolean showHistoDuration = true;

	private CvtJPanel _specifHistoDuration;
	/**
	 * When selected, an unparsable or non-positive duration is accepted and replaced by the
	 * default in copyFromCtrl.
	 */
	private JCheckBox _dureeAutoChbx;
	/**
	 * Loop limit from the advanced tab; copyFromCtrl accepts only a positive long.
	 */
	private JTextField _loopDetect;
	private JTextField _loopWhileDetect;
	
	protected JCheckBox _splitHisto;
	protected JCheckBox _computeAllNodes;
	protected JCheckBox _fastWithoutProgress;
	protected JCheckBox _seedHst;
	protected JCheckBox _disableStatPlTr;
	
	protected JTabbedPane _tabs;
	protected JLabel _perfLbl;
	protected JLabel _timeEstimationLbl;
	
	/**
	 * Document given to the time selection panel; when it is null, copyToCtrl turns partial change
	 * off on that panel.
	 */
	protected Document _doc;
	
	/**
	 * Processor count seen by the JVM when the class loads; it sizes the processor combo and caps
	 * the stored NbProc in copyToCtrl.
	 */
	private static int NB_PROC_MAX = Runtime.getRuntime().availableProcessors();

// Constructors
	//---------------------------------------------------------------------
	public Moca12DataBoxV2(JFrame parent)
	{
		super(parent);
	}
	//---------------------------------------------------------------------
	public Moca12DataBoxV2(JDialog parent)
	{
		super(parent);
	}
	
	/**
	 * Must be called before copyToCtrl for the document to reach the time selection panel; null is
	 * accepted.
	 */
	public void setDoc(Document doc)
	{
		_doc=doc;
	}
	
	//---------------------------------------------------------------------
	protected void doCreate()
	{
		// Builds all controls, then packs and centers; copyToCtrl cannot run before this, because
		// the controls it fills are created here.
		setTitle(ResMoca.getString("DLG_DATABOX_BOX_TITLE_MOCA"));
		
		JPanel topPnl = new JPanel(new GridBagLayout());		
		
		JLabel title = new JLabel(ResMoca.getString("DLG_DATABOX_TITLE"));
		_title = new CvtJTextField();		

		topPnl.add(title, new GBC(0, 0).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(10, 10, 5, 5));
		topPnl.add(_title, new GBC(1, 0).setWeight(100, 0).setAnchor(GBC.WEST).setInsets(10, 5, 5, 8).setFill(GBC.HORIZONTAL));
		
		
		_timeSelPanel = new MocaFullTimeSelectionPanel();	
		_timeSelPanel.setAtBeforeFromToStep(true);		
		_timeSelPanel.setWithPartialChange(true);
		// create is called after the two setters; copyToCtrl later sets partial change again from
		// whether _doc is null.
		_timeSelPanel.create(false,false);		
		_timeSelPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				ResMoca.getString("DLG_DATABOX_COMPUTE_TIMES_TITLE")));
		topPnl.add(_timeSelPanel, new GBC(0,1,2,1).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(100,0));
		
		
		_tabs = new JTabbedPane();		
		_tabs.add(new JScrollPane(createStandardPanel()), ResMoca.getString("DLG_DATABOX_TABS_STD_TITLE"));
		// Tabs added by this hook land between the standard tab and the output tab, since it runs
		// after the first add and before the others.
		addOthersTabs();
		_tabs.add(new JScrollPane(createOptionsPanel()), ResMoca.getString("DLG_DATABOX_TABS_OUTPUT_TITLE"));
		_tabs.add(new JScrollPane(createAdvancedPanel()), ResMoca.getString("DLG_DATABOX_TABS_ADVANCED"));
		topPnl.add(_tabs, new GBC(0,2,2,1).setFill(GBC.BOTH).setInsets(5));
		
		// _root comes from the base class; the top panel fills its center.
		_root.add(topPnl, BorderLayout.CENTER);

		getContentPane().add(_root);
		addButtons();
		pack();
		centerBox();
	}
	
	/**
	 * Hook with an empty body here; an override can add extra tabs at this position of the tab
	 * order.
	 */
	protected void addOthersTabs()
	{
	}

	/**
	 * Builds the standard tab as a single-column grid; lin advances only when a row is added, so
	 * skipping the duration row leaves no empty row.
	 */
	private JPanel createStandardPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		int lin=0;
		JPanel pan1 = new JPanel(new GridBagLayout());
		JLabel nbrStorieLbl = new JLabel(ResMoca.getString("DLG_DATABOX_NB_H"));
		_nbrStorie = new CvtJTextField(7);
		
		// keyPressed runs before the new character reaches the field, so the keyReleased call is
		// the one that sees the edited text.
		_nbrStorie.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent arg0)
			{
			}
			public void keyReleased(KeyEvent arg0)
			{
				updateNbrStoriesTotal();
			}
			public void keyPressed(KeyEvent arg0)
			{
				updateNbrStoriesTotal();
			}
		});
		
		pan1.add(nbrStorieLbl, new GBC(0, 0).setWeight(0, 0).setAnchor(GBC.WEST));
		pan1.add(_nbrStorie, new GBC(1, 0).setAnchor(GBC.WEST).setInsets(0, 10, 0, 0));
		panel.add(pan1, new GBC(0,lin).setAnchor(GBC.WEST).setWeight(100,0).setInsets(10, 10, 5, 5));
		lin++;
		
		JPanel pan2 = new JPanel(new GridBagLayout());
		JLabel firstSeedLbl = new JLabel(ResMoca.getString("DLG_DATABOX_FIRST"));
		_firstSeed = new CvtJTextField(10);
		pan2.add(firstSeedLbl, new GBC(0, 0).setWeight(0, 0).setAnchor(GBC.WEST));
		pan2.add(_firstSeed, new GBC(1, 0).setAnchor(GBC.WEST).setInsets(0, 10, 0, 0));
		panel.add(pan2, new GBC(0,lin).setAnchor(GBC.WEST).setWeight(100,0).setInsets(0, 10, 5, 5));
		lin++;
		
		JPanel pan4 = new JPanel(new GridBagLayout());
		JLabel limitTimeLbl = new JLabel(ResMoca.getString("DLG_DATABOX_LIMIT"));
		_limitTime = new CvtJTextField(6);
		pan4.add(limitTimeLbl, new GBC(0, 0).setWeight(0, 0).setAnchor(GBC.WEST));
		pan4.add(_limitTime, new GBC(1, 0).setAnchor(GBC.WEST).setInsets(0, 10, 0, 0));
		panel.add(pan4, new GBC(0,lin).setAnchor(GBC.WEST).setWeight(100,0).setInsets(0, 10, 5, 5));
		lin++;
		
		
		// Partie durée de l'histoire à caractériser
		JPanel panHistoDuration = new JPanel(new GridBagLayout());
		_dureeAutoChbx = new JCheckBox(ResMoca.getString("DLG_DATABOX_DUREE_AUTO"));
		// Only a click fires this listener; programmatic setSelected does not, which is why
		// copyToCtrl sets the panel's enabled state itself.
		_dureeAutoChbx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				_specifHistoDuration.setEnabled(! _dureeAutoChbx.isSelected());
			}
		});
		panHistoDuration.add(_dureeAutoChbx, new GBC(0,0).setAnchor(GBC.WEST));
		
		_specifHistoDuration = new CvtJPanel(new GridBagLayout());
		JLabel duration = new JLabel(ResMoca.getString("DLG_DATABOX_DUREE"));
		_duree = new CvtJTextField();
		_specifHistoDuration.add(duration, new GBC(0,0).setInsets(1,5,1,5).setAnchor(GBC.WEST).setWeight(0,0));
		_specifHistoDuration.add(_duree, new GBC(1,0).setInsets(1,5,1,5).setAnchor(GBC.WEST));
		
		panHistoDuration.add(_specifHistoDuration, new GBC(1,0).setInsets(0,10,0,0).setAnchor(GBC.WEST));
		
		
		if (showHistoDuration)
		{
			panel.add(panHistoDuration, new GBC(0,lin).setAnchor(GBC.WEST).setInsets(1, 5, 1, 5).setFill(GBC.NONE).setWeight(100,0));
			lin++;
		}
		
		// Partie multi-processor
		JPanel panMultiProc = new JPanel(new GridBagLayout());
		// With 8 processors this yields the items 1, 2, … 8 as Long objects, which copyFromCtrl
		// casts back to Long.
		Object[] obs = new Object[NB_PROC_MAX];
		for (int i=0; i < NB_PROC_MAX; i++) obs[i]=new Long(i+1);
		_multiprocCobx=new JComboBox(obs);
		// Choosing another processor count only refreshes the estimate; the count is read again in
		// copyFromCtrl.
		_multiprocCobx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				updateDurationEstimation();				
			}			
		});
		_multiproc = new JCheckBox(ResMoca.getString("DLG_DATABOX_MULTIPROC"));
		// An ItemListener also fires on programmatic setSelected when the state changes, so
		// copyToCtrl triggers it too; it enables the combo and refreshes the estimate.
		_multiproc.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent arg0)
					{
						_multiprocCobx.setEnabled(_multiproc.isSelected());
						updateDurationEstimation();
						
					}});
		
		panMultiProc.add(_multiproc, new GBC(0, 0).setAnchor(GBC.WEST).setWeight(0, 0));
		panMultiProc.add(_multiprocCobx, new GBC(1, 0).setAnchor(GBC.WEST).setInsets(0, 5, 0, 5).setWeight(0, 0));
		
		panel.add(panMultiProc, new GBC(0,lin).setAnchor(GBC.WEST).setInsets(1, 5, 1, 5).setFill(GBC.NONE).setWeight(0,0));
		lin++;

		
		// ########## Partie Activate Tries
		
		_activatePanel = new CvtJPanel(new GridLayout(2, 2));
		_activatePanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_NB_TRIES")));
		_nbrTries = new CvtJTextField();
		// Runs when focus tries to leave the tries field; returning false after showing the error
		// keeps focus in the field until a positive long is entered.
		_nbrTries.setInputVerifier(new InputVerifier()
			{
				public boolean verify(JComponent arg0)
				{
					try
					{
						chkNbrTries();
						updateNbrStoriesTotal();
						return true;					
					}
					catch (DialogException e)
					{
                		JOptionPane.showMessageDialog(Moca12DataBoxV2.this, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
                		// Focus goes back to the control the exception names, here the tries
                		// field.
                		e.getSrc().requestFocus();
					}
					return false;
				}
							
			});
		_activatePanel.add(_nbrTries);
		
		_activatePanel.add(new JLabel(ResMoca.getString("DLG_DATABOX_NB_H_TOTAL")));
		_nbrStoriesTotal = new CvtJTextField();
		_nbrStoriesTotal.setEditable(false);
		_activatePanel.add(_nbrStoriesTotal);
		
		_activateTries = new JCheckBox(ResMoca.getString("DLG_DATABOX_ACTIVATE_TRIES"));
		// A ChangeListener fires for every button model change, rollover and press included, so
		// this recomputation runs often; it only reads state, so repeats are harmless.
		_activateTries.addChangeListener(new ChangeListener()
			{				
				public void stateChanged(ChangeEvent arg0)
				{
					_activatePanel.setEnabled(_activateTries.isSelected());					
					updateNbrStoriesTotal();
				}
			});
		
		ToggleBorderLayout layout1 = new ToggleBorderLayout();
		JPanel pan31 = new JPanel(layout1);
		ToggleBorderLayout.configure(pan31, _activateTries, _activatePanel);
		panel.add(pan31, new GBC(0,lin).setAnchor(GBC.WEST).setInsets(1, 5, 1, 5).setFill(GBC.HORIZONTAL).setWeight(100,0));
		lin++;
		
		
		// Starts with 0 as the message argument; copyToCtrl replaces the text or hides the label.
		_perfLbl = new CvtJLabel(ResCvt.msgFormat("DLG_DATABOX_PERFORMANCE_MF", 0));
		panel.add(_perfLbl, new GBC(0,lin).setAnchor(GBC.WEST).setInsets(5).setFill(GBC.NONE).setWeight(0,0));
		lin++;
		

		// Placeholder text; updateDurationEstimation replaces it with a value and unit or hides
		// the label.
		_timeEstimationLbl  = new CvtJLabel(ResCvt.msgFormat("DLG_DATABOX_DURATION_ESTIMATION_MF", 0));
		panel.add(_timeEstimationLbl, new GBC(0,lin).setAnchor(GBC.WEST).setInsets(0, 5, 0, 0).setFill(GBC.NONE).setWeight(0,0));
		lin++;
		// Empty panel with fill BOTH in the last row, so the form rows above sit at the top of the
		// tab.
		panel.add(new JPanel(), new GBC(0,lin).setFill(GBC.BOTH).setInsets(1));
		return panel;
	}

	/**
	 * Builds the output tab as one column of checkboxes; lin is bumped after each row.
	 */
	private JPanel createOptionsPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		int lin =0;
		JPanel panO1 =new JPanel(new GridBagLayout());
		_net = new JCheckBox(ResMoca.getString("DLG_DATABOX_NET"), false);
		_tab = new JCheckBox(ResMoca.getString("DLG_DATABOX_TAB"), false);
		_delais = new JCheckBox(ResMoca.getString("DLG_DATABOX_DELAIS"), false);
		_verbose = new JCheckBox(ResMoca.getString("DLG_DATABOX_VERBOSE"));
		panO1.add(_tab, new GBC(0, lin++).setAnchor(GBC.WEST).setInsets(1,5,1,5));
		panO1.add(_delais, new GBC(0, lin++).setAnchor(GBC.WEST).setInsets(1,5,1,5));
		panO1.add(_verbose, new GBC(0, lin++).setAnchor(GBC.WEST).setInsets(1,5,1,5));
		_splitHisto=new JCheckBox(ResMoca.getString("DLG_DATABOX_SPLIT_TRIES"));
		panO1.add(_splitHisto, new GBC(0, lin++).setAnchor(GBC.WEST).setInsets(1,5,1,5));
		
		_seedHst = new JCheckBox(ResMoca.getString("DLG_DATABOX_SEED_HST"));
		panO1.add(_seedHst, new GBC(0, lin++).setAnchor(GBC.WEST).setInsets(1,5,1,5));
                
                _disableStatPlTr = new JCheckBox(ResMoca.getString("DLG_DATABOX_DISABLE_STATS_TRANS_PLACE"));
		panO1.add(_disableStatPlTr, new GBC(0, lin++).setAnchor(GBC.WEST).setInsets(1,5,1,5));
		panel.add(panO1, new GBC(0,0).setAnchor(GBC.NORTHWEST));
		return panel;
	}
	
	/**
	 * Advanced tab: two loop-limit fields with their labels, then two checkboxes that span both
	 * columns, and a filler row.
	 */
	private JPanel createAdvancedPanel()
	{
		CvtJPanel panel = new CvtJPanel(new GridBagLayout());
		int lin=0;
		CvtJLabel labLoop = new CvtJLabel(TextWrapper.wrapToHtml(ResMoca.getString("DLG_DATABOX_LOOP_DETEC"),50));
		_loopDetect = new CvtJTextField(5);
		
		panel.add(labLoop, new GBC(0, lin).setAnchor(GBC.NORTHWEST).setInsets(5).setWeight(100,0));
		panel.add(_loopDetect, new GBC(1, lin++).setAnchor(GBC.NORTHWEST).setInsets(5).setWeight(100,0));
		
		CvtJLabel labWhileLoop = new CvtJLabel(ResMoca.getString("DLG_DATABOX_WHILE_LOOP_DETEC"));
		_loopWhileDetect = new CvtJTextField(5);		
		
		panel.add(labWhileLoop, new GBC(0, lin).setAnchor(GBC.NORTHWEST).setInsets(5).setWeight(100,0));
		panel.add(_loopWhileDetect, new GBC(1, lin++).setAnchor(GBC.NORTHWEST).setInsets(5).setWeight(100,0));
		
		
		_computeAllNodes = new JCheckBox(ResMoca.getString("DLG_DATABOX_IMPORT_ALL_NODES"));
		panel.add(_computeAllNodes, new GBC(0,lin++,2,1).setAnchor(GBC.NORTHWEST).setInsets(5).setWeight(100,0).setFill(GBC.HORIZONTAL));
				
		_fastWithoutProgress = new JCheckBox(ResMoca.getString("DLG_DATABOX_FAST_WITHOU_PROGRESS_BAR"));
		panel.add(_fastWithoutProgress, new GBC(0,lin++,2,1).setAnchor(GBC.NORTHWEST).setInsets(5).setWeight(100,0).setFill(GBC.HORIZONTAL));
				
		panel.add(new JPanel(), new GBC(0,lin++).setFill(GBC.BOTH));
		return panel;
	}

	//---------------------------------------------------------------------	
	protected void copyToCtrl()
	{
		// Each getProperty result is used directly, so a missing "Moca" key here fails with an
		// exception rather than showing an empty field.
		_title.setText(_options.getProperty("Moca", "Title").toString());
		
		// The document and partial-change flag are set before the panel's own copyToCtrl, so that
		// call sees them.
		_timeSelPanel.setDocument(_doc);
		_timeSelPanel.setWithPartialChange(_doc!=null);
		
		_timeSelPanel.setComputeTimeSt((String) _options.getProperty("Moca", "ComputeTimes"));
		Long timeType = (Long) _options.getProperty("Moca", "TimesType");
		_timeSelPanel.setTimeType(timeType); 
		_timeSelPanel.setTimeUnit(_options.getProperty("Moca", "ComputeTimesUnit").toString());
		_timeSelPanel.copyToCtrl();
		
		
		_net.setSelected(((Boolean) _options.getProperty("Moca", "NetPrint")).booleanValue());
		// OutTab is stored as a Long; any positive value checks the box, and copyFromCtrl writes
		// it back as 1 or 0.
		_tab.setSelected((((Long) _options.getProperty("Moca", "OutTab")).intValue() > 0 ? true : false));
		_delais.setSelected(((Boolean) _options.getProperty("Moca", "PrintDelay")).booleanValue());
		_verbose.setSelected(((Boolean) _options.getProperty("Moca", "Verbose")).booleanValue());

		_duree.setText(_options.getProperty("Moca", "DelayHistory").toString());
		_dureeAutoChbx.setSelected( (Boolean) _options.getProperty("Moca", "AutoDuration"));
		// Applied by hand because setSelected does not fire the checkbox's ActionListener.
		_specifHistoDuration.setEnabled(! _dureeAutoChbx.isSelected());
		_nbrStorie.setText(_options.getProperty("Moca", "NbrHistory").toString());
		_firstSeed.setText(_options.getProperty("Moca", "Seed").toString());
		_limitTime.setText(_options.getProperty("Moca", "DelayCompute").toString());
		_nbrTries.setText(_options.getProperty("Moca", "NbrTries").toString());
		_activateTries.setSelected(((Boolean) _options.getProperty("Moca", "ActivateTries")).booleanValue());
		_activatePanel.setEnabled(_activateTries.isSelected());
		// Set directly in addition to the panel's enabled state, so the tries field matches the
		// checkbox after loading.
		_nbrTries.setEnabled(_activateTries.isSelected());
		// Refreshes the total and, through it, the estimate from the texts just loaded.
		updateNbrStoriesTotal();
		_multiproc.setSelected((Boolean) _options.getProperty("Moca", "MultiProc"));
		// Math.min gives a long that is boxed to Long, which equals one of the combo's items; for
		// example a stored 16 on a 4-processor machine selects 4.
		_multiprocCobx.setSelectedItem(Math.min(_options.getLongProperty("Moca", "NbProc"),NB_PROC_MAX));
		// Set explicitly because the item listener only fires when the selection actually changes.
		_multiprocCobx.setEnabled(_multiproc.isSelected());
	
		
		_loopDetect.setText(  _options.getProperty("Moca", "LoopDetect").toString());
		_loopWhileDetect.setText(  _options.getProperty("Moca", "LoopWhileDetect").toString());
				
		_splitHisto.setSelected(_options.isProperty("Moca", "SplitTries"));
		
		_computeAllNodes.setSelected(_options.isProperty("Moca", "CompAllNodes"));
		
		// The option stores the opposite sense, so WithProgress true leaves this box clear.
		_fastWithoutProgress.setSelected(!_options.isProperty("Moca", "WithProgress"));
		
		_seedHst.setSelected(_options.isProperty("Moca", "SeedHst"));
                
                _disableStatPlTr.setSelected(_options.isProperty("Moca", "DisablePlTrStat"));
		

		// Performance label shown only when a computing speed is known
		double unlimitedScale = _options.getFloatProperty("Moca", "Unlimited");

  	if (unlimitedScale>0)
  	{
  		DigitsFormater formater = new DigitsFormater(0d, 1000d);
  		// No digits after the separator, so the speed is shown as a whole number.
  		formater.setDigitsAfterSeparator(0);
  		formater.reconstructDF();
  		
  		String val = formater !=null ? formater.format(unlimitedScale) : String.valueOf(unlimitedScale);
  		_perfLbl.setText(ResCvt.msgFormat("DLG_DATABOX_PERFORMANCE_MF",val));
  		_perfLbl.setVisible(true);
  	}
  	else
  	{
  		_perfLbl.setVisible(false);
  	}
		// Packed again because showing or hiding the performance label can change the preferred
		// size.
		pack();
	}

	@Override
	protected void displayDialogException(DialogException e)
	{
		// copyFromCtrl throws an exception with no source and an empty message when the user
		// declines the time warning; skipping it keeps that refusal silent.
		if(e.getSrc() == null)
			return;
		
		super.displayDialogException(e);
	}

	//---------------------------------------------------------------------
	protected void copyFromCtrl() throws DialogException
	{
		long nbrHistory;
		try
		{
			nbrHistory = Long.parseLong(_nbrStorie.getText());
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_STORY_NUMBER_ERROR"), _nbrStorie);
		}
		// Zero or negative counts are rejected with the same message as text that does not parse.
		if (nbrHistory <= 0) 
			throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_STORY_NUMBER_ERROR"), _nbrStorie);
		
		
		double historyDuration;
		try
		{
			// The catch takes Exception, so both parse errors and the deliberate throw on a
			// non-positive value end up in it.
			historyDuration = Double.parseDouble(_duree.getText());
			if (historyDuration <=0) throw new Exception(); // On provoque une erreur volontairement s'il y a une erreur
			
		}
		catch (Exception ex)
		{
			if (! _dureeAutoChbx.isSelected())
				throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LENGH"), _duree);
			else
				historyDuration = 1000d; // On met une duree d'historique par defaut en cas de dureeAuto
		}
		
		double firstSeed;
		try
		{
			firstSeed = Double.parseDouble(_firstSeed.getText());
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_FIRST"), _firstSeed);
		}
		// The seed is kept as a double and must be strictly positive.
		if (firstSeed <= 0)
			throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_FIRST"), _firstSeed);
		
		double computTimesLimit;
		try
		{
			computTimesLimit = Double.parseDouble(_limitTime.getText());
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LIMIT"), _limitTime);
		}
		// The limit must be positive; below it is compared with the estimate in seconds.
		if (computTimesLimit <= 0)
			throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_LIMIT"), _limitTime);
		
		// Its return value is not used; the call enforces at least 2 stories when multiprocessing
		// is on.
		chkNbrHistory();
		// Tries are validated even when tries are off, so the field must always hold a positive
		// long.
		long nbrTries = chkNbrTries();
		
		// NbProc keeps the combo value even when multiprocessing is off. The checks and the
		// estimate below treat that case as 1 processor.
		long nbProc = (Long) _multiprocCobx.getSelectedItem();
		
		if (!_multiproc.isSelected())
		{
			nbProc=1;
		}
		
		// For example 3 stories with 4 processors in use is rejected; with multiprocessing off the
		// count is 1 and only the positive check above matters.
		if (nbrHistory < nbProc)
		{
			throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_HISTO_LESS_THAN_PROC"), _nbrStorie);
		}
		
		if (_activateTries.isSelected())
		{
			if (nbrTries < nbProc)
				throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_HISTO_LESS_THAN_PROC"), _nbrStorie);
		}
		
		long loopWhileDetect;
		try
		{
			loopWhileDetect = Long.parseLong(_loopWhileDetect.getText());
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _loopWhileDetect);
		}
		if (loopWhileDetect <= 0)
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _loopWhileDetect);
		
		long loopDetect;
		try
		{
			loopDetect = Long.parseLong(_loopDetect.getText());
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _loopDetect);
		}
		if (loopDetect <= 0)
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _loopDetect);
		
		// Values from the time selection panel are taken only after every field of this dialog has
		// passed.
		_timeSelPanel.copyFromCtrl();

		_options.setProperty("Moca", "Title", new String(_title.getText()));
		_options.setProperty("Moca", "NetPrint", new Boolean(_net.isSelected()));
		_options.setProperty("Moca", "Verbose", new Boolean(_verbose.isSelected()));
		_options.setProperty("Moca", "OutTab", new Long(_tab.isSelected() ? 1 : 0));
		_options.setProperty("Moca", "PrintDelay", new Boolean(_delais.isSelected()));
		
		
		_options.setProperty("Moca", "DelayHistory", new Double(historyDuration));
		_options.setProperty("Moca", "AutoDuration", new Boolean(_dureeAutoChbx.isSelected()));
		
		_options.setProperty("Moca", "NbrHistory", new Long(nbrHistory));
		_options.setProperty("Moca", "Seed", new Double(firstSeed));
		_options.setProperty("Moca", "DelayCompute", new Double(computTimesLimit));
		
		_options.setProperty("Moca", "SplitTries", new Boolean(_splitHisto.isSelected()));
		_options.setProperty("Moca", "CompAllNodes", new Boolean(_computeAllNodes.isSelected()));
		_options.setProperty("Moca", "WithProgress", new Boolean(! _fastWithoutProgress.isSelected()  ));
		
		_options.setProperty("Moca", "SeedHst", new Boolean(_seedHst.isSelected()));
                
                _options.setProperty("Moca", "DisablePlTrStat", new Boolean(_disableStatPlTr.isSelected()));
		
		
		_options.setProperty("Moca", "NbrTries", new Long(nbrTries));
		
		_options.setProperty("Moca", "ActivateTries", new Boolean(_activateTries.isSelected()));
		
		_options.setProperty("Moca", "ComputeTimes", _timeSelPanel.getComputeTimeSt());
		_options.setProperty("Moca", "TimesType", _timeSelPanel.getTimeType());        
		_options.setProperty("Moca", "ComputeTimesUnit", _timeSelPanel.getTimeUnit());
		
		_options.setProperty("Moca", "MultiProc", new Boolean(_multiproc.isSelected()));
		_options.setProperty("Moca", "NbProc", (Long) _multiprocCobx.getSelectedItem());
		_options.setProperty("Moca", "LoopWhileDetect", new Long(loopWhileDetect));
		
		_options.setProperty("Moca", "LoopDetect", new Long(loopDetect));

		
		// Total runs used for the estimate: 200 stories with 5 tries gives 1000, or 200 when tries
		// are off.
		long nbStories = (_activateTries.isSelected()) ? (nbrHistory*nbrTries) : nbrHistory ;
		
		// Read back from the options and never written by this dialog; zero or less skips the time
		// check.
		double unlimitedScale = _options.getFloatProperty("Moca", "Unlimited");

  	if (unlimitedScale>0)
  	{		
  		// unlimitedScale is used as stories per minute, and nbProc is the processor count in
  		// use. For example, 6000 stories at 100 per minute on 4 processors
  		// gives 15 minutes. That is 900 seconds to compare with the limit.
  		double estimatedDurationMN = (nbStories/unlimitedScale)/ nbProc;
  		
  		if (computTimesLimit < estimatedDurationMN*60.0)
  		{
  			// Everything above is already written to _options, so declining keeps those values and
  			// only makes the method end with an exception.
  			int res = JOptionPane.showConfirmDialog(this, 
  					ResMoca.getString("DLG_MSG_DATABOX_ESTIMATION_GREATER_THAN_LIMIT"), 
  					ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION);
  			
  			if (res != JOptionPane.YES_OPTION)
  			{
  	    	// Empty message and no source, so the displayDialogException override shows nothing.
  	    	throw new DialogException("", null);
  	    }
  		}
  		
  	}
  	
	}

	/**
	 * Parses the story count and, when multiprocessing is on, rejects fewer than 2; zero and
	 * negative values are left to copyFromCtrl.
	 */
	protected Long chkNbrHistory() throws DialogException
	{
		try
		{
			Long nbrTries =	Long.parseLong(_nbrStorie.getText());
			if (_multiproc.isSelected() && nbrTries < 2)
            {
                throw new DialogException(ResMoca.getString("DLG_MSG_DATABOX_MULTIPROC_HST_ERROR"), _nbrStorie);
            }
			return nbrTries;
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_STORY_NUMBER_ERROR"), _nbrStorie);
		}
		
	}

	/**
	 * Parses the tries field and rejects non-numeric, zero and negative values, naming _nbrTries
	 * so the caller can return focus to it.
	 */
	protected Long chkNbrTries() throws DialogException
	{
		long nbrTries;
		try
		{
			nbrTries = Long.parseLong(_nbrTries.getText());
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_TRIES_NUMBER_ERROR"), _nbrTries);
		}
		if (nbrTries <= 0)
			throw new DialogException(ResMoca.getString("DLG_MSG_OPTION_TRIES_NUMBER_ERROR"), _nbrTries);
		return nbrTries;
	}
	
	/**
	 * Shows stories times tries whatever the tries checkbox says, for example 100 and 5 give 500;
	 * then refreshes the estimate.
	 */
	protected void updateNbrStoriesTotal()
	{
		// With either field empty, the previous total and estimate stay on screen.
		if (_nbrStorie.getText().isEmpty() || _nbrTries.getText().isEmpty())
      return;
		
		try
		{
      Long nbrHistory = Long.parseLong(_nbrStorie.getText());
      Long nbrTries = Long.parseLong(_nbrTries.getText());
      _nbrStoriesTotal.setText(""+(nbrHistory * nbrTries));
      updateDurationEstimation();
		}
		catch (Exception e)
		{
	    // A parse failure leaves both the total and the estimate unchanged.
	    return;
	  }
	}
	
  /**
   * Estimates run time as stories divided by the "Unlimited" speed per minute and by the processor
   * count, then picks a unit; any exception, such as a tries field that does not parse even with
   * tries off, leaves the label as it was.
   */
  protected void updateDurationEstimation()
  {
	  try
		{
      Long nbrHistory = Long.parseLong(_nbrStorie.getText());
      Long nbrTries = Long.parseLong(_nbrTries.getText());
      // The tries field is parsed above even when tries are off, so it still has to hold a number
      // for the estimate to update.
      long nbStories = (_activateTries.isSelected()) ? (nbrHistory.longValue()*nbrTries.longValue()) : nbrHistory.longValue();
      
  		double unlimitedScale = _options.getFloatProperty("Moca", "Unlimited");
  		
    	if (unlimitedScale>0)
    	{		
    		// Index plus one equals the selected Long, so 4 selected divides by 4; with
    		// multiprocessing off it divides by 1.
    		double estimatedDurationMN = (nbStories/unlimitedScale)/ (_multiproc.isSelected() ? _multiprocCobx.getSelectedIndex()+1 : 1);
  		
    		DigitsFormater formater = new DigitsFormater(0d, 1000d);
    		formater.setDigitsAfterSeparator(0);
    		formater.reconstructDF();
 											
    		String value = null;
    		String unit = null;
    		// 1.5 minutes is shown as 90 seconds; 90 minutes stays in minutes; 600 minutes becomes
    		// 10 hours; 5000 minutes becomes about 3.5 days, printed with no decimal digits.
    		if (estimatedDurationMN < 2)
    		{
    			value = formater.format(60.0 * estimatedDurationMN);
    			unit = ResCvt.getString("GLOBAL_SECONDES");
    		}
    		else if (estimatedDurationMN < 120)
    		{
    			value = formater.format(estimatedDurationMN);
      		unit = ResCvt.getString("GLOBAL_MINUTES");
    		}
    		else if (estimatedDurationMN < 48*60)
    		{
    			value = formater.format(estimatedDurationMN / 60.0);
      		unit = ResCvt.getString("GLOBAL_HOURS");
    		}
    		else
    		{
    			value = formater.format(estimatedDurationMN / 60.0 / 24.0);
      		unit = ResCvt.getString("GLOBAL_DAYS");
    		}
    		_timeEstimationLbl.setText(ResCvt.msgFormat("DLG_DATABOX_DURATION_ESTIMATION_MF", value, unit));
    		_timeEstimationLbl.setVisible(true);
    	}
    	else
    	{
    		// Without a known speed there is nothing to estimate, so the label is hidden.
    		_timeEstimationLbl.setVisible(false);
    	}
		}
		catch (Exception e)
		{
		}
	}
};

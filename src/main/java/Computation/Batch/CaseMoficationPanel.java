/*
 * Edits one CaseAnalysis: its name, its computation options through the case's own dialog, an
 * optional base-modification database chosen in BoxSelectDatabaseCSV, and a list of modification
 * lines, each in a DefaultModifierLinePanel. copyToControl reads the name, database choice and
 * lines from the case, and copyFromCtrl writes the name and a ModelModifiers built from the lines
 * back. Option and database edits go straight into the case params. The database dialog is a
 * single static instance shared by all panels, rebuilt when the application's refresh code
 * changes.
 */
package Computation.Batch;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Bdd.BoxSelectDatabaseCSV;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class CaseMoficationPanel extends CvtJPanel{
	private final JTextField _caseName;
	private final JLabel _baseModificationUrl;
	private final JPanel _modificationsPanel;
	/**
	 * Lines in display order; line k (1-based) sits at grid row k, below the button row at row 0.
	 */
	private final List<DefaultModifierLinePanel> _modifications;
	private final Document _doc;
	/**
	 * Edited in place: the options dialog and the database buttons change this object at once,
	 * without waiting for copyFromCtrl.
	 */
	private final CaseAnalysis _ca;
	private final Appl _appl;
	private final JLabel _compteOptionsLbl;
	private final JButton _computeOptionsBut;
	public CaseMoficationPanel(Document doc, CaseAnalysis ca) {
		_doc = doc;
		_appl = doc.getAppl();
		_ca = ca;

		_caseName = new CvtJTextField();
		_caseName.setText(ca.getName());
		add(new JLabel(ResCvt.getString("DLG_BATCH_CASE_NAME")), 
				new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		add(_caseName, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(100., 0.));

		_compteOptionsLbl = new JLabel(ResCvt.getString("DLG_BATCH_CASE_OPTIONS"));
		add(_compteOptionsLbl,  
				new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		_computeOptionsBut = new JButton(ResCvt.getString("GLOBAL_MODIFY")+"...");
		_computeOptionsBut.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_computeOptionsBut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The return value is ignored because the dialog edits the case params directly.
				_ca.editOptions(getParentWindow(), _doc);
			}});
		add(_computeOptionsBut, 
				new GBC(1, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(100., 0.));

		
		JLabel baseModificationLbl = new JLabel(ResCvt.getString("DLG_BATCH_BASE_MODIFICATION"));
		baseModificationLbl.setToolTipText(ResCvt.getString("DLG_BATCH_BASE_MODIFICATION_TOOLTIP"));
		add(baseModificationLbl,  
				new GBC(0, 2).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));

		_baseModificationUrl = new JLabel(ResCvt.getString("GLOBAL_NONE"));
		
		JButton modifyButton = new JButton(ResCvt.getString("GLOBAL_MODIFY")+"...");
		modifyButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		modifyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				CAParams params = _ca.getParams();
				// The dialog works on a clone of the "Bdd" options, so cancelling leaves the
				// params untouched; when DoModal returns true they are copied back and the label
				// shows the file name.
				OptionsTools bddOptions = params.cloneKey("Bdd");
				BoxSelectDatabaseCSV dlg = getBoxSelectDatabaseCSVDlg();
				dlg._options = bddOptions;
				if(dlg.DoModal()){
					OptionsTools options = dlg._options;
					params.copyOptionsTools(options);
					_baseModificationUrl.setText(BoxSelectDatabaseCSV.getFileNameFromRequest(options));
				}
			}});
		
		JButton btnRem=new JButton(ResIcon.getIcon("Global.Del"));
		btnRem.setToolTipText(ResCvt.getString("GLOBAL_REMOVE"));
		btnRem.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		btnRem.setPreferredSize(new Dimension(20,20));
		btnRem.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (event.getButton() == MouseEvent.BUTTON1)
				{
					_baseModificationUrl.setText(ResCvt.getString("GLOBAL_NONE"));
					// Only the "Use" flag is cleared; the other "Bdd" settings stay in the params.
					_ca.getParams().setProperty("Bdd", "Use", Boolean.FALSE);
				}
			}
		});

		JPanel modificationBasePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,0));
		modificationBasePanel.add(_baseModificationUrl);
		modificationBasePanel.add(modifyButton);
		modificationBasePanel.add(btnRem);
		add(modificationBasePanel,  
				new GBC(1, 2).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(0., 0.));
		modificationBasePanel.setToolTipText(ResCvt.getString("DLG_BATCH_BASE_MODIFICATION_TOOLTIP"));

		_modifications = new ArrayList<DefaultModifierLinePanel>();
		_modificationsPanel = new CvtJPanel();
		_modificationsPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_BATCH_CASE_MODIFICATIONS_TITLE")));
		JLabel modLBL = new JLabel(ResCvt.getString("DLG_BATCH_CASE_MODIFICATIONS_ADD"));
		JButton bt1 = new JButton(" + ");
		bt1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		bt1.setPreferredSize(new Dimension(20,20));
		bt1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addNewModification();
			}
		});

		JButton bt2 = new JButton(" - ");
		bt2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		bt2.setPreferredSize(new Dimension(20,20));
		bt2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeModification();
			}
		});
		JLabel modLBL2 = new JLabel(ResCvt.getString("DLG_BATCH_CASE_MODIFICATIONS_REMOVE"));
		JPanel bts = new JPanel();
		bts.add(modLBL, new GBC(0,0).setAnchor(GBC.EAST).setFill(GBC.NONE));
		bts.add(bt1, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.NONE));
		bts.add(bt2, new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.NONE));
		bts.add(modLBL2, new GBC(3, 0).setAnchor(GBC.WEST).setFill(GBC.NONE));

		_modificationsPanel.add(bts, new GBC(0,0).setFill(GBC.HORIZONTAL).setWeight(100., 0.));

		add(new JScrollPane(_modificationsPanel),  
				new GBC(0, 3, 2, 1).setAnchor(GBC.NORTHWEST).setFill(GBC.BOTH).setInsets(2));

	}
	
	/**
	 * Drops the last line and does nothing when there are none. Below five lines the parent box is
	 * repacked to fit; at five or more it is only revalidated, and the scroll pane takes up the
	 * excess. For example, removing from five leaves four, which triggers a repack.
	 */
	protected void removeModification() {
		if(_modifications.size() < 1) return;
		DefaultModifierLinePanel panel = _modifications.remove(_modifications.size()-1);
		_modificationsPanel.remove(panel);
		_modificationsPanel.repaint();
		if(_modifications.size() < 5)
			packParentBox();
		else
			revalidate();
	}
	/**
	 * Acts only when the modifier is a ModelModifiers. It skips entries whose command is null or
	 * Command.NOTHING, so a later copyFromCtrl drops them, and new lines are appended after any
	 * that already exist.
	 */
	protected void initFromCase() {
		ModelModifier mm = _ca.getParams().getModelModifier();
		if(!(mm instanceof ModelModifiers))	return;
		ModelModifiers mms = (ModelModifiers) mm;
		for(DefaultModelModifier modifier: mms.getModifiers()){
			CmdLogModifier cmd = modifier.getCommand();
			if(cmd == null || cmd.getCommand() == Command.NOTHING) continue;
			DefaultModifierLinePanel panel = new DefaultModifierLinePanel(_doc.getLogicalManager());
			panel.initFromModifier(modifier);
			addModification(panel); 
		}
	}
	public void addNewModification(){
		addModification(new DefaultModifierLinePanel(_doc.getLogicalManager()));
	}
	
	/**
	 * The line goes at grid row equal to the new count, so the first line lands at row 1, under
	 * the buttons. The same five-line threshold decides between repacking and revalidating.
	 */
	protected void addModification(DefaultModifierLinePanel panel){
		_modifications.add(panel);
		_modificationsPanel.add(panel, new GBC(0, _modifications.size()).setFill(GBC.HORIZONTAL).setInsets(2).setAnchor(GBC.NORTH));
		if(_modifications.size() < 5)
			packParentBox();
		else
			revalidate();
	}
	/**
	 * Builds one modifier per line, in order; the first line whose createModelModifier throws
	 * stops the loop, and no list is returned.
	 */
	public List<DefaultModelModifier> getModifier() throws DialogException{
		List<DefaultModelModifier> retour = new ArrayList<DefaultModelModifier>();
		for(DefaultModifierLinePanel panel: _modifications)
			retour.add(panel.createModelModifier());
		return retour;
	}
	public CaseAnalysis getCase(){
		return _ca;
	}
	public void copyFromCtrl() throws DialogException {
		// The name is written before the modifiers are built, so a failing line leaves the new
		// name already set on the case.
		_ca.setName(_caseName.getText());
		_ca.getParams().setModelModifier(new ModelModifiers(getModifier()));
	}
	public void copyToControl() {
		_caseName.setText(_ca.getName());
		OptionsToolsInterface params = _ca.getParams();
		// The label is updated only when "Bdd Use" is set; otherwise it keeps its current text.
		if(params.isProperty("Bdd", "Use"))
			_baseModificationUrl.setText(BoxSelectDatabaseCSV.getFileNameFromRequest(params));
		initFromCase();
	}
	/**
	 * Hidden by BatchPanel while one shared option set applies to all cases.
	 */
	public void setComputeoptionVisible(boolean b){
		_compteOptionsLbl.setVisible(b);
		_computeOptionsBut.setVisible(b);
	}
	
	/**
	 * Shared by every panel, together with the refresh code it was built under.
	 */
	private static BoxSelectDatabaseCSV _dlg=null;
	protected static int _codeRefresh =-1;
	protected BoxSelectDatabaseCSV getBoxSelectDatabaseCSVDlg()
	{
		// Built on the first call, and rebuilt whenever the application's refresh code differs
		// from the one recorded at the last build.
		if (_dlg == null||_appl.getCodeRefresh()!=_codeRefresh) 
		{
			_dlg=new BoxSelectDatabaseCSV(_appl);
			_codeRefresh = _appl.getCodeRefresh();
		}
		return _dlg;
	}
}

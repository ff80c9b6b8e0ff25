/*
 * Edits a connector's name and ID together with a reference value and one numeric coefficient per
 * logical node. The keys of coefs decide which rows exist: createCoefsPanel reads them when the
 * dialog is built and makes one text field per node, kept in _valuesJTF. So coefs, and _mng for
 * the sort, must be set before createPanel runs. copyToCtrl writes ref and each coefficient into
 * the fields, and copyFromCtrl parses them back into the same map and field.
 */
package CyleVex.Box;

import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KBoxEditConnectFloatDiv extends BoxEditLogNameID{

	/**
	 * The parent window's runtime type picks the constructor; anything else, null included, uses
	 * the application frame.
	 */
	public static KBoxEditConnectFloatDiv create(Window parent)
	{
		KBoxEditConnectFloatDiv box = null;
		if(parent instanceof JFrame){
			box = new KBoxEditConnectFloatDiv((JFrame) parent);
		}else if(parent instanceof JDialog){
			box = new KBoxEditConnectFloatDiv((JDialog) parent);
		}else{
			box = new KBoxEditConnectFloatDiv(Appl.getAppl());
		}
		return box;
	}
	
	protected KBoxEditConnectFloatDiv(JFrame parent)
	{
		super(parent);
	}

	protected KBoxEditConnectFloatDiv(JDialog parent)
	{
		super(parent);
	}
	
	protected void doCreate()
	{
		classicInit( createPanel() );
	}
	
	protected JPanel createPanel()
	{
		setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		// Three GridBag rows stacked top to bottom: the base name/ID panel, the reference row,
		// then the coefficient box.
		JPanel panel = new CvtJPanel(new GridBagLayout());

		JPanel top = super.createPanel();
		
		JPanel ref = new JPanel(new GridLayout(1, 2));
		ref.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		_refJTF = new CvtJTextField();
		ref.add(new JLabel(ResCyleVex.getString("DLG_CONNECTOR_FLOAT_DIV_REF")));
		ref.add(_refJTF);
		
		JPanel coefs = createCoefsPanel();
		
		panel.add(top, new GBC(0, 0).setFill(GBC.HORIZONTAL).setInsets(10, 5, 5, 5));
		panel.add(ref, new GBC(0, 1).setFill(GBC.HORIZONTAL).setInsets(0, 5, 0, 5));
		panel.add(coefs, new GBC(0, 2).setFill(GBC.HORIZONTAL).setInsets(5, 5, 5, 5));
		
		return panel;
	}
	
	private JPanel createCoefsPanel()
	{
		JPanel panel = new CvtJPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(ResCyleVex.getString("DLG_CONNECTOR_FLOAT_DIV_COEFFS")));

		_valuesJTF = new HashMap<LogNode, JTextField>();
		int y = 0;
		// nodes listed top to bottom by their graphic position
		Set<LogNode> logNodes = new TreeSet<LogNode>(new Comparator<LogNode>()
		{
			public int compare(LogNode l1, LogNode l2)
			{
				ToolNode n1 = (ToolNode) _mng.getMediator().getGraph(l1);
				ToolNode n2 = (ToolNode) _mng.getMediator().getGraph(l2);
				
				int c = Double.compare(n1.getY(), n2.getY());
				if (c == 0) c = Double.compare(n1.getX(), n2.getX());
				return c != 0 ? c : l1.getExport().compareTo(l2.getExport());
			}
		});
		logNodes.addAll(coefs.keySet());
		for (LogNode ln : logNodes) 
		{
			// The field goes in column 0 and the label in column 1, so each row reads as the value
			// followed by "---> name".
			JLabel l = new JLabel("---> "+ ln.getExport());
			l.setFont(Font.getFont("SansSerif"));
			JTextField tf = new CvtJTextField(5);
			_valuesJTF.put(ln, tf);
			panel.add(l,  new GBC(1, y).setAnchor(GBC.WEST).setInsets(5, 5, 0, 5));
			panel.add(tf,  new GBC(0, y).setAnchor(GBC.EAST).setInsets(5, 5, 0, 5));
			y++;
		}
		return panel;
	}
	
	protected void copyToCtrl() 
	{
		super.copyToCtrl();
		for (Map.Entry<LogNode, JTextField> entry : _valuesJTF.entrySet()) {
			// String.valueOf turns a null coefficient, or a null ref, into the text "null", which
			// copyFromCtrl would then reject.
			entry.getValue().setText(String.valueOf(coefs.get(entry.getKey())));
		}
		_refJTF.setText(String.valueOf(ref));
	}
	
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		
		// Coefficients are written into coefs as each field parses. An error in a later field
		// therefore leaves earlier entries already updated, and ref is parsed only after every
		// coefficient succeeds.
		for (Map.Entry<LogNode, JTextField> entry : _valuesJTF.entrySet()) {
			JTextField tf = entry.getValue();
			try{
				coefs.put(entry.getKey(), Double.parseDouble(tf.getText())); 
			}catch(NumberFormatException e){
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), tf);
			}
		}
		
		try{
			ref = Double.parseDouble(_refJTF.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _refJTF);
		}
	}
	
	private JTextField _refJTF;

	public String getJavaHelpID() {
		return "Diagramme.Parametrage.Connecteurs";
	}
	public Double ref;
	
	public Map<LogNode, Double> coefs;
	
	/**
	 * Filled by createCoefsPanel and walked by both copy methods; its keys are the same LogNode
	 * objects as in coefs.
	 */
	Map<LogNode, JTextField> _valuesJTF;
}

/*
 * Shows a dialog for choosing the library directory in which a new prototype is saved. doCreate
 * stacks a prompt label, a toolbar and a QBiblioPanel tree. The toolbar holds open, refresh and
 * add-directory buttons and a library combo box, and all of these act on the same panel. Opening
 * or refreshing rebuilds the library's index.xml and reloads the panel, then updates the title. On
 * confirm, copyFromCtrl turns the tree selection into selectedDirectory. Closing the dialog
 * releases the panel.
 */
package Petri12.Prototype;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioUtil;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.DOMUtility;
import Cvt.Util.GBC;

import Petri12.Res.ResPetri12;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class QBoxSaveNewPrototype extends BoxDialogEX
{
	/**
	 * Result read by the caller once the dialog is confirmed; it stays null until copyFromCtrl has
	 * run.
	 */
	public String selectedDirectory;
	
	/**
	 * Both flags are copied by value into the combo box in createActionsPanel, so changing them
	 * later does not reach a combo box that already exists.
	 */
	protected boolean _allowCyleVexBool = false;
	protected boolean _allowCyleVexFloat = false;
	
	protected BiblioPanel _biblioPanel;
	
	/**
	 * Picks the constructor that matches the parent's type; for any other window, including null,
	 * the application's current modal window becomes the parent.
	 */
	public static QBoxSaveNewPrototype create(final Window parent)
	{
		if (parent instanceof JFrame) return new QBoxSaveNewPrototype((JFrame) parent);
		if (parent instanceof JDialog) return new QBoxSaveNewPrototype((JDialog) parent);
		return new QBoxSaveNewPrototype(Appl.getAppl().getCurrentModal());
	}
	
	protected QBoxSaveNewPrototype(final Window parent) { super(parent); }
	
	protected QBoxSaveNewPrototype(final JFrame parent) { super(parent); }
	
	protected QBoxSaveNewPrototype(final JDialog parent) { super(parent); }
	
	public String getJavaHelpID() { return "Creation.ProtoS.creationProtoS.Enregistrement"; }
 
	protected void doCreate()
	{
		final JPanel main = new JPanel(new GridBagLayout());
		main.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		main.add(new JLabel(ResPetri12.getString("DLG_PROTO_SELECT_LIB")), new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(0.0, 0.0));
		// The tree panel must be created before createActionsPanel runs, because the toolbar
		// actions and the combo box use _biblioPanel. Adding in the opposite order would hand the
		// combo box a null panel. Grid rows, not add order, set the layout: label in row 0,
		// toolbar in row 1, tree in row 2.
		main.add(createBiblioPanel(), new GBC(0, 2).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(0));
		main.add(createActionsPanel(), new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0).setWeight(0, 0));
		
		_root.setLayout(new BorderLayout());
		_root.add("Center", main);
		
		getContentPane().add(_root);
		addButtons();
		pack();
		centerBox();
		setTitle(getBiblioTitle());
	}
	
	protected JPanel createBiblioPanel()
	{
		_biblioPanel = new QBiblioPanel(Appl.getAppl(), false);
		return _biblioPanel;
	}
	
	protected JPanel createActionsPanel()
	{
		final JPanel base = new JPanel(new GridBagLayout());
		base.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5 ,5)));
		
		final JPanel other = new JPanel(new GridBagLayout());
		
		int i = 0;
		JButton btLib = new JButton(new GrifAbstractAction("MENU_BIBLIO_OPEN_LIBRARY", new ImageIcon(Appl.getImag("open.gif")), null)
		{
			public void actionPerformed(final ActionEvent e) { openLibrary(); }
		});
		// Clearing the text leaves an icon-only 26x26 button; the action still provides the icon.
		btLib.setText(null);
		btLib.setBorder(BorderFactory.createEtchedBorder() );
		btLib.setMinimumSize(new Dimension(26, 26));
		btLib.setPreferredSize(new Dimension(26, 26));
		other.add(btLib, new GBC(i++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(0));
		
		btLib = new JButton(new GrifAbstractAction("MENU_BIBLIO_REFRESH_LIBRARY", new ImageIcon(Appl.getImag("refresh.gif")), null)
		{
			public void actionPerformed(final ActionEvent e) { refreshLibrary(); }
		});
		btLib.setText(null);
		btLib.setBorder(BorderFactory.createEtchedBorder() );
		btLib.setMinimumSize(new Dimension(26, 26));
		btLib.setPreferredSize(new Dimension(26, 26));
		other.add(btLib, new GBC(i++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(0));
		
		btLib = new JButton(new GrifAbstractAction("MENU_BIBLIO_ADD_DIR", new ImageIcon(Appl.getImag("addDir.gif")), null)
		{
			public void actionPerformed(final ActionEvent e) { _biblioPanel.addDir(); }
		});
		btLib.setText(null);
		btLib.setBorder(BorderFactory.createEtchedBorder() );
		btLib.setMinimumSize(new Dimension(26, 26));
		btLib.setPreferredSize(new Dimension(26, 26));
		other.add(btLib, new GBC(i++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(0, 5, 0 ,0));
		
		// The combo box gets this dialog, the shared panel and the two flag values as they are at
		// this moment.
		other.add(new QLibSelectionComboBox(this, _biblioPanel, _allowCyleVexBool, _allowCyleVexFloat), new GBC(i++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 5, 0, 0));
		
		base.add(other, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 0, 0, 0));
		
		return base;
	}
	
	/**
	 * Returns null and changes nothing if the chooser is cancelled. Otherwise it regenerates
	 * index.xml inside the chosen directory, passing the .zip suffix, before loading that index.
	 */
	protected File openLibrary()
	{
		final File pathLibrary = BiblioUtil.selectLibrary(this, _biblioPanel.getBiblioPath());
		
		if (null != pathLibrary )
		{
			final File source = new File(pathLibrary, "index.xml");
			BiblioUtil.buildBiblioIndexFile(this, pathLibrary, source, ".zip");
			doOpenLibrary(source);
		}
		
		return pathLibrary;
	}
	
	/**
	 * Shared by open and refresh. After loading, the title is rebuilt so that it names the library
	 * now current in the panel.
	 */
	protected void doOpenLibrary(final File source)
	{
		_biblioPanel.openLibrary(source);
		
		System.gc();
		
		setTitle(getBiblioTitle());
		validate();
		repaint();
	}
	
	/**
	 * Works like openLibrary but skips the chooser: it takes the panel's current library string as
	 * the directory to re-index.
	 */
	protected void refreshLibrary()
	{
		final String currentLibrary = _biblioPanel.getCurrentLibrary();
		final File source = new File(currentLibrary, "index.xml");
		BiblioUtil.buildBiblioIndexFile(this, new File(currentLibrary), source, ".zip");
		doOpenLibrary(source);
	}
	
	/**
	 * For example, with library "/libs/base" the title becomes the localized title text followed
	 * by " : /libs/base".
	 */
	protected String getBiblioTitle()
	{
		final StringBuffer title = new StringBuffer();
		title.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
		title.append(" : ");
		title.append(_biblioPanel.getCurrentLibrary());
		return title.toString();
	}
	
	public void allowCyleVexBoolLib(final boolean value) { _allowCyleVexBool = value; }
	
	public void allowCyleVexFloatLib(final boolean value) { _allowCyleVexFloat = value; }
	
	protected void copyToCtrl() {}
	
	/**
	 * With no selection, or a selected node that has no "url" attribute, the result is the library
	 * root. Otherwise the url is appended to the root with no separator added: root "/libs/" and
	 * url "motors/" give "/libs/motors/".
	 */
	protected void copyFromCtrl() throws DialogException
	{
		final String dir = _biblioPanel.getBiblioPath();
		final Node selected = _biblioPanel.getBiblioTree().getSelectedNode();
		
		if (null == selected) selectedDirectory = dir;
		else
		{
			final String link = DOMUtility.getAttribut(selected, "url");
			if (null == link)	selectedDirectory = dir;
			else
			{
				StringBuffer buffer = new StringBuffer(dir);
				buffer.append(link);
				selectedDirectory = buffer.toString();
			}
		}
	}
	
	/**
	 * The panel is trashed and dropped after the base class has closed. From then on, the toolbar
	 * actions and copyFromCtrl cannot be used on this dialog.
	 */
	protected void onClosing()
	{
		super.onClosing();
		
		_biblioPanel.trash();
		_biblioPanel = null;
	}
}

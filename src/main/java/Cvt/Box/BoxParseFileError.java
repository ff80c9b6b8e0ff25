package Cvt.Box;

import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.Swing.CvtJXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Boite affichant un fichier et la liste des erreurs trouvées lors de son analyse<br>
 * La sélection d'une erreur met en évidence la ligne correspondante du fichier<br>
 *
 */
public abstract class BoxParseFileError extends BoxDialogEX {

	CvtJXTextArea _parseFileArea;
	CvtSplitPane   _splitter;
	ArrayListModel _errorModel;
	boolean _cancelOpt;
	String _idTitle="DLG_MSG_VAR_EVAL_CONFIRM";

	public BoxParseFileError(JFrame owner) {
		this(owner,false);
	}
	public BoxParseFileError(JFrame owner, boolean cancelOpt) {
		super(owner);
		_cancelOpt=cancelOpt;
	}

	public BoxParseFileError(Window owner) {
		this(owner,false);
	}
	public BoxParseFileError(Window owner, boolean cancelOpt) {
		super(owner);
		_cancelOpt=cancelOpt;
	}
	/** Titre de la boite
	 *
	 * @param text
	 */
	public void setIdTitle(String text) {
		_idTitle=text;
	}
	/**
	 *  Creation de la boite de dialogue : declaration des zones
	 */
	@Override
	public void doCreate() {
		_root.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		getContentPane().add(_root);

		_parseFileArea=new CvtJXTextArea(20,80);
		_parseFileArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		_parseFileArea.setEditable(false);

		_errorModel=new ArrayListModel();
		JList errorList=new JList(_errorModel);
		errorList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		errorList.addListSelectionListener(new ListSelectionListener() {


			public void valueChanged(ListSelectionEvent e) {
				// Ignore intermediate events while the selection is still being dragged.
				if (e.getValueIsAdjusting()) return;

				int index = ((JList)e.getSource()).getSelectedIndex();
				if (index < 0) return;

				String s=(String)(_errorModel.get(index));
				// A message with no line number returns -1 and is ignored. A matched group that is
				// not digits makes parseInt throw.
				int line = parseMessag(s);
				if (line < 0)
					return;

				_parseFileArea.requestFocus();

				// Select from the start of the line to the start of the next one, which highlights
				// the whole line.
				int start=_parseFileArea.getPositionOfLine(line);
				_parseFileArea.setCaretPosition(start);
				int end=_parseFileArea.getPositionOfLine(line+1);

				_parseFileArea.moveCaretPosition(end);

			}

		});
		_splitter=new CvtSplitPane(JSplitPane.VERTICAL_SPLIT,
				new JScrollPane(_parseFileArea),
				new JScrollPane(errorList));


		_root.add(_splitter, BorderLayout.CENTER);

		addButtons(_cancelOpt);

		pack();
		setResizable(true);

		// The divider starts at the bottom, hiding the error list. copyToCtrl enlarges that pane
		// afterwards.
		_splitter.setDividerLocation(1.0d);    //bottom size is 0 !

		Dimension dim = getSize();
		// Widen by 40 px after pack.
		dim.width += 40;
		setSize(dim);
		centerBox();
	}

	Pattern _pattern = null;

	/** Pattern Fourni par une lignes d'elle a le droit d'etre specifique à un fichier
	 *
	 * @return
	 */
	protected Pattern getLinePattern(){ 
		// Compiled once and cached, so a later change in getLineRegex's result has no effect.
		if (_pattern == null)
			_pattern = Pattern.compile(getLineRegex());

		return _pattern;
	}

	/** Groupe qui contient le numero de lignes dans le fichier
	 *
	 * @return
	 */
	protected abstract int getGroupLine();

	/** chaine dependant du fichiers contenant un numero de lignes
	 *
	 * @return
	 */
	protected abstract String getLineRegex();


	protected int parseMessag(String s) {
		Pattern p = getLinePattern();
		if (p == null) return -1;
		Matcher m = p.matcher(s);
		if (!m.find()) return -1;
		return Integer.parseInt(m.group(getGroupLine()));
	}

	/**
	 * Set text
	 */
	public void prepareArea(File f, String errors) throws IOException {
		// create() is called here, so both prepareArea methods build the box themselves.
		// StringTokenizer skips empty lines: "a\n\nb" gives two entries.
		create();
		StringTokenizer st=new StringTokenizer(errors, "\n");
		ArrayList<String> al=new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String s=st.nextToken();
			al.add(s);
		}
		_errorModel.setList(al);

		_parseFileArea.openFile(f);
		_parseFileArea.setCaretPosition(0);
	}
	/**
	 * Set text
	 */
	public void prepareArea(String file, String errors) {

		create();
		StringTokenizer st=new StringTokenizer(errors, "\n");
		ArrayList<String> al=new ArrayList<String>();
		while (st.hasMoreTokens()) {
			String s=st.nextToken();
			al.add(s);
		}
		_errorModel.setList(al);

		_parseFileArea.setText(file);
		_parseFileArea.setCaretPosition(0);
	}
	/**
	 * Set title and make the error list visible
	 */
	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();

		// Lay out first so the pane heights measured below are current.
		validate();

		setTitle(ResCvt.getString(_idTitle));

		// When the error pane is under 80 px, give it about 80 px. With 400 px in total, the
		// location is 1 - 80/400 = 0.8, leaving 80 px below.
		if (_splitter.getComponent(1).getSize().height < 80) {
			int topHeight=_splitter.getComponent(0).getSize().height;
			int splitSize =_splitter.getComponent(1).getSize().height;
			if (	topHeight + splitSize < 160
					&& topHeight != splitSize
					&& ( topHeight < 30 || splitSize < 30))
				_splitter.setDividerLocation(.5d);
			else if (topHeight + splitSize >= 80)
				_splitter.setDividerLocation(1.0 - 80.0 / (topHeight + splitSize));

		}

	}
}

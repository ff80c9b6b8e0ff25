/*
 * Shows a library folder as a tree built from its index.xml file. The subclass supplies the
 * library path and the tree. init() picks the folder, calls BiblioUtil to build the index, parses
 * it into _document and builds the tree. With prototypes, it also builds info, image and preview
 * tabs under the tree in a split pane. openLibrary() replaces the document and the tree with those
 * of another index file. addDir() creates a folder on disk, adds its node and saves the index.
 * _modified is set by updateAfterModification() and cleared by writeToXML() and openLibrary().
 */
package Cvt.Biblio;

import Cvt.Appl;
import Cvt.Images.DocImage;
import Cvt.Images.JImagePanel;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.DOMTree;
import Cvt.Util.DOMUtility;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.File.PathConvertion;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.XMLEscape;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class BiblioPanel extends JPanel {

    protected String _biblioPath;

    protected Node _clipBord;
    
    protected Appl _appl;
    
    protected String _currentLibrary;
    
    protected File _xmlFile;
    
    protected DOMUtility util;

    protected Document _document;

    protected BiblioTree _biblioTree;
    
    protected DOMTree _treeModel;
    
    protected JScrollPane _treeScrollPane;
    
    protected JTextArea _infoTxt;
    
    protected JImagePanel _imagePanel;
    
    protected JImagePanel _previewPanel;
    
    private JTabbedPane _ctrlTab;

    private CvtSplitPane _jSplit;
    
    private boolean _withProtos = true;
    
    public static final String BIBLIO_INDEX_FILENAME = "index.xml";

    public BiblioPanel(Appl appl){
        this(appl, true);
    }

    public BiblioPanel(Appl appl, boolean withProtos){
        super(new GridBagLayout());
        
        _appl = appl;
        _withProtos = withProtos;
        init();
    }

    public void init(){
        // The panel falls back to "." when the default library is null, does not exist, or when
        // checking for it throws.
        _currentLibrary = getDefaultLibrary();
        
        if(_currentLibrary == null)
            _currentLibrary = ".";
        
        try{
            if(! new File(_currentLibrary).exists())
                _currentLibrary = ".";
        } catch(Exception e){
            _currentLibrary = ".";
        }
        
        // _biblioPath always ends with a separator. For example, "/lib" gives "/lib/" and the
        // index path "/lib/index.xml".
        StringBuffer sbPath = new StringBuffer(_currentLibrary);
        sbPath.append(File.separator);
        _biblioPath = sbPath.toString();
        
        sbPath.append(BIBLIO_INDEX_FILENAME);
        File xmlFile = new File(sbPath.toString());
        assert !xmlFile.isDirectory() : xmlFile.toString();
        _xmlFile = xmlFile;

        // The index is built before XMLParse reads _xmlFile below.
        BiblioUtil.buildBiblioIndexFile(this, new File(_currentLibrary),
                                              _xmlFile, ".zip");

        util = DOMUtility.getInstance();
        _document = util.XMLParse(_xmlFile);
        // Without prototypes, the directory filter runs on the root before the tree is created
        // from the document.
        if(!_withProtos) BiblioUtil.filterDirectories(_document.getFirstChild(), true);
        _biblioTree = createBiblioTree();
        _biblioTree.sortNodeChildrensByType(_document.getFirstChild(), true);
        
        _treeModel = (DOMTree) _biblioTree.getModel();
        // updateAfterModification() also sets the modified flag, so a newly initialized panel
        // reports itself as modified until it is written.
        updateAfterModification((Element) _document.getFirstChild());

        _treeScrollPane = new JScrollPane(_biblioTree);
        _treeScrollPane.setSize(270, 500);

        setSize(280, 768);

        // The info text, image, preview, tabs and outer split pane exist only in this branch.
        // Every later use of them is guarded by _withProtos.
        if(_withProtos){
            _infoTxt = new CvtJTextArea();
            _infoTxt.setEditable(false);

            _infoTxt.setBackground(UIManager.getColor("MenuItem.background"));
            JScrollPane infoAscensceur = new JScrollPane(_infoTxt);

            _imagePanel = new JImagePanel();

            CvtSplitPane jSplit = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, _imagePanel, infoAscensceur);
            jSplit.setOneTouchExpandable(true);
            // The image pane starts 50 pixels high, above the info text.
            jSplit.setDividerLocation(50);

            _previewPanel = new JImagePanel();

            _ctrlTab = new JTabbedPane();
            _ctrlTab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            _ctrlTab.addTab(ResCvt.getString("GLOBAL_INFO"), jSplit);
            _ctrlTab.addTab(ResCvt.getString("GLOBAL_PREVIEW"), _previewPanel);
            _jSplit = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, 
                                    _treeScrollPane, _ctrlTab);
            _jSplit.setOneTouchExpandable(true);
            add(_jSplit, new GBC(0, 0).setFill(GridBagConstraints.BOTH));
        } else {
            add(_treeScrollPane, new GBC(0, 0).setFill(GridBagConstraints.BOTH));
        }
    }


    public Appl getAppl() { return _appl; }

    protected abstract BiblioTree createBiblioTree();

     public void createEmptyBiblio(File dir){
        BiblioUtil.createEmptyBiblio(this, dir);
    }

    public void writeToXML(File file){
        util.print(_document, file);
        setNew();
    }
    
    public void openLibrary(File file){
    	
    	
        assert file.isFile();

        if(_withProtos) _infoTxt.setText("");

        Document d = util.XMLParse(file);
        // When parsing fails, the current library, document and tree are left unchanged.
        if (d == null) {
            JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
            return;
        }

        Node node = d.getFirstChild();

        getBiblioTree().sortNodeChildrensByType(node, true);

        // State is switched only after a successful parse. Then the library folder becomes the
        // parent directory of the chosen file.
        _currentLibrary = file.getParentFile().getAbsolutePath();
        _biblioPath = _currentLibrary + File.separator;
        _document = d;
        _xmlFile = file;
        
        // The old scroll pane has to come out of whichever container holds it, because a new tree
        // and scroll pane replace it.
        if(_withProtos)
            _jSplit.remove(_treeScrollPane);
        else {
            BiblioUtil.filterDirectories(_document.getFirstChild(), true);
            remove(_treeScrollPane);
        }
        
        _biblioTree = createBiblioTree();
        _treeScrollPane = new JScrollPane(_biblioTree);
        _treeModel = (DOMTree) _biblioTree.getModel();
                                                                                
        if(_withProtos) {
            _jSplit.add(_treeScrollPane, 1);
            _jSplit.validate();
            _jSplit.repaint();
        } else {
            add(_treeScrollPane, new GBC(0, 0).setFill(GridBagConstraints.BOTH));
            validate();
            repaint();
        }
        // The new library is saved as "Last.Library", and the modified flag is cleared.
        _appl.writeStringProperty("Last.Library", _currentLibrary);
        setNew();
    }

    public final String getCurrentLibrary(){ return _currentLibrary; }

    protected String getBiblioTitle(){
        return ResCvt.getString("DLG_BIBLIO_TITLE");
    }

    public String getBiblioPath(){
    	return _biblioPath;
    }
    
    public void displayInfo(String info){
        if(info != null && _withProtos){
            // The stored text is XML-escaped, so it is decoded for display. The caret goes to 0 so
            // the text is shown from its start.
            _infoTxt.setText(XMLEscape.fromXML(info));
            _infoTxt.requestFocus();
            _infoTxt.setCaretPosition(0);
            validate();
            repaint();
            _infoTxt.repaint();

        }
    }
    
    public void displayImage(DocImage di){
        // A null image clears the panel. Without prototypes, the call does nothing.
        if(di != null && _withProtos) _imagePanel.setImage(di.getImage());
        else if(_withProtos) _imagePanel.setImage(null);
    }

    public void displayPreview(DocImage di){
        if(di != null && _withProtos) _previewPanel.setImage(di.getImage());
        else if(_withProtos) _previewPanel.setImage(null);
    }

    public void updateAfterModification(Element element){
        // Only the subtree under element is reloaded. The path to it is then expanded so the
        // change is visible.
        _treeModel.reload(element);
        _biblioTree.expandPath(new TreePath(_treeModel.getPathToRoot(element)));
        
        setMofified();
    }
    
    public void flush(){
        // The selected prototype is cleared, the first row is selected and the info text is
        // emptied.
        _biblioTree.setSelectedProto("");
        _biblioTree.setSelectionRow(0);
        displayInfo("");
    }

    public void setMofified(){ _modified = true; }

    public void setNew(){ _modified = false; }

    public boolean isModified(){ return _modified; }

     /**
      * The flag is false at construction, but init() sets it through updateAfterModification().
      */
     protected boolean _modified = false;



	public Node getClipBord(){
		return _clipBord;
	}


	public void setClipBord(Node clipBord){
		_clipBord = clipBord;
	}

       public File getXmlFile() {
                return _xmlFile;
        }

        public void setXmlFile(File xmlFile) {
                _xmlFile = xmlFile;
        }
        
        public BiblioTree getBiblioTree(){
            return _biblioTree;
        }

        public DOMTree getDOMTreeModel(){
            return _treeModel;
        }
        
        public org.w3c.dom.Document getW3CDoc(){
            return _document;
        }
        
        public abstract String getDefaultLibrary();
        
        public static String getDefaultBiblioDirPath(){
            // A "biblioPath" system property takes priority and is resolved against the module
            // home. Otherwise the path is the user's Grif home followed by "Biblio".
            String p = System.getProperty("biblioPath");
            if(p == null){
                File f = GrifDirectories.getGrifHomeForUser();
                StringBuffer sb = new StringBuffer(64);
                sb.append(f.getAbsolutePath());
                sb.append(File.separator);
                sb.append("Biblio");
                return sb.toString();
            } else {
                return PathConvertion.convertPattern(p, GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()));
            }
        }
        
    	public String getRootTitle(){
    		StringBuffer sb = new StringBuffer();
    		sb.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
    		sb.append(" : ");
    		sb.append(getCurrentLibrary());
    		return sb.toString();
    	}

	public void addDir(){
		BiblioBoxDirName dlg = BiblioBoxDirName.createBox(this);
		if(!dlg.DoModal()){
			return;
		}
		// A cancelled dialog or an empty name leaves the tree and the disk unchanged.
		if ("".equals(dlg.getDirName())) return;

		Node parent = _biblioTree.getCurDir();
		StringBuffer sb = new StringBuffer(_biblioPath);
		// The root node "prototypes" stands for the library folder itself. Any other node adds its
		// "url" attribute to the path.
		if(!"prototypes".equals(parent.getNodeName())){
			sb.append(File.separator);
			sb.append(parent.getAttributes().getNamedItem("url")
				             .getNodeValue());
		}

		File dir = new File(sb.toString(), dlg.getDirName());
		dir.mkdir();
		// The new node is added, its siblings are sorted again and the subtree is refreshed. Then
		// the index is written, which clears the modified flag.
		BiblioUtil.addDir(_document, dir, parent, _biblioPath);
		_biblioTree.sortNodeChildrensByType(parent, false);
		updateAfterModification((Element) parent);
		writeToXML(_xmlFile);
	}


    public void trash(){
        // After trash(), the panel holds no document, model or tree, and calls that use them will
        // fail.
        _document = null;
        _treeModel = null;
        _biblioTree.trash();
        _biblioTree = null;
    }

    public void refreshUI(){
    	if(!_withProtos) return;
    	// Both tab titles are read again from the resources.
    	_ctrlTab.setTitleAt(0, ResCvt.getString("GLOBAL_INFO"));
    	_ctrlTab.setTitleAt(1, ResCvt.getString("GLOBAL_PREVIEW"));
    }
}

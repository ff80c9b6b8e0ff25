/*
 * Lets the user pick a prototype in the library panel and pass it to the application. The tree
 * reports the selected node, and selectedUse turns a "file" node's url attribute into a path under
 * the library directory. The path overload opens that path as a plain XML file with a companion
 * "-doc" file, or else as an archive, then hands both sources to QAppl.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioTree;
import Cvt.Res.ResCvt;
import Cvt.Util.DOMUtility;
import Cvt.Util.ProtoZipUtility;
import Cvt.Util.XMLUtility;

import Petri12.QAppl;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class QBiblioPanel extends BiblioPanel {

    public QBiblioPanel(Appl appli) {
        super(appli);
    }

    public QBiblioPanel(Appl appli, boolean bInternal) {
        super(appli, bInternal);
    }

    public String getDefaultLibrary() {
        // Passes the default library directory as the fallback value for the "Last.Library"
        // property.
        return _appl.readStringProperty("Last.Library", getDefaultBiblioDirPath());
    }

    protected BiblioTree createBiblioTree() {
        // Overrides the factory so the panel's tree is a QBiblioTree bound to the same document
        // and to this panel.
        return new QBiblioTree(_document, this);
    }

    protected void selectedUse() {
        String strPath = null;
        Node noeud = _biblioTree.getSelectedNode();
        if (noeud == null) {
            return;
        }
        // Only "file" nodes are used. The url attribute is appended to the library path with
        // nothing in between, e.g. "/lib/" and "a.xml" give "/lib/a.xml".
        if ("file".equals(noeud.getNodeName())) {
            StringBuffer path = new StringBuffer();
            path.append(getBiblioPath());
            path.append(DOMUtility.getAttribut(noeud, "url"));
            strPath = path.toString();
            selectedUse(strPath);
        }
    }

    protected void selectedUse(String strPath) {
        // Nothing happens while the application has no open document to receive the prototype.
        if (_appl.getDocument() == null) {
            return;
        }
        InputSource protoSrc;
        InputSource docSrc;
        // An XML prototype keeps its documentation in a file with the same name plus "-doc", e.g.
        // "/lib/a.xml" pairs with "/lib/a.xml-doc". Any other file is read as an archive that
        // supplies both sources.
        if (XMLUtility.isXMLFile(new File(strPath))) {
            String strDocPath = strPath + "-doc";
            protoSrc = new InputSource(strPath);
            docSrc = new InputSource(strDocPath);
        } else {
            ProtoZipUtility zip = new ProtoZipUtility(strPath, 1);
            try {
                zip.initRead();
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
                return;
            }
            protoSrc = zip.getProtoSource();
            docSrc = zip.getDocSource();
        }
        ((QAppl) _appl).selectedUsePrototype(protoSrc, docSrc, 0, 0);
    }
}

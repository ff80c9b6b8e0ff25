/*
 * Document type for SIL projects: it creates the graphic manager, an SManager and an SMediator,
 * wires them together, and writes and reads the project as XML under the JaGrif-Sil root. Graphics
 * of type ToolSIF and SToolCourbe are kept out of delete, copy, cut and page paste: defaultAction
 * decides which selected graphics the clipboard commands flag, and modifEnabledCommand turns those
 * menu commands off while any such graphic is selected. Import uses the 2010 tree handlers when
 * the options equal SAppl.JTRFLAG and the SIL handlers otherwise.
 */
package SIL.Doc;

import Bool.Doc.BoolDocument;

import Cvt.Appl;
import Cvt.Box.BoxGlobalAction;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdClipboardCut;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Util.IndentWriter;

import SIL.SAppl;
import SIL.Import.STree2010XMLDocConnectHandler;
import SIL.Import.STree2010XMLDocCreateHandler;
import SIL.Import.SXMLDocConnectHandler;
import SIL.Import.SXMLDocCreateHandler;
import SIL.Res.ResSIL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

public class SDoc extends BoolDocument
{
    public static final String XML_HEADER_NAME = "JaGrif-Sil";

    public SDoc()
    {
        super();
        NB_SAVE_MAX_OBJS = 0;
    }

    protected void definePattern()
    {
        _graphicManager = new GraphManager(this);
        _logicalManager = new SManager(this);
        _mediator = new SMediator(this, _graphicManager, _logicalManager);
    }

    /**
     * definePattern must run first so that the managers exist. The mediator is then set on both
     * managers, the graphic manager listens to logical changes, and super.initDoc runs last on the
     * wired document.
     */
    public void initDoc()
    {
        definePattern();

        _graphicManager.initGraphicPattern();
        _graphicManager.getCurrentPage().setMngType(2);
        _graphicManager.setMediator(_mediator);
        _logicalManager.setMediator(_mediator);
        _logicalManager.addLogicalListener(_graphicManager);

        super.initDoc();
    }

    public String getBaseNameDoc()
    {
        return "Sif_Project";
    }

    public String getExtNameDoc()
    {
        return "sil";
    }
   

    public void selectedPageNew(boolean above)
    {
        super.selectedPageNew(above);
    }
    
    /**
     * Returns false for ToolSIF and SToolCourbe, which the clipboard commands leave untouched;
     * every other graphic gets the default behaviour.
     */
    public final static boolean defaultAction(ToolGraph g)
    {
        if (g instanceof ToolSIF) return false;
        if (g instanceof SToolCourbe) return false;
        return true;
    }

    /**
     * With a list, only graphics that pass defaultAction are flagged for deletion through
     * propageFlag(1, null); with null, the command falls back to the superclass selection.
     */
    public final static Command getDeleteCmd(Document doc, final List<ToolGraph> grphs)
    {
        return new CmdClipboardDelete(doc)
        {
            protected void selectDelete()
            {
                if (grphs != null)
                {
                    for (ToolGraph g : grphs)
                        if (defaultAction(g)) g.propageFlag(1, null);
                }
                else
                    super.selectDelete();
            }
        };
    }
    
    public Command getDeleteCmd(Page page, List<ToolGraph> grphs)
    {
        Command cmd = getDeleteCmd(this, grphs);
        if (page != null) cmd.setCurrentPage(page);
        return cmd;
    }

    /**
     * The command runs once through firstdo and only then goes onto the undo stack.
     */
    public void selectedDelete()
    {
        Command cmd = getDeleteCmd(this, _graphicManager.getSelectedGraphs());
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    /**
     * Unlike the delete command, the list is iterated without a null check, so callers pass a
     * non-null selection; selectedCopy returns early on null.
     */
    public final static Command getCopyCmd(Document doc, final List<ToolGraph> grphs)
    {
        return new CmdClipboardCopy(doc)
        {
            protected void selectDelete()
            {
                for (ToolGraph g : grphs)
                    if (defaultAction(g)) g.propageFlag(1, null);
            }
        };
    }

    public void selectedCopy()
    {
        ArrayList<ToolGraph> selection = _graphicManager.getSelectedGraphs();
        if (selection == null) return;

        Command cmd = getCopyCmd(this, selection);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    public final static Command getCutCmd(Document doc, final List<ToolGraph> grphs)
    {
        return new CmdClipboardCut(doc)
        {
            protected void selectDelete()
            {
                for (ToolGraph g : grphs)
                    if (defaultAction(g)) g.propageFlag(1, null);
            }
        };
    }

    public void selectedCut()
    {
        ArrayList<ToolGraph> selection = _graphicManager.getSelectedGraphs();
        if (selection == null) return;

        Command cmd = getCutCmd(this, selection);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    public void selectedPaste()
    {
        super.selectedPaste();
    }

    public void selectedPasteAndRenum()
    {
        super.selectedPasteAndRenum();
    }

    
    /**
     * Declares iso-8859-15 encoding and a DOCTYPE that points at getDtdLocation through a file:
     * URI, opens the root element and indents one level. writeFooterXML undoes that indent and
     * closes the root, so the two must always be used as a pair.
     */
    protected void writeHeaderXML(IndentWriter out) throws IOException
    {
        out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");

        out.write("<!DOCTYPE ");
        out.write(XML_HEADER_NAME);
        out.write(" SYSTEM \"file:");
        out.write(getDtdLocation());
        out.write("\">\n");
        out.write("<");
        out.write(XML_HEADER_NAME);
        out.write(">\n");
        out.addIndent(1);
        
        writeDtdVersion(out);
    }
    
    public String getDtdLocation()
    {
        return "/Dtd/SDoc.dtd";
    }
    
    protected void writeFooterXML(IndentWriter out) throws IOException
    {
        out.addIndent(-1);
        out.write("</");
        out.write(XML_HEADER_NAME);
        out.write(">");
    }

    protected XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String root, int options)
        throws SAXException
    {
        // This flag value selects the 2010 tree format. createXMLDocConnectHandler must test
        // the same value so that both handlers read the same format.
        if (options == SAppl.JTRFLAG) return new STree2010XMLDocCreateHandler(this, version, baseVersion);
        
        return new SXMLDocCreateHandler(this, version, baseVersion);
    }

    protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler main, String version,
            String baseVersion, String root, int options) throws SAXException
    {
        if (options == SAppl.JTRFLAG) return new STree2010XMLDocConnectHandler(main, version, baseVersion);
        
        return new SXMLDocConnectHandler(main, version, baseVersion);
    }

    /**
     * Registers the LogCst global action type before the superclass adds its own.
     */
    public void defineGlobalAction(BoxGlobalAction obj)
    {
        obj.addType(LogCst.getGlobalAction());
        super.defineGlobalAction(obj);
    }

    public boolean allowGroupWalking()
    {
        return true;
    }


    public boolean allowPagePaste(ToolGraph t, Page p)
    {
        if (t instanceof ToolSIF) return false;
        if (t instanceof SToolCourbe) return false;
        return super.allowPagePaste(t, p);
    }

    /**
     * The four commands stay enabled only when every selected graphic passes defaultAction.
     * Example: three selected graphics including one ToolSIF give 2 of 3, so all four are
     * disabled; an empty selection gives 0 of 0 and enables them.
     */
    public void modifEnabledCommand()
    {
        super.modifEnabledCommand();

        Appl appl = getAppl();
        ArrayList<ToolGraph> liste = _graphicManager.getSelectedGraphs();
        int nbSelected = 0, nbComp = liste.size();

        for (ToolGraph g : liste)
            if (defaultAction(g)) nbSelected++;

        boolean enabled = (nbSelected == nbComp);
        appl.setEnabledCommand("remove", enabled);
        appl.setEnabledCommand("cut", enabled);
        appl.setEnabledCommand("paste", enabled);
        appl.setEnabledCommand("pasteAndRenum", enabled);
    }
    

    /**
     * Fills the caller's collection; the available and default lists hold the same two classes.
     */
    public static void getAvalaibleElements(Collection<Class> list) {
        list.add(ToolSIF.class);
        list.add(ToolCourbe.class);
    }

    public static void getDefaultElements(Collection<Class> list) {
        list.add(ToolSIF.class);
        list.add(ToolCourbe.class);
    }

    /**
     * ToolSIF gets its label from the SIL resources; any other class uses the base document's
     * label.
     */
    public static String getElementFilterName(Class elementType)
    {
        if (elementType == ToolSIF.class) return ResSIL.getString("MENU_ARBO_SSIF");
        return Document.getElementFilterName(elementType);
    }

    /**
     * Builds a new list on each call, so callers may modify it.
     */
    @Override
    public List<Class> getAvalaibleElements()
    {
        ArrayList<Class> elements = new ArrayList<>();
        getAvalaibleElements(elements);
        return elements;
    }

    @Override
    public List<Class> getDefaultElements()
    {
        ArrayList<Class> elements = new ArrayList<>();
        getDefaultElements(elements);
        return elements;
    }

    @Override
    public String getElementName(Class keyElement)
    {
        return getElementFilterName(keyElement);
    }
}

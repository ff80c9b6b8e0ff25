package SIL.Doc;

import Bool.ViewOneLogSelection;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGlue;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.ToolsMode;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.ProxyPrintGraphics2D;

import SIL.Cmd.SCmdBDDVarsAdd;
import SIL.Cmd.SCmdCreateSSIF;
import SIL.Draw.BDDVariableDrawer;
import SIL.Draw.SIFDrawer2010;
import SIL.Ihm.SChanelPanel;
import SIL.Ihm.SPartPanel;
import SIL.Res.ResSIL;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Tool corresponding to the SIF (Safety instrumented function)
 * Contains the SSIF for data and the SIFDrawer for graphic display
 * 
 */
public class ToolSIF extends ToolDraw {

    // <editor-fold defaultstate="collapsed" desc="Instance variables">

    /**
     * real SIF representation and draw engine
     */
    private SIFDrawer2010 _sifDrawer = new SIFDrawer2010(4, 4);
    /**
     * Second drawer used only for report images. Report rendering restructures and repositions
     * this copy, so the on-screen _sifDrawer keeps its own layout.
     */
    private SIFDrawer2010 _sifDrawerForReport = new SIFDrawer2010(4, 16);
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor and SSIF methods">

    public ToolSIF() {
        super();
        // Initial size comes from the empty drawer. updateRessources recomputes both values later
        // and adds the name height to _height.
        _width = (int) _sifDrawer.getWidth();
        _height = (int) _sifDrawer.getHeight();
    }

    /**
     * Logical SIF associated with the tool
     */
    public void setSif(SSIF sif) {
        // Only hands the SIF to the drawer. Layout and size stay stale until updateRessources
        // runs.
        _sifDrawer.setBDDVAriable(sif);
    }


    // </editor-fold>

    /**
     * return the Icon for the rendering. this is a default method and each
     * component override this method to show a unique icon
     */
    private static Icon _iconImg;
    @Override
    public Icon getDisplayedIcon() {
        // Loaded on first use and shared by every ToolSIF, since the field is static.
        if (_iconImg==null) _iconImg = ResIcon.getIcon("SIFDrawer16.gif");
        return _iconImg;
    }
    /**
     * return the name of the displayed object. this is a default method and
     * each component override this method to show a unique name
     */
    @Override
    public String getDisplayedName() {
        return getInfo();
    }

    @Override
    public String getInfo() {
        // An empty name is returned while the mediator links no logical to this tool, so
        // getDisplayedName and toString are empty too.
        Logical log = getParentDoc().getMediator().getLogical(this);
        if (log != null) {
            return log.getProperty("Name").toString();
        } else {
            return "";
        }
    }

    @Override
    public String toString() {
        return getInfo();
    }

    // <editor-fold defaultstate="collapsed" desc="Drawing">
    /**
     * export function for XSL: the whole SIF is drawn in one temporary png
     * image, scaled according to the number of actuators
     */
    @Override
    public void exportXML4XSL(IndentWriterForDoc pXML) throws IOException {
        // The attribute value opened here is closed by the following writes. Keep their order so
        // the output is one element: tool type, imggrp, big, then the self-closing end.
        pXML.write("<tool type=\"grp");

        File tempFile = TemporaryFileCreator.createTempFile("PageGrp",".png");
        // The image is removed when the JVM exits, so the XSL step must read it during the same
        // run.
        tempFile.deleteOnExit();
        
        // Scale depends on the actuator count: up to 8 actuators render at 3, more render at 2.
        // For example, 10 actuators give scale 2.
        int num = _sifDrawer.getSIF().getPart(SPart.PartID.ACTUATORS).getSons().size();
        double scale;
        if (num <= 8) {
            scale = 3;
        } else if (num <= 12) {
            scale = 2;
        } else {
            scale = 2;
        }
        ImageIO.write(getFullSIFImage(scale), "png", tempFile);
        pXML.write("\" imggrp=\"");
        pXML.write(tempFile.getAbsolutePath());
        
        pXML.write("\" big=\"");
        // "true" when there are more than four actuators. For example, 5 actuators give
        // big="true".
        pXML.write(String.valueOf(num > 4));
        
        pXML.write("\" />\n");
    }
    
    /**
     * Writes only the imggrp attribute. The leading quote closes a value the caller opened, and
     * the caller must close this one. The factor is desiredWidth over the tool width, so 600 / 200
     * gives 3.
     */
    public void exportOtherImg(IndentWriterForDoc pXML,double desiredWidth) throws IOException {
        File tempFile = TemporaryFileCreator.createTempFile("PageGrp",".png");
        tempFile.deleteOnExit();
        ImageIO.write(getImage(desiredWidth/getWidth()), "png", tempFile);
        pXML.write("\" imggrp=\"");
        pXML.write(tempFile.getAbsolutePath());
    }
     
    /**
     * The report drawer is rebuilt from the current SIF on every call. It is first laid out with
     * the view graphics so its bounds are known before the image is sized. For example, bounds
     * 200x100 at scale 3 give a 600x300 image, truncated to whole pixels.
     */
    public BufferedImage getFullSIFImage(double scale){
        // on récupère le sifDrawer pour affichage
        _sifDrawerForReport.setBDDVAriable(_sifDrawer.getSIF());
        _sifDrawerForReport.updateStructure();
        Graphics own = getParentDoc().getAppl().getView().getGraphics();
        _sifDrawerForReport.updateRessources((Graphics2D)own);
        if (own != null) own.dispose();

        Rectangle2D r = _sifDrawerForReport.getBounds();
        BufferedImage img = new BufferedImage((int)(r.getWidth()*scale), (int)(r.getHeight()*scale), BufferedImage.TYPE_INT_RGB);
        Graphics2D photo = new ProxyPrintGraphics2D(img.createGraphics(),null);

        AntiAliasingUtility.setAA(photo, true, true);
        // Scale is set before the fill, so the white background and the drawing both use drawer
        // coordinates.
        photo.scale(scale, scale);
        photo.setColor(Color.WHITE);
        photo.fill(r);
        photo.setColor(Color.BLACK);
        // Resources are recomputed on the image graphics so text is measured in the same context
        // it is drawn in.
        _sifDrawerForReport.updateRessources(photo);
        _sifDrawerForReport.draw(photo);

        return img;
    }
    
    public BufferedImage getFullSIFImageWithWidth(double desiredWidth) {
        // on récupère le sifDrawer pour affichage
        _sifDrawerForReport.setBDDVAriable(_sifDrawer.getSIF());
        _sifDrawerForReport.updateStructure();
        Graphics own = getParentDoc().getAppl().getView().getGraphics();
        _sifDrawerForReport.updateRessources((Graphics2D)own);
        if (own != null) own.dispose();

        // Makes the image width equal desiredWidth. For example, bounds width 250 and desired 500
        // give scale 2. getFullSIFImage lays the drawer out again.
        double scale = desiredWidth/_sifDrawerForReport.getBounds().getWidth();
        
        return getFullSIFImage(scale);
    }

    public SIFDrawer2010 getSIFDrawerForReport(){
        return _sifDrawerForReport;
    }

    /**
     * redefiniton of setWidth in ToolDraw for SIFdraw ==> this method does
     * nothing
     */
    @Override
    public boolean setWidth(double nWidth) {
        // Size follows the SIF content. The request is ignored but still reported as accepted.
        return true;
    }

    /**
     * redefiniton of setHeight in ToolDraw for SIFdraw ==> this method does
     * nothing
     */
    @Override
    public boolean setHeight(double nHeight) {
        return true;
    }

    /**
     * redefiniton of getHeatPoint in ToolDraw for SIFdraw ==> this method does
     * nothing
     */
    @Override
    public int getHeatPoint(MouseEvent e) {
        // -1 means no handle is under the mouse, so the tool cannot be resized by dragging.
        return -1;
    }

    /**
     * clone method: creates a new ToolSIF and copies this one into it
     */
    @Override
    public Object clone() {
        // The new tool builds its own drawers in its constructor; they are not shared with this
        // one.
        ToolSIF newToolSIF = new ToolSIF();
        newToolSIF.copy(this);

        return newToolSIF;
    }

    protected boolean drawName(Graphics2D g) {
        // Font size is the rounded "Group"/"Size" option, e.g. 10.6 gives 11. The option must hold
        // a Double or the cast fails.
        Font f = FontManager.addFont((int) Math.round(
                ((Double) getOption("Group", "Size")).doubleValue()));

        g.setFont(f);
        g.setColor(Color.black);
        _drawTxt.drawText(g);
        return true;
    }

    /**
     * Display SIFDrawer position rect text and selection
     */
    @Override
    public void doDraw(Graphics2D g, boolean bSelect, boolean bPrint) {

        VerifyOptions(g);

        // Saved and restored at the end so the caller's graphics state is unchanged.
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();

        // in rouge si la sélection doit y apparaitre
        if (bSelect && !(g instanceof PrintGraphics)) {
            drawSelect(g);
        }

        // Draw the SIF
        _sifDrawer.draw(g);
        
        g.setColor(Color.BLACK);
        // _width and _height include the name text, so the frame encloses both the SIF and its
        // name.
        g.draw(new Rectangle2D.Double(_x, _y, _width, _height));

        // Draw the name
        drawName(g);

        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    /**
     * Shared by all ToolSIF instances, so each refresh passes a new, increasing value.
     */
    private static long __counter=0;
    /**
     * refresh the SIF image, use this method when you alter a part of the SIF
     */
    public void refreshSIFImg(SSIF sif) {
        _sifDrawer.setCount(__counter++);
        setSif(sif);
        // A null argument makes updateRessources fall back to the view's graphics.
        updateRessources(null);
        getParentDoc().getAppl().getView().updateAllView();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Border, Size. Updating">
    /**
     * Update the proportions and the text borders of the window ; Positionning
     * text
     */
    private final static int BORDERSIZE = 5;

    @Override
    public void updateRessources(Graphics gr) {
        super.updateRessources(gr);

        // Graphics
        Graphics own = null;
        if (gr == null) {
            gr = own = getParentDoc().getAppl().getView().getGraphics();
        }
        

        _drawTxt.setBorder(BORDERSIZE);
        _drawTxt.setInterLine(1);

        if (gr == null) {
            gr = own = getParentDoc().getAppl().getView().getGraphics();
        }
        // Without any graphics the name size is not remeasured and keeps its previous value.
        if (gr != null) {
            Font f = FontManager.addFont((int) Math.round(((Double) getOption("Group", "Size")).doubleValue()));
            gr.setFont(f);
            _drawTxt.computeDimension(gr);
        }

        // positionnement et mise à jour du dessin du SIF
        _sifDrawer.setX(_x);
        _sifDrawer.setY(_y);
        // Structure must be updated before resources, and both before the drawer size is read
        // below.
        _sifDrawer.updateStructure();
        _sifDrawer.updateRessources((Graphics2D) gr);
        if (own != null) own.dispose();

        // Height stacks the SIF and its name, e.g. 300 + 20 gives 320.
        _height = (int) (_sifDrawer.getHeight() + _drawTxt.getHeight());
        _width = (int) _sifDrawer.getWidth();

        // the name is centred below the SIF
        int xpos = (int) ((_width - _drawTxt.getWidth()) / 2.0 + _x);
        // Puts the name at the bottom. For example, _height 320, text height 20 and _y 5 give ypos
        // 305.
        int ypos = (int) (_height - _drawTxt.getHeight() + _y);
        _drawTxt.setCoord(xpos, ypos);


        // Definition of the selection rectangle
        _boundsSelect.setRect(_x - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2,
                _width + getWidthHeatPoint(), _height + getWidthHeatPoint());

        // Definition of the outcircle points
        refreshHeatPoint();
        
        // Alignment uses the selection bounds, handles included.
        m_alignBounds.setRect(_boundsSelect);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Logical">

    public SBDDVariable getSelection(double lx, double ly) {
        return _sifDrawer.getSelectedVar(lx, ly);
    }

    public void setSelection(SBDDVariable var, boolean value) {
        BDDVariableDrawer dessin = _sifDrawer.getDrawer(var);
        
        // A variable not drawn in this SIF leaves the selection unchanged.
        if (dessin == null) return;
        
        dessin.setSelected(value);
    }
    // </editor-fold>

    /**
     * return the properties that will be displayed in the property window if
     * false, all the unused property will be display we return true when the
     * properties are entirely managed by the class (i.e. user dialog box)
     */
    @Override
    public boolean isPropertiesModificable() {
        return false;
    }


    /**
     * returns the id used in the xml file for this class.
     */
    @Override
    protected String getXMLType() {
        return "sif";
    }

    /**
     * called when a new object is created
     */
    @Override
    public void create(Document appl) {
        SCmdCreateSSIF scmd = new SCmdCreateSSIF(appl);
        // Executed before it is registered, so the undo stack only holds commands already done.
        scmd.firstdo();
        appl.addCommandUndo(scmd);
    }

    /**
     * limite le déplacement de l'outil dans le plan : le SIF ne peut pas être
     * déplacé
     */
    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public void onCreatePress(MouseEvent e, Document appl, Graphics g) {
        super.onCreatePress(e, appl, g);
        // Creation runs only when _selectGraph is still null after the inherited press handling.
        if (_selectGraph == null) {
            create(appl);
        }
    }

    @Override
    public void onCreateRelease(MouseEvent e, Document appl, Graphics g) {
        super.onCreateRelease(e, appl, g);

        //Set the default current mode to project mode
        ToolsMode mode = appl.getAppl().getCurrentMode();
        // Returns to Select only when this instance is the mode's "ToolSif" tool.
        if (mode.getTool("ToolSif") == this) {
            mode.setCurrentTool("Select");
        }
    }

    @Override
    public void onCreateClick(MouseEvent e, Document appl) {
        super.onCreateClick(e, appl);

        // The view must be a ViewOneLogSelection and its selection an SBDDVariable, otherwise the
        // casts fail.
        ViewOneLogSelection view = (ViewOneLogSelection) appl.getAppl().getView();
        SBDDVariable parent = (SBDDVariable) view.getSelection();
        if (parent == null) {
            return;
        }

        ArrayList<SBDDVariable> newBDDVars = new ArrayList<SBDDVariable>();
        SBDDVariable newFB = null;

        if (parent instanceof SChanel) {
            // A channel takes its part id from its parent part.
            SPart.PartID partId = (SPart.PartID) parent.getParent().getProperty("partid");
            // The new son is appended at index equal to the current son count. For example, a
            // maximum of 3 with 3 sons shows the limit message and adds nothing.
            int pos = parent.getSons().size();
            int nbSonsMax = ((SChanel) parent).getMaxSonsNumber();
            if (pos < nbSonsMax) {
                newFB = SChanelPanel.createSon(appl, (SChanel) parent, partId, pos);
            } else {
                JOptionPane.showMessageDialog(appl.getAppl(),
                        ResSIL.getString("DLG_LIMIT_OF_SONS_IS_REACHED"));
            }
        } else if (parent instanceof SPart) {
            SPart part = (SPart) parent;
            SPart.PartID partId = (SPart.PartID) part.getProperty("partid");
            int pos = part.getSons().size();
            int nbSonsMax = part.getMaxSonsNumber();
            if (pos < nbSonsMax) {
                newFB = SPartPanel.createSon(appl, part, partId, pos);
            } else {
                JOptionPane.showMessageDialog(appl.getAppl(),
                        ResSIL.getString("DLG_LIMIT_OF_SONS_IS_REACHED"));
            }

        }

        // Nothing is added when the selection is neither a channel nor a part, or when the limit
        // is reached.
        if (newFB == null) {
            return;
        }

        newBDDVars.add(newFB);

        // Add the elements
        SCmdBDDVarsAdd cmd = new SCmdBDDVarsAdd(appl, newBDDVars);
        cmd.firstdo();
        appl.addCommandUndo(cmd);

        // Selection moves to the newly added element.
        view.setSelection((Logical) newFB, true);

    }

    @Override
    public boolean canBeDeleted(List<ToolGlue> delTools, StringBuffer mess) {
        // &= does not short-circuit, so every part is checked and each refusal adds its message to
        // mess.
        boolean res = super.canBeDeleted(delTools, mess);

        // check des sons
        SSIF sif = (SSIF) getParentDoc().getMediator().getLogical(this);

        SPart tabPart = sif.getPart(SPart.PartID.ACTUATORS);
        List<SLogComponent> sonsToRemove = tabPart.getAllComponentsRec();
        res &= tabPart.canBeDeleted(sonsToRemove, mess);

        tabPart = sif.getPart(SPart.PartID.SENSORS);
        sonsToRemove = tabPart.getAllComponentsRec();
        res &= tabPart.canBeDeleted(sonsToRemove, mess);

        tabPart = sif.getPart(SPart.PartID.SOLVERS);
        sonsToRemove = tabPart.getAllComponentsRec();
        res &= tabPart.canBeDeleted(sonsToRemove, mess);

        return res;
    }
    // </editor-fold>
}

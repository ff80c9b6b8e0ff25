/*
 * Aligns the selected non-link graphs of the page on one edge or centre of a reference rectangle,
 * can then space them evenly along the other axis, and supports undo. firstdo collects the graphs
 * and picks the reference, which is the union of their align bounds unless setRefRectangle
 * supplied one. It then moves each graph and records its offset in a DataCmdAlignment. redo and
 * undo replay those stored offsets through execute, translating each graph by minus its delta on
 * redo and by plus it on undo.
 */
package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Res.ResCvt;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 *Classe representant la commande d'alignement des graphes selectionnes,
 * avec repartition equitable optionnelle
 *
 */
public class CmdGraphicsAlignment extends AbstractContextualCommand {
    /**
     * Values 0 to 2 align along x, where only dx is computed, and values 3 to 5 align along y,
     * where only dy is computed; any other value leaves both deltas at zero, so nothing moves.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_MIDDLE = 4;
    public static final int ALIGN_BOTTOM = 5;

    /**
     * Holds one entry per aligned graph, in page order; the list index breaks ties in the
     * distribution sort, and each entry's delta is what undo and redo replay.
     */
    private List<DataCmdAlignment> _toolAligmentCmds;
    protected int m_align;

    /**
     * Distribution only runs when this is set and more than two graphs are aligned.
     */
    private boolean _equiRepart = false;

    /**
     * The reference frame every graph is aligned to; if it is still null at firstdo, it becomes
     * the union of the graphs' align bounds.
     */
    private Rectangle2D _refRectangle;


    /**
     *Constructeur de la classe CmdGraphicsAlignment
     *
     * @param  doc      Le document template associe a cette commande
     * @param  align    Integer allignement
     */
    public CmdGraphicsAlignment(Document doc, int align) {
        this(doc, align, false);
    }


    /**
     *Constructeur de la classe CmdGraphicsAlignment
     *
     * @param  doc      Le document template associe a cette commande
     * @param  _align    Integer allignement
     * @param  equiRepart    repartir les graphes a distance egale
     */
    public CmdGraphicsAlignment(Document doc, int _align, boolean equiRepart) {
        super(doc);
        _toolAligmentCmds = new ArrayList<DataCmdAlignment>();
        m_align = _align;
        _equiRepart = equiRepart;
    }


    /**
     *@return    Vrai si "undoable"
     */
    @Override
    public boolean isUndoable() {
        return true;
    }


    /**
     *Execute la premiere fois la commande
     */    
    @Override
    public void firstdo() {
    	
        Appl appl = _doc.getAppl();
        if (appl == null)
        	return;

        if (appl.getView() == null)
        	return;
        
        Rectangle2D refTest = null;

        // Links are skipped, and every other selected graph is recorded and widens the union, so
        // with LEFT the reference x is the smallest left edge among them.
        for (int i = 0; i < _page.size(); i++) {
            ToolGraph tool = _page.graphAt(i);
            if (tool.isSelected() && !(tool instanceof ToolLink)) {
                _toolAligmentCmds.add(new DataCmdAlignment(tool));
                Rectangle2D alignBounds = tool.getAlignBounds();
                if (refTest == null) {
                    refTest = alignBounds;
                }
                else {
                    refTest = refTest.createUnion(alignBounds);
                }
            }
        }

        // A rectangle given through setRefRectangle before firstdo takes precedence over the
        // computed union.
        if (_refRectangle == null) {            
            _refRectangle = refTest;            
        }

        // Alignment needs at least two graphs; with fewer, the dialog is shown and the command is
        // flagged without effect.
        if (_toolAligmentCmds.size() < 2) {            
            withoutEffect = true;    

            JOptionPane.showMessageDialog(appl, ResCvt.getString("DLG_MSG_VIEW_TWO_ELTS_AT_LEAST"), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        double dy = 0;
        double dx = 0;

        // Starts as without effect and is cleared as soon as one graph actually moves, so a
        // selection that is already aligned yields a command without effect.
        withoutEffect = true;        
        for (int i = 0; i < _toolAligmentCmds.size(); i++) {
            DataCmdAlignment toolAligmentCmd = _toolAligmentCmds.get(i);

            Rectangle2D alignBounds = toolAligmentCmd.graf.getAlignBounds();

            // The delta is the distance from the graph's chosen edge or centre to the reference's,
            // and translating by its negative brings them together. For CENTER with a reference at
            // x 10, width 100, and a graph at x 40, width 20: dx = 30 + (20 - 100) / 2 = -10, so
            // the graph moves right by 10 and both centres sit at 60.
            if (m_align == ALIGN_LEFT) {
                dx = alignBounds.getX() - _refRectangle.getX();
            }
            else if (m_align == ALIGN_CENTER) {
            	dx = alignBounds.getX() - _refRectangle.getX() + (alignBounds.getWidth() - _refRectangle.getWidth()) / 2;
            }
            else if (m_align == ALIGN_RIGHT) {
                dx = alignBounds.getX() - _refRectangle.getX() + alignBounds.getWidth() - _refRectangle.getWidth();
            }
            else if (m_align == ALIGN_TOP) {
                dy = alignBounds.getY() - _refRectangle.getY();
            }
            else if (m_align == ALIGN_MIDDLE) {
                dy = alignBounds.getY() - _refRectangle.getY() + (alignBounds.getHeight() - _refRectangle.getHeight()) / 2;
            }
            else if (m_align == ALIGN_BOTTOM) {
                dy = alignBounds.getY() - _refRectangle.getY() + alignBounds.getHeight() - _refRectangle.getHeight();
            }

            // Bounds are added to the clip area before and after the move so both the old and the
            // new position are repainted.
            if (dx != 0 || dy != 0) {
                withoutEffect = false;
                toolAligmentCmd.setDelta(dx, dy);
                _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
                toolAligmentCmd.graf.translate(-dx, -dy, false);
                _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
            }
        }

        // Graphs aligned on a row (top, middle, bottom) are spread along x, and graphs aligned on
        // a column are spread along y; the two outermost centres stay fixed.
        if (_equiRepart && _toolAligmentCmds.size() > 2) {
            if (m_align == ALIGN_TOP || m_align == ALIGN_MIDDLE || m_align == ALIGN_BOTTOM) {
                TreeSet<DataCmdAlignment> sortedCmds = new TreeSet<DataCmdAlignment>(new Comparator<DataCmdAlignment>() {
                    @Override
                    public int compare(DataCmdAlignment o1, DataCmdAlignment o2) {
                        // Orders by centre x, largest first; equal centres fall back to list
                        // position, because a TreeSet drops any element its comparator reports as
                        // equal to another.
                        int c = Double.compare(o2.graf.getAlignBounds().getCenterX(), o1.graf.getAlignBounds().getCenterX());
                        if (c != 0)
                            return c;
                        return _toolAligmentCmds.indexOf(o1) - _toolAligmentCmds.indexOf(o2);
                    }
                });

                sortedCmds.addAll(_toolAligmentCmds);               
                // With descending order, gap and space are negative: centres 100, 30 and 0 give a
                // gap of -100 and a space of -50, so the targets are 100, 50 and 0 and only the
                // middle graph moves, by +20.
                double firstX = sortedCmds.first().graf.getAlignBounds().getCenterX();
                double gap = sortedCmds.last().graf.getAlignBounds().getCenterX() - firstX;
                double space = gap / (sortedCmds.size()-1);                
                
                double nextX=firstX;    
                for(DataCmdAlignment toolAligmentCmd : sortedCmds) {
                	ToolGraph tool = toolAligmentCmd.graf;
                	double transx = nextX - tool.getAlignBounds().getCenterX();
                	
                	_doc.getAppl().getView().addClipArea(tool.getBounds(true));
                	tool.translate(transx, 0, false);
                	_doc.getAppl().getView().addClipArea(tool.getBounds(true)); 
                	
                	// The move is folded into the stored delta with the opposite sign, matching
                	// the translate(-dx) convention, so redo and undo replay the combined
                	// alignment and spacing.
                	toolAligmentCmd.addDelta(-transx, 0);
                	
                	nextX+=space;
                }               
            }
            
            if (m_align == ALIGN_LEFT || m_align == ALIGN_CENTER || m_align == ALIGN_RIGHT) {
                TreeSet<DataCmdAlignment> sortedCmds = new TreeSet<DataCmdAlignment>(new Comparator<DataCmdAlignment>() {
                    @Override
                    public int compare(DataCmdAlignment o1, DataCmdAlignment o2) {
                        // Same ordering as the x case but on centre y, largest first, with list
                        // position breaking ties.
                        int c = Double.compare(o2.graf.getAlignBounds().getCenterY(), o1.graf.getAlignBounds().getCenterY());
                        if (c != 0)
                            return c;
                        return _toolAligmentCmds.indexOf(o1) - _toolAligmentCmds.indexOf(o2);
                    }
                });

                sortedCmds.addAll(_toolAligmentCmds);  
                
                double firstY = sortedCmds.first().graf.getAlignBounds().getCenterY();
                double gap = sortedCmds.last().graf.getAlignBounds().getCenterY() - firstY;
                double space = gap / (sortedCmds.size()-1);   
                
                double nextY=firstY;    
                for(DataCmdAlignment toolAligmentCmd : sortedCmds) {
                	ToolGraph tool = toolAligmentCmd.graf;
                	double transy = nextY - tool.getAlignBounds().getCenterY();
                	
                	_doc.getAppl().getView().addClipArea(tool.getBounds(true));
                	tool.translate(0, transy, false);
                	_doc.getAppl().getView().addClipArea(tool.getBounds(true)); 
                	
                	toolAligmentCmd.addDelta(0, -transy);                	
                	nextY+=space;
                }      
            }
        }

        // The view is updated only when the alignment pass moved a graph.
        if (!withoutEffect)
            _doc.getAppl().getView().updateView();
    }


    /**
     * @param newz    sens d'application : 1 pour redo, -1 pour undo
     */
    private void execute(int newz) {
        // selection uniquement les objets alignes
        addClipArea(_grfManager.clearPage(_page));
        // The page selection is cleared first and each recorded graph is selected again. With newz
        // 1, a graph whose delta dx is 30 moves by -30, as it did in firstdo; with newz -1 it
        // moves back by +30.
        for (int i = 0; i < _toolAligmentCmds.size(); i++) {
            DataCmdAlignment toolAligmentCmd = _toolAligmentCmds.get(i);
            _grfManager.setSelected(toolAligmentCmd.graf, true);
            if (toolAligmentCmd.dx != 0 || toolAligmentCmd.dy != 0) {
                _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
                toolAligmentCmd.graf.translate(-newz * toolAligmentCmd.dx, -newz * toolAligmentCmd.dy, false);
            }
            // Added for every graph, moved or not, so each newly selected graph is repainted.
            _doc.getAppl().getView().addClipArea(toolAligmentCmd.graf.getBounds(true));
        }
        _doc.setModified(true);
        refresh();
    }


    /**
     *Undo
     */
    @Override
    public void undo() {
        // Moves each graph by plus its stored delta, back to where firstdo found it.
        execute(-1);
    }


    /**
     *Redo
     */
    @Override
    public void redo() {
        // Moves each graph by minus its stored delta, repeating the movement made by firstdo.
        execute(1);
    }

    /**
     * Must be called before firstdo to take effect, because firstdo only computes the union while
     * this is still null.
     */
    public void setRefRectangle(Rectangle2D _refRectangle) {
        this._refRectangle = _refRectangle;
    }
}

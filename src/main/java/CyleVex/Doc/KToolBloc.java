/*
 * Graphical bloc tool whose geometry, tooltip text, property editing and drawing depend on the
 * KLogBlocRef logical that the document's mediator pairs with it. initialize lays out the size and
 * connection points from the logical's Src and Tgt flags. getInfo assembles text lines, chosen by
 * the Bloc view options, from the logical and its prototype instance, and setProperties runs an
 * undoable edit command. Drawing prefers a prototype icon and otherwise uses the base rendering.
 * getInfo and setProperties cast the paired logical to KLogBlocRef, so that pairing must hold.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditBloc;
import CyleVex.KAppl;
import CyleVex.KDomain;

import Cvt.Appl;
import Cvt.Bloc.ToolBloc;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtNumber;

import Petri12.Prototype.QPrototypeInstance;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class KToolBloc extends ToolBloc
{
    public KToolBloc()
    {
        super();
    	initialize();
    }
    
    public void initialize()
    {
        // Places the bloc at the origin and reads the rectangle and arc dimensions before choosing
        // the layout.
        _x = (double)(0);
        _y = (double)(0);
        _rectWidth = getRectWidth();
        _rectHeight = getRectHeight();
        _arcWidth = getArcWidth();
        _arcHeight = getArcHeight();            

        Logical log = null;
        boolean hasSource = false;
        boolean hasTarget = false;

        // Without a parent document or a paired logical both flags stay false, and the rectangle
        // layout is used.
        if (m_ParentDoc != null)
            log = m_ParentDoc.getLogicalManager().getMediator().getLogical(this);

        if (log != null)
        {
            hasSource = ((CvtNumber)log.getProperty("Src")).Bool();
            hasTarget = ((CvtNumber)log.getProperty("Tgt")).Bool();
        }
        if (hasSource || hasTarget)
        {
            // Both ports, or none, give the rectangle, with the source point at the middle of the
            // right edge and the destination at the middle of the left edge. Exactly one port
            // gives the arc size, with both points at its centre.
            if (hasSource && hasTarget)
            {
                _width = (double)(_rectWidth);
                _height = (double)(_rectHeight);
                _pointSrc = new Point2D.Double(
                    _x+_rectWidth, 
                    _y+_rectHeight/2); 
                _pointDst = new Point2D.Double(
                    _x, 
                    _y+_rectHeight/2); 
            }
            else
            {
                _width = (double)(_arcWidth);
                _height = (double)(_arcHeight);
                _pointSrc = new Point2D.Double(
                    _x+_arcWidth/2, 
                    _y+_arcHeight/2); 
                _pointDst = new Point2D.Double(
                    _x+_arcWidth/2, 
                    _y+_arcHeight/2); 
            }
        }
        else
        {
                _width = (double)(_rectWidth);
                _height = (double)(_rectHeight);
                _pointSrc = new Point2D.Double(
                    _x+_rectWidth, 
                    _y+_rectHeight/2); 
                _pointDst = new Point2D.Double(
                    _x, 
                    _y+_rectHeight/2); 
        }
        // Ten units are added to the height after the layout, so the points computed above stay
        // put. Example: a 40 by 20 rectangle gives width 40, height 30, source (40, 10) and
        // destination (0, 10).
        _height += (double)Math.round(10.0F);
    } // initialize
    
	public Object clone()
	{
		KToolBloc cl = new KToolBloc();
		cl.copy(this);
		return cl;
	}
	
	public void copy(ToolGraph source)
	{
		super.copy(source);
	}

    public String getInfo()
    {
    	return getInfo(false);
    }

    public String getToolTip(MouseEvent e)
    {
        return getInfo(true);
    }

    public String getInfo(boolean forToolTip)
    {
    	// Returns empty text when there is no document, paired logical or prototype instance;
    	// otherwise it returns one newline-terminated line per enabled option.
    	if (m_ParentDoc == null)
    		return "";
        StringBuffer sb = new StringBuffer(64);
        Logical l = getParentDoc().getMediator().getLogical(this);
    	if (l == null) 
    		return "";
		QPrototypeInstance proto = ((KLogBlocRef)l).getProtoInstance();
        if (proto == null)
            return "";
		ViewOrToolTipOption opt;
		
		// Each option's getValue(forToolTip) decides whether the item appears in the tooltip or in
		// the plain info; empty names and descriptions are skipped.
		opt = (ViewOrToolTipOption)getOption("Bloc", "Name");
		if (opt.getValue(forToolTip))
		{
			String name = l.getExport();
			if (name.length() > 0) {
				sb.append(name);
				sb.append("\n");
			}
		}
		
		opt = (ViewOrToolTipOption)getOption("Bloc", "Desc");
		if (opt.getValue(forToolTip))
		{
			String str = l.getProperty("Desc").toString();
			if (str.length() > 0) {
				sb.append(str);
				sb.append("\n");
			}
		}
		
		opt = (ViewOrToolTipOption)getOption("Bloc", "Model");
		if (opt.getValue(forToolTip))
		{	
			sb.append(proto.getProtoModel().getName());
			sb.append("\n");
		}
		
		opt = (ViewOrToolTipOption)getOption("Bloc", "State");
		if (opt.getValue(forToolTip))
		{
		    // The State line shows the initial-variable entry at the user's initial state index.
		    // An index outside the list yields <err> instead of an exception, and an empty or
		    // missing list omits the line. Example: three entries and index 3 prints <err>.
		    ArrayList vars = proto.getProtoModel().getInitVar();
		    if ( vars != null && vars.size() != 0) 
			{
				try {
					sb.append(vars.get(proto.getUserInitState()));
				}
				catch(IndexOutOfBoundsException e)
				{
					sb.append("<err>");
				}
				sb.append("\n");
			}
		}

        return sb.toString();
    }
    
    public void setProperties()
    {
        // An unknown prototype falls back to the domain's default bloc model name, so the edit
        // command still receives a model name.
        KDomain kdom = ((KDoc)m_ParentDoc).getLogicalManager().getKDomain();
        KLogBlocRef log = (KLogBlocRef)m_ParentDoc.getMediator().getLogical(this);
	    QPrototypeInstance proto = log.getProtoInstance();
	    String protoName;
	    if (proto == null)  // Cas special: Prototype inconnu
	        protoName = kdom.getDefaultBlocModel();
	    else
	        protoName = proto.getProtoModel().getName();
	    
        KCmdEditBloc cmd = new KCmdEditBloc(m_ParentDoc, log, this, protoName, true);
        // The command is executed once before it is pushed on the undo stack, so the stack only
        // holds commands already applied.
        cmd.firstdo();
        m_ParentDoc.addCommandUndo(cmd);
    }
    
    public void rightClickInToolBar(MouseEvent e)
    {
    	// Ignored while no document is open.
    	if (Appl.getAppl().getDocument() == null)
    		return;
        
    	Component c = (Component)e.getSource();
    	Point2D pc = c.getLocationOnScreen();
    	Dimension dim = c.getSize();
    	// The prototype chooser opens at the top-right corner of the clicked component on screen;
    	// a component at (100, 200) that is 30 wide opens it at (130, 200).
    	Point pointToPopup = new Point((int)(pc.getX() + dim.width), (int)(pc.getY()));
    	((KAppl)Appl.getAppl()).selectDefaultProto(pointToPopup);
    }

    // Special method to represent blocs by specific image.
    
    public BufferedImage getImageToDraw(Logical logical)
    {
        // A buffered tool image takes precedence. The prototype icon is not cached here and is
        // rendered against the view background. An unknown prototype yields null, as in getInfo.
        if (_bufferedToolImg != null)
            return _bufferedToolImg;    // return existing buffered image
        
        // Get and build image from specific prototype.
        
        KLogBlocRef logbref = (KLogBlocRef)logical; 
        QPrototypeInstance proto = logbref.getProtoInstance();
        if (proto == null)
            return null;
        BufferedImage bimage = proto.getProtoModel().getBlocIcon(m_ParentDoc.getAppl().getView().getBackground());
        if (bimage != null)
            return bimage;
        
        return null;
    }

    protected void drawBackground(Graphics2D g2, Logical log)
    {
        // The icon is drawn unscaled, with its top-left at the bloc position truncated to
        // integers; without an icon the base background is drawn.
        BufferedImage bufferedImg = getImageToDraw(log);
        if (bufferedImg != null)
        {
            double x = _x;
            double y = _y;
            g2.drawImage(bufferedImg, null, (int)x, (int)y);
            
        }
        else
            // Default rendering (not using specific prototype image)
            super.drawBackground(g2, log);
    }
    
}

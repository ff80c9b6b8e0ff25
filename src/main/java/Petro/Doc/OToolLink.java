/*
 * Draws a link between nodes and describes it in text. When the document is in "simul" mode and
 * the manager has a simulator, drawing goes to drawLineForSimul, which draws one shifted polyline
 * from makeLine for each flow with a positive K value. Otherwise the base drawing is used, with a
 * 2-pixel stroke on process pages. getInfo and getToolTip both go through getInfo(boolean), which
 * asks getInfoSimulation to fill a buffer with an HTML table of K, P, N and Dr values and a Dp
 * line. isGoodSrcAndDst adds link-count limits for tag and separator connector nodes.
 */
package Petro.Doc;

import Cvt.Bloc.ToolBLink;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Draw.LinePaintConfiguration;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Doc.Connector.OToolConnectSep;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.OSimulator;
import Petro.OAppl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class OToolLink extends ToolBLink
{


    // --------------------------------------------------------------------
    // --------------------------------------------------------------------
    // ---     C L O N E                                                ---
    // --------------------------------------------------------------------
    // --------------------------------------------------------------------

	@Override
    public Object clone()
	{
		// The new instance takes this link's state through the inherited copy method.
		final OToolLink cop = new OToolLink ();
		cop.copy (this);
		return cop;
	}
	

	/**
	 * Cree une polyligne representant le lien
	 * @param surcharge decalage en X et en Y
	 * @return Polyligne dessinant le lien
	 */
	private Path2D makeLine (int surcharge)
	{
		// Needs at least two entries in _points. Inner points shift by surcharge on both axes, but
		// each end shifts in X only when its segment is vertical. Example with points
		// (0,0),(10,0),(10,20) and surcharge 3: moveTo (0,3), lineTo (13,3), then lineTo (13,23).
		final Path2D polyLigne = new Path2D.Double ();
		Point2D p = _points.get(0);
		Point2D p2 = _points.get(1);
		
		// A vertical first segment shifts the start point sideways in X. Otherwise only Y shifts,
		// so the start keeps the connector's X.
		if (p.getX() == p2.getX())
			polyLigne.moveTo (p.getX()+surcharge, p.getY()+surcharge);
		else
			polyLigne.moveTo (p.getX(), p.getY()+surcharge);
		
			// Covers indices 1 to size-2 only, so with exactly two points no inner point is added.
			for (int i = 1;i < _points.size() - 1;i++)
		{
			p = _points.get(i);
			polyLigne.lineTo (p.getX()+surcharge, p.getY()+surcharge); 
		}
		
			// Traitement final
		p = _points.get(_points.size() - 2);
		p2 = _points.get(_points.size() - 1);
		if (p.getX() == p2.getX()) // Ligne vertical ?
			polyLigne.lineTo (p2.getX()+surcharge, p2.getY()+surcharge); // Alors X finaux identiques 
		else polyLigne.lineTo (p2.getX(), p2.getY()+surcharge); // Sinon Y finaux identiques
		
		return polyLigne;
	}

	
	/**
	 * Trace un lien de connection
	 * Ne se contente pas d'un BasicStroke, mais selon la simulation, trace plusieurs lignes
	 * avec des couleurs adequates.
	 */
	@Override
	protected void drawLine (Graphics2D g2)
	{
            // The parent document is cast to PetroDoc, so this link must belong to one.
            final PetroDoc doc = (PetroDoc)m_ParentDoc;
            
            // In simul mode with no simulator, drawing falls through to the normal path below.
            if ("simul".equals(doc.getDocMode()))
            {
                final PetroManager mgr = (PetroManager)doc.getLogicalManager ();
                final OLogLink link = (OLogLink)doc.getMediator().getLogical (this);
                final OSimulator sim = mgr.getSimulator ();
                
                if (null != sim)
                {
                    drawLineForSimul (g2, link, sim);
                    return;
                }
            }
            
            // Process pages get a 2-pixel stroke before the base class draws the path.
            if (m_ParentPage.getPageType() == OAppl.MODE_PROCESS)
                g2.setStroke (new BasicStroke (2));
            
            super.drawLine (g2);
	}

        /**
         * Trace une ligne par flux non nul, decalees les unes des autres
         */
        protected void drawLineForSimul (
                        final Graphics2D g2,
                        final  OLogLink link,
                        final OSimulator sim)
        {
            // Colours and the K values come from the data that getSimDataAval returns for this
            // link's source and destination components.
            final OComponentWithFlow src = (OComponentWithFlow)link.getSrc();
            final SimDataOComponentWithFlow data = sim.getSimDataAval (src, (OComponentWithFlow)link.getDest());

            // Antialiasing is off while the shifted lines are drawn and is set back on (true,
            // true) at the end of the method.
            AntiAliasingUtility.setAA (g2, false, false);
            final boolean isUtility = src.isUtility ();
            final int flows = src.getFlowSize ();
            final int taille = 2;
            g2.setStroke (new BasicStroke (taille));
            // values is read for indices 0 to flows-1, so it must hold at least getFlowSize
            // entries.
            final List<CvtNumber> values = data.getK ();

            // Counts the flows with a positive K, so the band of lines can be centred on the link.
            int nb = 0;
            for (int i = 0; i < flows; i++)
                if (values.get (i).Float() > 0.0) nb++;

            if (nb > 0)
            {
                // Start offset for the band. With nb=3: 1-(6/2) = -2, giving lines at -2, 0 and 2.
                // With nb=2 the lines are at -1 and 1. With nb=1 the single line is at 0.
                int surcharge = 1 - ((nb*taille)/2);
                for (int i = 0; i < flows; i++)
                {
                    if (values.get (i).Float() > 0.0)
                    {
                        Color color = Color.BLACK;
                        // Utility sources are always drawn in black. Other sources use each flow's
                        // "Color" property, cast to CvtColor.
                        if (!isUtility)
                            color = (CvtColor)src.getFlow (i).getProperty ("Color");

                        g2.setColor (color);
                        Shape shape = makeLine (surcharge);
                        g2.draw (shape);
                        surcharge += taille;
                    }
                }
            }
            else
            {
                // With no positive flow, the plain path is drawn with the second configured
                // stroke.
                g2.setStroke (LinePaintConfiguration.STROKES[1]);
                super.drawLine (g2);
            }
            
            AntiAliasingUtility.setAA (g2, true, true);
        }

	@Override
	protected boolean connectorRight (ToolNode n)
	{
	    // A right-side connector is an OToolConnect whose draw value is 2.
	    return ((n instanceof OToolConnect) && (((ToolConnect)n).getDraw() == 2));
	}

	@Override
	protected boolean connectorLeft (ToolNode n)
	{
	    // A left-side connector is an OToolConnect whose draw value is 1.
	    return ((n instanceof OToolConnect) && (((ToolConnect)n).getDraw() == 1));
	}
    
    // --------------------------------------------------------------------
    // --------------------------------------------------------------------
    // ---     I N F O R M A T I O N                                    ---
    // --------------------------------------------------------------------
    // --------------------------------------------------------------------

	@Override
	public String getInfo ()
	{
		// getInfoSimulation appends only in tooltip mode, so this call always yields an empty
		// string.
		return this.getInfo (false);
	}

	@Override
	public String getToolTip (MouseEvent event)
	{
		return this.getInfo (true);
	}
	
	public String getInfo (boolean toolTip)
	{
        // Returns an empty string when the link has no document or no logical counterpart.
        if (m_ParentDoc == null)
            return "";

            // Obtenir le lien logique
		final OLogLink link = (OLogLink)m_ParentDoc.getMediator ().getLogical (this);

        if (link == null)
        {
            return "";
        }
            
        final StringBuffer stb = new StringBuffer ();
        
        // Only simul mode with a simulator adds text; every other mode gives an empty result.
        if ("simul".equals(m_ParentDoc.getDocMode()))
        {
            final PetroManager mgr = (PetroManager)m_ParentDoc.getLogicalManager ();
            final OSimulator sim = mgr.getSimulator ();

            if (null != sim)
                getInfoSimulation (stb, toolTip, sim, link);
        }
        
        final String str = stb.toString();
        // Tooltip text is wrapped in html tags, and each newline becomes <br> so the embedded
        // table and the Dp line render in Swing.
        if (toolTip && !str.isEmpty())
        {
            final StringBuffer buff = new StringBuffer();
            buff.append ("<html>");
            buff.append (str.replace("\n", "<br>"));
            buff.append ("</html>");
            
            return buff.toString();
        }
        
        return str;
	}

    /**
     * Appends nothing unless toolTip is true.
     */
    public void getInfoSimulation (StringBuffer stb, boolean toolTip, OSimulator sim, OLogLink link)
    {
        if (toolTip)
        {
                // ------------------
                // TABLEAU K, P, N et DR
                // ------------------
            final DigitsFormater digits = (DigitsFormater)getOption ("Digits", "Format");
            // K, P and N come from getSimDataAval(src, dest). Dr and Dp come from getSimDataAmont
            // called with the arguments reversed (dest, src).
            final OComponentWithFlow src = (OComponentWithFlow)link.getSrc ();
            final OComponentWithFlow dest = (OComponentWithFlow)link.getDest ();
            final SimDataOComponentWithFlow simDataAval = sim.getSimDataAval (src, dest);
            final SimDataOComponentWithFlow simDataAmont = sim.getSimDataAmont (dest, src);
            
            final CvtDefaultTableModel tbl = new CvtDefaultTableModel ();
            boolean hasData = false;

            // The first, untitled column lists the source's flows, and it is added only for
            // non-utility sources.
            if (!src.isUtility ())
                    tbl.addColumn (null, src.getFlows (OComponentWithFlow.ComponentFlowType.ALL));

            // Each series that is present becomes one column of values formatted with the "Digits"
            // option, and it marks the table as worth printing.
            if (simDataAval.hasK ())
            {
                final List<CvtNumber> k = simDataAval.getK ();
                final List<String> newK = new ArrayList<> ();
                for (int i = 0; i < k.size (); i++)
                    newK.add (digits.format (k.get(i).Float ()));

                tbl.addColumn (ResPetro.getString ("DLG_SIMUL_K"), newK);
                hasData = true;
            }
            if (simDataAval.hasP ())
            {
                final List<CvtNumber> p = simDataAval.getP ();
                final List<String> newP = new ArrayList<> ();
                for (int i = 0; i < p.size (); i++)
                    newP.add (digits.format (p.get(i).Float ()));
            
                tbl.addColumn (ResPetro.getString ("DLG_SIMUL_P"), newP);
                hasData = true;
            }
            if (simDataAval.hasN ())
            {
                final List<CvtNumber> n = simDataAval.getN ();
                final List<String> newN = new ArrayList<> ();
                for (int i = 0; i < n.size (); i++)
                    newN.add (digits.format (n.get(i).Float ()));
            
                tbl.addColumn (ResPetro.getString ("DLG_SIMUL_N"), newN);
                hasData = true;
            }
            
            if (simDataAmont.hasDr ())
            {
                final List<CvtNumber> dr = simDataAmont.getDr ();
                final List<String> newdr = new ArrayList<> ();
                for (int i = 0; i < dr.size (); i++)
                    newdr.add (digits.format (dr.get(i).Float ()));
            
                tbl.addColumn (ResPetro.getString ("DLG_SIMUL_DR"), newdr);
                hasData = true;
            }
            
            // The HTML table is emitted only when at least one series exists, and it is set apart
            // by newlines.
            if (hasData)
            {
                final String html = HtmlTableUtilities.toHtmlTable (tbl, false);
                stb.append ("\n");
                stb.append (html);
                stb.append ("\n");
            }
            
            
            // -------------------
            // DP
            // -------------------
            if (simDataAmont.hasDp ())
            {
                // The Dp line is followed by a blank line.
                final double dp = simDataAmont.getDp ();
                stb.append (ResPetro.getString ("DLG_SIMUL_DP"));
                stb.append (" : ");
                stb.append (digits.format (dp));
                stb.append ("\n");
                stb.append ("\n");
            }
        }
    }
    
	/**
	 * Verifie avant tout que le liens soient compatibles et aient le droit d'etre lies !
	 */
	@Override
	public boolean isGoodSrcAndDst (Document doc, StringBuffer error_message)
	{
		// The base class checks run first; any failure there rejects the link.
		if (!super.isGoodSrcAndDst (doc, error_message))
			return false;
        
		final ToolNode src = this.getSource();
        final ToolNode dest = this.getDestination();

	    // A tag input source is refused once it already has any outgoing link.
	    if (src instanceof OToolTagInput)
	    {
	        if (!src.getOutGoingLinks().isEmpty())
	            return false;
	    }
	    
	    // A tag output destination is refused once any link already arrives at it.
	    if (dest instanceof OToolTagOutput)
	    {
	        if (!dest.getArrivingLinks().isEmpty())
	            return false;
	    }

        
	    // A separator connector accepts a link only while no link arrives at it.
	    if (dest instanceof OToolConnectSep)
	    {
	        if (!dest.getArrivingLinks().isEmpty())
	            return false;
	    }
	    
	                
		return true;
	}
}

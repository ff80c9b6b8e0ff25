package Cvt.Bloc;

import Cvt.Document;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Report bloc tool, linked to another bloc.
 *
 * @see ToolBloc
 */
abstract public class ToolBlocId extends ToolBloc implements NodeReport {
    
    /** Linked block */
    protected NodeObservable _observed = null;  // ref (node) link to bloc

    /** Constructor. */
    public ToolBlocId() {
        initialize();
    }

    /**
     * Copy constructeur.
     */
    public void copy(ToolGraph tool) {
        // With assertions off, a wrong type fails at the ToolBlocId cast instead.
        assert tool instanceof NodeReport;
        super.copy(tool);
        ToolBlocId blocId = (ToolBlocId)tool;
        // Copying from an unlinked report keeps the current link.
        if(blocId._observed != null) 
        	setObserved(blocId._observed);
    }
    
    /** {@inheritDoc} */        
    public String getXMLType() { return "bloci"; }

    /** {@inheritDoc} */
    public void writeAttributXML(IndentWriter wr) throws IOException {
        super.writeAttributXML(wr);
        wr.write(" src=\"");
        // The observed bloc must have an entry in the document's graphics map, or the toString
        // call has nothing to act on.
        wr.write(m_ParentDoc.getGrfsMap().get(getObserved()).toString());
        wr.write("\"");
    }
    
    /** {@inheritDoc} */
	public void readExternalXML(Map hashAttr, XMLHelperReader reader) throws SAXParseException {
		super.readExternalXML(hashAttr, reader);
			ToolNode nodeObs = null;
			// The referenced bloc must already be in the reader's graphics map as a ToolNode when
			// this report is read. Otherwise parsing fails.
			ToolGraph tool = (ToolGraph)reader.getGraphicsMap().get(reader.getLongAttribut(hashAttr,"src"));
			if(tool != null && tool instanceof ToolNode) nodeObs = (ToolNode)tool;
			else throw new SAXParseException( "Bad report bloc", reader.getLocator());
			setObserved(nodeObs);
	}    
    //
    // Implémentation NodeReport
    //

	public void setObserved(NodeObservable node) {
		// The old bloc is detached before the new one is attached, so a report is never attached
		// to two blocs. Passing null only detaches.
		if(_observed != null)	// Détache ancien bloc
			_observed.detach(this);
		_observed = node;
		if(_observed != null) // Attache nouveau bloc
			_observed.attach(this,true);
	}

    /** {@inheritDoc} */
	public NodeObservable getObserved() {
		return _observed;
	}

    /** {@inheritDoc} */
	public void update(NodeObservable node, int etat) {
		// Only state 2 is handled. Refreshing before and after the resize repaints both the old
		// and the new area.
		assert(_observed == node);
		switch (etat) {
			case NOTIFY_PROPERTY :
				getParentDoc().refresh(this);
				updateRessources(null);
				getParentDoc().refresh(this);
				break;
		}
	}

    /** {@inheritDoc} */
	public void propageFlag(int numFlag, Object ancienObs) {
		// A flag already set stops propagation, which ends loops among observers.
		if(_flag==numFlag)
			return;
		if (ancienObs == null) // L'observé a bouge : Proprietaire = dernier int
			_flag = numFlag;
		else
			_flag += 2; // Inverse propriétaire
		for (NodeObserver nObs : _observers) { // Propage le changement
			nObs.propageFlag(numFlag, this);
		}
	}
    
    //
    // Creation
    //
    
    /** {@inheritDoc} */
    public void onCreatePress(MouseEvent evt, Document doc, Graphics grph) {
        // initialisation des points (liens verrouillés - update si nécessaire)
        _x = evt.getX();
        // ToolBloc's press handling is skipped: the position is the raw mouse point, not centred.
        _y = evt.getY();
        m_ParentDoc = doc; // in order to get zoom
    }

    /** {@inheritDoc} */
    public void onCreateRelease(MouseEvent evt, Document doc, Graphics grph) {
        ToolGraph tlg = doc.getGraphicManager().findToolGraphForConnection(evt);
        // Test bloc non id et non out or in
        if(tlg == null || !(tlg instanceof ToolBloc) || tlg instanceof ToolBlocId){
            Toolkit.getDefaultToolkit().beep();
        }else{
            // Get bloc
            ToolBloc bloc = (ToolBloc)tlg;
            // Test bloc base not in or out
            LogBloc lb = (LogBloc)m_ParentDoc.getMediator().getLogical(tlg);
            // Without a logical object the release is ignored silently, with no beep.
            if(lb == null){
                return;
            }
            boolean bIn = lb.getBoolProperty("Src");
            boolean bOut = lb.getBoolProperty("Tgt");
            // Input and output blocs cannot be referenced.
            if( bIn || bOut){
                Toolkit.getDefaultToolkit().beep();
            } else {
                // Link
                setObserved((ToolNode)bloc);
                // Creation tool definitif
                create( doc);
                doc.getAppl().getCurrentMode().setCurrentTool( "Select");
            }
        }
    }
    
    /** {@inheritDoc} */
    public void create( Document doc){
        // Clone de l'outil (deja lie)
        ToolBlocId tool = (ToolBlocId)this.clone();
        // Don't keep link (tool in construction). setObserver() after because of clone
        setObserved( null);
        // Creation command
        CmdCreateBlocId cmd = new CmdCreateBlocId( doc, tool);
        // Do command = link bloc
        cmd.firstdo();
        // The command is executed before being pushed, so undo starts from the linked state.
        doc.addCommandUndo( cmd);
    }
    
    //
    // Options
    //

    /** {@inheritDoc}
     * Return color for the given location.
     */
    protected Color getColor( int emplacement) {
        // Only the background colours differ. Lines and text are inherited.
        switch(emplacement){
        case COLOR_BLOC_BACK : return __ColorBackNormId;
        case COLOR_BLOC_BACK_IN : return __ColorBackIn;
        case COLOR_BLOC_BACK_OUT : return __ColorBackOut;
        default : return super.getColor( emplacement);
        }
    }
    /** Background color look when ID and modeView=false */
    private static final Color __ColorBackNormId = new Color(255,188,155);
    /** Background color look when ID and modeView=false and INPUT */
    private static final Color __ColorBackIn = new Color(112,222,200);
    /** Background color look when ID and modeView=false and OUTPUT */
    private static final Color __ColorBackOut = new Color(255,255,100);

    /** {@inheritDoc} */
    // Define line drawing. edited for dashed style
    protected void prepareDrawLine( Graphics2D gr){
        float fDash = (float)1.0;
        // A one-element dash array gives alternating 1-pixel dashes and gaps from phase 0.
        gr.setStroke( new BasicStroke( (float)1.0, java.awt.BasicStroke.CAP_BUTT, java.awt.BasicStroke.JOIN_MITER, (float)1.0, new float[]{fDash}, (float)0));
    }
    /** {@inheritDoc} */
    protected String getIDText( Logical logic){
        // Produces " <ID> => <referenced ID>", with "null" when the logical object is not a
        // LogBlocRep.
        StringBuffer sb = new StringBuffer( 32);
        sb.append(" ");
        sb.append( logic.getProperty( "ID"));
        sb.append(" => ");
        if( logic instanceof LogBlocRep)
            sb.append( ((LogBlocRep)logic).getRef().getProperty( "ID"));
        else
            sb.append( "null");
        return sb.toString();
    }

}

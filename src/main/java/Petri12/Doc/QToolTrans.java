/*
 * Draws and describes one transition of a net editor as a graphic node tied to a logical
 * transition, which it fetches through the document's mediator each time it needs one. getInfo
 * turns the logical properties into label or tooltip text, section by section, as the view and
 * tooltip options allow. updateRessources sizes the box from the zoom and the label, and must run
 * before drawing so the bounds and text position are current. doDraw works out a simulation status
 * code, and drawTrans and drawTransContour turn it into fill and outline colours. getDisplayedIcon
 * picks an icon by the same status rules, and onCreateRelease adds undoable creation shortcuts.
 */
package Petri12.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;
import Petri.Doc.PToolTrans;
import Petri.Res.TransIcon;

import Petri12.Cmd.QCmdAddNewSonOrFather;
import Petri12.Cmd.QCmdPropertyTransition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

import javax.swing.Icon;

public class QToolTrans extends PToolTrans {
  
  /**
   * Status codes are set only by doDraw and passed to the two draw methods. In doDraw each later
   * test overrides an earlier one, so a higher code is usually the more specific state.
   */
  protected static final short TRANS_STANDARD          = 0;
  protected static final short TRANS_SIMULABLE         = 1;
  protected static final short TRANS_FIREABLE          = 2;
  protected static final short TRANS_DETERMINIST       = 3;
  protected static final short TRANS_DETERMINIST_LOCK  = 4;
  protected static final short TRANS_EQUIPROBABILITY   = 5;
  protected static final short TRANS_STOCHASTICS_LOCK  = 6;
  
  //-------------------------------------------------------------------------
    public Object clone() {
  //-------------------------------------------------------------------------
  
    QToolTrans m_Trans = new QToolTrans();
    // The new instance takes its state from this one through copy, inherited from the base class.
    m_Trans.copy( this );
    return m_Trans;
    }

  
  //-------------------------------------------------------------------------
    public String getInfo() {
  //-------------------------------------------------------------------------

    return getInfo( false );
    }

  
  //-------------------------------------------------------------------------
    public String getToolTip( MouseEvent e ) {
  //-------------------------------------------------------------------------
  
    return getInfo( true );
    }
  
  
  //-------------------------------------------------------------------------
    public String getInfo( boolean bL_Tooltip ) {
  //-------------------------------------------------------------------------
     
    StringBuffer sbInfo = new StringBuffer( 64 );
    
    // Without a logical counterpart nothing can be described, so an error text is returned instead
    // of the info.
    Logical           Log_Trans       = getParentDoc().getMediator().getLogical( this );
    if ( Log_Trans == null) {
      return "Internal Error : no find logical information";
    }

    // Each section below is gated by its own option, and getValue(bL_Tooltip) picks the tooltip
    // setting or the label setting. Tooltips get the full strings, while labels go through
    // getShortInfo.
    if ( ((ViewOrToolTipOption)getOption( "Trans" , "Logical" )).getValue( bL_Tooltip ) ) {
      sbInfo.append( "N° = " );
      sbInfo.append( Log_Trans.getProperty( "ID" ) );
      sbInfo.append( "\n" );
    }

    if ( ((ViewOrToolTipOption)getOption( "Trans" , "Name" )).getValue( bL_Tooltip ) ) {
      sbInfo.append( Log_Trans.getProperty( "Name" ) );
      sbInfo.append( "\n" );
    }

    if ( ((ViewOrToolTipOption)getOption( "Trans" , "Law" )).getValue( bL_Tooltip ) ) {
      String s = ( (Law)Log_Trans.getProperty( "Delay" ) ).toString();
      sbInfo.append( bL_Tooltip ? s : getShortInfo( s ) );
      sbInfo.append( "\n" );
      
      // The firing law is listed only when its ID is not 0, so a transition with the default law
      // shows only its delay.
      Law Returned = (Law)Log_Trans.getProperty( "Fire" );
      
      if (Returned.getID() != 0) {
        s = Returned.toString();
        sbInfo.append( bL_Tooltip ? s : getShortInfo( s ) );
        sbInfo.append( "\n" );      
      }
    }

    if ( ((ViewOrToolTipOption)getOption( "Trans" , "MsgIn" )).getValue( bL_Tooltip ) ) {
      String s = Log_Trans.getProperty( "MsgIn" ).toString();
      // An empty message adds nothing, not even the "? " prefix.
      if ( s.length() > 0) {
        sbInfo.append( "? " );
        sbInfo.append( bL_Tooltip ? s : getShortInfo( s ) );
        sbInfo.append( "\n" );
      }
    }
    
    if ( ((ViewOrToolTipOption)getOption( "Trans" , "MsgOut" )).getValue( bL_Tooltip) ) {
      String s = Log_Trans.getProperty( "MsgOut" ).toString();
      if ( s.length() > 0 ) {
	
        // When Seq is set the output message is wrapped as "!{ msg }! " instead of being prefixed
        // with "! ".
        if ( ((CvtBool)Log_Trans.getProperty( "Seq" ) ).Bool()) {
	      	sbInfo.append( "!{ " );
	      	sbInfo.append( bL_Tooltip ? s : getShortInfo( s ) );
	      	sbInfo.append( " }! " );
	      	sbInfo.append( "\n" );
        } else {
	      	sbInfo.append( "! " );
	      	sbInfo.append( bL_Tooltip ? s : getShortInfo( s ) );
	      	sbInfo.append( "\n" );
        }
      }
    }

    if ( ((ViewOrToolTipOption)getOption( "Trans" , "Prio" )).getValue( bL_Tooltip) ) {
        
      // With memory on, "MEM" is followed by the Amne text unless that text is "true" in any case,
      // so "true" shows just "MEM".
      if ( ((CvtNumber)Log_Trans.getProperty("Memory")).Bool() ) {
      	sbInfo.append( "MEM" );
      	FormatLogicals Amne=(FormatLogicals)Log_Trans.getProperty("Amne");
      	if (Amne!=null) {
      		String str=Amne.toString();
      		if (!"true".equalsIgnoreCase(str)) {
      			sbInfo.append(" ").append(str);
      		}
      	}
      	sbInfo.append( "\n" );
      }
      
      FormatLogicals status=(FormatLogicals)Log_Trans.getProperty("Prio");
      // A priority of "0" is treated as none and hidden, so "PRIO 2" appears only for a nonzero
      // text.
      if ((status!=null) && (!"0".equals(status.toString()))) {
        sbInfo.append("PRIO ").append(status.toString()).append("\n");
      }
      
      status=(FormatLogicals)Log_Trans.getProperty("Equi"); 
      if (status!=null) {
      	String str=status.toString();
      	// An empty Equi hides the line, and "1" shows a bare "EQP". Any other value is added, so
      	// "3" gives "EQP 3".
      	if (str.length()>0) {
      	  sbInfo.append("EQP");
      	  if (!"1".equals(str)) {
      		  sbInfo.append(" ").append(str);
      	  }
      	  sbInfo.append("\n");
      	}
      }

      CvtNumber limit=(CvtNumber)Log_Trans.getProperty("Limit");
      // A limit of 0 or less hides the line, and 1 shows a bare "LIMIT". A limit of 3 gives "LIMIT
      // 3".
      if (limit.Long()>0) {
        sbInfo.append("LIMIT");
        if (limit.Long()>1) { 
          sbInfo.append(" ").append(limit);
        }
        sbInfo.append( "\n");
      }
    }
    
    if ( ((ViewOrToolTipOption)getOption( "Trans" , "Histo" )).getValue( bL_Tooltip) )
      if ( ((CvtNumber)Log_Trans.getProperty("Histo")).Bool()) sbInfo.append( "HST\n" );
    if ( ((ViewOrToolTipOption)getOption( "Trans" , "Seq" )).getValue( bL_Tooltip) )
      if ( ((CvtNumber)Log_Trans.getProperty("Seq")).Bool()) sbInfo.append( "SEQ\n" );
    
    return sbInfo.toString();
    }

  
  //-------------------------------------------------------------------------
    public void setProperties() {
  //-------------------------------------------------------------------------
      
    try {
	  	// The command is recorded for undo only after firstdo returns, so if it throws, the
	  	// exception is logged and nothing reaches the undo stack.
	  	QCmdPropertyTransition cP = new QCmdPropertyTransition( getParentDoc() , this );
	  	cP.firstdo();
	  	getParentDoc().addCommandUndo( cP );
    } catch( Exception e ) {
      Loggeur.log( Loggeur.SEVERE , e );
    }
    }

  
  //-------------------------------------------------------------------------
    protected String getShortInfo( String sInfo ) {
  //-------------------------------------------------------------------------

    int i_Length = ((Long)getOption( "Trans" , "MaxLenght" )).intValue();
    
    // A text shorter than the MaxLenght option is kept whole. Otherwise each newline-separated
    // line is shortened on its own, and every line, the last included, is followed by a newline.
    if ( sInfo.length() < i_Length ) return sInfo;

    StringBuffer sbInfo = new StringBuffer( i_Length );
    StringTokenizer st = new StringTokenizer( sInfo , "\n" );
    while ( st.hasMoreElements() ) {
    	sbInfo.append( getShortLine( (String)st.nextElement() , i_Length ) );
    	sbInfo.append( "\n" );
    }
    
    return sbInfo.toString();
    }

  
  //-------------------------------------------------------------------------
    protected String getShortLine( String sInfo , int i_Length ) {
  //-------------------------------------------------------------------------
      
    if ( sInfo.length() < i_Length ) return sInfo;

    // Keeps i_Length - 4 characters and adds "...", so the result is one character under the
    // limit. With a limit of 20, a 25-character line becomes 16 characters plus "...", 19 in all.
    // A line of exactly 20 characters is cut too, because only shorter ones pass.
    StringBuffer sbInfo = new StringBuffer( i_Length );
    sbInfo.append( sInfo.substring( 0, i_Length - 4 ) );
    sbInfo.append( "..." );
    return sbInfo.toString();
    }
  
  //-------------------------------------------------------------------------
  public void updateRessources( Graphics g ) {
  //-------------------------------------------------------------------------
      
    double dZoom=((Double)getOption("Element","Zoom")).doubleValue();

    // With no logical counterpart the sizes are left as they were and observers are not told.
    QLogTrans logicalTrans=(QLogTrans)getParentDoc().getMediator().getLogical(this);
    if (logicalTrans==null) return;
    
    // The box is 40 by 15 at zoom 1, and at zoom 2 it becomes 80 by 30. Width and height start at
    // the box size and grow below to take in the label.
    _rectHeight=(int)(15*dZoom);
    _rectWidth=(int)(40*dZoom);
    _width=_rectWidth;
    _height=_rectHeight;

	
	// For INST transitions the alignment bounds are the thin centred bar drawn for that type, not
	// the full box.
	if ( logicalTrans.getIECType() == QLogTrans.IECType.INST) {
	  m_alignBounds.setFrame( getInstantaneousRect());
    } else {
  	  m_alignBounds.setRect( _x, _y, _width, _height);
    }
    
    _drawTxt.setBorder(1);
    _drawTxt.setInterLine(1);
    Graphics own=null;
    // With no graphics passed, the view's graphics is borrowed to measure the text and disposed
    // after use. Without any graphics the text keeps its earlier dimensions.
    if (g==null) g=own=getParentDoc().getAppl().getView().getGraphics();
    if (g!=null) {
  	  g.setFont
  	    (FontManager.addFont
  	       ((int)Math.round(((Double)getOption("Trans","Size")).doubleValue())-1,2
  	       )
  	    ) ;
      _drawTxt.computeDimension(g);
    }
    if (own!=null) own.dispose();

    int l_txt_width=(int)_drawTxt.getWidth();
    // Centres the label under the box, 2 pixels below it. A label wider than the box gets a
    // negative offset, so it starts left of _x.
    _drawTxt.setCoord(_x+(_rectWidth-l_txt_width)/2,_y+_rectHeight+2);

    _width=Math.max(l_txt_width,_width);
    _height+=(_drawTxt.getHeight()+2);
    // Selection bounds start at whichever is further left, the label or the box. They are padded
    // by half the heat-point width on every side, so the handles stay inside them.
    int dep=(int)Math.min(_drawTxt.getX(),_x);
    _boundsSelect.setRect(dep-(getWidthHeatPoint()/2),
			  _y-(getWidthHeatPoint()/2),
			  _width+getWidthHeatPoint(),
			  _height+getWidthHeatPoint()
			 );
  
    refreshHeatPoint();
    notifyObservers(1);
  }
  
  //-------------------------------------------------------------------------
  protected void drawTransContour( Graphics2D g2d , QLogTrans.IECType iTrans, short ProcessTransStatus) {
  //-------------------------------------------------------------------------
    
      g2d.setStroke( new BasicStroke(1.1F) );

    // TRANS_STOCHASTICS_LOCK has no break, so it thickens the stroke and then takes the stochastic
    // colour of TRANS_FIREABLE. Both lock states share their colour with the unlocked state, and
    // standard or simulable use the normal foreground colour.
    switch (ProcessTransStatus) {
      case TRANS_STOCHASTICS_LOCK  : // thicker outline, then the stochastic colour
	g2d.setStroke( new BasicStroke(2.1F) );
      case TRANS_FIREABLE    : g2d.setColor(PSimulator.__COLOR_TRANS_VALID_STOCHASTICS);break;
      case TRANS_DETERMINIST_LOCK  :
      case TRANS_DETERMINIST       : g2d.setColor(PSimulator.__COLOR_TRANS_VALID_DETERMINIST);break;
      case TRANS_EQUIPROBABILITY   : g2d.setColor(PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY);break;
      default                      : g2d.setColor(TRANSITION_NODE_COLOR_FOREGROUND);
    };
    
    // INST outlines the thin bar, and every other type outlines the full box.
    if (iTrans == QLogTrans.IECType.INST)
    	g2d.draw(getInstantaneousRect());
    else
    	g2d.draw( new Rectangle2D.Double(
		  _x, _y,
		  _rectWidth, _rectHeight) );
    
  }
  
  //-------------------------------------------------------------------------
  protected void drawTrans( Graphics2D g2d , QLogTrans.IECType iTrans , short ProcessTransStatus) {
  //-------------------------------------------------------------------------

    if (g2d instanceof PrintGraphics){
      g2d.setColor(Color.white);
    }

    Color c = Color.black;
    Color pw = Color.white;

    // The fill defaults to black for the standard status. Simulable and both lock states are grey,
    // and the remaining states use the simulator's validity colours.
    switch (ProcessTransStatus) {
      case TRANS_SIMULABLE         :
      case TRANS_DETERMINIST_LOCK  :
      case TRANS_STOCHASTICS_LOCK  : c = Color.gray; break;
      case TRANS_FIREABLE          : c = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS; break;
      case TRANS_DETERMINIST       : c = PSimulator.__COLOR_TRANS_VALID_DETERMINIST;  break;
      case TRANS_EQUIPROBABILITY   : c = PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY; break;
      default                      : break;
    };
    
    switch( iTrans ) {
      case DET:
	g2d.setPaint( c ); 	
	break;
      case INST:
	g2d.setPaint( c ); 	
	break;
      case EXPO:
	// EXPO is white only outside simulation (status 0), which makes it the one hollow-looking type
	// in the editor.
	g2d.setPaint( (0 == ProcessTransStatus) ? Color.white : c );
	break;
      case OTHER:
	// OTHER fades from the status colour on the left edge to white on the right edge of the box.
	g2d.setPaint( new GradientPaint( (int)_x , (int)_y , c , (int)(_x+_rectWidth) , (int)_y , pw ) );
	break;
    }
    
    if (iTrans == QLogTrans.IECType.INST)
    	g2d.fill(getInstantaneousRect());
    else
	    g2d.fill( new Rectangle2D.Double(
                _x , _y,
                _rectWidth , _rectHeight
        	) );
  }
  
  //-------------------------------------------------------------------------
  private Rectangle2D getInstantaneousRect() {
  //-------------------------------------------------------------------------
	  // thin bar, a fifth of the height, vertically centred
	  double ratio = _rectHeight / 5;
	  // At zoom 1 the box is 15 high, so the bar is 3 high, starts 6 below _y, and keeps the full
	  // width.
	  return new Rectangle2D.Double(_x, _y + (_rectHeight - ratio)/2,
	                                _rectWidth, ratio );
  }

  
  //-------------------------------------------------------------------------
  public void doDraw( Graphics2D g2d , boolean bPaintSelect, boolean bDrawHeatPoint ) {
  //-------------------------------------------------------------------------
      
  	VerifyOptions( g2d );
    

    Document theDoc = getParentDoc();
    Logical           Log_Trans       = theDoc.getMediator().getLogical( this );
    short ProcessTransStatus=TRANS_STANDARD;
    
    // Only in simulation mode is the status refined. A valid transition becomes fireable, then
    // determinist, then equiprobable if Equi is not empty. With the determinist simulation option
    // on, a determinist transition that is not the first determinist one becomes
    // TRANS_DETERMINIST_LOCK.
    if (theDoc.getAppl().getCurrentMode().isMode(theDoc,"simul")) {
      ProcessTransStatus=TRANS_SIMULABLE;
      if (((CvtBool)Log_Trans.getProperty("Valid")).Bool()){ // FIREABLE TRANS
        ProcessTransStatus=TRANS_FIREABLE;
        if (((CvtBool)Log_Trans.getProperty("Moca@Determinist")).Bool()){
          ProcessTransStatus=TRANS_DETERMINIST;
          if (Log_Trans.getProperty("Equi").toString().length()>0)
            ProcessTransStatus=TRANS_EQUIPROBABILITY;
          if (((Boolean)theDoc.getDocOptions().getProperty("Simul","Determinist")).booleanValue()) {
            if (!((CvtBool)Log_Trans.getProperty("Moca@FirstDeterminist")).Bool()){
              ProcessTransStatus=TRANS_DETERMINIST_LOCK;
            }
          }
        }
        // An infinite firing time under the determinist option overrides every earlier status with
        // TRANS_STOCHASTICS_LOCK, even for a determinist transition.
        if (((CvtFloat)Log_Trans.getProperty("Moca@FiringTime")).Float()==Double.POSITIVE_INFINITY) {
          if (((Boolean)theDoc.getDocOptions().getProperty("Simul","Determinist")).booleanValue()) {
            ProcessTransStatus=TRANS_STOCHASTICS_LOCK;
          }
        }
      }
    }
    
    // The selection is drawn first, so the body paints over it, and it is never sent to a printer.
    if ( !(g2d instanceof PrintGraphics) ) {
      if ( bPaintSelect ) drawSelect( g2d );
    }
    QLogTrans Trans = (QLogTrans)getParentDoc().getMediator().getLogical( this );

    assert (Trans != null);
    if (Trans == null) return;

    // The fill comes before the outline so the border stays visible, and the label and arrows come
    // last, on top.
    drawTrans( g2d , Trans.getIECType() , ProcessTransStatus);
    drawTransContour(g2d, Trans.getIECType(), ProcessTransStatus);
    
    drawProperties( g2d );
    drawIncomingArrows( g2d );
  }

  //-------------------------------------------------------------------------
  public Icon getDisplayedIcon() {
//-------------------------------------------------------------------------
      
    TransIcon imTi =TransIcon.getIcon("TRANS_ICON_STANDARD");
    
    // si elle n'est pas encore initialisée
    if (m_ParentDoc==null) return imTi;
    
    // si c'est un document simulation
    if (m_ParentDoc.getAppl().getCurrentMode().isMode(m_ParentDoc,"simul")) {
      // Follows the same ladder as doDraw, with one difference. When the firing time is infinite
      // under the determinist option, a determinist transition gets the determinist-lock icon and
      // any other gets the infinity-lock icon.
      imTi =TransIcon.getIcon("TRANS_ICON_SIMUL");
      PLogTrans Trans=(PLogTrans)m_ParentDoc.getMediator().getLogical(this);
      if (Trans.isValid()) {
        imTi =TransIcon.getIcon("TRANS_ICON_VALID");
        if (((CvtBool)Trans.getProperty("Moca@Determinist")).Bool()) {
          imTi =TransIcon.getIcon("TRANS_ICON_DETERMINIST");
          if (Trans.getProperty("Equi").toString().length()>0)
            imTi =TransIcon.getIcon("TRANS_ICON_EQUIPROBABILITY");
          if (((Boolean)m_ParentDoc.getDocOptions().getProperty("Simul","Determinist")).booleanValue()) {
            if (!((CvtBool)Trans.getProperty("Moca@FirstDeterminist")).Bool()) {
              imTi =TransIcon.getIcon("TRANS_ICON_DETERMINIST_LOCK");
            }
          }
        }
        if (((CvtFloat)Trans.getProperty("Moca@FiringTime")).Float()==Double.POSITIVE_INFINITY) {
          if (((Boolean)m_ParentDoc.getDocOptions().getProperty("Simul","Determinist")).booleanValue()) {
            if (((CvtBool)Trans.getProperty("Moca@Determinist")).Bool()) {
              imTi=TransIcon.getIcon("TRANS_ICON_DETERMINIST_LOCK");
            } else {
              imTi=TransIcon.getIcon("TRANS_ICON_INFINITY_LOCK");
            }
          }
        }
      }
    }
    return imTi;
  }

  //-------------------------------------------------------------------------
  public void onCreateRelease(MouseEvent e, Document theDoc, Graphics g) {
  //-------------------------------------------------------------------------

  	if (_selectGraph == null) create(theDoc);
    else if (((_selectGraph instanceof QToolPlace)||(_selectGraph instanceof QToolTrans)) && e.isControlDown()) {
      // With Ctrl held on a selected place or transition, a node of the opposite kind is created
      // and linked to it. Shift is passed as the before flag.
      boolean bBefore = e.isShiftDown();
      ToolNode tocreate;
      if (_selectGraph instanceof QToolPlace)
		tocreate = new QToolTrans();
	  else
		tocreate = new QToolPlace();
	  
      QCmdAddNewSonOrFather father2 = new QCmdAddNewSonOrFather(theDoc, (ToolNode)_selectGraph, tocreate, bBefore);
      father2.setSelected(_selectGraph);

      // The command runs once, then goes on the undo stack so the creation can be undone.
      father2.firstdo();
      theDoc.addCommandUndo(father2);
    }
    else {
  	  // Any other case, such as a selection that is neither a place nor a transition, or no Ctrl
  	  // key, falls back to the base behaviour.
  	  super.onCreateRelease(e,theDoc,g);
    }
  }
}

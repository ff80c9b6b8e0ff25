/*
 * Draws a flare icon in two layers: a flame outline built from five joined segments and filled
 * with a white-to-red radial gradient, then below its base a black stair-stepped inverted shape
 * whose outer triangle is passed to the inherited drawBackground. The anchor points and alignment
 * box are built lazily from _w and _h on first request and reused afterwards, so they keep the
 * size in force at that moment.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Flare extends BlocsIcon
   {	
    public Flare()
     {	super();
        _wPerhRatio=1;                                            // Width per height ratio
     }	
    
    @Override
    public BlocsIcon clone()
     {  Flare copy=new Flare();
          copy.copy(this);
        return copy;
     }             
	
	@Override
    public Dimension getPreferedSize() 
     {  return new Dimension(60,60);
     }
	
	@Override
	public Point2D getSrcRelativePoint()
	 {	if (_srcRelativePt==null) _srcRelativePt=new Point2D.Double(_w/2,_h);
		 return _srcRelativePt;
	 }
	
	@Override
	public Point2D getDstRelativePoint() 
	 {	if (_dstRelativePt==null) _dstRelativePt=new Point2D.Double(0,_h);
		return _dstRelativePt;
	 }

	private Rectangle2D _alignBounds=null;
	
	@Override
	public Rectangle2D getAlignBounds()
	 {	if (_alignBounds==null)
			 {
				// The alignment box is _w wide and twice _h tall, anchored at the origin.
				_alignBounds=new Rectangle2D.Double (0,0,_w ,_h*2);
			 }
		return _alignBounds;
	 }
	
	@Override
    public void drawSymbol(Graphics2D g,Rectangle2D bounds)
     {  Color colorIni=g.getColor();

        // Init size of symbol
        final double hr=0.25,vr=0.50;
        // Worked example for 60 by 60 bounds at the origin: dx=15, dy=30, xStep=3.75,
        // xm=60+1.875-11.25=50.625 and ym=30, so the flame's base runs from x=48.75 to 52.5 on the
        // horizontal centre line.
        double dx=bounds.getWidth()*hr,dy=bounds.getHeight()*vr;
        // Init size of drop
        final double   xStep=dx/4;	// Each drop is large as 1/4 of symbol
        
        double xm=bounds.getMaxX()+xStep/2-dx*3/4;
        double ym=bounds.getCenterY();
        
        double x,y;
        double x0=xm-xStep/2,y0=ym;

        x=xm-dx*0.80;y=ym-(dy*2/3);
        Line2D line0=new Line2D.Double(x0,y0,x,y); 		// line0
       
        x0=xm-xStep/2-dx/3;y0=ym-dy/2;x=xm-xStep/2-dx/6;y=bounds.getY();
        Line2D line1=new Line2D.Double(x0,y0,x,y); 		// line1
        
        x0=xm-xStep/2;      y0=ym-dy*2/3;
        x=x0+dx/4;y=bounds.getY()+dy/8;
        Line2D line2=new Line2D.Double(x0,y0,x,y); 		// line2
        
        x0=xm-xStep/2+dx/6;  y0=ym-dy/3;
        x=xm-xStep/2+dx*3/4;y=ym-dy*2/3;
        Line2D line3=new Line2D.Double(x0,y0,x,y); 		// line3
        
        x0=xm+xStep/2;y0=ym;
        x=xm-xStep/2;y=ym;
        Line2D line4=new Line2D.Double(x0,y0,x,y); 		// line4

                 
        // Appending with connect set to true joins each segment's start to the previous end, so
        // the five lines form one zigzag polygon with tips near (46.25,0), (52.5,3.75) and (60,10)
        // in the example, closed along the base.
        Path2D path=new Path2D.Double();
        path.append(line0,true);
        path.append(line1,true);
        path.append(line2,true);
        path.append(line3,true);
        path.append(line4,true);
        // This outline is stroked with whatever paint g carries on entry, before the gradient fill
        // is applied.
        g.draw(path);
        
        // Fill flare using Radial Gradient   colors
       double centerX=(xm-xStep/2+xm+xStep/2)/2;
       double centerY=(ym+ym)/2;
       // The gradient is centred on the middle of the base (xm, ym), with a radius equal to the
       // flame height, 30 in the example. The four fractions must increase and pair one-to-one
       // with the four colours.
       double  radius=ym-bounds.getY();
       Color[] filds={Color.WHITE,Color.YELLOW,Color.ORANGE,Color.RED};
      float[] fract={0.1f,0.4f,0.6f,1.0f};
      RadialGradientPaint radial=new RadialGradientPaint((float) centerX,(float) centerY,(float) radius,fract,filds);
      
      g.setPaint(radial);
       g.fill(path);                             // flare filling
       
       
       g.setPaint(Color.BLACK);
       // drawn inverted flare
       double baseAngle=32;
       double topAngle=50;
       
       x=xm+xStep/2;y=ym;
       x0=xm-xStep/2;y0=ym;
       line0=new Line2D.Double(x,y,x0,y0); 		// line0
       
       // Each stair rises by the previous width times tan(topAngle), then runs back by rise/tan(baseAngle)
       double rise=Math.sqrt((x-x0)*(x-x0)+(y-y0)*(y-y0))*Math.tan(Math.toRadians(topAngle));
       // Each new rise is the previous run times tan 50°, so stair widths grow by about 1.907 each
       // time. From the 3.75 base the rises are 4.47, 8.52 and 16.26 and the runs are 7.15, 13.64
       // and 26.02, which puts the last stair at y=59.25, near the bottom of the bounds.
       double run=rise/Math.tan(Math.toRadians(baseAngle));
       y0=y0+rise;
       line1=new Line2D.Double(x0,y0,x0-run,y0); 		// line1 
       
       rise=run*Math.tan(Math.toRadians(topAngle));
       x0=x0-run;y0=y0+rise;
       run=rise/Math.tan(Math.toRadians(baseAngle));
       line2=new Line2D.Double(x0,y0,x0-run,y0); 		// line2 
       
       rise=run*Math.tan(Math.toRadians(topAngle));
       x0=x0-run;y0=y0+rise;
       run=rise/Math.tan(Math.toRadians(baseAngle));
       line3=new Line2D.Double(x0,y0,x0-run,y0);           // line3
     
       // This closing line runs from the outer end of the last stair, (1.94,59.25) in the example,
       // back to the left end of the base.
       line4=new Line2D.Double(x0-run,y0,xm-xStep/2,ym);   // line4
       
       Line2D line5=new Line2D.Double(xm+xStep/2,ym,x0,y0); // line5
       
       path=new Path2D.Double();                            // building invert flare
       path.append(line0,true);
       path.append(line1,true);
       path.append(line2,true);
       path.append(line3,true);
       path.append(line4,true);
       path.append(line5,true);
       
        // Create a shade outside flare
       Path2D  shade = new Path2D.Double();
       // Connect outside shade vertex
       shade.append(line0,true);
       // The shade quadrilateral joins the two base ends and the two ends of the last stair. It is
       // drawn before the black outline, so the outline stays on top.
       shade.lineTo(line4.getX1(),line4.getY1());
       shade.lineTo(line5.getX2(),line5.getY2());
       shade.lineTo(line5.getX1(),line5.getY1());
       
      drawBackground(g,shade); 
       
      g.draw(path);      // Flare outline drawing

        // In Graphics2D, restoring the colour also resets the paint.
        g.setColor(colorIni);
     }
}

/*
 * Implements each abstract method of Graphics and Graphics2D by calling the same method of the
 * wrapped graphics _g with the same arguments and returning its result; create() alone wraps the
 * copy it gets. Inherited concrete methods such as drawRect reach _g through these. All drawing
 * and all graphics state (colour, font, stroke, clip, transform and hints) thus live on the
 * target, and the wrapper holds nothing of its own beyond the print job.
 */
package Cvt.Util;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Graphics2D that draws into another one (image, EMF, printer) and is a PrintGraphics, so that
 * the drawing code renders for print (no selection marks, white backgrounds) and not for screen.
 */
public class ProxyPrintGraphics2D extends Graphics2D implements PrintGraphics {
	/**
	 * The only graphics state: a colour or transform change made here is seen by anything else
	 * drawing on the same _g, and the reverse.
	 */
	private final Graphics2D _g;
	/**
	 * Read only by getPrintJob and passed to the copies made by create; nothing here dereferences
	 * it, so a null job is simply carried through.
	 */
	private final PrintJob _printJob;

	/**
	 * g is kept as is, not copied, so from then on the caller's g and this wrapper share colour,
	 * clip and transform.
	 */
	public ProxyPrintGraphics2D(Graphics2D g, PrintJob printJob) {
		_g = g;
		_printJob = printJob;
	}

	public PrintJob getPrintJob() { return _printJob; }

	/**
	 * Swing painting draws children and borders on create() copies; wrapping the copy keeps those
	 * copies PrintGraphics too, where the bare _g.create() would make them paint for screen. The
	 * copy starts from _g's state, and later changes to it stay apart from _g.
	 */
	public Graphics create() { return new ProxyPrintGraphics2D((Graphics2D) _g.create(), _printJob); }

	/**
	 * Shapes are stroked and filled with whatever stroke, paint, composite, transform and clip
	 * were last set on the target.
	 */
	public void draw(Shape s) { _g.draw(s); }
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) { return _g.drawImage(img, xform, obs); }
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) { _g.drawImage(img, op, x, y); }
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) { _g.drawRenderedImage(img, xform); }
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) { _g.drawRenderableImage(img, xform); }
	public void drawString(String str, int x, int y) { _g.drawString(str, x, y); }
	public void drawString(String str, float x, float y) { _g.drawString(str, x, y); }
	public void drawString(AttributedCharacterIterator it, int x, int y) { _g.drawString(it, x, y); }
	public void drawString(AttributedCharacterIterator it, float x, float y) { _g.drawString(it, x, y); }
	public void drawGlyphVector(GlyphVector g, float x, float y) { _g.drawGlyphVector(g, x, y); }
	public void fill(Shape s) { _g.fill(s); }
	/**
	 * Tested against the target's transform and stroke, so the answer matches what draw would
	 * cover.
	 */
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return _g.hit(rect, s, onStroke); }
	public GraphicsConfiguration getDeviceConfiguration() { return _g.getDeviceConfiguration(); }
	public void setComposite(Composite comp) { _g.setComposite(comp); }
	public void setPaint(Paint paint) { _g.setPaint(paint); }
	public void setStroke(Stroke s) { _g.setStroke(s); }
	/**
	 * Hints that drawing code sets, such as antialiasing, reach the target and shape its output.
	 */
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) { _g.setRenderingHint(hintKey, hintValue); }
	public Object getRenderingHint(RenderingHints.Key hintKey) { return _g.getRenderingHint(hintKey); }
	public void setRenderingHints(Map<?, ?> hints) { _g.setRenderingHints(hints); }
	public void addRenderingHints(Map<?, ?> hints) { _g.addRenderingHints(hints); }
	public RenderingHints getRenderingHints() { return _g.getRenderingHints(); }
	/**
	 * Transform calls compose onto the target's current transform: translate(10, 0) then scale(2,
	 * 2) puts user point (5, 0) at device point (20, 0). Code must restore the value from
	 * getTransform, or work on a create() copy.
	 */
	public void translate(int x, int y) { _g.translate(x, y); }
	public void translate(double tx, double ty) { _g.translate(tx, ty); }
	public void rotate(double theta) { _g.rotate(theta); }
	public void rotate(double theta, double x, double y) { _g.rotate(theta, x, y); }
	public void scale(double sx, double sy) { _g.scale(sx, sy); }
	public void shear(double shx, double shy) { _g.shear(shx, shy); }
	public void transform(AffineTransform tx) { _g.transform(tx); }
	public void setTransform(AffineTransform tx) { _g.setTransform(tx); }
	public AffineTransform getTransform() { return _g.getTransform(); }
	public Paint getPaint() { return _g.getPaint(); }
	public Composite getComposite() { return _g.getComposite(); }
	/**
	 * Only clearRect uses this colour; setting it paints nothing.
	 */
	public void setBackground(Color color) { _g.setBackground(color); }
	public Color getBackground() { return _g.getBackground(); }
	public Stroke getStroke() { return _g.getStroke(); }
	/**
	 * Intersects with the current clip, while setClip replaces it.
	 */
	public void clip(Shape s) { _g.clip(s); }
	public FontRenderContext getFontRenderContext() { return _g.getFontRenderContext(); }
	public Color getColor() { return _g.getColor(); }
	public void setColor(Color c) { _g.setColor(c); }
	public void setPaintMode() { _g.setPaintMode(); }
	public void setXORMode(Color c1) { _g.setXORMode(c1); }
	public Font getFont() { return _g.getFont(); }
	public void setFont(Font font) { _g.setFont(font); }
	public FontMetrics getFontMetrics(Font f) { return _g.getFontMetrics(f); }
	public Rectangle getClipBounds() { return _g.getClipBounds(); }
	public void clipRect(int x, int y, int width, int height) { _g.clipRect(x, y, width, height); }
	public void setClip(int x, int y, int width, int height) { _g.setClip(x, y, width, height); }
	public Shape getClip() { return _g.getClip(); }
	public void setClip(Shape clip) { _g.setClip(clip); }
	public void copyArea(int x, int y, int width, int height, int dx, int dy) { _g.copyArea(x, y, width, height, dx, dy); }
	/**
	 * The primitives that Graphics declares abstract; inherited shortcuts such as drawRect end up
	 * here.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) { _g.drawLine(x1, y1, x2, y2); }
	public void fillRect(int x, int y, int width, int height) { _g.fillRect(x, y, width, height); }
	public void clearRect(int x, int y, int width, int height) { _g.clearRect(x, y, width, height); }
	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { _g.drawRoundRect(x, y, w, h, aw, ah); }
	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { _g.fillRoundRect(x, y, w, h, aw, ah); }
	public void drawOval(int x, int y, int width, int height) { _g.drawOval(x, y, width, height); }
	public void fillOval(int x, int y, int width, int height) { _g.fillOval(x, y, width, height); }
	public void drawArc(int x, int y, int w, int h, int start, int arc) { _g.drawArc(x, y, w, h, start, arc); }
	public void fillArc(int x, int y, int w, int h, int start, int arc) { _g.fillArc(x, y, w, h, start, arc); }
	public void drawPolyline(int[] xs, int[] ys, int n) { _g.drawPolyline(xs, ys, n); }
	public void drawPolygon(int[] xs, int[] ys, int n) { _g.drawPolygon(xs, ys, n); }
	public void fillPolygon(int[] xs, int[] ys, int n) { _g.fillPolygon(xs, ys, n); }
	/**
	 * Returns the target's answer: false while the image is still loading, with obs notified as
	 * more of it arrives.
	 */
	public boolean drawImage(Image img, int x, int y, ImageObserver obs) { return _g.drawImage(img, x, y, obs); }
	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver obs) { return _g.drawImage(img, x, y, w, h, obs); }
	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver obs) { return _g.drawImage(img, x, y, bg, obs); }
	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver obs) { return _g.drawImage(img, x, y, w, h, bg, obs); }
	/**
	 * The source corners (sx1, sy1)-(sx2, sy2) are scaled onto the destination corners: a source
	 * 0..50 wide drawn to 0..100 doubles the width, and swapped corners flip the image.
	 */
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver obs) {
		return _g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, obs);
	}
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver obs) {
		return _g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bg, obs);
	}
	/**
	 * Disposes the target itself, so neither this wrapper nor the g given to the constructor may
	 * draw afterwards; a wrapper from create() disposes only its own copy.
	 */
	public void dispose() { _g.dispose(); }
}

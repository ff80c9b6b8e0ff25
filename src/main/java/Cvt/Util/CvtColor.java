/*
 * Colour that can be written to and read from log property XML through a CvtLong holding its RGB
 * value, plus a helper that picks a contrasting colour. The superclass value comes only from the
 * constructor, while readLogPropertyXML updates only _rgb; getRGB, clone, compareTo and the XML
 * methods all go through _rgb, so they reflect a value read afterwards. main shows each sample
 * colour next to its opposite.
 */
package Cvt.Util;

import Cvt.Import.XMLHelperReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.xml.sax.SAXParseException;

/**
 * Classe etendant la java.awt.Color afin 
 * d'ajouter la capacite d'importer/exporter des log properties
 */
public class CvtColor extends java.awt.Color implements CvtCloneable, Comparable, CloneableLogProperty{

	public static CvtColor CVT_WHITE= new CvtColor(java.awt.Color.WHITE);
	public static CvtColor CVT_BLACK = new CvtColor(java.awt.Color.BLACK);

	private CvtLong _rgb;
	
	public CvtColor(int rgb) {
		super(rgb);
		_rgb = new CvtLong(rgb);
	}

	public CvtColor(java.awt.Color c) {
		super(c.getRGB());
		// _rgb keeps c.getRGB() with its alpha bits, so it can hold a different number than
		// CvtColor(int) stores for the same visible colour; getRGB masks alpha back to opaque.
		_rgb = new CvtLong(c.getRGB());
	}
	
	public Object clone() {
		return new CvtColor(_rgb.Int());
	}
	
	public void writeLogPropertyXML(IndentWriter w, String tag) throws IOException {
		_rgb.writeLogPropertyXML(w, tag);
	}

	public void readLogPropertyXML(Map c, XMLHelperReader reader) throws SAXParseException {
		_rgb.readLogPropertyXML(c, reader);
	}

	public int getRGB() {
		// Follows _rgb, so a value read from XML is used; always opaque, as with Color(int).
		return 0xff000000 | _rgb.Int();
	}
	
	public boolean isComplexProperty() {
		return _rgb.isComplexProperty();
	}
	
	/**
	 * Orders by the stored _rgb number; any object that is not a CvtColor compares as equal (0).
	 */
	public int compareTo(Object rhs) {
		if(rhs instanceof CvtColor){
			return _rgb.compareTo(((CvtColor)rhs)._rgb);
		} else
			return 0;
	}

	/**
	 * Retourne la couleur sous forme lisible
	 */
	public String toString(){
		StringBuffer s =  new StringBuffer();
		s.append("[r=");
		s.append(this.getRed());
		s.append(",g=");
		s.append(this.getGreen());
		s.append(",b=");
		s.append(this.getBlue());
		s.append("]");	
		return s.toString();
	}

	/**
	 * @param base La couleur principale
	 * 
	 * @return Color la couleur opposee 
	 */
	public static Color getOpposite(Color base) {
		int red = base.getRed();
		int green = base.getGreen();
		int blue = base.getBlue();
		
		float hsb[] = new float[3];
		Color.RGBtoHSB(red, green, blue, hsb);
		
		float h = hsb[0]; // hue
		float s = hsb[1]; // saturation
		float v = hsb[2]; // value
		
		// Every grey, black and white included, has zero saturation and hue 0 from RGBtoHSB, so it
		// has no hue to turn and red is returned.
		if(h == 0 && s == 0) {
			return Color.RED;
		} else {
			// Hue turns half a circle, e.g. blue 0.667 becomes 0.167 (yellow); dark colours get
			// their brightness mirrored, 0.2 becoming 0.8, so the result stays visible.
			h += 0.5f;
			h = h % 1.0f;	
			
			if(v < 0.5) {
				v = 1.0f - v;
			}
		}
		
		int rgb = Color.HSBtoRGB(h, s, v);
		return new Color(rgb);
	}
		
	public static void main(String[] args) {
		JFrame main = new JFrame("The Frame");
		main.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		main.setLocation(100, 100);
		main.setPreferredSize(new Dimension(800, 600));
		main.setSize(new Dimension(800, 600));
		
		JPanel content = new JPanel(new GridLayout(9, 1));
		content.add(makePane(Color.WHITE));
		content.add(makePane(Color.BLACK));
		content.add(makePane(Color.GRAY));
		content.add(makePane(Color.BLUE));
		content.add(makePane(Color.GREEN));
		content.add(makePane(Color.YELLOW));
		content.add(makePane(Color.RED));
		content.add(makePane(Color.ORANGE));
		content.add(makePane(Color.MAGENTA));
		
		main.setContentPane(content);
		main.setVisible(true);
	}
	

	private static JPanel makePane(Color base) {
		JPanel ret = new JPanel(new GridLayout(1, 2));
		JPanel left = new JPanel();
		left.setBorder(BorderFactory.createEtchedBorder());
		left.setBackground(base);
		JPanel right =  new JPanel();
		right.setBorder(BorderFactory.createEtchedBorder());
		right.setBackground(getOpposite(base));
		
		ret.add(left);
		ret.add(right);
		
		return ret;
	}
}

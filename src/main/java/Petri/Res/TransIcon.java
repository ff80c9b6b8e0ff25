package Petri.Res;

import Petri.Doc.PSimulator;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * TransIcon. Icona generica per transizioni. 
 *
 */
public class TransIcon implements Icon {
	//STATIC MEMBERS
	//-------------------
	//RAPPORTO ALTEZZA/LARGHEZZA DEL RETTANGOLO DISEGNATO
	private static double _ratioWH = 0.375;
	
	//Dimensioni dell'icona (null: dimensioni di default)
	Rectangle2D _rect = null;
	//Colore interno
	Color _colorPaint;
	//Colore di outilne
	Color _colorOutline;
	//ICONE
	//-----
	//(standard) transizione nera
	public static final String TRANS_ICON_STANDARD = "TRANS_ICON_STANDARD"; 
	//transizione di simulazione
	public static final String TRANS_ICON_SIMUL = "TRANS_ICON_SIMUL";
	//transizione valida (con probabilita' associata)
	public static final String TRANS_ICON_VALID = "TRANS_ICON_VALID";
	//transizione scelta deterministica
	public static final String TRANS_ICON_DETERMINIST = "TRANS_ICON_DETERMINIST";
	//transizione deterministica lockata
	public static final String TRANS_ICON_DETERMINIST_LOCK = "TRANS_ICON_DETERMINIST_LOCK";
	//transizione stocastica lockata
	public static final String TRANS_ICON_STOCHASTICS_LOCK = "TRANS_ICON_INFINITY_LOCK";
	//transizione di equiprobabilita'
	public static final String TRANS_ICON_EQUIPROBABILITY = "TRANS_ICON_EQUIPROBABILITY";
	
	/**
	 * TransIcon. 
	 * @param colorPaint <Color> colore interno 
	 *
	 */
	public TransIcon(Color colorPaint) {
		// With this constructor fill and outline share one colour, and _rect stays null, so the
		// icon uses the default 16x12 size.
		_colorPaint = colorPaint;
		_colorOutline = colorPaint;
	}
	/**
	 * TransIcon. 
	 * @param colorOutline <Color> colore di bordo 
	 * @param colorPaint <Color> colore interno 
	 *
	 */
	public TransIcon(Color colorOutline, Color colorPaint) {
		// The outline colour comes first and the fill second, the reverse of the field order.
		_colorPaint = colorPaint;
		_colorOutline = colorOutline;
	}
	/**
	 * TransIcon. Costruttore.
	 * @param trans_type <String> tipo di icona (una di quelle dichiarate public) 
	 * @param cx <int> larghezza 
	 * @param cy <int> altezza 
	 *
	 */
	public TransIcon(String trans_type, int cx, int cy) {
		//---------------------------
		//Colori interno e di outline
		//---------------------------
		if (trans_type.equals(TRANS_ICON_STANDARD)) {
			_colorPaint = Color.black;
			_colorOutline = Color.black;
		}
		else if (trans_type.equals(TRANS_ICON_SIMUL)) {
			_colorPaint = Color.gray;
			_colorOutline = Color.gray;
		}
		else if (trans_type.equals(TRANS_ICON_VALID)) {
			_colorPaint = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
			_colorOutline = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
		}
		else if (trans_type.equals(TRANS_ICON_DETERMINIST)) {
			_colorPaint = PSimulator.__COLOR_TRANS_VALID_DETERMINIST;
			_colorOutline = PSimulator.__COLOR_TRANS_VALID_DETERMINIST;
		}
		else if (trans_type.equals(TRANS_ICON_DETERMINIST_LOCK)) {
			_colorPaint = Color.gray;
			// A locked transition has a gray fill and keeps the type colour only on the border.
			_colorOutline = PSimulator.__COLOR_TRANS_VALID_DETERMINIST;
		}
		else if (trans_type.equals(TRANS_ICON_STOCHASTICS_LOCK)) {
			_colorPaint = Color.gray;
			_colorOutline = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
		}
		else if (trans_type.equals(TRANS_ICON_EQUIPROBABILITY)) {
			_colorPaint = PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY;
			_colorOutline = PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY;
		}
		else {
			// An unknown type silently falls back to black, unlike createIcon, which asserts.
			_colorPaint = Color.black;
			_colorOutline = Color.black;
		}
		//Dimensioni icona
		_rect = new Rectangle2D.Double(0, 0, cx, cy);
	}
	
	//Icon
	//----
	/**
	 * getIconHeight. 
	 * @return <int> 
	 */
	public int getIconHeight() {
		// Adds 2 pixels to the requested size, so cy=10 gives 12.
		return (_rect == null) ? 12 : (int)(_rect.getHeight()) + 2;  
	}
	/**
	 * getIconWidth. 
	 * @return <int> 
	 */
	public int getIconWidth() {
		// Adds 2 pixels to the requested size, so cx=14 gives 16.
		return (_rect == null) ? 16 : (int)(_rect.getWidth()) + 2;
	}
	
	/**
	 * paintIcon. Disegna l'icona.  
	 * @param c <Component>
	 * @param g <Graphics> 
	 * @param x <int> offset in X 
	 * @param y <int> offset in Y 
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Any other Graphics draws nothing.
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D)g;
			//Disegna l'icona
			double height = getIconWidth() * _ratioWH;
			// The bar's height comes from the width, not from cy, and the bar is centred
			// vertically. With defaults, 16*0.375=6 high and (12-6)/2=3 below y.
			double y_offset = y + (getIconHeight() - height) / 2.;
			Rectangle2D.Double _rect = 
				new Rectangle2D.Double(x, y_offset, getIconWidth(), height); 
			//Colore di riempimento
			Paint old_paint = g2.getPaint();
			// The gradient is horizontal because both points share y. It runs from the fill colour
			// at the left edge to white at the right edge.
			g2.setPaint(new GradientPaint(x,y, _colorPaint, x + getIconWidth(),y, Color.white));
			//Riempie l'area
			g2.fill(_rect);
			// Restores the caller's paint so later drawing on the same Graphics is unaffected.
			g2.setPaint(old_paint);
			//Colore di contorno
			Color old_color = g2.getColor();
			g2.setColor(_colorOutline);
			//Disegna il contorno
			g2.draw(_rect);
			g2.setColor(old_color);
		}
	}
	//ICON-MAP
	//--------
	//Mappa nome-icona 
	private static Map<String, Icon> _iconMap = new HashMap<>();  
	/**
	 * getIcon. Ottiene l'icona identificata da un nome.
	 * @param strName <String> nome della icona 
	 * @return <TransIcon> 
	 *
	 */
	public static TransIcon getIcon(String strName) {
		//Carica l'icona 
		Icon icon = _iconMap.get(strName);
		//Se e' la prima volta che richiede l'icona
		//la crea
		if (icon == null) {
			// Icons are created once per name, and later calls return the same shared instance.
			icon = createIcon(strName);
			//Inserisce l'icona nella mappa
			_iconMap.put(strName, icon);
		}
		// The cast holds because createIcon only ever returns TransIcon.
		return (TransIcon)icon;
	}
	/**
	 * createIcon. Crea l'icona identificata da un nome. 
	 * @param strName <String> nome della icona
	 * @return <Icon> 
	 *
	 */
	private static Icon createIcon(String strName) {
		if (strName.equals(TRANS_ICON_STANDARD)) 
			return new TransIcon(Color.black);
		if (strName.equals(TRANS_ICON_SIMUL)) 
			return new TransIcon(Color.gray);
		if (strName.equals(TRANS_ICON_VALID)) 
			return new TransIcon(PSimulator.__COLOR_TRANS_VALID_STOCHASTICS);
		if (strName.equals(TRANS_ICON_DETERMINIST)) 
			return new TransIcon(PSimulator.__COLOR_TRANS_VALID_DETERMINIST);
		if (strName.equals(TRANS_ICON_DETERMINIST_LOCK)) 
			return new TransIcon(PSimulator.__COLOR_TRANS_VALID_DETERMINIST, Color.gray);
		if (strName.equals(TRANS_ICON_STOCHASTICS_LOCK)) 
			return new TransIcon(PSimulator.__COLOR_TRANS_VALID_STOCHASTICS, Color.gray);
		if (strName.equals(TRANS_ICON_EQUIPROBABILITY)) 
			return new TransIcon(PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY);
		// With assertions disabled, an unknown name yields a black icon that is cached under that
		// name.
		assert(false);
		return new TransIcon(Color.black);
	}
}

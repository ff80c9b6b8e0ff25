package Cvt.Graphic;

import Cvt.Util.Geom.RectangleUtil;
import Cvt.Util.StringTokenizerDelim;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.StringTokenizer;

/**
 * Classe technique de mise en forme de texte
 */
public class UtilDrawText {

	public static final int LEFT_ALIGNMENT     = 1;
	public static final int CENTER_X_ALIGNMENT = 2;
	public static final int RIGHT_ALIGNMENT    = 3;
	
	public static final int TOP_ALIGNMENT      = 1;
	public static final int CENTER_Y_ALIGNMENT = 2;
	public static final int BOTTOM_ALIGNMENT   = 3;
	
	public static final double ROTATION_0   = 0;
	public static final double ROTATION_90  = Math.PI/2;
	public static final double ROTATION_270 = -Math.PI/2;
	
	private double  _x      = 0;
	private double  _y      = 0;
	private double  _txtWidth     = 0;
	private double  _txtHeight    = 0;
	private double _forcedZoneWidth  = -1;
	private double _forcedZoneHeight = -1;
	private double _rotation         = 0;

	private IRecupInfo _srcInfo = null;

	private double _interLine = 5;
	private double _border    = 5;
	private int    _alignmentX = LEFT_ALIGNMENT;
	private int    _alignmentY = TOP_ALIGNMENT;
	
	private boolean _encadreZone = false;
	private boolean _underlined = false;
	
	//---------------------------------------------------------------------------
	public UtilDrawText() {
		this(null);
	}
	
	//---------------------------------------------------------------------------
	public UtilDrawText(IRecupInfo si) {
		_srcInfo = si;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Copie les caractéristiques d'affichages.
	 */
	public void copy(UtilDrawText ref) {
		// Forced sizes, underline and the info source are not copied.
		_x           = ref._x;
		_y           = ref._y;
		_txtWidth    = ref._txtWidth;
		_txtHeight   = ref._txtHeight;
		_interLine   = ref._interLine;
		_border      = ref._border;
		_alignmentX  = ref._alignmentX;
		_alignmentY  = ref._alignmentY;
		_rotation    = ref._rotation;
		_encadreZone = ref._encadreZone;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine la source d ' informations de l'utilitaire.
	 * @param si
	 */
	public void setInfo(IRecupInfo si) {
		_srcInfo = si;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine la coordonnées (en haut à gauche) de la zone.
	 * @param x abscisse (en systéme de coordonnées Java2D)
	 * @param y ordonnée (en systéme de coordonnées Java2D)
	 * @return toujours vrai.
	 */
	public boolean setCoord(double x, double y) {
		_x  = x;
		_y  = y;
		
		return true;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine l'alignement horizontal.
	 * @param alignment aligmenent soit écran, soits données. La rotation de la zone ne joue pas sur ce réglage.
	 */
	public void setXAlignment(int alignment) {
		// Asserts run only with -ea; otherwise an out-of-range value is stored as given.
		assert (alignment >= LEFT_ALIGNMENT) && (alignment <= RIGHT_ALIGNMENT);
		
		_alignmentX = alignment;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine l'alignement vertical.
	 * @param alignment aligmenent soit écran, soits données. La rotation de la zone ne joue pas sur ce réglage.
	 */
	public void setYAlignment(int alignment) {
		assert (alignment >= TOP_ALIGNMENT) && (alignment <= BOTTOM_ALIGNMENT);
		
		_alignmentY = alignment;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Fixe l'orientation de la zone
	 * @param rotation radians
	 */
	public void setRotation(double rotation) {
		_rotation = rotation;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine la marge autour du texte.
	 */
	public void setBorder(int border) {
		_border = border;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine s ' il fat souligner le texte.
	 * @param underlined
	 */
	public void setUnderlined(boolean underlined) {
		_underlined = underlined;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine l'interligne des lignes.
	 */
	public void setInterLine(int interLine) {
		_interLine = interLine;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Détermine si l'on encadre la zone
	 */
	public void setEncadreZone(boolean encadre) {
		_encadreZone = encadre;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne si l'on encadre la zone
	 */
	public boolean getEncadreZone() {
		return _encadreZone;
	}
	
	//---------------------------------------------------------------------------
	public double getX() {
		return _x;
	}
	
	//---------------------------------------------------------------------------
	public double getY() {
		return _y;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la largeur de la zone (prend en compte la réserve forcée de place).
	 */
	public double getWidth() {
		// The forced sizes start at -1, so they never win the max until forceWidth or forceHeight
		// sets them.
		return Math.max(getTxtDrawingWidth(), _forcedZoneWidth);
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la hauteur de la zone (prend en compte la réserve forcée de place).
	 */
	public double getHeight() {
		return Math.max(getTxtDrawingHeight(), _forcedZoneHeight);
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la largeur calculée du texte.
	 */
	public double getTxtWidth() {
		return _txtWidth;
	}
	
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la hauteur calculée du texte.
	 */
	public double getTxtHeight() {
		return _txtHeight;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la largeur de la zone de dessin (prend en compte la rotation de texte).
	 */
	public double getTxtDrawingWidth() {
		// Les sorties les plus faciles
		if (_rotation == ROTATION_0)
			return _txtWidth;
		
		// Only the exact constant values take this shortcut.
		if ((_rotation == ROTATION_90) || (_rotation == ROTATION_270))
			return _txtHeight;
		
		// For other angles the width is w*|cos| + h*|sin|; at 45 degrees a 100 by 20 text gives about
		// 84.9.
		return (_txtWidth*Math.abs(Math.cos(_rotation))+_txtHeight*Math.abs(Math.sin(_rotation)));
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la hauteur de la zone de dessin (prend en compte la rotation de texte).
	 */
	public double getTxtDrawingHeight() {
		// Les sorties les plus faciles
		if (_rotation == ROTATION_0)
			return _txtHeight;
		
		if ((_rotation == ROTATION_90) || (_rotation == ROTATION_270))
			return _txtWidth;
		
		return (_txtHeight*Math.abs(Math.cos(_rotation))+_txtWidth*Math.abs(Math.sin(_rotation)));
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la largeur de la zone relativement à l'alignement de texte
	 */
	public double getWidhtForTxtAligment() {
		// Any non-zero rotation swaps the axes, as for a quarter turn.
		if (_rotation == ROTATION_0) {
			return getWidth();
		} else {
			return getHeight();
		}
		
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la Hauteur de la zone relativement à l'alignement de texte
	 */
	public double getHeightForTxtAligment() {
		if (_rotation == ROTATION_0) {
			return getHeight();
		} else {
			return getWidth();
		}
		
	}
	//---------------------------------------------------------------------------
	/**
	 * Retourne un point au milieu et en haut de la zone.
	 * @return point en coordonnées Java2D.
	 */
	public Point2D getTopCenter() {
		return new Point2D.Double(getX()+getWidth()/2.0, getY());
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne un point au milieu et en bas de la zone.
	 * @return point en coordonnées Java2D.
	 */
	public Point2D getBottomCenter() {
		return new Point2D.Double(getX()+getWidth()/2.0, getY()+getHeight());
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne le centre de la zone.
	 * @return point en coordonnées Java2D.
	 */
	public Point2D getCenter() {
		return new Point2D.Double(getX()+getWidth()/2.0, getY()+getHeight()/2.0);
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la zone en Rectangle (ne prend pas en compte l'orientation).
	 */
	public Rectangle getBounds() {
		// The int casts truncate position and size.
		return new Rectangle((int)_x, (int)_y, (int)getWidth(), (int)getHeight());
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Retourne la zone en Rectangle 2D (ne prend pas en compte l'orientation).
	 */
	public Rectangle2D getRectangle2D() {
		return new Rectangle2D.Double(_x, _y, getWidth(), getHeight());
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Dessine le texte dans sa zone en fonction des alignement trouvés
	 * @param g2 graphique de destination
	 * @param fillColor couleur de fond
	 * @param textColor couleur du texte
	 * @return vrai si le dessin s'est bien passé
	 */
	public boolean draw(Graphics2D g2, Color fillColor, Color textColor) {
		return draw(g2, fillColor, textColor, textColor);
	}

	//---------------------------------------------------------------------------
	/**
	 * Dessine le texte dans sa zone en fonction des alignement trouvés
	 * @param g2 graphique de destination
	 * @param fillColor couleur de fond
	 * @param textColor couleur du texte
	 * @param frameColor couleur du cadre
	 * @return vrai si le dessin s'est bien passé
	 */
	public boolean draw(Graphics2D g2, Color fillColor, Color textColor, Color frameColor) {
		assert g2 != null;
		assert textColor != null;
		
		// On mémorise la couleur d'origine
		Color oldColor = g2.getColor();
		
		// On dessine un fond si necessaire
		if (fillColor != null) {
			g2.setColor(fillColor);
			
			// The fill covers the whole zone, forced size and border included, and ignores
			// rotation.
			g2.fill(new Rectangle2D.Double(_x, _y, getWidth(), getHeight()));
		}
		
		// On écrit le texte
		g2.setColor(textColor);
		if (_rotation != ROTATION_0) {
			AffineTransform oldTransform = g2.getTransform();
			
			// Rotation is about the zone centre, so the rotated text stays over the same zone; the
			// saved transform is restored after drawing.
			g2.transform(AffineTransform.getRotateInstance(_rotation, getCenter().getX(), getCenter().getY()));
			double dx = 0;
			
			// The alignment shifts are half the difference between zone width and height. They are
			// zero for centred alignment or a square zone; a 40 wide, 100 high zone gives dx = -30
			// for left alignment.
			if (_alignmentX == LEFT_ALIGNMENT) {
				dx = (getWidth()-getHeight())/2.0;
			} else if (_alignmentX == RIGHT_ALIGNMENT) {
				dx = -(getWidth()-getHeight())/2.0;
			}
			
			double dy = 0.0;
			if (_alignmentY == TOP_ALIGNMENT) {
				dy = -(getWidth()-getHeight())/2.0;
			} else if (_alignmentY == BOTTOM_ALIGNMENT) {
				dy = (getWidth()-getHeight())/2.0;
			}
			
			g2.translate(dx, dy);
			drawText(g2);
			g2.setTransform(oldTransform);
		} else {
			drawText(g2);
		}
		
		// On encadre la zone
		if (_encadreZone) {
			// The frame is drawn after the text so it stays on top; the three-argument draw uses
			// the text colour for it.
			g2.setColor(frameColor);
			g2.draw(getRectangle2D());
		}
		
		// On repositionne la couleur d'origine
		g2.setColor(oldColor);
		
		return true;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Dessine le texte en noir, sans fond, dans sa zone en fonction des alignement trouvés
	 * @param g2 graphique de destination
	 * @return vrai si le dessin s'est bien passé
	 */
	public boolean draw(Graphics2D g2) {
		return draw(g2, null, Color.BLACK);
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Dessine une bordure autour du texte
	 * @param g2 graphique destination
	 * @return vrai si le dessin s'est bien passé
	 */
	public boolean drawBorder(Graphics2D g2) {
		// This draws the computed text size only, not the forced zone, in g2's current colour.
		g2.draw(new Rectangle2D.Double(_x, _y, _txtWidth, _txtHeight));
		
		return true;
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Dessine le texte. La position est réécrite à chaque ligne pour réexploiter
	 * les fonctions de dessin de texte de Java.
	 * @param g2 graphique de destination
	 * @return vrai si le dessin s'est bien passé
	 */
	public boolean drawText(Graphics2D g2) {
		assert g2 != null;
		
		// Lines are measured with the font currently on g2, which should be the font used when the
		// size was computed.
		Font f = g2.getFont();
		double yCoord = _y+_border;
		int nbLine = 1;
		final double zoneWidth = getWidth();
		final double zoneHeight = getHeight();
		
		double dyBloc = 0;
		
		if (_alignmentY == CENTER_Y_ALIGNMENT) {
			// The block offset places the text inside a zone that can be taller than the text
			// after forceHeight; it is 0 when both heights match.
			dyBloc = (zoneHeight-_txtHeight)/2.0;
		} else if (_alignmentY == BOTTOM_ALIGNMENT) {
			dyBloc = (zoneHeight-_txtHeight);
		}
		
		double minX = Double.MAX_VALUE;

		// Ecriture sur plusieurs lignes
		StringTokenizerDelim st = new StringTokenizerDelim(_srcInfo.getInfo(), "\n");
		while (st.hasMoreElements()) {
			String s = st.nextToken();
			
			// On récupère la taille d'écriture
			int txtWidth = g2.getFontMetrics(f).stringWidth(s);
	
			// Calcul de la hauteur de la ligne
			final int txtAscent  = (int)f.getLineMetrics(s, 0,
				s.length(), g2.getFontRenderContext()).getAscent();

			double dxLigne = 0.0;
			
			if (_alignmentX == CENTER_X_ALIGNMENT) {
				// A zone 200 wide, a line 100 wide and a border of 5 give (200-110)/2 = 45, so the
				// line starts at _x+50.
				dxLigne = (zoneWidth-(txtWidth+2*_border))/2.0;
			} else if (_alignmentX == RIGHT_ALIGNMENT) {
				dxLigne = (zoneWidth-(txtWidth+2*_border));
			}
			
			float lx = (float)(_x+_border+dxLigne);
			// drawString takes the baseline, so the ascent is added to the line top.
			float ly = (float)(yCoord+txtAscent+dyBloc);
			
			if (!_underlined) {
				g2.drawString(s, lx, ly);
			} else {
				AttributedString attributedString  = new AttributedString(s);
				// Without the font attribute the attributed string would not be drawn in g2's
				// font.
				attributedString.addAttribute(TextAttribute.FONT, g2.getFont());
				attributedString.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, 0, s.length());
				g2.drawString(attributedString.getIterator(), lx, ly);
			}
			
			// The next line starts one ascent plus interLine lower; no room is kept for the
			// previous line's descent.
			yCoord += txtAscent+_interLine;
			
			// Validation de la ligne
			nbLine++;
			
			minX = Math.min(minX, lx);
		}
		
		return true;
	}
		
	//---------------------------------------------------------------------------
	/**
	 * Calcule les dimensions de la zone.
	 * @param g
	 */
	public void computeDimension(Graphics g) {
		// Results go into _txtWidth and _txtHeight, which getWidth, forceWidth and the drawing
		// methods read. Sizes use the font currently set on g, and g must be a Graphics2D for the
		// casts below.
		assert g != null;
		
		Font f = null;
		int txtWidth = 0;
		int txtAscent = 0;
		
		// Initialisation
		_txtWidth = 0;
		_txtHeight = 0;
		int nbLine = 0;
		f = g.getFont();
		
		//----------------
		StringTokenizerDelim st = new StringTokenizerDelim(_srcInfo.getInfo(), "\n");
		while (st.hasMoreElements()) {
			String s = st.nextToken();
			
			// On récupère la taille d'écriture
			txtWidth = g.getFontMetrics(f).stringWidth(s);
	
			// Calcul de la hauteur de la ligne
			txtAscent = (int)f.getLineMetrics(s, 0, s.length(), ((Graphics2D)g).getFontRenderContext()).getAscent();

			if (txtWidth > _txtWidth)
				_txtWidth = txtWidth;
			
			_txtHeight += txtAscent;
			
			// Validation de la ligne
			nbLine++;
			
			// La descente n'est ajoutée que pour la derniere ligne
			if (!st.hasMoreElements()) {
				// Only the last line gets its descent; the lines above it rely on the interline
				// gap instead.
				_txtHeight += (int)f.getLineMetrics(s.toString(), 0, s.length(), ((Graphics2D)g).getFontRenderContext()).getDescent();
			}
		}
		
		_txtWidth += 2*_border;
		
		// Au moins une ligne
		if (nbLine > 0) {
			// Total height is the sum of the line ascents, plus the last line's descent, the
			// border above and below, and interLine+1 per gap. For 3 lines of ascent 12, descent
			// 3, border 5 and interLine 5 this gives 36+3+10+12 = 61.
			_txtHeight += 2*_border+(nbLine-1)*(_interLine+1);
		} else {
			// When no line was read the height falls back to 0, while the width still keeps its
			// 2*border.
			_txtHeight = 0;
		}
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Force la largeur minimale pour la zone.
	 * @param width largeur minimale (en unité Java2D!)
	 */
	public void forceWidth(double width) {
		// A width below the current drawn width is ignored, so this must come after the size is
		// computed. A forced value, once set, stays even after later recomputing.
		if (width >= getTxtDrawingWidth()) {
			_forcedZoneWidth = width;
		}
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Force la hauteur minimale pour la zone.
	 * @param height hauteur minimale (en unité Java2D!)
	 */
	public void forceHeight(double height) {
		if (height >= getTxtDrawingHeight()) {
			_forcedZoneHeight = height;
		}
	}
	
	//---------------------------------------------------------------------------
	protected String computeLineReturn(Graphics g, String txt, int maxWidth, int maxHeight) {
		// This wraps one line at word boundaries. It adds to _txtWidth and _txtHeight without
		// resetting them and adds no border, so the caller must initialise them and add the
		// borders.
		int txtWidth = 0;

		// Initialisation
		int nbLine = 0;
		Font f = g.getFont();
		
		StringBuffer result = new StringBuffer(txt.length());
		// Tab, space and hyphen come back as tokens, so the rebuilt text keeps them and a hyphen
		// is a place to break.
		StringTokenizer st = new StringTokenizer(txt, "\t -", true);

		StringBuffer sb = new StringBuffer(32);
		int widthLigneActuelle = 0;
		while (st.hasMoreTokens()) {
			String s = st.nextToken();

			// On récupère la taille d'écriture
			txtWidth = g.getFontMetrics(f).stringWidth(s);
			
			// A token that would push the line past maxWidth closes the current line with a
			// newline; the token then starts the next line.
			if (widthLigneActuelle > 0 && widthLigneActuelle+txtWidth > maxWidth) {

				sb.append("\n");
				_txtHeight += (int)f.getLineMetrics(sb.toString(), 0, sb.length(), ((Graphics2D)g).getFontRenderContext()).getAscent();
				
				// On sauve le texte
				result.append(sb);
				_txtWidth = Math.max(_txtWidth, widthLigneActuelle);
				
				// Validation de la ligne
				nbLine++;
				
				sb = new StringBuffer(32);
				widthLigneActuelle = 0;
				// Once the height exceeds maxHeight the remaining words are dropped.
				if (_txtHeight > maxHeight)
					break;
			}
			
			sb.append(s);
			widthLigneActuelle += txtWidth;

			// La descente n'est ajoutée que pour le dernier mot
			if (!st.hasMoreElements()) {
				_txtHeight += (int)f.getLineMetrics(s, 0, sb.length(), ((Graphics2D)g).getFontRenderContext()).getDescent();
			}
		}

		// Si l'on a du texte dans sb
		if (sb.length() > 0) {
			// This handles the last partial line, which gets no trailing newline.
			_txtHeight += (int)f.getLineMetrics(sb.toString(), 0, sb.length(), ((Graphics2D)g).getFontRenderContext()).getAscent();
			
			// On sauve le texte
			result.append(sb);
			_txtWidth = Math.max(_txtWidth, widthLigneActuelle);
			
			// Validation de la ligne
			nbLine++;
		}
		
		// Gaps between wrapped lines use interLine+1, as in computeDimension.
		if (nbLine > 0)
			_txtHeight += (nbLine-1)*(_interLine+1);

		return result.toString();
	}

	//---------------------------------------------------------------------------
	/**
	 * Calcule en plus des dimensions, les retours à la ligne de la zone.
	 * Attention cette fonction tronque la chaine pour avoir en plus du texte
	 * formaté, les dimensions de se même texte.
	 * @param g
	 * @return le texte formaté et tronqué par rapport aux dimensions reservées.
	 */
	public String computeTxtReturn(Graphics g, String txtDescription, int maxWidth, int maxHeight) {
		// Sizes are reset, then filled while the wrapped text is built; the result is cut to fit
		// maxHeight.
		assert g != null;
		
		int txtWidth = 0;

		// Initialisation
		StringBuffer result = new StringBuffer(txtDescription.length()+10);
		_txtWidth = 0;
		_txtHeight = 0;
		int nbLine = 0;
		Font f = g.getFont();
		
		//--------------------
		StringTokenizer st = new StringTokenizer(txtDescription, "\n", true);

		// Newlines are returned as tokens, so the result keeps them and empty lines can be
		// counted.
		while (st.hasMoreElements()) {
			// The loop stops before a line whose font ascent would push the height past maxHeight,
			// and the rest of the text is cut off.
			String s = st.nextToken();
			
			// Si l'on atteint la fin
			if (_txtHeight+g.getFontMetrics().getAscent() > maxHeight)
				break;

			// On récupère la taille d'écriture
			txtWidth = g.getFontMetrics().stringWidth(s);

			// Cas d'un saut de ligne
			if (s.charAt(0) == '\n') {

				// Un \n en début de texte ou après un autre \n correspond à une ligne vide
				if (result.length() == 0 || result.charAt(result.length()-1) == '\n') {
					// An empty line costs one ascent, measured on the newline itself.
					_txtHeight += (int)f.getLineMetrics(s, 0,
						s.length(), ((Graphics2D)g).getFontRenderContext()).getAscent();
					
					// Validation de la ligne
					nbLine++;
				}
				
				result.append(s);
				continue;
			}
			
			// Si la ligne est trop longue
			if (txtWidth > maxWidth) {

				// On lance la découpe (l'initialisation est faite)
				result.append(computeLineReturn(g, s, maxWidth, maxHeight));
				
			// Ligne ok
			} else {

				// On sauve le texte
				result.append(s);

				_txtHeight += (int)f.getLineMetrics(s, 0,
					s.length(), ((Graphics2D)g).getFontRenderContext()).getAscent();
				
				_txtWidth = Math.max(_txtWidth, txtWidth);
			}
			
			// Validation de la ligne
			nbLine++;
		}
		
		_txtWidth += 2*_border;
		
		// Calcul de la hauteur
		if (nbLine > 0) {
			// This is the same height formula as computeDimension, without the last line's
			// descent.
			_txtHeight += 2*_border+(nbLine-1)*(_interLine+1);
		} else {
			_txtHeight = 0;
		}

		return result.toString();
	}
	
	//---------------------------------------------------------------------------
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(RectangleUtil.toString(_x, _y, _txtWidth, _txtHeight));
		sb.append(" ");
		sb.append(_srcInfo.getInfo());
		return sb.toString();
	}
	
	//---------------------------------------------------------------------------
	/**
	 * Methode d'aide pour centrer un texte verticalement sur une ligne.
	 * @return ordonnée de la ligne de base du texte
	 */
	public static double getBaselineForCenteredTxt(String txt, Graphics2D g2D,
			Font f, double y1, double y2) {

			// Taille de la zone où le texte doit être centré verticalement
			// L'ajout de 1 permet d'avoir un résultat symétrique dans certains cas
			double dyZone = y2+1-y1;
			
			// Taille du texte
			LineMetrics lm = f.getLineMetrics(txt, 0, txt.length(), g2D.getFontRenderContext());
			// With y1 = 10 and y2 = 29, dyZone is 20; an ascent of 12 and a descent of 4 give a
			// baseline at 10+10-8+12 = 24.
			double yTxt = lm.getAscent();
			double dyTxt = yTxt+lm.getDescent();
			
			// Le écritures se font à partir du bas de la ligne!
			double yBase = y1+dyZone/2-dyTxt/2+yTxt;
			
			// Le yTxt est utilisé pour positionner le texte en fonction de la ligne de base
			// et non du coin en haut à gauche!
			return yBase;
		}
}

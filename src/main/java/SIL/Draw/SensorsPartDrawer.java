/*
 * Draws one part of a SIF as an ellipse holding its configuration string, with an optional beta
 * percentage beside it and a row of channel drawers below, each joined to the ellipse centre by a
 * bold line. updateStructure binds the part's sons to a growing pool of SensorsChanelDrawer slots.
 * updateRessources then measures the text and positions the slots, and draw paints them; both rely
 * on the pool that updateStructure built. When the part has more sons than slots, the last-but-one
 * slot becomes a ghost and the last slot shows the final son. Hit tests and lookups check the part
 * itself and delegate to the channel drawers.
 */
package SIL.Draw;

import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;
import Cvt.Res.ResGreek;
import Cvt.Util.DigitsFormater;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SPart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Dessin des parties d'une SIF
 */
public class SensorsPartDrawer extends DefaultBDDVariableDrawer {
	public static final int CHANELS_CONFIG_FONT_SIZE = 14;
	private static final int BETA_FONT_SIZE = 9;
	public static final int CHANELS_CONFIG_WIDTH = 60;
	public static final int CHANELS_CONFIG_HEIGHT = 35;
	public static final int CHANELS_SPACE_BETWEEN_EACH = 3;
	public static final int CHANEL_TOP_Y = 40;

	private static final DigitsFormater __formater = new DigitsFormater(0.0, 50.0);
	/**
	 * Maximum number of channel slots; the overflow layout indexes the slot limit minus two, so it
	 * needs at least two.
	 */
	private int _nbChanelToDisplay;
	private SPart _partToDraw;

	/**
	 * Configuration text, forced to 60 by 35 and drawn inside the ellipse; it shows "Part" while
	 * no part is set.
	 */
	private UtilDrawText _partConfig;
	/**
	 * Beta label; its text reads the part without a null check, and draw renders it only after its
	 * own null check and only when the effective beta is positive.
	 */
	private UtilDrawText _betaValue;

	/**
	 * constructeur
	 * 
	 * @param nbChanelToDisplay
	 */
	public SensorsPartDrawer(int nbChanelToDisplay) {
		_nbChanelToDisplay = nbChanelToDisplay;

		_partConfig = new UtilDrawText(new IRecupInfo() {

			public String getInfo() {
				return _partToDraw == null ? "Part" : _partToDraw
						.getGraphConfiguration();
			}

		}

		);

		_partConfig.setBorder(1);
		_partConfig
				.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
		_partConfig.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
		_partConfig.forceWidth(CHANELS_CONFIG_WIDTH);
		_partConfig.forceHeight(CHANELS_CONFIG_HEIGHT);
		_partConfig.setEncadreZone(false);

		_betaValue = new UtilDrawText(new IRecupInfo() {

			public String getInfo() {
				StringBuffer buffer = new StringBuffer();
				buffer.append(ResGreek.getString("SYMBOL_BETA_MIN"));
				buffer.append(" ");
				buffer.append(__formater.format(_partToDraw
						.getEffectiveBeta() * 100));
				buffer.append("%");
				return buffer.toString();
			}

		}

		);

		_betaValue
				.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
		_betaValue.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
		_betaValue.setInterLine(1);
		_betaValue.setBorder(2);
		_betaValue.setEncadreZone(false);
	}

	private int nbChanelToDisplay() {
		return _nbChanelToDisplay;
	}

	public double getMinimumWidth() {
		// Assumes at least one drawer exists and uses the first drawer's default width for every
		// slot. Example: 3 drawers, 5 sons and width 50 give 3 * 53 + 3 = 162.
		return Math.min(_chanelDrawers.size(), _partToDraw.getSons().size())
				* (_chanelDrawers.get(0).getDefaultWidth() + SensorsPartDrawer.CHANELS_SPACE_BETWEEN_EACH)
				+ SensorsPartDrawer.CHANELS_SPACE_BETWEEN_EACH;
	}

	@Override
	public void setBDDVAriable(SBDDVariable var) {
		// Only a different object triggers a rebuild; the cast means the value must be an SPart or
		// null.
		if (_partToDraw != var) {
			_partToDraw = (SPart) var;
			updateStructure();
		}
	}

	/**
	 * Pool of channel slots; it only grows, and surplus slots are emptied rather than removed.
	 */
	List<SensorsChanelDrawer> _chanelDrawers = new ArrayList<SensorsChanelDrawer>();

	private void ensureCapacityForSif() {
		if (_partToDraw == null)
			return;
		List sons = _partToDraw.getSons();
		// Grows the pool to min(sons, slot limit); with a limit of 4 and 6 sons it stops at 4
		// drawers.
		for (int i = _chanelDrawers.size(); i < sons.size()
				&& i < nbChanelToDisplay(); i++)
			_chanelDrawers.add(createSonDrawer());
	}

	protected SensorsChanelDrawer createSonDrawer() {
		return new SensorsChanelDrawer();
	}

	public void draw(Graphics2D g2d) {
		if (_partToDraw == null)
			return;

		Font prevFont = g2d.getFont();
		Color prevColor = g2d.getColor();

		// configuration
		g2d.setColor(Color.black);

		// center
		Point2D centerConfig = getConfigCenter();

		List sons = _partToDraw.getSons();
		// Each line runs from the ellipse centre to the channel's horizontal centre at its y
		// coordinate.
		if (sons.size() <= nbChanelToDisplay()) {

			for (int i = 0; i < sons.size(); i++) {
				SensorsChanelDrawer drawer = _chanelDrawers.get(i);
				drawer.draw(g2d);

				drawBoldLine(g2d, new Line2D.Double(centerConfig,
						new Point2D.Double(drawer.getCenterX(), drawer.getY())));

			}
		} else {

			for (int i = 0; i < nbChanelToDisplay() - 1; i++) {
				SensorsChanelDrawer drawer = _chanelDrawers.get(i);
				drawer.draw(g2d);

				drawBoldLine(g2d, new Line2D.Double(centerConfig,
						new Point2D.Double(drawer.getCenterX(), drawer.getY())));
			}

			// The pool is full in this branch, so its last drawer is slot limit minus one, which
			// updateStructure bound to the part's final son.
			SensorsChanelDrawer drawer = _chanelDrawers.get(_chanelDrawers
					.size() - 1);
			drawer.draw(g2d);

			drawBoldLine(g2d, new Line2D.Double(centerConfig, new Point2D.Double(drawer.getCenterX(), drawer
					.getY())));

		}

		// dessin de l'encadré
		Rectangle2D rectConfig = _partConfig.getRectangle2D();
		// Painted after the lines so that the white fill hides their ends inside the ellipse.
		Ellipse2D.Double ellipse = new Ellipse2D.Double(rectConfig.getX(),
				rectConfig.getY(), rectConfig.getWidth(), rectConfig
						.getHeight());

		g2d.setColor(Color.WHITE);
		g2d.fill(ellipse);

		g2d.setColor(isSelected() ? Color.RED : Color.BLACK);
		g2d.draw(ellipse);

		g2d.setColor(Color.BLACK);

		// affichage de la chaine de configuration
		g2d.setFont(FontManager.addFont(CHANELS_CONFIG_FONT_SIZE, Font.BOLD));
		_partConfig.draw(g2d);

		// affichage de beta
		if (_partToDraw.getEffectiveBeta() > 0) {
			g2d.setFont(FontManager.addFont(BETA_FONT_SIZE, Font.BOLD));
			_betaValue.draw(g2d);
		}

		// Restores the caller's font and colour so that later drawing is unaffected.
		g2d.setFont(prevFont);
		g2d.setColor(prevColor);

	}

	public void updateStructure() {
		ensureCapacityForSif();

		if (_partToDraw == null) {

			for (SensorsChanelDrawer drawer : _chanelDrawers) {
				drawer.setBDDVAriable(null);
				drawer.updateStructure();
			}

			return;
		}

		List sons = _partToDraw.getSons();

		int size = sons.size();
		// Sons fill the slots in order, up to the pool size.
		for (int i = 0; i < size && i < _chanelDrawers.size(); i++) {
			SensorsChanelDrawer drawer = _chanelDrawers.get(i);
			drawer.setBDDVAriable((SBDDVariable) sons.get(i));
			drawer.updateStructure();
		}
		// Example with a limit of 5 and 7 sons: slots 0 to 4 first get sons 0 to 4, slot 3 becomes
		// a ghost, and slot 4 is then rebound to son 6. With 4 or 5 sons, slot 3 stays a normal
		// channel and its ghost flag is cleared.
		if (size > nbChanelToDisplay() - 2) { // si il y a trop d'éléments
			_chanelDrawers.get(nbChanelToDisplay() - 2).setGhost(
					size > nbChanelToDisplay());// le ghost si place il y a
		}
		if (size > nbChanelToDisplay()) { // si il y a trop d'éléments
			_chanelDrawers.get(nbChanelToDisplay() - 1).setBDDVAriable(
					(SBDDVariable) sons.get(size - 1));// met le dernier dans la
			// dernier place
		}

		// Empties the slots left over from a part that had more sons.
		for (int i = size; i < _chanelDrawers.size(); i++) {
			SensorsChanelDrawer drawer = _chanelDrawers.get(i);
			drawer.setBDDVAriable(null);
			drawer.updateStructure();
		}

	}

	public void updateRessources(Graphics2D g2d) {
		super.updateRessources(g2d);

		if (_partToDraw == null)
			return;

		ensureCapacityForSif();

		Font prevFont = g2d.getFont();

		// positionnement de la chaine de configuration
		g2d.setFont(FontManager.addFont(CHANELS_CONFIG_FONT_SIZE, Font.BOLD));
		// Text is measured with the font it will be drawn in, so that font is set first.
		_partConfig.computeDimension(g2d);
		_partConfig.setCoord(getX()
				+ (getWidth() - _partConfig.getWidth()) / 2.0, getY());

		g2d.setFont(FontManager.addFont(BETA_FONT_SIZE, Font.BOLD));
		_betaValue.computeDimension(g2d);
		// For actuator parts the beta label sits left of the configuration, otherwise right of it,
		// 1 pixel away in both cases.
		if (_partToDraw.getProperty("partid") == SPart.PartID.ACTUATORS) {
			_betaValue.setCoord(_partConfig.getX() - _betaValue.getWidth()
					- 1.0, getY());
		} else
			_betaValue.setCoord(_partConfig.getX()
					+ _partConfig.getWidth() + 1.0, getY());

		List sons = _partToDraw.getSons();

		if (sons.size() <= nbChanelToDisplay()) {
			double totalWidth = 0.0;
			// récupération de la length totale
			for (int i = 0; i < sons.size(); i++) {
				totalWidth += _chanelDrawers.get(i).getWidth();
				if (i > 0)
					totalWidth += CHANELS_SPACE_BETWEEN_EACH;
			}

			// Centres the row: 3 channels 50 wide give 50 * 3 + 3 * 2 = 156, so in a part 200 wide
			// the first channel starts 22 pixels in.
			double xCur = getX() + (getWidth() - totalWidth) / 2.0;
			for (int i = 0; i < sons.size(); i++) {
				SensorsChanelDrawer drawer = _chanelDrawers.get(i);

				drawer.setX(xCur);
				xCur += drawer.getWidth() + CHANELS_SPACE_BETWEEN_EACH;

				drawer.setY(getY() + CHANEL_TOP_Y);

				drawer.updateRessources(g2d);
			}
		} else {
			// The overflow row is packed from the left edge, with the ghost slot and then the last
			// slot following the regular ones.
			double xCur = getX() + 1;
			for (int i = 0; i < nbChanelToDisplay() - 2; i++) {
				SensorsChanelDrawer drawer = _chanelDrawers.get(i);

				drawer.setX(xCur);
				drawer.setY(getY() + CHANEL_TOP_Y);
				drawer.updateRessources(g2d);

				xCur += drawer.getWidth() + CHANELS_SPACE_BETWEEN_EACH;
			}
			{
				SensorsChanelDrawer drawer = _chanelDrawers
						.get(nbChanelToDisplay() - 2);
				drawer.setX(xCur);
				drawer.setY(getY() + CHANEL_TOP_Y);
				drawer.updateRessources(g2d);
				xCur += drawer.getWidth() + CHANELS_SPACE_BETWEEN_EACH;
			}
			{
				SensorsChanelDrawer drawer = _chanelDrawers
						.get(nbChanelToDisplay() - 1);
				drawer.setX(xCur);
				drawer.setY(getY() + CHANEL_TOP_Y);
				drawer.updateRessources(g2d);
			}

		}

		g2d.setFont(prevFont);

	}

	/**
	 * Channels are tested before the configuration box, so a hit on a channel wins; the part
	 * itself is returned only for a hit inside its configuration rectangle.
	 */
	public SBDDVariable getSelectedVar(double x, double y) {
		List sons = _partToDraw.getSons();
		for (int i = 0; i < sons.size() && i < _chanelDrawers.size(); i++) {
			SensorsChanelDrawer drawer = _chanelDrawers.get(i);
			SBDDVariable v = drawer.getSelectedVar(x, y);
			if (v != null)
				return v;
		}

		if (_partConfig.getRectangle2D().contains(x, y))
			return _partToDraw;

		return null;
	}

	public Point2D getConfigCenter() {
		Rectangle2D rectConfig = _partConfig.getRectangle2D();
		return new Point2D.Double(rectConfig.getCenterX(), rectConfig
				.getCenterY());
	}

	public boolean contains(SBDDVariable var) {
		if (_partToDraw == var)
			return true;

		// Searches only the slots that hold sons and delegates recursively to each channel drawer.
		List sons = _partToDraw.getSons();
		for (int i = 0; i < sons.size() && i < _chanelDrawers.size(); i++) {
			SensorsChanelDrawer drawer = _chanelDrawers.get(i);
			if (drawer.contains(var)) {
				return true;
			}
		}
		return false;
	}

	public BDDVariableDrawer getDrawer(SBDDVariable var) {
		if (_partToDraw == var)
			return this;

		List sons = _partToDraw.getSons();
		for (int i = 0; i < sons.size() && i < _chanelDrawers.size(); i++) {
			SensorsChanelDrawer drawer = _chanelDrawers.get(i);
			BDDVariableDrawer d = drawer.getDrawer(var);
			if (d != null)
				return d;
		}
		return null;

	}

}

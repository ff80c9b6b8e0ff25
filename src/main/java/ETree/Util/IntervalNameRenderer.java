package ETree.Util;

import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Observable;
import java.util.Observer;

/**
 *Rendre pour le nom des intervals
 *du modèle. Une image contenue dans un
 *tableau vertical donne le nom de
 *chaque interval.
 */

public class IntervalNameRenderer implements Observer{

	private IIntervalModel _model;
	private IIntervalRenderer _parentRenderer;
	/**
	 * One text item per interval, rebuilt on each model notification so its length follows
	 * getIntervalsCount.
	 */
	private UtilDrawText[] _intervalsNamesDrawTxt;

	protected static final int MAXSIZE = 18;
	protected static final String ETC = "...";

	/**
	 *Construit le renderer suivant un contexte
	 *particulier et un model de données.
	 */
	public IntervalNameRenderer(IIntervalRenderer parentRenderer,IIntervalModel model){
		super();
		_parentRenderer = parentRenderer;
		_model = model;
		// Registers first, then builds the items once, since no notification has happened yet.
		_model.addObserver(this);
		update(null,null);

	}

	/**
	 *Réponse aux changements dans le modèle
	 *de données.
	 */
	public void update(Observable o, Object obj) {
		int count = _model.getIntervalsCount();
		_intervalsNamesDrawTxt = new UtilDrawText[count];
		for(int i=0;i<count;i++){
			// The name is read at draw time through this index, so renames show without
			// rebuilding; adds and removes need the rebuild.
			final int iter = i;
			_intervalsNamesDrawTxt[i] = new UtilDrawText(
				new IRecupInfo(){
					public String getInfo(){
						String str = _model.getIntervalName(iter);
						// Names over 18 characters are cut to 15 plus "...", giving 18: a
						// 20-character name keeps its first 15.
						if(str.length()>MAXSIZE){
							StringBuffer strb = new StringBuffer(str);
							strb.replace(
								MAXSIZE-IntervalNameRenderer.ETC.length(),
								str.length(),
								IntervalNameRenderer.ETC
							);
							return strb.toString();
						}
						return str;
					}
				}
			);
			_intervalsNamesDrawTxt[i].setBorder(2);
			_intervalsNamesDrawTxt[i].setEncadreZone(true);
		}
	}

	/**
	 *Vérifie si un point (coord) est dessus la vue.
	 * @param int x coord
	 * @param int y coord
	 * @return boolean if point exists in view
	 */
	public boolean contains(int x,int y){
		return (indexOf(x,y)!=-1);
	}

	/**
	 *Donne l'index de l'interval suivant une
	 *position dans la vue. (si celle-ci existe)
	 * @param int x coord
	 * @param int y coord
	 * @return int index interval
	 */
	public int indexOf(int x,int y){
		// Returns the first item whose bounds, set by the last draw, contain the point.
		for(int i=0;i<_intervalsNamesDrawTxt.length;i++){
			Rectangle2D rect = _intervalsNamesDrawTxt[i].getBounds();
			if(rect.contains(x,y))
				return i;
		}
		return -1;
	}

	/**
	 *Dessine directement l'information de la vue
	 *sur le graphique passé en parametre au dessous de la matrice
	 * @param Graphics2D g
	 * @param Rectangle2D on coordinates interval
	 * @param Color background color
	 */
	public void drawHorizontal(Graphics2D g,Rectangle2D on,Color background){
		if(_intervalsNamesDrawTxt.length==0)
			return;
		// Integer division before widening: 100 px over 3 intervals gives slots of 33.
		double sizeOne = _parentRenderer.getPreferredArrowSize() / _intervalsNamesDrawTxt.length;

		for(int i=0;i<_intervalsNamesDrawTxt.length;i++){
			_intervalsNamesDrawTxt[i].setXAlignment(UtilDrawText.RIGHT_ALIGNMENT);
			_intervalsNamesDrawTxt[i].setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
			_intervalsNamesDrawTxt[i].computeDimension(g);

			// Right-aligned, 5 px left of the right edge of on.
			double coordX = on.getMaxX() - _intervalsNamesDrawTxt[i].getWidth()-5;
			// Intervals stack upward from the bottom of on: with maxY 200 and slot 33, interval 0
			// is centred at 183.5 and interval 1 at 150.5.
			double coordY = on.getMaxY()-(sizeOne*i)-(sizeOne/2)-(_intervalsNamesDrawTxt[i].getHeight()/2);
			_intervalsNamesDrawTxt[i].setCoord(coordX,coordY);
			_intervalsNamesDrawTxt[i].draw(g,Color.WHITE,Color.BLACK,Color.GRAY);
		}
	}


	/**
	 *Dessine directement l'information de la vue
	 *sur le graphique passé en parametre au dessous de la matrice
	 * @param Graphics2D g
	 * @param Rectangle2D on coordinates interval
	 * @param Color background color
	 */
	public void drawVertical(Graphics2D g,Rectangle2D on,Color background){

		if(_intervalsNamesDrawTxt.length==0)
			return;
		double spaceInter = _parentRenderer.getPreferredArrowSize() / _intervalsNamesDrawTxt.length;
		double coordY = on.getY()+5;

		for(int i=0;i<_intervalsNamesDrawTxt.length;i++){
			// Text turned a quarter turn; interval i is centred at i*slot + slot/2 counted from x
			// 0, not from on.getX().
			_intervalsNamesDrawTxt[i].setRotation(-(Math.PI)/2);
			_intervalsNamesDrawTxt[i].setXAlignment(UtilDrawText.RIGHT_ALIGNMENT);
			_intervalsNamesDrawTxt[i].setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
			_intervalsNamesDrawTxt[i].computeDimension(g);

			double coordX = i*spaceInter;
			coordX += spaceInter/2;
			coordX -= _intervalsNamesDrawTxt[i].getWidth()/2;

			_intervalsNamesDrawTxt[i].setCoord(coordX,coordY);
			_intervalsNamesDrawTxt[i].draw(g,Color.WHITE,Color.BLACK,Color.GRAY);
		}
	}
}

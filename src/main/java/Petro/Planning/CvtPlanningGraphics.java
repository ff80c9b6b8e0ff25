package Petro.Planning;

import Cvt.Action.GrifAbstractAction;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;

import Petro.Res.ResPetro;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * Classe de configuration du planning.
 * 
 */
public abstract class CvtPlanningGraphics {
	
	//
	// Static fields
	//
	/**
	 * Les différents types de planning disponibles.
	 */
	public enum LayoutTypes implements EnumWithDesc {
		/**
		 * Each constant holds one strategy instance, created once and shared by every user of that
		 * layout. Panels, bounds and lines are stored on it, so the last caller of
		 * setNamePanel/setPlanningPanel decides which panels it draws into.
		 */
		LINEAR("DLG_PLANNING_LAYOUT_LINEAR",new CvtPlanningGraphicsProportionnal()),
		LOG("DLG_PLANNING_LAYOUT_LOG", new CvtPlanningGraphicsLogarithmic()),
		FIXED("DLG_PLANNING_LAYOUT_FIXED", new CvtPlanningGraphicsPalier());
		
		//Les fields
		private CvtPlanningGraphics _strategy;
		private String _key;

		private LayoutTypes(String key, CvtPlanningGraphics strategy){
			_key = key;
			_strategy = strategy;
		}

		//Les getters
		@Override
		public String getDesc() {
			return ResPetro.getString(_key);
		}
		
		@Override
		public EnumWithDesc[] getValues() {
			return LayoutTypes.values();
		}
		
		//Les getters
		public CvtPlanningGraphics getStrategy(){
			return _strategy;
		}

	}
	
	/**
	 * Les tris disponibles.
	 */
	public enum SorterTypes implements EnumWithDesc {
		/**
		 * Each constant holds one comparator instance, shared by every user of that sort.
		 */
		NAME("DLG_PLANNING_SORT_NAMES", new CvtPlanningSorterNames()),
		DATE("DLG_PLANNING_SORT_PERIODS_FIRST_DATE",new CvtPlanningSorterDate()),
		CREATE("DLG_PLANNING_SORT_CREATE_ORDER", new CvtPlanningSorterCreateOrder()),
		TYPE("DLG_PLANNING_SORT_COMPONENTS_TYPES", new CvtPlanningSorterTypes());

		//les fields
		private Comparator<CvtPeriodSet> _sorter;
		private String _key;

		private SorterTypes(String key, Comparator<CvtPeriodSet> comparator){
			_key = key;
			_sorter = comparator;
		}
		
		//Les getters
		@Override
		public String getDesc() {
			return ResPetro.getString(_key);
		}
		
		//Les getters
		@Override
		public EnumWithDesc[] getValues() {
			return SorterTypes.values();
		}
		
		//Les getters
		public Comparator<CvtPeriodSet> getSorter(){
			return _sorter;
		}

	}
	
	//
	//  Fields
	//
	
	/**
	 * Les parties graphiques liées au planning.
	 */
	protected CvtPlanning.CvtNamePanel _namePanel;
	protected CvtPlanning.CvtPlanningPanel _planningPanel;

	/**
	 * Les formes utilisées pour construire les graphiques.
	 */
	protected List<CvtToolPeriodSet> _linesPlanning = new ArrayList<CvtToolPeriodSet>();
	protected List<CvtToolLegend> _tickUnits = new ArrayList<CvtToolLegend>();
	protected Rectangle2D _boundsForShapes;
	protected Rectangle2D _boundsForTickUnits;
	protected Rectangle2D _boundsForTickNames;
	
	/**
	 * Les bornes et dimensions utilisées pour le planning.
	 */
	protected static final double RECT_HEIGHT = 20.0d;
	protected static final double SPACING_Y = 4.0d;
	protected static final double H_UNITS = 35.0d;
	protected static final Font TICK_UNIT_FONT = new Font("SansSerif", Font.PLAIN, 9);
	protected static final Stroke TICK_UNIT_STROKE = new BasicStroke(0.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 5.0F, 5.0F }, 0.0F);
	protected double _dateDebutPlanning = 0.0D;
	protected double _dateFinPlanning = 0.0D;	
	protected double _dateDebutPeriods = 0.0D;
	protected double _dateFinPeriods = 0.0D;
	
	/**
	 * Les actions liées au planning.
	 */
	private GrifAbstractAction _selectAll = new GrifAbstractAction("GLOBAL_SELECT_ALL", ResIcon.getIcon("selectAll16x16.gif"), KeyStroke.getKeyStroke("control  A")) {

		@Override
		public void actionPerformed(ActionEvent evt) {
			// Both panels are repainted because the name labels take their highlight colour from
			// the selection state of the lines.
			selectAll();
			_namePanel.repaint();
			_planningPanel.repaint();
		}
		
	};
	
	private GrifAbstractAction _unselectAll = new GrifAbstractAction("GLOBAL_UNSELECT_ALL", ResIcon.getIcon("unselectAll16x16.gif")) {

		@Override
		public void actionPerformed(ActionEvent evt) {
			clearSelection();
			_namePanel.repaint();
			_planningPanel.repaint();
		}
	};
	
	/**
	 * Starts false, so the first doRefresh comes from the width test in paintPlanning. That test
	 * reads _boundsForTickUnits, so computeBounds must have run first.
	 */
	private boolean _needRefresh;
	
	//
	// Constantes
	//
	protected static final int TIME_HOUR = 1;
	protected static final int TIME_DAY = 24;
	protected static final int TIME_WEEK = 7 * TIME_DAY;
	protected static final int TIME_MOUTH = 365 * TIME_DAY / 12;
	protected static final int TIME_2_MOUTH = 365 * TIME_DAY / 6;
	protected static final int TIME_YEAR = 365 * TIME_DAY;
	protected static final int TIME_3_YEAR = 3 * TIME_YEAR;
	protected static final int TIME_5_YEAR = 5 * TIME_YEAR;
	protected static final int TIME_10_YEAR = 10 * TIME_YEAR;
	protected static final int TIME_15_YEAR = 15 * TIME_YEAR;
	protected static final int TIME_30_YEAR = 30 * TIME_YEAR;
	
	
	protected CvtPlanningGraphics(){
	}

	protected void computeBounds(CvtPlanningModel model){
		int nbPeriodSet = model.getModel().size();
		
		// There are 35 px of ticks, then 24 px per row, plus one spare row, with at least 600 px.
		// With 10 sets that is 295, so 600 is used; with 30 sets it is 775.
		double height = Math.max(600.0D, H_UNITS + nbPeriodSet * RECT_HEIGHT + (nbPeriodSet * SPACING_Y) + RECT_HEIGHT);
		
		// Both panels get the same height so the name rows and the shape rows line up when
		// scrolled together.
		_namePanel.setSize(_namePanel.getWidth(), (int) height);
		Dimension originalPrefDim = _namePanel.getPreferredSize();
		_namePanel.setPreferredSize(new Dimension((int)originalPrefDim.getWidth(), (int)height));
		_namePanel.revalidate();
		
		_planningPanel.setSize(_planningPanel.getWidth(), (int) height);
		_planningPanel.setPreferredSize(new Dimension(_planningPanel.getWidth(), (int) height));
		_planningPanel.revalidate();
		
		// The top H_UNITS pixels of the planning panel hold the tick labels; names and shapes
		// start below them.
		_boundsForTickUnits = new Rectangle2D.Double(0, 0, _planningPanel.getWidth(),H_UNITS);
		_boundsForTickNames = new Rectangle2D.Double(0, H_UNITS,_namePanel.getWidth(),height - H_UNITS);
		_boundsForShapes = new Rectangle2D.Double(0, H_UNITS, _planningPanel.getWidth(),height - H_UNITS);
	}
	
	public void setNamePanel(CvtPlanning.CvtNamePanel namePanel){
		_namePanel = namePanel;
	}
	
	public void setPlanningPanel(CvtPlanning.CvtPlanningPanel planningPanel){
		_planningPanel = planningPanel;
	}
	
	/**
	 * Applique à chaque tool periodset les filtres du modèle.
	 * @param filter
	 */
	public void applyFilter(CvtPlanningFilter filter){
		// A null filter leaves every line as it is.
		if(filter == null)
			return;
		for(CvtToolPeriodSet limitedLine : _linesPlanning)
			limitedLine.applyFilter(filter);
	}
	
	//
	// Rendu du graphique
	//
	/**
	 * Paint le planning, et si demandé recalcule les objets graphiques.
	 * @param g2
	 */
	public void paintPlanning(Graphics2D g2,CvtPlanningModel model){
		
		// A change of width changes the pixels-per-hour ratio, so every shape and tick is rebuilt.
		if(_needRefresh || _boundsForTickUnits.getWidth() != _planningPanel.getWidth()){
			doRefresh(model);
		}
		
		// The caller's colour is restored after filling the background.
		Color tmpColor = g2.getColor();
		g2.setColor(Color.WHITE);
		g2.fill(_boundsForShapes);
		g2.setColor(tmpColor);
		
		g2.draw(new Line2D.Double(_boundsForShapes.getX(), _boundsForShapes.getY(), _boundsForShapes.getMaxX(), _boundsForShapes.getY()));
		
		// Lines are painted before the tick units so the dashed tick lines and labels sit on top
		// of the periods.
		for(CvtToolPeriodSet line : _linesPlanning)
			line.paint(g2);
		
		for(CvtToolLegend unit : _tickUnits)
			unit.paint(g2);
	}
	
	/**
	 * Recalcule les bornes si la largeur de la partie gauche du planning (les noms) a changé.
	 * @param g2
	 */
	public void paintNames(Graphics2D g2, Component c, CvtPlanningModel model){
		// Only the bounds are recomputed here; shapes wait for the next refresh or width change in
		// paintPlanning.
		if(c.getWidth() != _boundsForTickNames.getWidth())
			computeBounds(model);
	}
	
	public void refresh(){
		// The work is deferred to the next paintPlanning call.
		_needRefresh = true;
	}
	
	/**
	 * Recalcule les formes et les précisions associées aux périodes, unités de temps...
	 * @param model
	 */
	protected void doRefresh(CvtPlanningModel model){
		// The planning dates are zeroed so that getRatio falls back to the periods span on the
		// first pass of computePlanningBounds. The order below matters: bounds, then dates, then
		// ticks, then shapes, then names, then filter.
		_needRefresh = false;
		_dateDebutPlanning = 0.0D;
		_dateFinPlanning = 0.0D;
		
		computeBounds(model);
		
		//Les bornes en temps des périodes
		computePeriodsBounds(model);
		//Les bornes en temps du panel graphique
		computePlanningBounds(60);
		
		//Les unités de temps
		int unitInsets = getTickUnitsInsets();
		// This comes after computePlanningBounds because the tick step depends on the ratio that
		// those bounds give.
		computeTickUnits(unitInsets);
		
		//Les formes des périodes
		computeShapes(model);
		
		//Le panel donnant le nom des lignes
		computeNames(model, unitInsets);
		
		//Les filtres
		applyFilter(model.getFilter());
	}
	
	public boolean contains(double x, double y) {
		for (CvtToolPeriodSet line : _linesPlanning) {
			if (line.contains(x, y))
				return true;
		}
		return false;
	}

	public CvtToolPeriod getToolPeriod(double x, double y) {
		CvtToolPeriodSet line = getToolPeriodSet(x, y);
		if (line != null) {
			return line.getToolPeriod(x, y);
		}
		return null;
	}
	
	public List<CvtToolPeriod> getSelectedToolPeriods(){
		
		//On récupère les lignes sélectionnées
		List<CvtToolPeriodSet> linesSelected = getSelectedToolPeriodSets();
		
		List<CvtToolPeriod> periodsSelected = new ArrayList<CvtToolPeriod>();
		//Pour chaque périodset sélectionné, on ajoute les périodes sélectionnés.
		for(CvtToolPeriodSet lineSelected : linesSelected){
			periodsSelected.addAll(lineSelected.getSelectedPeriods());
		}
		
		return periodsSelected;
	}

	public List<CvtToolPeriodSet> getSelectedToolPeriodSets(){
		
		List<CvtToolPeriodSet> result = new ArrayList<CvtToolPeriodSet>();
		for(CvtToolPeriodSet lineLimit : _linesPlanning)
			if(lineLimit.isSelected()){
				result.add(lineLimit);
			}
		return result;
	}
	
	/**
	 * When lines overlap, the first in _linesPlanning wins; null if none contains the point.
	 */
	public CvtToolPeriodSet getToolPeriodSet(double x, double y) {
	
		for (CvtToolPeriodSet line : _linesPlanning) {
			if (line.contains(x, y))
				return line;
		}
		return null;
	}
	
	public void clearSelection() {
		for (CvtToolPeriodSet line : _linesPlanning) {
			line.clearSelection();
		}
	}
	
	public void selectAll() {
		for (CvtToolPeriodSet line : _linesPlanning) {
			line.setSelected(true);
		}
	}	
	
	/**
	 * Implementations must fill _linesPlanning with one line per set, in the iteration order of
	 * model.getModel(); computeNames indexes it by row.
	 */
	protected abstract void computeShapes(CvtPlanningModel model);
	
	protected abstract double getXForTime(double time);
	/**
	 * Time is in hours and width in pixels. getPeriodForWidth is used as the inverse of
	 * getWidthForPeriod.
	 */
	protected abstract double getPeriodForWidth(double t0, double width);
	protected abstract double getWidthForPeriod(double t0, double period);

	//
	// CALC DES BOUNDS
	//
	protected void computePeriodsBounds(CvtPlanningModel model){
		SortedSet<CvtPeriodSet> setsLimit = model.getModel();
		// These are sentinels. Sets with no periods are skipped, and if no set has any, both dates
		// end up 0.
		_dateDebutPeriods = Double.MAX_VALUE;
		_dateFinPeriods = Double.MIN_VALUE;
		
		for (CvtPeriodSet periodSet : setsLimit) {
			SortedSet<CvtPeriod> toolPeriods = periodSet.getPeriods();
			if (toolPeriods.isEmpty())
				continue;

			// This relies on each set's periods being sorted, so first() carries the earliest T0.
			CvtPeriod first = toolPeriods.first();
			if (_dateDebutPeriods > first.getT0()) {
				_dateDebutPeriods = first.getT0();
			}
			CvtPeriod last = toolPeriods.last();
			if (_dateFinPeriods < last.getT0() + last.getLength()) {
				_dateFinPeriods = last.getT0() + last.getLength();
			}
		}

		if (_dateDebutPeriods == Double.MAX_VALUE || _dateFinPeriods == Double.MIN_VALUE) {
			_dateDebutPeriods = 0.0D;
			_dateFinPeriods = 0.0D;
		}
	}
	
	/**
	 * The visible time span of the parent's width picks the tick step in hours. Spans under 24
	 * give hours, under 730 days, under 8760 weeks, under 26280 two months, under 131400 years,
	 * and under 262800 five years. The parent must exist.
	 */
	protected int getTickUnitsInsets(){
		//On calcule le temps couvert par la largeur visible, en h (dépend de la stratégie)
		double timePerPixel = getPeriodForWidth(0.0d, _planningPanel.getParent().getWidth());
		
		//On retourne le pas selon ce temps.
		if (timePerPixel < TIME_HOUR * TIME_DAY) {
			return TIME_HOUR;
		} else if (timePerPixel < TIME_MOUTH) {
			return TIME_DAY;
		} else if (timePerPixel < TIME_YEAR) {
			return TIME_WEEK;
		} else if (timePerPixel < TIME_3_YEAR) {
			return TIME_2_MOUTH;
		} else if (timePerPixel < TIME_15_YEAR) {
			return TIME_YEAR;
		} else if (timePerPixel < TIME_30_YEAR) {
			return TIME_5_YEAR;
		} else {
			// Beyond 30 years the step is a tenth of the span, about ten ticks. Such values fall
			// into the default "years" label and name.
			return (int) (timePerPixel / 10);
		}
	}

	/**
	 * One formatter, created on first use, is shared by every strategy instance.
	 */
	private static NumberFormat __tickNumberFormat = null;
	private NumberFormat getTickNumberFormat() {
		if (__tickNumberFormat == null) {
			__tickNumberFormat = new DigitsFormater(0.0D, 1000.0D);
		}
		return __tickNumberFormat;
	}
	
	/**
	 * Retourne le texte à afficher pour ce type de pas de temps.
	 * 
	 * @param tickValue
	 * @param tickUnit
	 * @return
	 */
	protected String getTickUnitLabel(double tickValue, int tickUnit) {
		switch (tickUnit) {
		case TIME_HOUR:
			return getTickNumberFormat().format(tickValue / TIME_HOUR);
		case TIME_DAY:
			return getTickNumberFormat().format(tickValue / TIME_DAY);
		case TIME_WEEK:
			return getTickNumberFormat().format(tickValue / TIME_WEEK);
		case TIME_2_MOUTH:
			// Two-month ticks are labelled in months: a tick at 2920 h shows 4.
			return getTickNumberFormat().format(tickValue / TIME_MOUTH);
		default:
			return getTickNumberFormat().format(tickValue / TIME_YEAR);
		}
	}

	/**
	 * Retourne le nom de l'unité pour ce type de pas de temps.
	 * @param tickUnit
	 * @return
	 */
	protected String getTickUnitName(int tickUnit){
		
		switch (tickUnit) {
		case TIME_HOUR:
			return "hours";
		case TIME_DAY:
			return "days";
		case TIME_WEEK:
			return "weeks";
		case TIME_2_MOUTH:
			return "mounths";
		default:
			return "years";
		}
	}
	
	/**
	 * Calcule les bornes de temps du planning en ajoutant une marge de insertStart pixels de chaque côté des périodes.
	 * 
	 * @param insertStart
	 */
	protected void computePlanningBounds(int insertStart) {
		// Example, linear: periods 1000..5000 h at 1000 px. The first pass gives 0.25 px/h, so 60
		// px is 240 h. The second pass gives 1000/4480 px/h, so 60 px is 268.8 h and the planning
		// runs 731.2..5268.8.
		double start = 0.0;

		//On calcule le temps correspondant à la marge
		double timePerPixel = getPeriodForWidth(start, insertStart);
		
		//On élargit les bornes des périodes de cette marge.
		_dateDebutPlanning = Math.max(0, _dateDebutPeriods - timePerPixel);
		// This first pass only serves to widen the span used by the second ratio; both dates are
		// overwritten below.
		_dateFinPlanning = _dateFinPeriods + timePerPixel;

		//On recalcule le temps/px sur la nouvelle réference:
		timePerPixel = getPeriodForWidth(start, insertStart);

		//Le début est ramené à 0 s'il est inférieur à un mois.
		_dateDebutPlanning = _dateDebutPeriods - timePerPixel;
		// A start under 730 h is snapped to 0, so the scale then begins at time zero.
		if (_dateDebutPlanning < TIME_MOUTH) {
			_dateDebutPlanning = 0.0D;
		}
		_dateFinPlanning = _dateFinPeriods + timePerPixel;

	}
	
	/**
	 * Remplie, à l'aide des informations de timepsan, les shapes détaillant les graduations.
	 * 
	 * @param unity
	 */
	protected void computeTickUnits(int unity) {
		_tickUnits.clear();
		// One step is added beyond each bound so no tick inside the span is missed. With step 168
		// over 0..5268.8, datePos runs -1..32.
		int start = (int) (_dateDebutPlanning / unity) - 1;
		int end = (int) (_dateFinPlanning / unity) + 1;
		for (double datePos = start; datePos <= end; datePos++) {
			double value = datePos * unity;
			double xTmp = getXForTime(value);
			// Only ticks after the planning start and up to the last period end get a label and a
			// dashed line, which starts 5 px above the shapes.
			if (value > _dateDebutPlanning && value <= _dateFinPeriods) {

				CvtToolLegend tickText = new CvtToolLegend(new Point2D.Double(xTmp, _boundsForTickUnits.getCenterY()), getTickUnitLabel(value, unity), CvtToolLegend.TextAnchor.CENTER, TICK_UNIT_FONT,
						TICK_UNIT_STROKE.createStrokedShape(new Line2D.Double(xTmp, _boundsForShapes.getY() - 5.0D, xTmp, _boundsForShapes.getMaxY())));
				_tickUnits.add(tickText);
			} else if (value == _dateDebutPlanning) {
				// A tick exactly on the planning start, such as 0 after snapping, gets a label but
				// no line.
				CvtToolLegend tickText = new CvtToolLegend(new Point2D.Double(xTmp + 2.0D, _boundsForTickUnits.getCenterY()), getTickUnitLabel(value, unity), CvtToolLegend.TextAnchor.RIGHT,
						TICK_UNIT_FONT, null);
				_tickUnits.add(tickText);
			}
		}
		// The last entry is the unit name, placed at the right end of the tick strip.
		CvtToolLegend tickText = new CvtToolLegend(new Point2D.Double(getXForTime(_dateFinPlanning) - 2.0D, _boundsForTickUnits.getCenterY()), getTickUnitName(unity), CvtToolLegend.TextAnchor.LEFT,
				TICK_UNIT_FONT, null);
		_tickUnits.add(tickText);
	}
	
	/**
	 * Ajoute dans le panel de gauche le nom de chaque ligne ainsi que l'entête détaillant l'unité de temps utilisé.
	 * 
	 * @param model
	 * @param unitInsets
	 */
	protected void computeNames(CvtPlanningModel model, int unitInsets) {
		int row = 0;

		// Old header, labels and glue are removed first, or each refresh would add another set.
		_namePanel.removeAll();

		// Le panel en haut à gauche
		JPanel headerPanel = new CvtJPanel();
		// The header and every name label share this fixed width.
		int width = 150;
		headerPanel.setSize(new Dimension(width, (int) H_UNITS));
		headerPanel.setPreferredSize(new Dimension(width, (int) H_UNITS));
		headerPanel.setMinimumSize(new Dimension(width, (int) H_UNITS));
		headerPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));

		// Each refresh creates new buttons bound to the same two actions.
		JButton selectButton = _selectAll.createButton();
		selectButton.setBorder(BorderFactory.createEmptyBorder());
		selectButton.setHideActionText(true);
		selectButton.setSize(16, 16);
		
		JButton unselectButton = _unselectAll.createButton();
		unselectButton.setBorder(BorderFactory.createEmptyBorder());
		unselectButton.setHideActionText(true);
		unselectButton.setSize(16, 16);
		
		//Le label donnant le type d'unités d'écoulement du temps.
		JLabel comment = new CvtJLabel(getTickUnitName(unitInsets));
		comment.setFont(TICK_UNIT_FONT);
		
		//On ajoute tout.
		headerPanel.add(selectButton, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(2, 2, 5, 2).setWeight(0.0D, 0.0D));
		headerPanel.add(unselectButton, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(2, 0, 5, 2).setWeight(0.0D, 0.0D));
		headerPanel.add(comment, new GBC(2, 0).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.NONE).setInsets(0, 0, 5, 10).setWeight(100.0D, 0.0D));
		
		_namePanel.add(headerPanel, new GBC(0, row++).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.D, 0.0D).setAnchor(GridBagConstraints.NORTHEAST).setInsets(0));

		//Les labels donnant le nom de chaque PeriodSet
		for (CvtPeriodSet setLimit : model.getModel()) {
			
			final CvtPeriodsProvider provider = model.getPeriodsProvider(setLimit);
			// The header takes row 0, so set n sits in row n+1 and matches _linesPlanning index n.
			final int indice = row -1;
			
			JLabel lblPeriodsTitle = new JLabel(provider.getExport()) {
				@Override
				public Color getBackground() {
					if (_linesPlanning.get(indice).isSelected()) {
						return CvtToolPeriodSet.BACKGROUND_SELECTED_COLOR;
					}
					return super.getBackground();
				}
			};
			// Opaque is needed for the overridden background to be painted.
			lblPeriodsTitle.setOpaque(true);
			// Height 20 plus the 2 px top and bottom insets gives a 24 px pitch, matching
			// RECT_HEIGHT + SPACING_Y between shape rows.
			lblPeriodsTitle.setPreferredSize(new Dimension(width, (int) RECT_HEIGHT));
			lblPeriodsTitle.setMinimumSize(new Dimension(width, (int) RECT_HEIGHT));
			_namePanel.add(lblPeriodsTitle, new GBC(0,row++).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.D, 0.0D).setAnchor(GridBagConstraints.NORTHEAST).setInsets(2, 2, 2, 0));
		}
		// The glue takes all spare vertical weight so the rows stay packed at the top.
		JPanel glu = new JPanel();
		_namePanel.add(glu, new GBC(0, row++).setFill(GridBagConstraints.BOTH).setWeight(100.D, 100.0D));
		_namePanel.revalidate();
		headerPanel.repaint();
	}
	
	
}

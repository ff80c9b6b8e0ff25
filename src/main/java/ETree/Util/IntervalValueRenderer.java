/*
 * Draws the value labels of an interval model, one label per boundary between consecutive
 * intervals, and answers hit tests on them. It observes the model: each model notification
 * rebuilds the label array, and each label reads its text from the model only when it is drawn. A
 * parent renderer supplies the preferred arrow size that spaces the labels. One of the two draw
 * methods must run before indexOf, contains or getCenters give useful positions, because label
 * sizes and coordinates are set only while drawing.
 */
package ETree.Util;

import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class IntervalValueRenderer implements Observer
{
    private IIntervalModel _model;
    private IIntervalRenderer _parentRenderer;
    private UtilDrawText[] _intervalsValuesDrawTxt;

    public IntervalValueRenderer(IIntervalRenderer parent, IIntervalModel model)
    {
        _parentRenderer = parent;
        _model = model;
        _model.addObserver(this);
        // Builds the labels once at construction; update ignores both of its arguments, so passing
        // null is enough.
        update(null, null);
    }
    public void update(Observable o, Object arg)
    {
        // One label per gap between intervals: 4 intervals give 3 labels, and a single interval
        // gives an empty array, so nothing is drawn or hit.
        int n = _model.getIntervalsCount() - 1;
        _intervalsValuesDrawTxt = new UtilDrawText[n];

        for (int j = 0; j < n; j++)
        {
            // A per-iteration copy of j, so each anonymous label keeps its own index; the text is
            // fetched at draw time and so follows later model changes without a rebuild.
            final int idx = j;
            _intervalsValuesDrawTxt[j] = new UtilDrawText(new IRecupInfo(){
                public String getInfo()
                {
                    return _model.getIntervalValue(idx);
                }
            });
            _intervalsValuesDrawTxt[j].setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            _intervalsValuesDrawTxt[j].setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            _intervalsValuesDrawTxt[j].setBorder(2);
            _intervalsValuesDrawTxt[j].setEncadreZone(true);
        }
    }
    public boolean contains(int x, int y)
    {
        return indexOf(x, y) != -1;
    }
    /**
     * Returns the index of the first label whose bounds hold the point, or -1; the bounds reflect
     * the layout of the last draw.
     */
    public int indexOf(int x, int y)
    {
        for (int k = 0; k < _intervalsValuesDrawTxt.length; k++)
            if (_intervalsValuesDrawTxt[k].getBounds().contains(x, y))
                return k;
        return -1;
    }
    /**
     * Renvoie la liste des centres des differentes valeurs.
     */
    public List<Point2D> getCenters()
    {
        List<Point2D> lRet = new ArrayList<Point2D>();
        for (int i=0; i<_intervalsValuesDrawTxt.length; i++)
        {
            lRet.add(_intervalsValuesDrawTxt[i].getCenter());
        }
        return lRet;
    }
    public void drawHorizontal(Graphics2D g2d, Rectangle2D rectangleDessin, Color colorLine)
    {
        // Labels sit at equal steps within the arrow size: a size of 100 with 3 labels gives a
        // step of 100 / 4 = 25.
        double step = _parentRenderer.getPreferredArrowSize() / (_intervalsValuesDrawTxt.length + 1);
        
        for (int j = 0; j < _intervalsValuesDrawTxt.length; j++)
        {
            // TODO: a voir si ca necessite pas d'etre deplace dans le constructeur
            // ou alors un avec la taille minimale.
            _intervalsValuesDrawTxt[j].computeDimension(g2d);

            // Right-aligned with a 5-pixel margin; each later label is one step higher and
            // vertically centred on maxY - (j+1)*step, so with a step of 25 the labels centre 25,
            // 50 and 75 pixels above the bottom edge.
            double x = rectangleDessin.getMaxX()
                    - _intervalsValuesDrawTxt[j].getWidth()
                    - 5.0;
            double y = rectangleDessin.getMaxY()
                        - (double) (j + 1) * step
                        - (_intervalsValuesDrawTxt[j].getHeight() / 2.0);
            _intervalsValuesDrawTxt[j].setCoord(x, y);
            _intervalsValuesDrawTxt[j].draw(g2d, Color.white, Color.black, Color.gray);
        }
    }
    public void drawVertical(Graphics2D g2d, Rectangle2D rectangleDessin, Color colorLine)
    {
        double step = _parentRenderer.getPreferredArrowSize() / (_intervalsValuesDrawTxt.length + 1);
        // All the rotated labels share one y, 5 pixels below the rectangle's top.
        double y = rectangleDessin.getY() + 5.0;
        for (int j = 0; j < _intervalsValuesDrawTxt.length; j++)
        {
            _intervalsValuesDrawTxt[j].setRotation(-Math.PI / 2.0);
            // TODO: a voir si ca necessite pas d'etre deplace dans le constructeur
            // ou alors un avec la taille minimale.
            _intervalsValuesDrawTxt[j].computeDimension(g2d);

            // Each label is centred on its step point, counted from the rectangle's left edge.
            double x = rectangleDessin.getX()
                        + (double) (j + 1) * step
                        - (_intervalsValuesDrawTxt[j].getWidth() / 2.0);

            _intervalsValuesDrawTxt[j].setCoord(x, y);
            _intervalsValuesDrawTxt[j].draw(g2d, Color.white, Color.black, Color.gray);
        }
    }
}

package Cvt.Graphic.Area;

public abstract class AbstractGraphicalSet implements GraphicalSet
{
    GraphicalSet _parent;

    public GraphicalSet getParent()
    {
        return _parent;
    }

    public void setParent(GraphicalSet parent)
    {
        _parent = parent;
    }

    // Affichage des enfants
    public abstract String toString();

    // Comparaison selon l'abscisse des zones
    public int compareTo(Object o)
    {
        int res = Integer.MIN_VALUE;

        if (o instanceof GraphicalSet)
        {
            GraphicalSet gset = (GraphicalSet) o;

            // Comparison of left edges. For example, x 12.7 against 5.2 gives a positive value,
            // and edges less than one unit apart are still ordered.
            res = Double.compare(this.getArea().getBounds2D().getX(), gset.getArea().getBounds2D().getX());
        }

        return res;
    }

}

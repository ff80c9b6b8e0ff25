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

            // Difference of left edges, truncated to int. For example, x 12.7 against 5.2 gives 7,
            // so edges less than one unit apart compare as equal.
            res = (int) (this.getArea().getBounds2D().getX() - gset.getArea().getBounds2D().getX());
        }

        return res;
    }

}

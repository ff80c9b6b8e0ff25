package Computation.Case;

import Computation.Case.Point.CAPoint;

import Cvt.Courbe.GenericValue;
import Cvt.Courbe.GenericValueDouble;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtNumber;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.PointsUtility;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the values of a {@link ResultProvider},
 * the method are very closed to a list of points
 * */
public class CAResult <E> implements Iterable<E>
{

	 public CAResult(   ) {
	 }

	 /**
	  * the results belongs to the given target
	  * */
	 public CATarget _target;

	 public CATarget getTarget(   )
	 {
	 	return _target;
	 }

	 public void setTarget( CATarget target )
	 {
	 	// A null target is refused only when assertions are enabled.
	 	assert (target != null);
	 	_target = target;
	 }

	 @Override
	 public CAResult<E> clone( )
	 {
	 	CAResult<E> otherRestult = new CAResult<E>();
	 	otherRestult.copy( this );
	 	return otherRestult;
	 }

	 /**
	  * Target, compute type and point objects are shared with other. Only the list is new, so
	  * changing a point shows in both results.
	  */
	 protected void copy( CAResult<E> other )
	 {
	 	_target = other._target;
	 	_computeType = other._computeType;
	 	_points.clear();
	 	_points.addAll( other._points );
	 }

	 /**
	  * the type of result,
	  * this is a free object,
	  * it should be used to group points in end-user application
	  */
	 public Object _computeType;



	 /**
	  * the type of result,
	  * this is a free object,
	  * it should be used to group points in end-user application
	  */
	 public Object getComputeType( )
	 {
	 	return _computeType;
	 }



	 public void setComputeType( Object computeType )
	 {
	  	_computeType = computeType;
	 }

	 protected List<E> _points = new ArrayList<E>(   );
	 public boolean add( E point ){
		 return _points.add( point );
	 }
	 public void add( int index, E point ){
		 _points.add( index, point );
	 }

	 public E get( int index ) {
		 return _points.get(index);
	 }

	 /**
	  * Throws IndexOutOfBoundsException on an empty result.
	  */
	 public E getLast(   ) {
		return _points.get( _points.size()-1 );
	}

	 public int size( )     {  return _points.size(   ); }

	 public Iterator<E> iterator(   )    {return _points.iterator(   ); }


	 /**
	  * @return The unit of column whith index = i
	  * */
	 public CvtUnit getUnit( int i )
	 {
	 	// An empty result has no first point to ask. Otherwise the unit comes from point 0 alone,
	 	// so all points are taken to share columns and must be CAPoint.
	 	if( _points.size(   ) == 0 )
	 		return NoUnit.NO_UNIT;
	 	return (( CAPoint ) _points.get( 0 )).getUnit( i );
	 }

	 /**
	  * @return The generic result value (min, max, mean, ...)
	  *         of the columns whith index = column
	  * */
	 public List<GenericValue> getGenerics( int xcolumn, int column, CvtUnit valuesUnit, OptionsToolsInterface oti,CaseAnalysis ca )
	 {
		 // Every point must be a CAPoint. An empty result gives 0 for Min, Max and Mean.
		 // valuesUnit and ca are not read.
		 List<GenericValue> generics = new ArrayList<GenericValue>();

		// min
		double min = Double.MAX_VALUE;
		// A value that fails to convert becomes NaN, and Math.min then keeps NaN for the rest of
		// the loop.
		if( size(   ) == 0 )
			min = 0;
		else
		{
			for (int i = 0; i < size(); i++)
				min = Math.min( min, toDouble((( CAPoint ) get(i)).getValue(column,oti)) );
		}
		generics.add( new GenericValueDouble("Min",min,"DLG_COURBE_COURBEDATA_GENE_MIN"));


		// max
		double max = -Double.MAX_VALUE;
		if( size(   ) == 0 )
			max = 0;
		else
		{
			for (int i = 0; i < size(); i++)
				max = Math.max( max, toDouble((( CAPoint ) get(i)).getValue(column,oti)) );
		}
		generics.add( new GenericValueDouble("Max",max,"DLG_COURBE_COURBEDATA_GENE_MAX"));


		// mean
		double mean = 0;
		if (size()>0) {
			//Si X est un nombre on procède par trapèze sinon on fait une moyenne simple
			Class xClass = (( CAPoint ) this.get(0)).getColumnClass(xcolumn);
			// The trapezoid mean is used only when the x column of point 0 is numeric. The other
			// points' x classes are not checked.
			boolean xAndYAreAnumber = Number.class.isAssignableFrom(xClass) || CvtNumber.class.isAssignableFrom(xClass) ;
			if ( xAndYAreAnumber  ) {
				ArrayList<Point2D> points = new ArrayList<Point2D>();
				for (int i = 0; i < size(); i++) {
					CAPoint point = ( CAPoint ) get(i);
					points.add(new Point2D.Double(toDouble( point.getValue(xcolumn,oti)),toDouble( point.getValue(column,oti))));
				}
				mean = PointsUtility.meanTrapeze(points);

			} else {
				double sum = 0;
				for (int i = 0; i < size(); i++)
					sum += toDouble((( CAPoint ) get(i)).getValue(column, oti));
				int nb = size();
				// Simple average. For example, values 2, 4 and 9 give 15 / 3 = 5.
				mean = sum / nb;
			}

		}
		generics.add( new GenericValueDouble("Mean",mean,"DLG_COURBE_COURBEDATA_GENE_MEAN"));

		return generics;

	}

	 /**
	  * the synthesis lists the values of getGenerics as name=value,
	  * separated by a comma and a line break
	  * */
	 public String getSynthesis(CaseAnalysis ca)
	 {
		 StringBuffer buf = new StringBuffer();
		 // Column 0 is the x column and column 1 the value, with the case's params as options.
		 List<GenericValue> gens = getGenerics(0,1,NoUnit.NO_UNIT,ca.getParams(),ca);
		 boolean first = true;
		 for( GenericValue gen : gens ) {
			 if(first) first = false;
			 else buf.append(",\n");
			 buf.append(gen.getName());
			 buf.append("=");
			 buf.append(gen.getFormatedValue(ca.getParams()));
		 }
		 return buf.toString( );
	 }




	 ////////////////////////////////////////////
	 // utils                                  //
	 ////////////////////////////////////////////

		protected static Double toDouble( Object o )
		{
			// null and unparsable text give NaN instead of throwing. For example, "3.5" gives 3.5
			// and "abc" gives NaN.
			if( o == null )
				return Double.NaN;

			else if( o instanceof Number )
				return( ( Number ) o ).doubleValue(   );

			else if ( o instanceof CvtNumber )
					return (( CvtNumber ) o).Float(   );

			else
			{
				try
				{
					return new Double( o.toString(   ) );
				}
				catch( NumberFormatException ex )
				{
					return Double.NaN;
				}
			}
		}

	 @Override
	 public String toString( ) {
		 StringBuffer b = new StringBuffer();
		 b.append(_computeType);
		// A null target is left out, while a null compute type prints as "null".
		if (_target!=null) {
			b.append(" ").append(String.valueOf(_target));
		}
		return b.toString();
	 }

}

/*
 * ProtoHelper backed by one QDoc: the evaluator and the data provider both come from the
 * document's logical manager, and a destination point is stored for callers to set and read.
 */
package Petri12.Prototype;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Moca12ManagerEx;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

public class QProtoHelper implements ProtoHelper {
	protected QDoc _doc;
	/**
	 * Destination coordinates start at (0, 0) and change only through the setters.
	 */
	protected int _destinationX;
	protected int _destinationY;
	
	public QProtoHelper( QDoc document) {
		_doc = document;
		_destinationX = 0;
		_destinationY = 0;
	}
	
	@Override
	public Moca12ManagerEx getEvaluator() { return (QNetManager)_doc.getLogicalManager(); }
	@Override
	public DataManager getDataProvider()  { return _doc.getLogicalManager(); }
	@Override
	public int getDestinationX() { return _destinationX; }
	@Override
	public void setDestinationX( int destinationX) { _destinationX = destinationX; }
	@Override
	public int getDestinationY() { return _destinationY; }
	@Override
	public void setDestinationY( int destinationY) { _destinationY = destinationY; }
	@Override
	public Document getDocument() { return _doc; }
}

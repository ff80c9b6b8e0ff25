/*
 * Creates the logical object behind each graphic element of a Petri12 net: transitions, links and
 * places get the Petri12 logical classes, each new transition starting with Seq set to true, and
 * any other element falls back to the parent mediator.
 */
package Petri12.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import Petri.Doc.PNetMediator;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolTrans;

public class QNetMediator extends PNetMediator
{
	public QNetMediator(Document doc, GraphManager gMan, DataManager dMan, boolean placeByName)
	{
		super(doc, gMan, dMan, placeByName);
	}

	public QNetMediator(Document doc, GraphManager gMan, DataManager dMan)
	{
		super(doc, gMan, dMan);
	}


	@Override
	public Logical createLogical(ToolGraph gr)
	{
		Logical l;
		if (gr instanceof PToolTrans)
		{
			l = new QLogTrans();
			l.setProperty("Seq", new CvtBool(true));
		}
		else if (gr instanceof ToolLink)
		{
			l = new QLogLink();
		}
		else if (gr instanceof PToolPlace)
		{
			l = new QLogPlace();
		}
		else
			return super.createLogical(gr);
		return l;
	}

}

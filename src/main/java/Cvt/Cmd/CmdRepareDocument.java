/*
 * Finds link graphics that share one logical link object and gives the extra link its own cloned
 * logical. Links are walked once and indexed by graphic id, by the logical's $Create value and by
 * the first link seen for each logical; every repair is written into a report shown in an error
 * box at the end. The command cannot be undone.
 */
package Cvt.Cmd;

import Cvt.Box.BoxLaunchError;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CmdRepareDocument extends Command {
	
	public CmdRepareDocument(Document doc)	{super(doc);}
	
	@Override
	public void firstdo()
	{
		Mediator med				= _doc.getMediator();
		
		
		// Both maps are rebuilt first because the graphic ids read below come from getGrfsMap.
		this.getDoc().makeGrfsMap();
		this.getDoc().makePagesMap();
		
		Map<String, ToolGraph> mapGrf	= new HashMap<String, ToolGraph>();
		Map<String, Logical> mapLog		= new HashMap<String, Logical>();
		Map<LogLink, ToolLink> mapLnk	= new HashMap<LogLink, ToolLink>();
		Iterator<ToolGraph> itrGrf		= getDoc().getGraphicManager().graphicIterator();
		Logical lOld;
		ToolGraph tlOld					= null;
		LogLink ll;
		String idGrf;
		StringBuffer sb		= new StringBuffer();
		while(itrGrf.hasNext())
		{
			ToolGraph tg	= itrGrf.next();
			if(tg instanceof ToolLink)
			{
				ToolLink tl		= (ToolLink)tg;
				ll				= (LogLink)med.getLogical(tl);

				idGrf			= this.getDoc().getGrfsMap().get(tl).toString();
				// put returns the entry already stored for the key, so a non-null lOld or tlOld
				// means that creation value or graphic id was met before.
				lOld			= mapLog.put(ll.getProperty("$Create").toString(), ll);
				tlOld			= mapGrf.put(idGrf, tl);
				
				if(tlOld != null || lOld != null)
				{
				    
					// Repair happens only when the graphic id is new and the very same logical
					// object was reached from an earlier link; other collisions are left alone and
					// the link is not recorded in mapLnk.
					if(tlOld == null && lOld == ll)
					{
					    ToolLink tlFirst = mapLnk.get(lOld);
					    
					    sb.append("Les tools :\n\t " + tlFirst.getParentPage().getPath() + " " + tlFirst.getDisplayedName() + "\n\t"  
					            + tl.getParentPage().getPath() + " " + tl.getDisplayedName() + "\npointent sur la meme logique id :" + ll.getProperty("ID"));
					    sb.append('\n');
					    
						// The link the mediator already maps to the logical keeps it and the other
						// one gets the clone: if the mediator maps it to tl, tlFirst is rebound,
						// otherwise tl is.
						ToolLink tlToRemove = (tl == (ToolLink)med.getGraph(lOld)?tlFirst:tl);
						LogLink newLog		= (LogLink)lOld.clone();
						
						// The clone takes its ID from getLastID for its data type, then is
						// connected to the logicals behind the two nodes this link joins before
						// being bound to the link.
						newLog.setProperty("ID", new CvtLong(_doc.getLogicalManager().getLastID(newLog.getDataType())));
						newLog.setDoc(_doc);
						ToolNode source		= tlToRemove.getSource();
						ToolNode destination= tlToRemove.getDestination();
						newLog.setConnect((LogNode)med.getLogical(source.getSource()), (LogNode)med.getLogical(destination.getSource()));
						
						newLog.attach();
						med.addLogical(tlToRemove, newLog);
						source.attach(tlToRemove, true);
						destination.attach(tlToRemove, true);
						
						sb.append("-> repared.\n\n");
					}
					
				}
				else
				{
					// premier lien rencontre pour cette logique
					mapLnk.put(ll, tl);
				}
			}
		}
		// The document is dumped and the report shown only when at least one link was repaired.
		if(sb.length() > 0)
		{
			_doc.dump();
			BoxLaunchError box	= BoxLaunchError.createBox(_doc.getAppl(), ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
			box.append(sb.toString());
			box.setPreferredSize(new Dimension(400, 400));
			box.DoModal();
		}
	}

	@Override
	public boolean isUndoable()	{return false;}

	@Override
	public void redo()	{}

	@Override
	public void undo()	{}
	

}

/*
 * Selection tool that toggles a clicked block between resource states through its "Src" and "Tgt"
 * properties. A block marked only as input or only as output is refused with a beep. A block with
 * both flags loses both, and one with neither gets both. The two property changes run at once and
 * are grouped so a single undo reverts them.
 */
package CyleVex.Doc;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolSelect;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class KToolRessource extends ToolSelect
	{
	/**
	 * When true, the tool goes back to "Select" after a successful toggle.
	 */
	boolean _select;
	
	public KToolRessource(boolean select)
		{
		_select=select;
		}
		
	/**
	 * Appel de la creation de graph
	 */
	public void onCreatePress(MouseEvent mouseEvent,
						   Document document,
						   Graphics g)
		{
		Page page=document.getCurrentPage();
		// Recherche le graph concerne
		ToolGraph graph=document.getGraphicManager().findToolGraphForConnection(mouseEvent);

		// Sans graph ou avec le bouton droit, comportement de selection normal
		if(graph==null || (mouseEvent.getModifiers() & MouseEvent.BUTTON3_MASK)!=0)
			super.onCreatePress(mouseEvent,document,g);
		else if(graph instanceof ToolNode)
			{
			Logical logical=document.getMediator().getLogical(graph);
			CvtBool inputProp=(CvtBool)logical.getProperty("Src");
			CvtBool outputProp=(CvtBool)logical.getProperty("Tgt");
			// A missing property counts as false, so a block without "Src" or "Tgt" is treated as
			// having neither flag.
			boolean isInput=inputProp!=null && inputProp.Bool();
			boolean isOutput=outputProp!=null && outputProp.Bool();
			if(isInput && !isOutput)
				Toolkit.getDefaultToolkit().beep();
			else if(!isInput && isOutput)
				Toolkit.getDefaultToolkit().beep();
			else if(!(logical instanceof KLogBlocRef))
				Toolkit.getDefaultToolkit().beep();
			else
				{
				KLogBlocRef logicBloc=(KLogBlocRef)logical;
				
				// On efface tout de la page courante
				document.getAppl().getView().addClipArea(
					document.getGraphicManager().clearPage(page));
				
				// On inverse le Src et le Tgt
				CmdArray cmd=new CmdArray(document);
				// Both properties get the same value: False when both were set, True when neither
				// was.
				Command c=new CmdLogChgNodeProperty(document,logicBloc,"Tgt",
										(isInput&&isOutput)?CvtBool.False:CvtBool.True);
				c.firstdo();
				cmd.add(c);
				c=new CmdLogChgNodeProperty(document,logicBloc,"Src",
										(isInput&&isOutput)?CvtBool.False:CvtBool.True);
				c.firstdo();
				cmd.add(c);
				document.addCommandUndo(cmd);
				if(_select)
					document.getAppl().getCurrentMode().setCurrentTool("Select");
				}
			}
		else
			Toolkit.getDefaultToolkit().beep();
		}
	}

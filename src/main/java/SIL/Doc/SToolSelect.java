/*
 * Mouse selection for SIL views: a press or right-click over an SIF drawing selects the element
 * under the cursor instead of the whole graphic. A double left-click on a selected SIF drawing is
 * forwarded to it. Default selection handling still runs afterwards.
 */
package SIL.Doc;

import Bool.ViewOneLogSelection;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolSelect;
import Cvt.Logical.Logical;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class SToolSelect extends ToolSelect {
	/**
	 * The SIF element is selected before the normal press handling, and a miss clears the
	 * selection first. The true flag on a hit differs from the false flag used by right-click.
	 */
	public void onCreatePress(MouseEvent ev, Document doc, Graphics g) {
		// on commence par selectionner notre selection
	    ViewOneLogSelection lv = (ViewOneLogSelection)doc.getAppl().getView();
	    _selectGraph = doc.getGraphicManager().findToolGraphForSelection(ev);
		if (_selectGraph != null && (_selectGraph instanceof ToolSIF)){
			SBDDVariable log = ((ToolSIF)_selectGraph).getSelection(ev.getX(), ev.getY());
			if (log == null){
				lv.setSelection(null, false);
				super.onCreatePress(ev, doc, g);
	 		    return;
			}
			lv.setSelection((Logical)log, true);
		}
		else lv.setSelection(null, false);
		super.onCreatePress(ev, doc, g);	// select normal
	}
	/**
	 * Right-click selects the element under the mouse, or clears the selection when it misses. A
	 * double left-click forwards to the selected SIF graphic. Early returns keep the default click
	 * handling from running twice.
	 */
	public void onCreateClick(MouseEvent ev, Document doc) {
		if (ev.getButton() == MouseEvent.BUTTON3){
			// click sur le bouton de droite : selection sous la souris
			ViewOneLogSelection lv = (ViewOneLogSelection)doc.getAppl().getView();
		    _selectGraph = doc.getGraphicManager().findToolGraphForSelection(ev);
			if (_selectGraph == null || !(_selectGraph instanceof ToolSIF)){
				lv.setSelection(null, false);
				super.onCreateClick(ev, doc);
				return;
			}
			SBDDVariable log = ((ToolSIF)_selectGraph).getSelection(ev.getX(), ev.getY());
			if (log == null){
				lv.setSelection(null, false);
				super.onCreateClick(ev, doc);
				return;
			}
			lv.setSelection((Logical)log, false);
		} else if (ev.getButton() == MouseEvent.BUTTON1){
			if (ev.getClickCount() == 2){
				ToolGraph selGraph = doc.getGraphicManager().getSelectedGraph();
				if (!(selGraph instanceof ToolSIF)){
					super.onCreateClick(ev, doc);
					return;
				}
				((ToolSIF)selGraph).onCreateClick(ev, doc);
			}
		}
		// Reached after a right-click selection, any left click, including one forwarded to the
		// SIF graphic, and other buttons, so default click handling always follows.
		super.onCreateClick(ev, doc);	
	}
}

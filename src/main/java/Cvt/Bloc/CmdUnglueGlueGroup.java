/*
 * Dissolves a glue group as one undoable command. It destroys the glue and deletes the report tags
 * that cannot be rewired. It then ungroups the group, shifts its elements by the change in the
 * group's centre, and moves each output source onto its report. The remaining reports are replaced
 * with direct links, and the page content is brought back to non-negative coordinates, with the
 * page enlarged if needed. Each step runs as a sub-command through firstdo and is recorded in one
 * CmdArray, which redo and undo replay or reverse around detaching or reattaching the glue.
 */
package Cvt.Bloc;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdGlueDestroy;
import Cvt.Cmd.CmdGraphicsTranslate;
import Cvt.Cmd.CmdGroupDevelopp;
import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Res.ResCvt;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Classe CmdUnglueGlueGroup
 *
 */
public abstract class CmdUnglueGlueGroup extends AbstractContextualCommand implements ContextualCommand {

	//
	// Fields
	//
	private ToolGlueGroup _glue;

	/**
	 * Sub-commands recorded by firstdo in the order they ran; redo and undo only delegate to this
	 * array, so a document change made in firstdo without adding its command here would not be
	 * undone.
	 */
	private CmdArray _cmds ;

	//
	// Constructors
	//
	public CmdUnglueGlueGroup( final Document doc){
		super (doc);
		_cmds = new CmdArray(doc);
	}

	//
	// Methods
	//
	public void firstdo ()
	{
		// Stays true on both early returns (nothing selected, or no glue in the selection), so the
		// command reports no effect; it is cleared only once a glue has been found.
		withoutEffect = true ;
		populateGraphListIfEmpty();

		if (_graphsList.size() == 0) {
			return ;
		}
		// When several glue groups are selected, the last one in the list is the one processed.
		for(ToolGraph graph : _graphsList)
			if (graph instanceof ToolGlueGroup) _glue = (ToolGlueGroup) graph;

		if (_glue == null) {
			JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_NO_GROUP"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
			return ;
		}

		withoutEffect = false;

		final ToolGroup toolGroup = _glue.getToolGroup() ;
		// Captured before the glue is destroyed and the group developed, because the later
		// translation is computed against this pre-ungroup centre.
		final Rectangle2D oldBounds = toolGroup.getGroup().getAlignBoundsOfPage(false);

		//On supprime la glue, on la degroupe, et on repositionne les ToolTagInput
		CmdGlueDestroy cmdDestroy = new CmdGlueDestroy(_doc, false );
		cmdDestroy.setSelected(_graphsList);
		cmdDestroy.firstdo();
		_cmds.add(cmdDestroy );

		final List inputsInGrp = _glue.getInputsInGrp ();

		List srcList = new ArrayList ();
		List reportList = new ArrayList ();

		// An input whose source has no predecessor, or which feeds no node, cannot be replaced by
		// a link, so it goes to reportList for plain deletion; the others go to srcList to be
		// rewired.
		for(Iterator it=inputsInGrp.iterator() ; it.hasNext() ;)
		{
			ToolTagInput report = (ToolTagInput)it.next () ;
			if (report.getSource().getPrevs ().isEmpty () || report.getNexts ().isEmpty ())
			{
				reportList.add (report);
			}
			else
			{
				srcList.add (report);
			}
		}

		//seules les sorties dont la source est dans le groupe sont traitées
		List outPuts = _glue.getOutPuts ();
		List outSrcList = new ArrayList ();
		for(Iterator it = outPuts.iterator() ; it.hasNext() ;)
		{
			ToolTagInput report = (ToolTagInput)it.next () ;

			// Outputs whose source lies outside the glued group's own page are skipped entirely
			// and stay as they are.
			if (report.getSource().getParentPage () == toolGroup.getGroup ())
			{
				if (report.getSource().getPrevs ().isEmpty () || report.getNexts ().isEmpty ())
				{
					reportList.add (report);
				}
				else
				{
					outSrcList.add (report);
				}
			}
		}

		// Selection for this delete is made by propagating flag 1 from the source of every
		// unwirable report, so those sources are what get removed.
		CmdClipboardDelete cmdDelete = new CmdClipboardDelete(_doc)
		{
			protected void selectDelete ()
			{
				for(Iterator it=reportList.iterator() ; it.hasNext() ;)
				{
					ToolTagInput report = (ToolTagInput)it.next ();
					report.getSource ().propageFlag (1, null);
				}
			}
		};
		cmdDelete.firstdo();
		_cmds.add(cmdDelete) ;

		//On Dégroupe
		CmdGroupDevelopp cmdDev = new CmdGroupDevelopp (_doc);
		List l = new ArrayList ();l.add(toolGroup);
		cmdDev.setSelected(l);
		cmdDev.firstdo () ;
		_cmds.add (cmdDev) ;

		Rectangle2D grpBds = toolGroup.getAlignBounds();

		double gx = grpBds.getCenterX();
		double gy = grpBds.getCenterY();

		double ex = oldBounds.getCenterX();
		double ey = oldBounds.getCenterY();

		// Offset is the group's centre after developing minus its centre before; e.g. centres
		// (300,200) after and (100,50) before give a translation of (200,150) applied to every
		// element.
		double offx = gx - ex;
		double offy = gy - ey;
		final List graphsList = new ArrayList();//tous les elts du groupe (sans la glue)

		for(Iterator it = toolGroup.getGroup().iterator() ; it.hasNext() ;)
		{
			final ToolGraph et = (ToolGraph)it.next();
			graphsList.add(et);
		}

		CmdGraphicsTranslate cmdMv = new CmdGraphicsTranslate(_doc, graphsList, offx, offy);
		cmdMv.firstdo();
		_cmds.add(cmdMv);

		//on place chaque source à la position de son report de sortie
		for(Iterator it=outSrcList.iterator() ; it.hasNext() ;)
		{
			// Moves each source so its centre lands on its output report's centre; e.g. source
			// centre (40,60) and report centre (100,80) give an offset of (60,20).
			ToolTagInput t = (ToolTagInput)it.next ();
			ToolNode tn = t.getSource ();
			gx = tn.getAlignBounds ().getCenterX ();
			gy = tn.getAlignBounds ().getCenterY ();
			ex = t.getAlignBounds ().getCenterX ();
			ey = t.getAlignBounds ().getCenterY ();
			offx = ex - gx;
			offy = ey - gy;
			List l2 = new ArrayList ();
			l2.add (tn);

			CmdGraphicsTranslate cmdMv2 = new CmdGraphicsTranslate(_doc, l2, offx, offy);
			cmdMv2.firstdo();
			_cmds.add(cmdMv2);
		}

		//suppression des reports et reconnexion des ToolNode
		deleteReportsAndReconnect(srcList);
		deleteReportsAndReconnect(outSrcList);

		//ramène le contenu dans la page si des coordonnées sont négatives
		Rectangle2D lgBds = _page.getBoundsOfPage(false);
		// If either minimum is negative, the whole page is translated by (-minX,-minY), on both
		// axes; e.g. min (-30,10) shifts by (30,-10), putting the content's top-left at (0,0).
		if(lgBds.getMinX () < 0 || lgBds.getMinY () < 0)
		{
			double gpx = lgBds.getMinX ();
			double gpy = lgBds.getMinY ();
			_doc.getGraphicManager().setSelected(_page, true);
			CmdGraphicsTranslate cmdPosPage = new CmdGraphicsTranslate(_doc, -gpx, -gpy );
			cmdPosPage.firstdo();
			_cmds.add(cmdPosPage);
			// Re-read after the shift so the resize check below sees the moved content.
			lgBds = _page.getBoundsOfPage(false);
		}

		//agrandit la page si le contenu dépasse
		int maxX = (int)Math.max (_page.getSize().width, lgBds.getMaxX ());
		int maxY = (int)Math.max (_page.getSize().height, lgBds.getMaxY ());

		Dimension dim= new Dimension (maxX, maxY);
		if(!dim.equals(_page.getSize()) )
		{
			CmdPageResize command2 = new CmdPageResize(_doc, _page, dim);
			command2.firstdo();
			_cmds.add(command2);
		}

		refresh ();
		_doc.setModified(true) ;
	}//firstdo

	/**
	 * For each report, deletes it and links its source to each of its next nodes; afterwards every
	 * source left with exactly one predecessor and one successor is itself deleted and bridged by
	 * a single link. Every step is run at once and recorded in _cmds.
	 */
	private void deleteReportsAndReconnect(List l) {
		//fait un delete des ToolTagInput, puis tisse des liens entre ToolNode en supprimant les ToolReport
		List prevs = new ArrayList();

		//On remplace les ToolNports par des liens reliant entre eux des ToolNode
		for(Iterator it=l.iterator() ; it.hasNext() ;)	{
			final ToolTagInput report = (ToolTagInput)it.next();
			final ToolNode prev = report.getSource();
			prevs.add(prev);
			// Read before the report is deleted so its targets are still known when the
			// replacement links are built.
			final List nexts = report.getNexts();

			CmdClipboardDelete cmdDelete = new CmdClipboardDelete(_doc) {
				protected void selectDelete () {
					report.propageFlag (1, null);
				}
			};
			cmdDelete.firstdo();
			_cmds.add(cmdDelete);

			for(Iterator it2=nexts.iterator() ; it2.hasNext() ;) {

				final ToolNode next = (ToolNode) it2.next();
				ToolLink link = createToolLink();
				link.setParentDoc (_doc);
				link.setParentPage (_page);
				link.setConnectAndAttach(prev, next);

				CmdCreateLink cmdLink = new CmdCreateLink(_doc, link);
				cmdLink.firstdo();
				_cmds.add(cmdLink);
			}
		}
		// Reconnect previous ToolNode and next ToolNode
		for(Iterator it = prevs.iterator() ; it.hasNext();) {

			final ToolNode toolConnect = (ToolNode)it.next();
			final List nexts=toolConnect.getNexts(), prevs1=toolConnect.getPrevs() ;
			// Only pass-through nodes are collapsed; a source that branches or merges is kept.
			if (nexts.size()==1 && prevs1.size()==1 ) {

				final ToolNode next = (ToolNode) nexts.get(0);
				final ToolNode prev = (ToolNode) prevs1.get(0);

				CmdClipboardDelete cmdDelete = new CmdClipboardDelete(_doc) {
					protected void selectDelete () {
						toolConnect.propageFlag (1, null);
					}
				};
				cmdDelete.firstdo();
				_cmds.add(cmdDelete);

				ToolLink link = createToolLink();
				link.setParentDoc(_doc);
				link.setParentPage(_page);
				link.setConnectAndAttach(prev, next);

				CmdCreateLink cmdLink = new CmdCreateLink(_doc, link);
				cmdLink.firstdo();
				_cmds.add(cmdLink);
			}
		}
	}//deleteReportsAndReconnect

	public boolean isUndoable ()
	{
		return true;
	}

	public void redo ()
	{
		// The glue is detached before the sub-commands are replayed, and the resources of its
		// inputs and outputs are refreshed only after replay.
		addClipArea(_glue);
		_glue.detachGraphs() ;

		_cmds.redo() ;

		//met à jour les ressources des entrées et sorties de la glue
		for(Iterator it = ((List)_glue.getInputs()).iterator() ; it.hasNext() ;)
			((ToolGraph) it.next()).updateRessources(null);

		for(Iterator it = ((List)_glue.getOutPuts()).iterator() ; it.hasNext() ;)
			((ToolGraph) it.next()).updateRessources(null);

		refresh () ;
		_doc.setModified(true) ;
	}

	public void undo ()
	{
		// Mirror of redo: sub-commands are reversed first, then the glue is reattached and its
		// resources refreshed.
		_cmds.undo();
		_glue.attachGraphs() ;

		_glue.updateRessources(null);

		addClipArea (_glue);

		refresh ();
		_doc.setModified(true) ;
	}

	/**
	 * Supplies a new, unattached link; the caller sets its document, page and endpoints before
	 * wrapping it in CmdCreateLink.
	 */
	protected abstract ToolLink createToolLink();
}

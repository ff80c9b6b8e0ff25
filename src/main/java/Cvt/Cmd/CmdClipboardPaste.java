package Cvt.Cmd;

import Cvt.Bloc.LogBlocRef;
import Cvt.Box.BoxLaunchError;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogCompilerFixParent;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogNodeReport;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.Txt.LogicalRenamer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Paste command. firstdo validates the clipboard, then runs the callbacks in a fixed order: create
 * logicals, create tools, connect logicals, connect tools (glue last), then insert and lay out.
 * Every failed check sets withoutEffect and returns before anything is changed.
 */
public class CmdClipboardPaste extends Command
		implements IClipboardPaste
{
	protected Document			_srcDoc;									// peut Ítre different si copie inter-document
	protected Document			_dstDoc;									// document de destination
	//
	protected Map<Logical, Logical>	_switchMapLogSrcDst;					// correspondance source - destination
	protected Map<Logical, Logical>	_switchMapLogDstSrc;					// correspondance destination - source
	protected Map<ToolGraph, ToolGraph>	_switchMapToolSrcDst;					// correspondance source - destination de ToolGraphique
	//
	private static boolean beyondLimit = false;			// utilisé pour signaler la première depassament de limite

	private final CmdArray		_cmds;									// commandes de redimensionnement de page générées

	// ajout de la copie inter doc
	protected CmdClipboardPasteInterDocHelper _copyInterDocHelper = null;	// utilisé pour la copie inter document

	// classe aide à la gestion du renommage et des renum multilogical
	private CmdClipboardPasteRenamerHelper _renamerHelper = null;

	private CmdClipboardPasteDelete	_cmdDelete = null;

	private Collection<Logical>	_furtherLogicalsToPaste;

	// ------------------------------------------------------------------
	// ---	[ Constructors ]
	// ------------------------------------------------------------------

	public CmdClipboardPaste(Document parent)
	{
		super(parent);
		_grfManager = parent.getGraphicManager();
		_cmds = new CmdArray(parent);

		// initialisation de la partie inter-document
		_copyInterDocHelper = createCmdClipboardPasteInterDocHelper();
		// Both factory methods are overridable and run from this constructor, so an override runs
		// before the subclass's own field initializers.
		_renamerHelper = createCmdClipboardPasteRenamerHelper();
		
		// Must come after the helper is created, because this setter delegates to
		// _copyInterDocHelper.
		setUsedExistingLogWhenConflictsName(true);
	}

	@Override
	public boolean isUndoable() { return true; }

	// ------------------------------------------------------------------
	// ---	[ Tools ]
	// ------------------------------------------------------------------
	private InfoSelect	_infoDataClipboard = null;
	/**
	 * The clipboard is read once and cached, so undo and redo work on the same data even if the
	 * system clipboard changes later.
	 */
	protected InfoSelect	getDataClipboard()
	{
		if (_infoDataClipboard == null)
			_infoDataClipboard = getDataClipboard(_doc);
		return _infoDataClipboard;
	}

	public void setFurtherLogicalsToPaste(final Collection<Logical> furtherLogicalsToPaste)
	{
		_furtherLogicalsToPaste = furtherLogicalsToPaste;
	}

	/**
	 * Returns null when the clipboard is empty, lacks the __CvtGraphInfo flavor, or
	 * getTransferData throws.
	 */
	public static InfoSelect	getDataClipboard(Document doc)
	{
		InfoSelect result = null;

		// recupération de la donnée du clipboard
		final Transferable data = doc.getAppl().getClipboard().getContents(null);
		if (data == null) return null;	// pas de données présentes dans le clipboard
		// Test du format de flavor
		final boolean kCvtGraphSelect = data.isDataFlavorSupported(InfoSelect.__CvtGraphInfo);
		if (!kCvtGraphSelect) return null;

		try
		{
			result = (InfoSelect) data.getTransferData(InfoSelect.__CvtGraphInfo);
		}
		catch (Exception ex)
		{
		}
		return result;
	}

	/**
	 * verification du rapport por voir si son source ou sa reference existe bien
	 */
	private boolean	VerifyReport(InfoSelect infoDataClipboard)
	{
		// Every report's observable must itself be in the clipboard; otherwise a cross-document
		// paste would leave the report pointing at nothing.
		Iterator iter = infoDataClipboard.graphicIterator();	// tools d'abord
		while (iter.hasNext())
		{
			final InfoGraph infograph = (InfoGraph) iter.next();
			if (infograph._obs != null)
			{
				final InfoGraph infoobs = FindObservable(infoDataClipboard, infograph._obs);
				if (infoobs == null)
					return false;
			}
		}
		return true;
	}

	/**
	 * Vérifie si l'on peut effectuer un paste, peut dépendre du type de la page
	 */
	private boolean	VerifyPasteAllowed(InfoSelect infoDataClipboard, Document docDest, Page pgeDest)
	{
		Iterator iter = infoDataClipboard.graphicIterator();
		while (iter.hasNext())
		{
			final InfoGraph infograph = (InfoGraph) iter.next();
			// verifie si l'on peut faire le paste
			if (!docDest.allowPagePaste(infograph._grf, pgeDest))
				return false;
		}
		return true;
	}

	// ------------------------------------------------------------------
	// ---	[ Methodes redefinies ]
	// ------------------------------------------------------------------
	@Override
	public void firstdo()
	{
		// test pour voir si le maximum des identifiants est atteind
		final DataManager logManager = _doc.getLogicalManager();
		final int types[] = logManager.getTypesLogical();
		for (int i = 0; i < types.length; ++i)
		{
			// 1073741823 is 2^30 - 1. Ids beyond that bound in either sign refuse the paste, and
			// both sides show the same message.
			long last = logManager.getLastID(types[i]);
			if (last > 1073741823L)
			{
				JOptionPane.showMessageDialog(getView(),
					ResCvt.getString("VERIFY_ID_GREATER_THAN_1_BILLION"));
				withoutEffect = true;
				return;
			}
			else if (last < -1073741823L)
			{
				JOptionPane.showMessageDialog(getView(),
					ResCvt.getString("VERIFY_ID_GREATER_THAN_1_BILLION"));
				withoutEffect = true;
				return;
			}
		}

		// peut etre les données peuvent elle etre null lors des copier de logical
		InfoSelect infoDataClipboard = getDataClipboard();
		if (infoDataClipboard == null || infoDataClipboard.size() == 0)
		{
			if (infoDataClipboard == null || _furtherLogicalsToPaste == null)
			{
				withoutEffect = true;
				return;
			}
		}

		_srcDoc = infoDataClipboard.getOriginDoc();
		_dstDoc = _doc;
		// Registers the destination with the clipboard data. endConnectTools reads this document's
		// counter through getDocCpt to offset repeated pastes.
		infoDataClipboard.addDoc(_doc);

		//--------------------------------------------------------------------
		// verification que le copier du presse papier ne vienne pas d'un cut
		// l'interdocument ne marche que pour les copies, pas pour les couper
		// donc interdire le coller depuis un couper
		if (_srcDoc != _dstDoc)
		{
			// test s'il vient d'un couper
			if (infoDataClipboard._flagcut)
			{
				withoutEffect = true;
				// pas macro car description
				JOptionPane.showMessageDialog(_doc.getAppl(),
					ResCvt.getString("DLG_MSG_CLIPBORD_PASTE_FROM_CUT_INTERDOC"));
				return;
			}
		}
		//--------------------------------------------------------------------
		// Verification des donnees chargees
		final StringBuffer resultTest = new StringBuffer();
		if (!infoDataClipboard.isCorrect(resultTest))
		{
			// generation message avec les donnÈes clipboard
			// les messages d'erreur dependant du clipboard ne sont pas localisable
			final BoxLaunchError box = new BoxLaunchError(_doc.getAppl(), ResCvt.getString("GLOBAL_ERROR"));
			box.append(resultTest.toString());
			box.DoModal();
			withoutEffect = true;
			return;
		}

		//--------------------------------------------------------------------------
		// test si l'on ne va pas avoir un report qui ne pointera sur aucun graphique
		if (_srcDoc != _dstDoc)
			if (!VerifyReport(infoDataClipboard))
			{
				withoutEffect = true;
				// pas macro car description
				JOptionPane.showMessageDialog(_doc.getAppl(),
					ResCvt.getString("DLG_MSG_CLIPBORD_PASTE_REPORT_WITHOUT_SOURCE"));
				return;
			}

		//--------------------------------------------------------------------------
		// test si l'on peut effectuer un paste d'un certain type sur une certaine page
		if (!VerifyPasteAllowed(infoDataClipboard, _dstDoc, _page))
		{
			withoutEffect = true;
			// pas macro car description
			JOptionPane.showMessageDialog(_doc.getAppl(),
				ResCvt.getString("DLG_MSG_CLIPBORD_PASTE_NOT_ALLOWED"));
			return;
		}

		//--------------------------------------------------------------------------
		// récupération de tous les logicaux qui sont utilisé dans le graphique et certain
		// logical comme les description de Bloc
		final Set<Logical> logicalsSelect = new HashSet<>();
		Iterator iter = infoDataClipboard.graphicIterator();
		while (iter.hasNext())
		{
			final InfoGraph infoGraph = (InfoGraph) iter.next();
			final Logical log = infoGraph._log;
			if (log != null)
				log.findLogicalsUsed(logicalsSelect);
			// l'ajout des blocref se font lors de la copie inter document
		}

		// ajout d'autres logicaux (dependance) dont on doit copier
		if (_furtherLogicalsToPaste != null)
			logicalsSelect.addAll(_furtherLogicalsToPaste);

		//--------------------------------------------------------------------------
		// preparation de la correspondance src - dest
		_switchMapLogSrcDst = new HashMap<>();
		_switchMapLogDstSrc = new HashMap<>();

		//--------------------------------------------------------------------------
		// Verification coté logicial et spécialement si on a un blocRef spécifique
		if (_srcDoc != _dstDoc)
		{
			// inter document
			// note le changement des noms est fait apres
			_copyInterDocHelper.init(_srcDoc, _dstDoc, _switchMapLogSrcDst, _switchMapLogDstSrc);

			if (!_copyInterDocHelper.verifySelection(infoDataClipboard, logicalsSelect))
			{
				withoutEffect = true;
				return;
			}
		}

		//--------------------------------------------------------------------------
		// preparation et activation du renumerotation et renommage
		_renamerHelper.init(_srcDoc, _dstDoc, _page.getMngType(), _copyInterDocHelper);
		// Must run after the cross-document init, because the renamer is given that helper.
		if (!_renamerHelper.initialiseRenumAndRename(infoDataClipboard, logicalsSelect))
		{
			withoutEffect = true;
			return;
		}

		if (_srcDoc != _dstDoc)
		{
			// creation
			_copyInterDocHelper.dataCreationForInterDocumentCopy(infoDataClipboard
				, logicalsSelect, _renamerHelper.getNewIds()
				, _renamerHelper.getNewNames());
			// ajout des ressouces pour qu'elles soit à la création et non sur connection
			_copyInterDocHelper.imageCreationForInterDocumentCopy(infoDataClipboard);
		}

		// curseur wait
		final Cursor oldCursor = _doc.getAppl().getCursor();
		_doc.getAppl().setCursor(Cursor.WAIT_CURSOR);

		// réinitialisation des copies du clip
		infoDataClipboard.resetSon();

		// Supression de la sélection
		addClipArea(_grfManager.clearPage(_page));

		// on enleve les notifications aux blocs
		PanelEditLog.setBlocListeners(true);

		// All logicals are cloned before any tool, so the maps are complete when tools and
		// connections look copies up.
		startCreateLogicals();
		for (iter = infoDataClipboard.graphicIterator(); iter.hasNext();)
		{
			final InfoGraph infoGraph = (InfoGraph) iter.next();
			final Logical log = infoGraph._log;
			if (log == null) continue;
			startCreateLogical(log);
			endCreateLogical(log);
		}
		endCreateLogicals();

		startCreateTools();
		for (iter = infoDataClipboard.graphicIterator(); iter.hasNext();)
		{
			final InfoGraph infoGraph = (InfoGraph) iter.next();
			final InfoPage infopage = infoDataClipboard.getInfoPage(infoGraph._grf.getParentPage());
			startCreateTool(infoDataClipboard, infopage, infoGraph);
			endCreateTool(infoDataClipboard, infopage, infoGraph);
		}
		endCreateTools();

		//-----------------------------------------------------------------
		// connection des logicaux
		startConnectLogicals();
		for (iter = infoDataClipboard.graphicIterator(); iter.hasNext();)
		{
			final InfoGraph infoGraph = (InfoGraph) iter.next();
			final Logical log = infoGraph._log;
			if (log == null) continue;
			startConnectLogical(log);
			endConnectLogical(log);
		}
		endConnectLogicals();

		// on connecte les tools (sauf les glue)
		startConnectTools();
		// Glue is connected in a separate pass after every other tool, so each glued copy is
		// already connected when its position is computed.
		for (iter = infoDataClipboard.graphicIterator(); iter.hasNext();)
		{
			final InfoGraph infoGraph = (InfoGraph) iter.next();
			if (infoGraph._son instanceof ToolGlue) continue;
			final InfoPage infopage = infoDataClipboard.getInfoPage(infoGraph._grf.getParentPage());
			startConnectTool(infoDataClipboard, infopage, infoGraph);
			endConnectTool(infoDataClipboard, infopage, infoGraph);
		}

		// on connecte les glue
		for (iter = infoDataClipboard.graphicIterator(); iter.hasNext();)
		{
			final InfoGraph infoGraph = (InfoGraph) iter.next();
			if (!(infoGraph._son instanceof ToolGlue)) continue;
			final InfoPage infopage = infoDataClipboard.getInfoPage(infoGraph._grf.getParentPage());
			startConnectTool(infoDataClipboard, infopage, infoGraph);
			endConnectTool(infoDataClipboard, infopage, infoGraph);
		}

		// Needs the logical maps to be complete, so it runs after all logicals are connected.
		fireCopyInfoToUser();	// déplace des usages

		// deplace des application des References / logicaux
		moveLogUsersToNewLogicals(infoDataClipboard, true);

		endConnectTools();

		// The delete command's undo and redo are used the other way round: undo() calls its redo()
		// and redo() calls its undo().
		_cmdDelete = new CmdClipboardPasteDelete(_srcDoc, _dstDoc);
		_cmdDelete.firstdo();

		// on remet les notifications aux blocs
		PanelEditLog.setBlocListeners(false);
		_doc.setModified(true);
		_doc.modifEnabledCommand();
		getView().updateAllView();

		// on remet le curseur comme avant
		_doc.getAppl().setCursor(oldCursor.getType());

		// warning edition application interdite
		if (!beyondLimit)
		{
			beyondLimit = _doc.saveForbiden(true);
		}
	}

	/**
	 * Links get indices 0..n-1 at the front and everything else goes after the existing children,
	 * each group sorted by original _idx. Example: 5 existing children, 2 links, 3 others gives
	 * links 0 and 1 and others 7, 8 and 9.
	 */
	private Map<InfoGraph, Integer>	computeInsertIdxOrderVSimple(InfoPage infoPage)
	{
		// Comme ca on ne sera pas meler lors de l'insertion d'un link et d'autre chose

		final List<InfoGraph> outTab = new ArrayList<>();
		final List<InfoGraph> linkTab = new ArrayList<>();
		for (Iterator iter = infoPage._grfs.iterator(); iter.hasNext();)
		{
			final InfoGraph grf = (InfoGraph) iter.next();
			// les links sont placés en tête
			if (grf._grf instanceof ToolLink)
				linkTab.add(grf);
			else
				outTab.add(grf);
		}

		// les deux sous liste pouyr trie
		Collections.sort(linkTab, new Comparator<InfoGraph>() {
			@Override
			public int compare(InfoGraph e0, InfoGraph e1) {
				final int c0 = e0._idx;
				final int c1 = e1._idx;
				return c0 < c1 ? -1 : (c0 == c1 ? 0 : 1);
			}
		});
		Collections.sort(outTab, new Comparator<InfoGraph>() {
			@Override
			public int compare(InfoGraph e0, InfoGraph e1) {
				final int c0 = e0._idx;
				final int c1 = e1._idx;
				return c0 < c1 ? -1 : (c0 == c1 ? 0 : 1);
			}
		});

		// on va initialiser le page de destination avec des null
		// pour que les indexes soient utilisable
		final int initialsize = infoPage._son.getChildCount();
		int idxLink = 0;
		int idxOut = initialsize;

		Map<InfoGraph, Integer> result = new HashMap<>();
		for (Iterator<InfoGraph> iter = linkTab.iterator(); iter.hasNext();)
		{
			final InfoGraph grf = iter.next();
			result.put(grf, idxLink);
			++idxLink;
			++idxOut;		// ajustement de l'indexe de deplacement car ajout au debut
		}
		for (Iterator<InfoGraph> iter = outTab.iterator(); iter.hasNext();)
		{
			final InfoGraph grf = iter.next();
			result.put(grf, idxOut);
			++idxOut;
		}

		// One null placeholder per link is inserted at the front, so the precomputed indices line
		// up while the graphics are inserted one at a time.
		for (int i = 0; i < idxLink; ++i)
		{
			infoPage._son.insert(i, null);	// insertion des NULL pour que les index successif marche
		}
		return result;
	}

	/**
	 * Methodes de recalage du page
	 *
	 * @param idxCopy:
	 *        le nieme copie d'un graphique (permet de la mettre decale)
	 */
	private void	layoutGraphs(InfoSelect infoDataClipboard, InfoPage infoPage3, int idxCopy)
	{
		// ajustemnt en fonction du nombre de copier
		int xOffset = idxCopy * 32;
		int yOffset = idxCopy * 32;

		// En cas de ressize des pages apres translation
		double xRatioSize = 1.0;
		double yRatioSize = 1.0;

		// en cas de copie dans une symbol on retire le décalage
		if (infoPage3._pge != infoPage3._son)
		{
			Rectangle2D bounds = null;
			// recherche du Bounds de page
			for (Iterator iter = infoPage3._grfs.iterator(); iter.hasNext();)
			{
				final InfoGraph grf = (InfoGraph) iter.next();
				if (bounds == null) bounds = grf._grf.getBounds();
				else
				{
					bounds = bounds.createUnion(grf._grf.getBounds());
				}
			}
			// ajustement si dépassement max.Y
			double value = infoPage3._son.getSize().getHeight();
			if (bounds.getMaxY() > value)
				yOffset -= (int) bounds.getMinY();
			// ajustement si dépassement max.X
			value = infoPage3._son.getSize().getWidth();
			if (bounds.getMaxX() > value)
				xOffset -= (int) bounds.getMinX();
		}
		//
		translateGraph(infoDataClipboard, infoPage3, xOffset, yOffset, xRatioSize, yRatioSize);
		updateRessources(infoDataClipboard, infoPage3);
		// ajustement sur une page Déjà existante
		Rectangle2D bounds = infoPage3._son.getBoundsOfPage(false);
		// The page only grows, to the largest of the standard size, the content bounds and the
		// current size. Example: standard 800, content maxX 950, current 900 gives 950.
		final int newWidth = Math.max((int) Math.max(_dstDoc.getStandardSizePage().width, bounds.getMaxX()), infoPage3._son.getSize().width);
		final int newHeight = Math.max((int) Math.max(_dstDoc.getStandardSizePage().height, bounds.getMaxY()), infoPage3._son.getSize().height);
		Dimension st = new Dimension(newWidth, newHeight);
		if(!infoPage3._son.getSize().equals(st)) {
			CmdPageResize cmdResize = new CmdPageResize(_dstDoc, infoPage3._son, st, infoPage3._pge.getZoom());
			cmdResize.firstdo();
			// Resizes are recorded in _cmds so undo() can revert them.
			_cmds.add(cmdResize);
		}
	}


	private void	translateGraph(InfoSelect infoDataClipboard, InfoPage infoPage3, int xOffset, int yOffset, double xRatioSize, double yRatioSize)
	{
		for (Iterator iter = infoPage3.iterator(); iter.hasNext();)
		{
			final InfoGraph grf = (InfoGraph) iter.next();
			if(grf._son instanceof ToolGlue) {
				((ToolGlue) grf._son).computePosition(xOffset);
			}
			// translation
			grf._son.translate(xOffset, yOffset, false);
			if (xRatioSize != 1.0 || yRatioSize != 1.0)
			{
				Rectangle2D bounds = grf._son.getBounds();
				grf._son.translate((int) -(bounds.getX() * (1.0 - xRatioSize)), (int) -(bounds.getY() * (1.0 - yRatioSize)), false);
			}
		}
	}

	private void	updateRessources(InfoSelect infoDataClipboard, InfoPage infoPage3)
	{
		for (Iterator iter = infoPage3.iterator(); iter.hasNext();)
		{
			final InfoGraph grf = (InfoGraph) iter.next();
			if (grf._grf instanceof ToolGroup)
			{
				// on prepare le son (car update fait d'apres lui)
				prepareGrf(grf._son, infoPage3._son);
				final InfoPage infoPage2 = infoDataClipboard.getInfoPage(((ToolGroup) grf._grf).getGroup());
				if (infoPage2 == null)
					continue;		// peut etre simplegroup qui est unwrap
				// Nested pages are redirected to the copied group, so the recursion updates the
				// copies.
				infoPage2._son = ((ToolGroup) grf._son).getGroup();
				updateRessources(infoDataClipboard, infoPage2);
			}
			// informer de la prise en compte des changements
			grf._son.updateRessources(null);
		}
	}

	/**
	 * Calcul le parent qui n'aurait pas Ít initialisé par la compil des formats logicaux
	 */
	private void fixNewLogsParent(Collection<Logical> listOfNewLogs)
	{
		FormatLogCompilerFixParent compiler = new FormatLogCompilerFixParent();
		for (final Logical log : listOfNewLogs)
		{
			compiler.setParent(log);
			log.compilFormat(compiler);
		}
	}

	private boolean _allowReportsOnOTherRootPage = true;

	public void	setAllowReportsOnOTherRootPage(boolean val)
	{
		_allowReportsOnOTherRootPage = val;
	}

	// déplace vers les copies les users des logicaux source dont le parent a été copié
	private void	fireCopyInfoToUser()
	{
		for (Map.Entry<Logical, Logical> entry : _switchMapLogSrcDst.entrySet())
		{
			final Logical srcLog = entry.getKey();
			final Logical mapedLog = entry.getValue();
			// Users are copied into a list because move() changes the user collection of srcLog.
			if (srcLog.getUsers() == null) continue;
			// Passer par une liste comme ca pas de modif pendant le parcours
			final ArrayList<LogUser> listTemp = new ArrayList<>();
			listTemp.addAll(srcLog.getUsers());
			for (LogUser u : listTemp)
			{
				// verifier si le user est vers un logical qui a ete copié
				Logical log = u.getParent();
				// Only users whose parent is itself a pasted copy are moved to the copy of srcLog.
				if (_switchMapLogDstSrc.containsKey(log))
					u.move(srcLog, mapedLog, true);
			}
		}
	}

	private void moveLogUsersToNewLogicals(InfoSelect infoDataClipboard, boolean firstCall)
	{
		// Same-document paste only. firstCall true moves users of the copied logical onto the
		// copy's logical; false moves them back, for undo.
		if (_srcDoc != _dstDoc)
			return;

		Iterator iter = infoDataClipboard.graphicIterator();
		while (iter.hasNext())
		{
			InfoGraph infoGraph = (InfoGraph) iter.next();
			final Logical theOldLogicalAttachedToTool = _dstDoc.getMediator().getLogical(infoGraph._grf);
			Logical theOldLogicalAttachedToToolCopy = _dstDoc.getMediator().getLogical(infoGraph._son);
			if (theOldLogicalAttachedToTool == null && theOldLogicalAttachedToToolCopy != null)
			{
				Logical logical = infoGraph._log;
				if (logical.getUsers() == null)
					continue;
				ArrayList<LogUser> users = new ArrayList<>(logical.getUsers());
				for (LogUser user : users)
				{
					if (firstCall)
						user.move(logical, theOldLogicalAttachedToToolCopy, true);
					else
						user.move(theOldLogicalAttachedToToolCopy, logical, false);
				}
			}
		}
	}

	//-----------------------------------------------------------------------------
	// initialise le graphique pour la page de destination
	private void	prepareGrf(ToolGraph grf, Page pge)
	{
		grf.setParentDoc(_doc);
		grf.setParentPage(pge);
	}

	//--------------------------------------------------------------------------------
	private void	addGrfToPge(ToolGraph grf, Page page, int idx)
	{
		assert(grf != null);
		grf.setFlag(10);
		// Pasted graphics become the selection, which firstdo cleared beforehand.
		_grfManager.setSelected(grf,true);
		// insertion du graphique a l'index idx
		page.insert(idx, grf);
	}

	private InfoGraph	FindObservable(InfoSelect infoDataClipboard, NodeObservable theObs)
	{
		return infoDataClipboard.findInfoGraph((ToolGraph)theObs);
	}

	// ------------------------------------------------------------------
	// ---	[ Methodes ]
	// ------------------------------------------------------------------
	@Override
	public void	undo()
	{
		// Reverses redo() in the opposite order.
		_cmds.undo();
		// enleve le mouvement du user aux logicaux
		moveLogUsersToNewLogicals(getDataClipboard(), false);
		_cmdDelete.redo();

		if (_dstDoc != _srcDoc)
			_copyInterDocHelper.undoPasteForInterDoc();
	}

	@Override
	public void	redo()
	{
		if (_dstDoc != _srcDoc)
			_copyInterDocHelper.redoPasteForInterDoc();

		_cmdDelete.undo();
		// on refait le move des users vers les nouveaux logicaux
		moveLogUsersToNewLogicals(getDataClipboard(), true);
		_cmds.redo();
	}

	protected CmdClipboardPasteInterDocHelper	createCmdClipboardPasteInterDocHelper()
	{
		return new CmdClipboardPasteInterDocHelper();
	}

	public void	setUsedExistingLogWhenConflictsName(boolean arg)
	{
		_copyInterDocHelper.setUsedExistingLogWhenConflictsName(arg);
	}

	protected CmdClipboardPasteRenamerHelper	createCmdClipboardPasteRenamerHelper()
	{
		return new CmdClipboardPasteRenamerHelper();
	}

	protected void			setActivatePasteAndRenum(boolean activatePasteAndRenum)
	{
		_renamerHelper.setActivatePasteAndRenum(activatePasteAndRenum);
	}

	public void				setAutoRenumAndRename(boolean autoRenumAndRename)
	{
		_renamerHelper.setAutoRenumAndRename(autoRenumAndRename);
	}

	public void				setRenamers(Map<Integer, LogicalRenamer> mapRenamers)
	{
		_renamerHelper.setRenamers(mapRenamers);
	}

	/**
	 * Enregistre la correspondance source - destination dans les deux sens.
	 */
	protected void	addLogicalToMap(final Logical srcLogical, final Logical destLogical)
	{
		_switchMapLogSrcDst.put(srcLogical, destLogical);
		_switchMapLogDstSrc.put(destLogical, srcLogical);
	}

	// ------------------------------------------------------------------
	// ---  schema de la creation des logicaux
	// ------------------------------------------------------------------

	//************************************************************************
	// jeux de call back appelé dans l'ordre plus haut
	//***********************************************************************
	@Override
	public void	startCreateLogicals()
	{
	}

	@Override
	public void	startCreateLogical(Logical log)
	{
		// The clone is attached to the destination document and registered in both directions
		// before anything connects to it.
		final Logical mapedCopySrcLog = log.clone();
		mapedCopySrcLog.setDoc(_dstDoc);
		addLogicalToMap(log, mapedCopySrcLog);
	}

	@Override
	public void	endCreateLogical(final Logical log)
	{
	}

	@Override
	public void	endCreateLogicals()
	{
	}
	// ------------------------------------------------------------------
	// ---  schema de la creation des tools
	// ------------------------------------------------------------------
	@Override
	public void	startCreateTools()
	{
		_switchMapToolSrcDst = new HashMap<>();
		final InfoSelect infoDataClipboard = getDataClipboard();
		if (infoDataClipboard == null || infoDataClipboard.size() == 0)
			return;		// pas de tools (page par defaut pour les paste de Logical)
		// Index 0 is the root page of the selection. It is tied to the current page, and
		// endConnectTools asserts this.
		final InfoPage infoRootPage3 = infoDataClipboard.get(0);
		// l'origine doit etre calée sur le page root
		infoRootPage3._son = _page;	// Page du document
	}

	@Override
	public void	startCreateTool(InfoSelect infoDataClipboard, InfoPage infoPage3, InfoGraph infoGrf)
	{
		// on clone le graphique
		infoGrf._son = (ToolGraph) infoGrf._grf.clone();
		// s'il n'y a pas de page on le met dans le root page
		final Page p = infoPage3 == null ? _page : infoPage3._son;
		prepareGrf(infoGrf._son, p);
		// j'ajoute l'association de l'ancien et du nouveau
		_switchMapToolSrcDst.put(infoGrf._grf, infoGrf._son);

		// -----------------------------------------------------------
		// s'il s'agit d'un group
		if (infoGrf._son instanceof ToolGroup)
		{
			// recuperation des groupes source et dest
			final ToolGroup srcToolGroup = (ToolGroup)infoGrf._grf;
			final ToolGroup dstToolGroup = (ToolGroup)infoGrf._son;
			final Group	srcGroup = srcToolGroup.getGroup();
			final Group	dstGroup = dstToolGroup.getGroup();

			// on enleve son contenu car celui du clone peut Ítre différent
			dstGroup.clear();

			// on ajoute l'initialisation indispensable de sa page et son document
			dstGroup.setParentDoc(_dstDoc);
			dstGroup.setParentPage(p);

			// le page du groupe source pointe sur le groupe destination
			InfoPage groupPage = infoDataClipboard.getInfoPage(srcGroup);
			if (groupPage != null)
				groupPage._son = dstGroup;
		}
		// end if groupe
	}

	@Override
	public void	endCreateTool(InfoSelect infoDataClipboard,InfoPage infoPage3, InfoGraph infoGrf)
	{
	}

	@Override
	public void	endCreateTools()
	{
	}

	// ------------------------------------------------------------------
	// ---  schema de la connection des logicaux
	// ------------------------------------------------------------------
	// on s'occupe que des logicaux
	@Override
	public void	startConnectLogicals()
	{
	}

	@Override
	public void	startConnectLogical(Logical logSrc)
	{
		final Logical logDst = _switchMapLogSrcDst.get(logSrc);
		
		//--------------------------------------
		// on s'occupe des renum / rename
		_renamerHelper.renameAndRenum(logSrc, logDst);
		
		if (logDst instanceof LogLink)
		{
			final LogLink logLinkSrc = (LogLink) logSrc;
			final LogNode srcNode = logLinkSrc.getSrc();
			final LogNode destNode = logLinkSrc.getDest();
			//
			final LogLink copyLink = (LogLink) logDst;
			LogNode newSrc = (LogNode) _switchMapLogSrcDst.get(srcNode);
			LogNode newDest = (LogNode) _switchMapLogSrcDst.get(destNode);
			// si l'extremite n'est pas copiee on garde l'originale
			newSrc = newSrc == null ? srcNode : newSrc;
			newDest = newDest == null ? destNode : newDest;
			copyLink.setConnect(newSrc, newDest);
			copyLink.attach();
		}
		else if (logDst instanceof LogNodeReport)
		{
			// conection du blocRef à la copie.
			final LogBlocRef ref = ((LogNodeReport)logSrc).getRef();
			final LogNodeReport  nodeRef = (LogNodeReport)logDst;
			LogBlocRef refCopy = (LogBlocRef) _switchMapLogSrcDst.get(ref);
			// A report's bloc reference must have been copied as well.
			assert(refCopy != null);
			nodeRef.setConnect(refCopy);
		}
	}

	@Override
	public void	endConnectLogical(Logical logSrc)
	{
	}

	@Override
	public void	endConnectLogicals()
	{
		InfoSelect infoDataClipboard = getDataClipboard();
		
		//------------------------------------------------------
		// coté renum / rename on change les description logicat
		if(_renamerHelper.getChangeNamesInDesc())
		  _renamerHelper.replaceAllLogicalPropDesc(_switchMapLogSrcDst);
		  
		// Keys of the destination-to-source map are exactly the new copies.
		fixNewLogsParent(_switchMapLogDstSrc.keySet());

		// Ajout des liaisons inter document
		if (_srcDoc != _dstDoc)
			_copyInterDocHelper.dataConnectionForInterDocumentCopy(infoDataClipboard);
	}

	// nous devons connecter les tools à leur logical et node de reports

	@Override
	public void	startConnectTools()
	{
	}

	@Override
	public void	startConnectTool(InfoSelect infoDataClipboard,InfoPage infoPage3, final InfoGraph infoGrf)
	{
		final Page p = infoPage3 == null ? _page : infoPage3._son;

		if (infoGrf._son instanceof ToolLink)
		{
			final ToolLink asrcLink = (ToolLink)infoGrf._grf;
			final ToolNode src = asrcLink.getSource();
			final ToolNode dest = asrcLink.getDestination();
			((ToolLink)infoGrf._son).setConnectAndAttach(
				(ToolNode)_switchMapToolSrcDst.get(src),
				(ToolNode)_switchMapToolSrcDst.get(dest), false);
		}
		else if (infoGrf._son instanceof NodeReport)
		{
			final NodeObservable theOlObs = infoGrf._obs;
			final NodeReport reportCopy = (NodeReport)infoGrf._son;
			NodeObservable theNewObs = (NodeObservable)_switchMapToolSrcDst.get(theOlObs);
			if (theNewObs == null)
			{
				final Page pgeObservable = infoPage3 == null ? _page : infoPage3._pge;
				// Pas de inter doc entre les tools
				if (_srcDoc == _dstDoc && (_allowReportsOnOTherRootPage || pgeObservable.getRootPage() == _page.getRootPage()))
				{
					theNewObs = theOlObs; // pour ce connecter a un report ailleurs que dans la copie
				}
			}
			reportCopy.setObserved(theNewObs);
		}
		else if (infoGrf._son instanceof ToolGroup)
		{
			// renumerotation du page SYMBOL et des GROUPE
			final ToolGroup newToolGroup = (ToolGroup)infoGrf._son;
			_renamerHelper.renamePageAndGroup(_page, p, newToolGroup.getGroup());
		}
		else if (infoGrf._son instanceof ToolGlue)
		{
			final ToolGlue oldToolGlue = (ToolGlue)infoGrf._grf;
			final ToolGlue copyToolGlue = (ToolGlue)infoGrf._son;

			final List<ToolGraph> oldGluedList = oldToolGlue.getGluedList();
			List<ToolGraph> copyGluedList = new ArrayList<>();
			if (oldGluedList != null)
			{
				for (ToolGraph grf2 : oldGluedList)
				{
					final ToolGraph theToolCopy = _switchMapToolSrcDst.get(grf2);
					// Every glued graphic must be part of the paste.
					assert(theToolCopy != null);
					copyGluedList.add(theToolCopy);
				}
			}

			// false discards the correspondence copied from the original glue before the new
			// graphics are attached.
			copyToolGlue.setGluedList(copyGluedList, false);	// on efface l'ancienne corespondance
			copyToolGlue.attachGraphs();
			copyToolGlue.computePosition(0);
		}
	}

	@Override
	public void	endConnectTool(InfoSelect infoDataClipboard,InfoPage infoPage3, final InfoGraph infoGrf)
	{
		// ajout des couples associatifs graphical et logical
		final ToolGraph c = infoGrf._son;

		if (infoGrf._log != null)
		{
			final Logical theLogicalCopy = _switchMapLogSrcDst.get(infoGrf._log);
			// Links the pasted graphic to the copy of its logical, not to the source.
			_dstDoc.getMediator().addLogical(c, theLogicalCopy);
		}
	}

	@Override
	public void	endConnectTools()
	{
		final InfoSelect infoDataClipboard = getDataClipboard();
		if (infoDataClipboard == null || infoDataClipboard.size() == 0)
			return;		// pas de tools (page par defaut quand que Logical)
		final InfoPage infoRootPage3 = infoDataClipboard.get(0);
		final Page srcRootPage = infoRootPage3._son;	// MŕJ dans startCreateTools
		final Page dstRootPage =  _page;	// page global du document dst

		assert(srcRootPage == dstRootPage);

		// distribution des retours mémorisé
		final Map<InfoGraph, Integer> mapIdxInfoGrf = computeInsertIdxOrderVSimple(infoRootPage3);

		// insertion en fonction des indexe a chaque fois
		for (Iterator iter = infoDataClipboard.graphicIterator(); iter.hasNext();)
		{
			final InfoGraph infoGrf = (InfoGraph) iter.next();
			final Page parentPage = infoGrf._son.getParentPage();

			int idx = -1;
			// Graphics on the root page take the computed index; those inside groups or other
			// pages keep their original _idx.
			if (parentPage == srcRootPage)
				idx = mapIdxInfoGrf.get(infoGrf);
			else
			{
				idx = infoGrf._idx;
			}
			addGrfToPge(infoGrf._son, parentPage, idx);
		}

		// ajustement position en fonction du cpt
		final int docPaste = infoDataClipboard.getDocCpt(_dstDoc)._cpt;
		layoutGraphs(infoDataClipboard, infoRootPage3, docPaste);
	}

	public Map<Logical, Logical>	getSwitchMapLogSrcDst()
	{
		// Read-only view; the map is only built by firstdo.
		return Collections.unmodifiableMap(_switchMapLogSrcDst);
	}
}

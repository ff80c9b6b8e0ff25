package Cvt.Graphic;

import Computation.Bank.BankListenner;
import Computation.Bank.BankNode;
import Computation.Case.CATarget;

import Cvt.Appl;
import Cvt.Arbo.ArboPanel;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.ToolsMode;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Xsl.XML4XSLExporter;
import Cvt.View;

import Petro.Res.ResPetro;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

public class GraphManager implements LogListener,
		XML4XSLExporter ,
		CvtTreeNode,
		BankListenner
{
	protected Document _document;
	protected Mediator _mediator;

	
	private Page _currentPage; //la page en cours de travail
	private final List<Page> _pages;
	
	private final ArrayList<GraphListener> _listenerList = new ArrayList<GraphListener>();
	//Petite optimisation : Comme les evenements se declanchent rapidement
	//on ne superpose pas trop de messages. Ainsi lorsqu'un message est a envoyer
	//On utilise l'unique object allouer au depart. Si celui ci n'est pas encor disponible
	//alors on l'alloue
	private GraphEvent _grphEvent = null; 
	
	//flag pose sur les graphes connexes lors de la propagation
	public static final int CONNEXFLAG = 888;

	
	public GraphManager()
	{
		this(null);
	}
	
	
	public GraphManager(Document document)
	{
		_document = document;
		_pages = new ArrayList<Page>();
	}
	
	public void trash()
	{
		// The list is copied and cleared first, so each page is trashed after the manager has
		// stopped listing it.
		ArrayList<Page> lst = new ArrayList<Page>(_pages);
		_pages.clear();
		for(Page pg : lst)
		{
			pg.trash();
		}
		_document = null;
		_mediator = null;
		_currentPage = null;
	}
	
	/**
	 * Ecriture sous forme XML avec structure
	 */
	public void writeExternalXML(IndentWriter ind) throws IOException
	{
		ind.write("<pages-manager>");
		ind.write("\n");
		ind.addIndent(1);
		Iterator<Page> iter = pageIterator();
		for(; iter.hasNext();)
		{
			iter.next().writeExternalXML(ind);
			ind.write("\n");
		}
		ind.addIndent(-1);
		
		ind.write("</pages-manager>");
	}
	
	@Override
	public void exportXML4XSL(IndentWriterForDoc ind) throws IOException
	{
		ind.write("<pages>");
		ind.write("\n");
		ind.addIndent(1);
		
		Iterator<Page> iter = pageIterator();
		for(;iter.hasNext();)
		{
			Page pg = iter.next();
			//on n'exporte les pages de groupe que si le document le permet
			if(!(pg instanceof Group) || _document.allowGroupWalking()) 
			{
				pg.exportXML4XSL(ind);
			}
			
			ind.write("\n");
		}
		ind.write("\n");
		ind.addIndent(-1);
		ind.write("</pages>");
	}
	
	
	/**
	 * La premiere page du graph est crée ici
	 */
	public void initGraphicPattern()
	{
		_currentPage = new Page(_document);
		_pages.add(_currentPage);
		getMediator().addPage(_currentPage);
	}
	
	public void setMediator(Mediator m)
	{
		_mediator = m;
	}
	
	public Mediator getMediator()
	{
		
		return _document.getMediator();
	}
	
	/**
	 * Donne la liste des pages  
	 * (mais pas celle des groupes)
	 * Cette liste n'est pas modifiable
	 */
	public List<Page> getPages()
	{
		return Collections.unmodifiableList(_pages);
	}

	/**
	 * Donne le nombre de pages contenu dans le conteneur de page
	 * (pas celle a l'interieur des groupes)
	 */
	public int getNbrPage()
	{
		return _pages.size();
	}
	
	public Page pageAt(int index)
	{
		return _pages.get(index);
	}
	

	public Page getCurrentPage()
	{
		return _currentPage;
	}
	
	/**
	 * Searches top-level pages only. It returns the first exact name match, or -1 when there is
	 * none.
	 */
	public int getPageIndex(String pgName)
	{
		assert (pgName != null);
		int index = 0;
		for(Page pg : _pages)
		{
			if(pg.getName().compareTo(pgName) == 0) return index;
			index++;
		}
		
		return -1;
	}
	
	/**
	 * Trouve la page ayant pour nom pgName
	 * @param groupContainer la page container ou chercher la page (parcours recursif dans les sous groupes)
	 * si null, la recherche se fait sur la liste des pages de premier niveau
	 * @param pgName le nom de la page
	 */
	public Page findPageByName(Page groupContainer, String pgName)
	{
		assert (pgName != null); 
		Page page;
		int index;
		if(groupContainer == null)
		{
			//cas ou le group container est une page de niveau 1
			index = getPageIndex(pgName);
			if(index < 0) return null;
			return _pages.get(index);
		}
		
		//chercher dans les sous pages (recursif)
		Iterator<Page> it = pageIterator(groupContainer); 
		while(it.hasNext())
		{
			page = it.next();
			if(page.getName().equals(pgName))
			{
				return page;
			}
		}
		
		return null;
	}
	
	public Page findPageByPath(String path)
	{
		assert (path != null);
		// quoteReplacement turns "\\" into an escaped backslash for the regex, so the path is
		// split on single backslashes. For example "P1\G2" gives "P1" then "G2".
		String[] pgNames = path.split(Matcher.quoteReplacement("\\"));
		Page pg = null;
		for(String p :  pgNames)
		{
			if(p.isEmpty()) continue; //prendre en compte les separateurs doubles ou au debut ou a la fin 
			// Each later segment is searched in the whole subtree of the previous page, not only
			// its direct groups. The container itself can match too. The first segment is looked
			// up among top-level pages only.
			pg = findPageByName(pg, p);
			if(pg == null) return null;
		}
		
		return pg; 
	}
	
	
	/**
	 * Donne l'index de la page parmi les pages de plus haut niveau
	 * 
	 * Si cette page n'a pas été ajouté au manager alors
	 * retourne -1
	 * 
	 */
	public int getRootPageIndex(Page pg)
	{
		assert(pg != null);
		return _pages.indexOf(pg);
	}
	
	/**
	 * Test si cette page est une page de premier niveau
	 * contenue dans le manager
	 */
	public boolean contains(Page parentPageCandidate)
	{
		assert(parentPageCandidate != null);
		return _pages.contains(parentPageCandidate);
	}
	
	/**
	 * Donne l'index du pg suppose dans 
	 * le parcours iteratif de page 
	 */
	public int getNumPage(Page pg)
	{
		assert (pg != null);
		int cpt = 0;
		for(Iterator<Page>it = pageIterator(); it.hasNext(); cpt++)
		{
			Page page = it.next();
			if(page == pg) return cpt;
		}
		
		
		return -1;
	}
	

	/**
	 * Ajoute une page a la liste des pages
	 */
	public void addPage(Page pg)
	{
		// The page is added before firing so that firePageAdd's indexOf reports the new position.
		_pages.add(pg);
		firePageAdd(pg);
	}
	
	
	/**
	 * Supprimer un page 
	 * le PageManager doit etre en dehor de l'iteration
	 */
	public void removePage(Page pg)
	{
		//supprimer les page hors iteration.
		int idx = getRootPageIndex(pg);
		_pages.remove(idx);
		firePageRemove(pg,idx);
	}

	
	public void setCurrentPage(Page pg)
	{
		if(_currentPage == pg) return;
		_currentPage = pg;
		
		if(_currentPage != null)
		{
			// Only top-level pages are cleared, and not recursively. Graphs inside groups keep
			// their selection.
			for(Page pg2 : _pages)
			{
				if(pg2  != _currentPage)
				{
					setSelectAllGraph(pg2, false);
				}
			}
		}
		
		Appl appl = _document.getAppl();
		// When this document is not the active one, only _currentPage and the selections change.
		// The shared page selector and commands are left untouched.
		if(appl.getDocument() != _document) return ;
		
		Appl.getAppl().getPages().setSelectedItem(_currentPage);
		Appl.getAppl().getPages().fireChangeState();
		appl.getDocument().modifEnabledCommand();
		
		
		
	}

	
	public void addGraphListener(GraphListener gl)
	{
		assert(! _listenerList.contains(gl)) ;
		_listenerList.add(gl);
	}
	
	public void removeGraphListener(GraphListener gl)
	{
		_listenerList.remove(gl);
	}
	
	/**
	 * One GraphEvent instance is reused for every notification. Listeners must copy what they need
	 * rather than keep the event. A fire triggered from inside a listener overwrites the fields
	 * the outer loop is still delivering.
	 */
	private GraphEvent createGraphEvent(Page pg, ToolGraph grapch, int idx)
	{
		if(_grphEvent == null)
			_grphEvent = new GraphEvent(pg, grapch, idx);
		else
		{
			_grphEvent._graph = grapch;
			_grphEvent._page = pg;
			_grphEvent._index = idx;
		}
		
		return _grphEvent;
	}
	
	public void fireGraphAdd(Page pg, ToolGraph gr)
	{
		GraphEvent evt = createGraphEvent(pg, gr, pg.indexOf(gr));
		for(int i = 0; i < _listenerList.size(); i++)
		{
			_listenerList.get(i).addGraph(evt);
		}
	}
	
	public void fireGraphRemove(Page pg, ToolGraph gr, int idx)
	{
		GraphEvent evt = createGraphEvent(pg, gr, idx);
		for(int i = 0; i < _listenerList.size(); i++)
		{
			_listenerList.get(i).removeGraph(evt);
		}
	}
	
	public void fireGraphChange(Page pg, ToolGraph gr)
	{
		GraphEvent evt = createGraphEvent(pg, gr, pg.indexOf(gr));
		for(int i = 0; i < _listenerList.size(); i++)
		{
			_listenerList.get(i).modifyGraph(evt);
		}
	}
	
	public void firePageAdd(Page pg)
	{
		GraphEvent evt = createGraphEvent(pg, null, _pages.indexOf(pg));
		for(int i = 0; i < _listenerList.size(); i++)
		{
			_listenerList.get(i).addPage(evt);
		}
	}
	
	public void firePageRemove(Page pg, int idx)
	{
		GraphEvent evt = createGraphEvent(pg, null, idx);
		for(int i = 0; i < _listenerList.size(); i++)
		{
			_listenerList.get(i).removePage(evt);
		}
	}
	
	public void firePageChange(Page pg)
	{
		GraphEvent evt = createGraphEvent(pg, null, _pages.indexOf(pg));
		for(int i = 0; i < _listenerList.size(); i++)
		{
			_listenerList.get(i).modifyPage(evt);
		}
	}
	
	/**
	 * Only graphs on the current page contribute a clip area. Changes on other pages cause no
	 * repaint here.
	 */
	private void addClipArea(ToolGraph gr)
	{
		View view = _document.getAppl().getView();
		Page pg = gr.getParentPage();
		if(pg == _currentPage)
		{
			view.addClipArea(gr.getBounds());
		}
	}
	
	@Override
	public void willBeAdded(LogEvent... evts) {
	}

	@Override
	public void added(LogEvent... evts) {
		// An addition is handled exactly like a modification.
		modified(evts);
	}

	@Override
	public void willBeRemoved(LogEvent... evts) {
	}

	@Override
	public void removed(LogEvent... evts) {
	}

	@Override
	public void willBeModified(LogEvent... evts) {
		// Events for a document that is not the application's active document are ignored.
		if(_document != _document.getAppl().getDocument()) return; //evenement hors de son domaine
		
		for(LogEvent evt : evts)
		{
			Logical log = evt.getLogical();
			ToolGraph graph = _mediator.getGraph(log);
			if(graph != null)
			{
				// Called before the change so the graph's old bounds are queued for repaint.
				addClipArea(graph);
			}
		}
	}

	@Override
	public void modified(LogEvent... evts) {
		if(_document != _document.getAppl().getDocument()) return; //evenement hors de son domaine

		for(LogEvent evt : evts)
		{
			Logical log = evt.getLogical();
			ToolGraph graph = _mediator.getGraph(log);
			
			if(graph != null)
			{
				// Resources are refreshed first so that the bounds used for the clip area and the
				// observers' notification reflect the new state.
				graph.updateRessources(null); //operation qui doit se derouler en premier
				if(graph instanceof NodeObservable)
				{
					((NodeObservable)graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);
				}
				addClipArea(graph);
				Collection<Logical> parentUsers = log.getParentUsers();
				if(parentUsers != null && parentUsers.size() > 0)
				{
					Iterator<Logical> iter = parentUsers.iterator();
					for(;iter.hasNext();)
					{
						ToolGraph parentGraph = _mediator.getGraph(iter.next());
						if(parentGraph != null)
						{
							
							// The parent's clip area is added before and after its update, so both
							// the old and the new extent get repainted.
							addClipArea(parentGraph);
							parentGraph.updateRessources(null);
							addClipArea(parentGraph);
						}
					}
				}
				
				fireGraphChange(graph.getParentPage(), graph);
			}
		}
	}

	@Override
	public void modified(int nodeId) {
		if(_document != _document.getAppl().getDocument()) return; //evenement hors de son domaine

		// The tree is rebuilt, and then the current page's node is expanded again.
		ArboPanel arbo  = _document.getAppl().getArboPanel();
		if(arbo != null)
		{
			arbo.refreshTree();
			arbo.expandNode(_currentPage);
		}
	}

	@Override
	public void structureChange(int node) {
	}


	@Override
	public void addBankNode(BankNode parent, BankNode child) {
		changeBankNode(parent);
	}

	@Override
	public void removeBankNode(BankNode parent, BankNode child) {
		changeBankNode(parent);
	}

	@Override
	public void changeBankNode(BankNode bank) 
	{
		//reccuperer les controleur c.a. 
		if(_document != _document.getAppl().getDocument()) return; //evenement hors de son domaine
		View view = _document.getAppl().getView();
		Iterator<? extends Logical> iter = _document.getLogicalManager().iterator(DataTypes.COURBES);
		for(;iter.hasNext();)
		{
			// Every Logical returned by this iterator is cast to CourbeControleur, so any other
			// type there would throw ClassCastException.
			CourbeControleur ctrl = (CourbeControleur) iter.next() ; 
			ToolCourbe tcrb = (ToolCourbe) _document.getMediator().getGraph(ctrl);
			if(tcrb == null) continue;
			boolean flag = false;
			for(CourbeData data : ctrl.getDatas())
			{
				if(data instanceof CourbeCA)
				{
					CourbeCA cacrb = (CourbeCA) data;
					if(cacrb.getCA() == bank)
					{
						view.addClipArea(tcrb.getBounds());
						
						//mise a jour des ID des cibles
						Object [] resultPath = cacrb.getResultPath();
						if(resultPath != null)
						{
							for(Object obj : resultPath)
							{
								if(obj instanceof CATarget)
								{
									CATarget cts = (CATarget) obj ;
									cts.updateEngineID();
								}
							}
						}
						if(!flag)
						{
							flag = true;
						}
					}
				}
			}
			
			// flag makes fireCourbeDataChanged and the indice update happen once per controller,
			// even when several of its data use this bank.
			if(flag)
			{
				ctrl.fireCourbeDataChanged();
				//il faut changer aussi l'indice
				tcrb.setIndiceOption(_document.getDocOptions().getIndice());
			}
		}
		
		
		// Runs even when no curve used the bank.
		view.updateAllView();
		
	}

	
	public void setSelected(ToolGraph graph, boolean b)
	{
		graph.setSelected(b);
	}
	
	public void setSelected(Page page, boolean b)
	{
		Iterator<ToolGraph> iter = page.iterator();
		while(iter.hasNext())
		{
			ToolGraph graph = iter.next();
			graph.setSelected(b);
		}
	}
	
	public Rectangle2D setSelected(ToolGraph graph, boolean b, boolean cleanOther)
	{
		// With cleanOther, the area of previously selected graphs on the page is merged with this
		// graph's bounds, so both are repainted.
		Rectangle2D clipRect = null;
		if(cleanOther)
		{
			clipRect = clearPage(graph.getParentPage()); //enleve les selections
		}

		graph.setSelected(b);
		
		if(clipRect != null)
		{			
			clipRect = clipRect.createUnion(graph.getBounds());
		}
		else
		{
			clipRect = graph.getBounds();
		}
		
		return clipRect;
	}
	
	public Rectangle2D clearAllSelection()
	{
		Iterator<ToolGraph> iter = graphicIterator();
		Rectangle2D clipRect = null;
		while(iter.hasNext())
		{
			ToolGraph graph = iter.next();
			if(graph.isSelected())
			{
				
				if(clipRect == null)
				{
					clipRect = graph.getBounds();
				}
				else
				{
					clipRect = clipRect.createUnion(graph.getBounds());
				}
				
				graph.setSelected(false);
			}
		}
		
		
		return clipRect;
	}
	
	/**
	 * Enleve les selections sur tout les graphe d'une page
	 * retourne la zone du graphique si operation necessaire 
	 * donne null sinon.
	 */
	public Rectangle2D clearPage(Page pg)
	{
		return setSelectAllGraph(pg,false) ;
	}
	
	/**
	 * 
	 * cette operation n'est pas effectué de manière recursif
	 * 
	 * @return la zone du graphique si operation necessaire 
	 *  donne null sinon.
	 */
	public Rectangle2D setSelectAllGraph(Page pg, boolean b)
	{
		// Only graphs whose state actually changes are unioned, so null means nothing changed.
		// Group contents are not visited.
		Rectangle2D clipRect = null;
		int size = pg.size();
		for (int i = 0; i < size; i++)
		{
			ToolGraph graph = pg.graphAt(i);
			if(graph.isSelected() != b)
			{
				
				if(clipRect == null)
				{
					clipRect = graph.getBounds();
				}
				else
				{
					clipRect = clipRect.createUnion(graph.getBounds());
				}
				
				graph.setSelected(b);
			}
		}
		
		
		return clipRect;
	}
	
	/**
	 * Pour tous les graphes de la page
	 * (semblable à setSelectAllGraph)
	 * Effectuer les operations suivantes :
	 * - Si le graph en cours est un groupe
	 *    alors un appel recursif s'appel pour les graphes du groupe
	 * - positionner le flag de selection de chaque graphe
	 * 
	 * @param pg : la page a parcourir
	 * @param b : l'etat de selection a donner aux graphes
	 *
	 */
	public void setSelectAllGraphDeaply(Page pg, boolean b)
	{
		int size = pg.size();
		for(int i = 0; i < size; i++)
		{
			// A group's inner graphs are set before the group itself.
			ToolGraph graph = pg.graphAt(i);
			if(graph instanceof ToolGroup) //si c'est un groupe
			{
				Page grpPg = ((ToolGroup) graph).getGroup();
				//modifi les sous graphs du groupe (de maniere recursive)
				setSelectAllGraphDeaply(grpPg,b);
			}
			
			if(graph.isSelected() != b)
			{
				graph.setSelected(b);
			}
		}
	}
	
	
	/**
	 * Retourne le graph selectionné s'il est le seul, null sinon
	 */
	public ToolGraph getSelectedGraph()
	{
		return getSelectedGraph(getCurrentPage());
	}
	
	public ToolGraph getSelectedGraph(Page pg)
	{
		ToolGraph gr = null;
		int cpt = 0;
		// Stops counting at 2, which is enough to know the selection is not unique. Returns a
		// graph only when exactly one is selected on the page.
		for(Iterator<ToolGraph> iter = pg.iterator(); iter.hasNext() && cpt < 2; )
		{
			ToolGraph graph = iter.next();
			if(graph.isSelected())
			{
				if(gr == null) gr = graph;
				cpt++;
			}
		}
		
		if(cpt != 1) return null;
		
		return gr;
	}
	
	public ArrayList<ToolGraph> getSelectedGraphs()
	{
		return getSelectedGraphs(getCurrentPage());
	}
	
	public ArrayList<ToolGraph> getSelectedGraphs(Page pg)
	{
		ArrayList<ToolGraph> selectGraphList = new ArrayList<ToolGraph>();
		
		Iterator<ToolGraph> iter = pg.iterator();
		while(iter.hasNext())
		{
			ToolGraph graph = iter.next();
			if(graph.isSelected())
			{
				selectGraphList.add(graph);
			}
		}
		
		return selectGraphList;
	}

	
	public Rectangle2D getAlignBounds(List<ToolGraph> list)
	{
		// Min starts near Integer.MAX_VALUE and max starts at 0. An empty list, or one where every
		// bound is null, gives x = y = 2147483647 and width = height = -2147483647. The right and
		// bottom edges are never below 0.
		double xmin = 2.147483647E09;
		double ymin = 2.147483647E09;
		double xmax = 0.0;
		double ymax = 0.0;
		for(ToolGraph graph : list)
		{
			Rectangle2D bounds = graph.getAlignBounds();
			
			if(bounds != null)//peut etre null
			{
				xmin = Math.min(xmin, bounds.getX());
				ymin = Math.min(ymin, bounds.getY());
				xmax = Math.max(xmax, bounds.getX() + bounds.getWidth());
				ymax = Math.max(ymax, bounds.getY() + bounds.getHeight());
			}
		}
		
		return new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
	}
	
	public Rectangle2D getSelectedBounds(List<ToolGraph> list)
	{
		// Same accumulation as getAlignBounds, including the empty-list result, but it uses
		// getBounds.
		double xmin = 2.147483647E09;
		double ymin = 2.147483647E09;
		double xmax = 0.0;
		double ymax = 0.0;
		for(ToolGraph graph : list)
		{
			Rectangle2D bounds = graph.getBounds();
			
			if(bounds != null)//peut etre null
			{
				xmin = Math.min(xmin, bounds.getX());
				ymin = Math.min(ymin, bounds.getY());
				xmax = Math.max(xmax, bounds.getX() + bounds.getWidth());
				ymax = Math.max(ymax, bounds.getY() + bounds.getHeight());
			}
		}
		
		return new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
	}
	
	public List<ToolGraph> findToolGraphForSelection(MouseEvent e, Page pg, int mx, int my, int dimx, int dimy)
	{
		List<ToolGraph> list = new ArrayList<ToolGraph>();
		ToolGraph graph;
		
		// Scans from the highest index down, so graphs later in the page are tested first. Anchors
		// are eligible only for a right-button (BUTTON3) event.
		for(int i = pg.size()-1; i >= 0; i--)
		{
				graph = pg.graphAt(i);
				if(!graph.isInGlue() )
				{
					if(!graph.isAnchor() || e.getButton() == MouseEvent.BUTTON3)
					{
						if(graph.includeIn(mx, my, dimx, dimy))
						{
							list.add(graph);
						}
					}
				}
		}
			
		return list;
	}
	
	public ToolGraph findToolGraphForSelection(MouseEvent e, Page pg, int mx, int my)
	{
		ToolGraph graph;
		

		// The first pass skips anchors, so a non-anchor always wins over an anchor at the same
		// point. Anchors are tried only for BUTTON3, and that second pass does not test isInGlue.
		for(int i = pg.size()-1; i >= 0; i--) //recherche sans les anchors
		{
				graph = pg.graphAt(i);
				if((!graph.isInGlue()) && (!graph.isAnchor()))
				{
					if(graph.inside(mx, my))
					{
						return graph;
					}
				}
		}
			
		
		if(e.getButton() == MouseEvent.BUTTON3)
		{
			for(int i = pg.size()-1; i >= 0; i--)
			{
				graph = pg.graphAt(i);
				if(graph.isAnchor())
				{
					if(graph.inside(mx, my))
					{
						return graph;
					}
				}
			}
		}
		
		
		
		return null;
	}
	
	public ToolGraph findToolGraphForConnection(Page pg, int mx, int my)
	{
		ToolGraph graph;
		
		for(int i = pg.size()-1; i >= 0; i--)
		{
				graph = pg.graphAt(i);
				// ToolGlue instances and anchors are never connection targets, whatever the mouse
				// button.
				if(!(graph instanceof ToolGlue) &&
				    !(graph.isAnchor()))
				{				    
					if(graph.inside(mx, my))
					{
						return graph;
					}
				}
		}
			
		return null;
	}
	
	public ToolGraph findToolGraphForSelection(MouseEvent e)
	{
		return (findToolGraphForSelection(e, 
												getCurrentPage(), 
												e.getX(), 
												e.getY()));
	}
	
	public ToolGraph findToolGraphForConnection(MouseEvent e)
	{
		return (findToolGraphForConnection(getCurrentPage(), 
												e.getX(), 
												e.getY()));
	}
	
	
	public Rectangle2D selectConnexGraph(ToolGraph graph, boolean b, Direction direction)
	{
		Rectangle2D clipRect;
		
		Page page = graph.getParentPage();
		//suppirmer tous les flags des graphes de la page
		for(Iterator<ToolGraph> iter = page.graphicIterator();iter.hasNext();)
		{
			ToolGraph tg = iter.next();
			tg.setFlag(0);
		}
		
		// The repaint area covers the start graph plus whatever area the propagation reports.
		clipRect = graph.getBounds(true).createUnion(graph.propageFlagGraphic(CONNEXFLAG, this, direction));

		//modifier la selection suivant le flag de chaque graphe
		for(Iterator<ToolGraph> iter = page.graphicIterator();iter.hasNext();)
		{
			ToolGraph tg = iter.next();
			if(tg.getFlag() == CONNEXFLAG)
			{
				tg.setSelected(b);
			}
		}
		
		return clipRect;
	}
	
	
	public void selectConnexGraph()
	{
		// The selection is copied up front, so graphs newly selected by the propagation are not
		// themselves used as starting points. The returned clip areas are discarded.
		ArrayList<ToolGraph> list = getSelectedGraphs();
		
		for(Iterator<ToolGraph> iter = list.iterator(); iter.hasNext();)
		{
			ToolGraph grap = iter.next();
			selectConnexGraph(grap, true, Direction.BIDIR);
		}

	}
	
	public void selectDownStreamGraph()
	{
		ArrayList<ToolGraph> list = getSelectedGraphs();
		
		for(Iterator<ToolGraph> iter = list.iterator(); iter.hasNext();)
		{
			ToolGraph grap = iter.next();
			selectConnexGraph(grap, true, Direction.DOWNSTREAM);
		}

	}
	
	public void selectUpStreamGraph()
	{
		ArrayList<ToolGraph> list = getSelectedGraphs();
		
		for(Iterator<ToolGraph> iter = list.iterator(); iter.hasNext();)
		{
			ToolGraph grap = iter.next();
			selectConnexGraph(grap, true, Direction.UPSTREAM);
		}

	}
	
	public void keepCurrentPageSelection(Page pg)
	{
		Iterator<Page> iter = pageIterator();
		while(iter.hasNext())
		{
			Page  page= iter.next();
			if(page != pg)
			{
				setSelectAllGraph(page, false);
			}
		}
	}
	
	public void dump(IndentWriter ind) throws IOException
	{
		ind.write(this.getClass().getSimpleName());
		ind.write(":");
		ind.write(String.valueOf(this.hashCode()));
		ind.write("\n");
		Iterator<Page> iter = _pages.iterator();
		while(iter.hasNext())
		{
			Page page = iter.next();
			page.dump(ind);
			ind.write("\n");
		}
	}
	
	public void anonymise()
	{
		// Pages are renamed in pageIterator order, group pages included, with a counter starting
		// at 1. The first page becomes its XML4XSL type followed by "1".
		long cpt = 1;
		StringBuffer sb = new StringBuffer();
		
		Iterator<Page> iter1 = pageIterator();
		while(iter1.hasNext())
		{
			Page pg = iter1.next();
			sb.delete(0, sb.length());
			sb.append(pg.getXML4XSLType());
			sb.append(String.valueOf(cpt++));
			pg.setName(sb.toString());
		}
	}

	public Enumeration graphicEnumerator()
	{
		return new GraphicIterator();
	}
	
	public Iterator<ToolGraph> graphicIterator()
	{
		return new GraphicIterator();
	}
	
	/**
	 * Parcours les graphes de la page, y compris ceux des groupes (recursif)
	 */
	public Iterator<ToolGraph> graphicIterator(Page page)
	{
		return new GraphicIterator(page);
	}
	
	public Iterator<Page> pageIterator()
	{
		return new PageIterator();
	}
	
	public Iterator<Page> pageIterator(Page containerPage)
	{
		return new PageIterator(containerPage);
	}
	

	/**
	 * Iterateur sur tous les graphes pars page
	 */
	class GraphicIterator 
		implements Iterator, Enumeration
	{
		Iterator pg,gr; // represent the current iterator
		ArrayList grps = new ArrayList();
		Object cur = null;
		public GraphicIterator()
		{
			goFirst();
		}
		/**
		 * Walks only this page and its nested groups. The empty pg iterator keeps goNext from
		 * moving on to other pages.
		 */
		public GraphicIterator(Page page)
		{
			gr = page.iterator();
			if(gr.hasNext())
			{
				cur = gr.next();
			}
			pg = new Iterator(){

				@Override
				public boolean hasNext() {
					return false;
				}

				@Override
				public Object next() {
					return null;
				}

				@Override
				public void remove() {
					
				}};
		}

		protected void goFirst()
		{
			pg = getPages().iterator() ;
			while(pg.hasNext())
			{
				gr = ((Page)pg.next()).iterator();
				if(gr.hasNext())
				{
					cur = gr.next();
					break;
				}
			}
		}
		
		/**
		 * Depth-first walk: a group is returned before its own graphs. When the item just returned
		 * is a ToolGroup, its page iterator is pushed onto grps. The innermost group is drained
		 * first, then the current page resumes, then the next page that has graphs. cur becomes
		 * null only when every page is used up.
		 */
		protected void goNext()
		{
			{
				//si l'objet courant est un group : recuperer le group et
				//son iterateur et l'enregistrer
				if(cur instanceof ToolGroup)
				{
					Page grp = ((ToolGroup) cur).getGroup();
					grps.add(grp.iterator());
				}
				
				//explorer les iterateurs de groupe s'il y en a.
				while(grps.size() > 0)
				{
					Iterator it = (Iterator) grps.get(grps.size()-1);
					if(it.hasNext())
					{
						cur = it.next();
						return;
					}
					else
					{
						grps.remove(grps.size()-1);
					}
				}
				
				if(!gr.hasNext())
				{
					cur = null;
					while(pg.hasNext())
					{
						gr = ((Page)pg.next()).iterator();
						if(gr.hasNext())
						{
							cur = gr.next();
							break;
						}
					}
				}
				else
				{
					cur = gr.next();
				}
			}
		}
		
		@Override
		public boolean hasNext() {
			return cur != null;
		}
		
		@Override
		public Object next() {
			Object obj = cur;
			goNext();
			return obj;
		}
		/**
		 * The Iterator and Enumeration methods share the same cursor, so mixing them on one
		 * instance skips elements.
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
		@Override
		public boolean hasMoreElements() {
			return cur != null;
		}
		@Override
		public Object nextElement() {
			Object obj = cur;
			goNext();
			return obj;
		}
		
		
	}
	
	
	
	/**
	 * Iterateur sur la Page (avec les groupes)
	 */
	class PageIterator implements Iterator
	{
		Iterator pg;
		LinkedList pgs = new LinkedList();
		Page cur = null;
		
		public PageIterator()
		{
			goFirst();
		}
		
		
		public PageIterator(Page container)
		{
			cur = container;
			pg = new Iterator(){

				@Override
				public boolean hasNext() {
					return false;
				}

				@Override
				public Object next() {
					return null;
				}

				@Override
				public void remove() {
					
				}};
				
			pgs.addFirst(cur.iterator());
		}
		
		
		protected void goFirst()
		{
			pg = getPages().iterator() ;
			if(pg.hasNext())
			{
				cur = (Page) pg.next();
				pgs.addFirst(cur.iterator());
			}
		}
		
		/**
		 * Top-level pages and group pages come out in pre-order. The first iterator on the stack
		 * is scanned until a ToolGroup turns up. Its page becomes cur and its iterator is pushed,
		 * so the scan resumes there on the next call. Exhausted iterators are popped, and only
		 * then does the next top-level page start.
		 */
		protected void goNext()
		{
			while(!pgs.isEmpty()) //tant qu'il reste des  iterateur en exploration (recursion prendra de la profondeurs)
			{
				Iterator it = (Iterator) pgs.getFirst();
				while(it.hasNext())
				{
					ToolGraph tg = (ToolGraph) it.next();
					if(tg instanceof ToolGroup)//test la presence d'un groupe ici
					{
						//faire une descente recursive
						cur = ((ToolGroup) tg).getGroup();
						pgs.addFirst(cur.iterator());
						return;
					}
				}
				
				pgs.removeFirst(); //iterateur depile (plus de recherche en profondeur)
				
			}
			
			//parcour les enfants 
			if(pg.hasNext())
			{
				cur = (Page) pg.next();
				pgs.addFirst(cur.iterator());
			}
			else
			{
				cur = null;
			}
		}
		
		
		
		
		@Override
		public boolean hasNext() {
			return cur != null;
		}

		@Override
		public Object next() {

			Object obj = cur;
			goNext();
			return obj;
		}
		
		

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

	}
	 

	public enum Direction 
	{
		UPSTREAM,
		DOWNSTREAM,
		BIDIR
	}

	/**
	 * The tree exposes only top-level pages as children. Group pages do not appear at this level.
	 */
	@Override
	public TreeNode getChildAt(int childIndex) {
		return getPages().get(childIndex);
	}


	@Override
	public int getChildCount() {
		return getPages().size();
	}


	@Override
	public TreeNode getParent() {
		return null;
	}


	@Override
	public int getIndex(TreeNode node) {
		return getPages().indexOf(node);
	}
	
	@Override
	public boolean getAllowsChildren() {
		return true;
	}


	@Override
	public boolean isLeaf() {
		return false;
	}


	@Override
	public Enumeration children() {
		return Collections.enumeration(getPages());
	}


	@Override
	public Icon getDisplayedIcon() {
		return null;
		
	}


	@Override
	public String getDisplayedName() {
		// After trash the document is null, so an empty name is shown.
		if(_document == null) return "";
		return _document.getFileName();
	}


	@Override
	public String getToolTip(MouseEvent e) {
		if(_document == null) return "";
		
		return _document.getFileName();
	}

	/**
	 * Demande le type du nouveau graph
	 * 
	 * @param pageKind le type de page servant a choisir les modes de creation
	 * @return <ul>
	 * 				<li> null : l'operation a été annulée par l'utilisateur
	 * 				<li> Object[]{Integer, String} : element 1 le type de page
	 * 					element 2 préfixe correspondant</ul>
	 */
	public Object[] choosePageType(int pageKind)
	{
		Appl appl = _document.getAppl();

		List<ToolsMode> modes = appl.getModes().getCreateModes(pageKind);
		ToolsMode pmode = null;
		// The dialog is shown only when more than one mode exists. With one mode or none, type 0
		// and Document.PAGE_PREFIX are returned without asking. Cancelling the dialog returns
		// null.
		if (modes.size() > 1)
		{
			pmode = (ToolsMode) JOptionPane.showInputDialog(appl, ResPetro.getString("DLG_PAGE_TYPE_CHOICE_LABEL"),
					ResPetro.getString("DLG_PAGE_TYPE_CHOICE_TITLE"), JOptionPane.QUESTION_MESSAGE,
					null, modes.toArray(), modes.get(0));
			
			if(pmode != null)
				return new Object[]{new Integer(pmode.getPgType()),pmode.toString()};
			
			return null;
		}
		else
		{
			return new Object[]{new Integer(0),Document.PAGE_PREFIX};
		}		
	}
}

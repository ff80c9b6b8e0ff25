/*
 * Rebuilds the page and group tree of a PetroDoc in a destination QDoc, then looks up or creates
 * on demand the pages the export places nodes on. createPages must run first: it removes the
 * initial empty page, creates one page per source page and, recursively, one empty group per
 * source group, recording each under its path in _mapPathToPage. Glued groups also get their
 * outgoing lines copied and a capacity variable. Supervisor groups are created once per page and
 * cached in _pageSupervisors, which supervisorAutoLayout later arranges and resizes.
 */
package Petro.Export;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdCreateLine;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.CmdPageResize;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.Logical.Logical;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.OBlocToolGroup;
import Petro.Doc.PetroDoc;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class OPagesAndGroupsExport {
		
		
		/**
		 * un documenr q pour pouvoir exporter les créations
		 */
		private QDoc _qDoc;
		
		/**
		 * nom de la page ou seront mis les systeme de superviseurs
		 */
		private static final String SUPERVISORS_PAGE_NAME = "supervisors";
		
		/**
		 * correspondance entre pages Arboresence
		 */
		private final Map <Page, Page> _pageSupervisors = new HashMap<Page, Page>();
		/**
		 * nom de la page ou seront mis les vars profilees
		 */
		private static final String PROFILS_PAGE_NAME = "profiled vars";
		
		/**
		 * Coorespondance entre page ToolUn -- Arborescence
		 */
		private final Map <String, Page> _mapPathToPage = new HashMap<String, Page>();
		
		/**
		 * suffixe donne aux capacite d'un groupe supprime.
		 */
		private static final String CAPACITY_GRP_SUFF = "_Capacity";
		
		public OPagesAndGroupsExport(PetroDoc _doc, QDoc _qDoc) {
			super();
			this._qDoc = _qDoc;
		}
									
		
		
				
		/**
		 * 
		 * GEstion des noeuds et arcs : 
		 * ===================================
		 */
		/**
		 * @brief retourne la page (QPage) où sera stocké le noeud destiné à représenter le
		 * rdp
		 * @param rdp
		 * @param mgr
		 * @param dst
		 * @return
		 */
		public Page getDstPage(Logical rdp, PetroDoc mgr, QDoc dst) {
			// Keys are destination paths while the lookup uses the source page's path, so it finds
			// a page only when the copied names give matching paths; otherwise it returns null.
			Page currentPage = mgr.getMediator().getGraph(rdp).getParentPage();			
			return _mapPathToPage.get(currentPage.getPath());
		}
		
		
		/**
		 * crée l'arboresence des pages dans dst, fait la correspondance entre les groupes existants
		 * @param mgrPetre
		 * @param dstMgr
		 * @throws GrifException
		 */
		public void createPages(PetroDoc mgrPetre, QDoc dstMgr) throws GrifException {
			//destruction de la page vide 	
			dstMgr.getGraphicManager().removePage(dstMgr.getCurrentPage());			
			
			//recopie arborescente des pages
			for (Page page : mgrPetre.getPages()) {
				// Each page is created by running CmdPageNew directly and then takes the source
				// page's name, a copy of its size, and its zoom.
				CmdPageNew cmd = new CmdPageNew(dstMgr, false);
				cmd.firstdo();
				Page result = cmd.getNewPage();
				result.setName(page.getName());
				result.setSize(new Dimension(page.getSize()));
				result.setZoom(page.getZoom());
				
				_mapPathToPage.put(result.getPath(), result);		
				createPageArbo(page, result);				
			}
  			// The first created page becomes current; this needs the source to have at least one
  			// page, or get(0) fails.
  			dstMgr.setCurrentPage(dstMgr.getGraphicManager().getPages().get(0));
		}

		
		/**
		 * recursif
		 * arborescence groupe et sous groupe seulement les informations, sans les noeuds
		 * @param src
		 * @param dst
		 * @throws GrifException 
		 */
		private void createPageArbo(Page src , Page dst) throws GrifException {
			
			// Only group children are copied; nodes and links of the source are not, apart from
			// the glue lines below.
			for (final ToolGraph g : src) {
				if (g instanceof ToolGroup) {
					ToolGroup srcToolGroup = (ToolGroup)g;
					Group srcGroup = ((ToolGroup)g).getGroup();
					CmdCreateGroupEmpty cmd = new CmdCreateGroupEmptyQ(dst.getParentDoc(), srcToolGroup.getDisplayedName(),srcToolGroup.getCoord());
					cmd.setCurrentPage(dst);
					cmd.firstdo();
					Group dstGroup = cmd.getCreatedGroup();
					dstGroup.setSize(new Dimension(srcGroup.getSize()));
					dstGroup.setZoom(srcGroup.getZoom());
					
					ToolGroup dstToolGroup = dstGroup.getToolGroup();
					dstToolGroup.updateRessources(null);

					
					// For a glued group the destination takes the glue's position and size, and
					// each outgoing link of each glue output is recreated as a copied line on dst.
					if (srcToolGroup.isInGlue() && srcToolGroup.getGlue() instanceof ToolGlueGroup) {
						ToolGlueGroup glue = (ToolGlueGroup) srcToolGroup.getGlue();
						dstToolGroup.setCoord(glue.getCoord());		
						dstToolGroup.setWidth(glue.getWidth());
						dstToolGroup.setHeight(glue.getHeight());
						dstToolGroup.updateRessources(null);
						
						//recréation des entrées/sorties
						for (Object input : glue.getOutPuts()) {
							for (ToolLink l : ((ToolTagInput) input).getOutGoingLinks()) {								
								ToolLine link = new ToolLine();
								link.copy(l);
								
								CmdCreateLine cmdLine = new CmdCreateLine(dst.getParentDoc(), link);
								cmdLine.setCurrentPage(dst);
								cmdLine.firstdo();
							}
						}
						
						createNkForSubSytem(glue);
						
					}
					// Registering every group under its path lets getDstPage also resolve nodes
					// that sit inside groups.
					_mapPathToPage.put(dstGroup.getPath(), dstGroup);
					createPageArbo(srcToolGroup.getGroup(), dstGroup);
				}
			}
		}
				
		public final static String getVarNameGroupCapacity(OBlocToolGroup group) {
			// Backslashes and spaces become '_' and the leading character is dropped: path "\Zone
			// A\Pump" gives "Zone_A_Pump_Capacity".
			String path = group.getGroup().getPath().replaceAll("[" + Matcher.quoteReplacement("\\") + " " +"]", "_").substring(1);
			return path + CAPACITY_GRP_SUFF;
		}
		/**
		 * crée la variable de capacité du groupe
		 * @param glue
		 * @throws GrifException
		 */
		private void createNkForSubSytem(ToolGlueGroup glue) throws GrifException {
			// A capacity variable is created only when the group has Nk references; it is real
			// (domain 2) and defaults to "1.0E9" when getNk returns null, so a numeric value
			// becomes Init rather than Define.
			OBlocToolGroup group = (OBlocToolGroup)glue.getToolGroup();
			Set <Logical> rdps = (Set) group.getNkLogicalReferences();
			
			if ((rdps == null) || (rdps.isEmpty()))
				return;
			final String nkStr = group.getNk((Set) rdps);
			// domaine 2 : reel
			Logical nk = OExportUtils.createVar(getVarNameGroupCapacity(group),
					2, nkStr == null ? "1.0E9" : nkStr);
			OExportUtils.addToManager(_qDoc.getLogicalManager(), nk);
		}

		/**
		 * 
		 * @param dstMgr
		 * @return
		 */
		public Page getSupervisorsPage(QDoc dstMgr, Page p) {
			// One supervisor group is created per destination page at (10, 10) and reused on later
			// calls.
			Page res = _pageSupervisors.get(p);
			
			if (res == null) {											
				CmdCreateGroupEmpty cmd = new CmdCreateGroupEmptyQ(dstMgr, SUPERVISORS_PAGE_NAME, new Point2D.Double(10 , 10));	
				cmd.setCurrentPage(p);
				cmd.firstdo();
				Group dstGroup = cmd.getCreatedGroup();				
				dstGroup.getToolGroup().updateRessources(null);	
				res = dstGroup;
				_pageSupervisors.put(p, res);
			}		
			return res;
		}

		/**
		 * renvoie la page de stockage des profils.
		 * @param dstMgr
		 * @return
		 */
		public Page getProfilesPage(QDoc dstMgr) {
			// The profiles group is stored under its fixed name rather than a path, and is created
			// once at (10, 100) in the current page.
			Page p = _mapPathToPage.get(PROFILS_PAGE_NAME);
			if (p == null) {
				CmdCreateGroupEmpty cmd = new CmdCreateGroupEmptyQ(dstMgr, PROFILS_PAGE_NAME, new Point2D.Double(10 , 100));	
				cmd.setCurrentPage(dstMgr.getCurrentPage());
				cmd.firstdo();
				Group dstGroup = cmd.getCreatedGroup();				
				dstGroup.getToolGroup().updateRessources(null);	
				p = dstGroup;
				_mapPathToPage.put(PROFILS_PAGE_NAME, p);
			}		
			return p;
		}
		
		public Collection <Page> getSupervisorsPage(QDoc dstMgr) {								
			// Returns the map's live view of values, not a copy.
			return _pageSupervisors.values();
		}
		
		/**
		 * Each node goes to the first free place; if none exists the page is enlarged to 125% of
		 * its content bounds and the search is retried, which the assert expects to succeed.
		 */
		public void supervisorAutoLayout(QNetManager dstMgr){
			for (Page p : _pageSupervisors.values()) {
				for (ToolGraph g : p) {
					if (g instanceof ToolNode) {
						ToolNode n = (ToolNode)g;						
						n.updateRessources(null);
						
						Point2D pos = p.findAvailablePlace(100, true);
						if (pos == null) {
							Rectangle2D bounds = p.getBoundsOfPage(false);
							int w = (int) (bounds.getMaxX() * 1.25d);
							int h = (int) (bounds.getMaxY() * 1.25d);
							Dimension newDim = new Dimension(w, h);
							new CmdPageResize(_qDoc, p, newDim).firstdo();						
							pos = p.findAvailablePlace(100, true);						
						}
						assert pos != null;
						n.setCoord(pos);
						n.updateRessources(null);
						
					}
				}
				
				// The page is then sized to at least the standard page size and its content
				// bounds: with a standard 800x600 and content reaching 1000x400 it becomes
				// 1000x600, and it is resized only if that differs from its current size.
				double minx = dstMgr.getDoc().getStandardSizePage().width;
				double miny = dstMgr.getDoc().getStandardSizePage().height;
				
				Rectangle2D bounds = p.getBoundsOfPage(false);
				minx = Math.max(minx, bounds != null ? bounds.getMaxX() : minx);
				miny = Math.max(miny, bounds != null ? bounds.getMaxY() : miny);
				
				Dimension newDim = new Dimension((int)minx, (int)miny);				
				if (!newDim.equals(p.getSize())) {
					new CmdPageResize(dstMgr.getDoc(), p, newDim).firstdo();
				}
			}
		}					
}

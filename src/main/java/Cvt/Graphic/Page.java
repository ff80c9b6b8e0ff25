/*
 * Holds an ordered list of ToolGraph elements for one page of a Document and exposes it as a
 * Collection and as a tree node whose children are those graphs. add, remove, insert, clear and
 * addAll change the list and report the change to the document's graphic manager, while removeAll
 * and retainAll change it without any report. The same list feeds XML save and load, the XSL
 * export, drawing, printing, image rendering, bounds queries and free-place search. The parent
 * Document must exist before construction, because the constructor reads its page prefix, page
 * count and standard size; trash() later clears that link and the graphs' back-references.
 */
package Cvt.Graphic;

import Cvt.Arbo.CvtTreeNode;
import Cvt.Document;
import Cvt.FontManager;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtGraphicsState;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.ProxyPrintGraphics2D;
import Cvt.Util.XMLEscape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.xml.sax.SAXParseException;

public class Page implements Collection<ToolGraph>, Iterable<ToolGraph>, Printable, CvtCloneable, CvtTreeNode {
	/**
	 * Backing list. It may hold null slots after insert() pads past the end; dump() prints those
	 * as "nullGraph".
	 */
	private final ArrayList<ToolGraph> _graphList = new ArrayList<ToolGraph>();
	/**
	 * Owning document. It is cleared by trash(); draw() and printPageBorder() do nothing when it
	 * is null.
	 */
	private Document _parent = null;
	private String _name = null;
	/**
	 * The first setSize() stores the given Dimension itself, and later calls change that object in
	 * place. getSize() hands out copies, so callers cannot change the page size through it.
	 */
	private Dimension _size = null;
	/**
	 * Default zoom. It is written as the "coef" attribute only when it differs from 1, and loading
	 * rejects values of zero or below.
	 */
	private double _defZoom = 1;
	protected transient java.awt.print.PageFormat _pageFormat = null;

	/**
	 * Manager type. It picks the tree icon and the model name shown in the tooltip, and is written
	 * as "mngtype" only when it is not DEFAULT_PAGE_TYPE.
	 */
	private int _mngType = 0;
	public static final int DEFAULT_PAGE_TYPE = 0;
	private int _pgtype = DEFAULT_PAGE_TYPE;
	public static final String PATH_SEPARATOR = "\\";

	public Page(Document doc) {
		this(doc, -1);
	}

	/**
	 * An id of -1 numbers the page after the document's current pages: with 3 pages the name is
	 * prefix + "4". The standard size is copied so the page does not share the document's
	 * Dimension.
	 */
	public Page(Document doc, int id) {
		_parent = doc;
		if (id == -1){
			id = _parent.getPages().size() + 1;
		}
		_name = _parent.getPagePrefix() + id;
		setSize(new Dimension(this.getParentDoc().getStandardSizePage()));
	}

	public Page getParentPage() {
		return null;
	}
	
	/**
	 * Builds a page on the same document, then copy() fills it with this page's info and with
	 * clones of every graph.
	 */
	public Object clone() {
		assert(false);
		Page clone = new Page(_parent);
		clone.copy(this);
		return clone;
	}
	
	/**
	 * Page info is copied before the graphs, so the name and size are in place when each cloned
	 * graph is added and reported.
	 */
	protected void copy(Page origin){
		copyPgInfo(origin);
		copyGraphs(origin);
	}
	
	/**
	 * Copies only the zoom and size, leaving name, types and graphs unchanged.
	 */
	public void copySize(Page origin){
		_defZoom = origin._defZoom;
		setSize(origin.getSize());
	}
	
	public void copyPgInfo(Page origin){
		_name = origin._name;
		_defZoom = origin._defZoom;
		_mngType = origin._mngType;
		_pgtype = origin._pgtype;
		setSize(origin.getSize());
	}

	/**
	 * Each clone goes through add(), so the graphic manager is notified once per graph.
	 * Re-parenting to this page happens after the add.
	 */
	public void copyGraphs(Page origin) {
		for (ToolGraph tg : origin) {
			ToolGraph graph = (ToolGraph)tg.clone();
			add(graph);
			graph.setParentPage(this);
		}
	}

	/**
	 * Recursively trashes the inner page of every group, then clears each graph's document and
	 * page links before dropping this page's own document link.
	 */
	public void trash() {
		for (ToolGraph tg : this) {
			if (tg instanceof ToolGroup){
				((ToolGroup)tg).getGroup().trash();
			}
			tg.setParentDoc(null);
			tg.setParentPage(null);
		}
		_parent = null;
	}

	/**
	 * The id comes from the document's identity map of pages, so the page must be registered there
	 * first. Optional attributes are written only when not default. Each graph is written on its
	 * own line, one indent deeper than the page tag.
	 */
	public void writeExternalXML(IndentWriter out) throws IOException {
		IdentityHashMap idMap = _parent.getPagesMap();
		out.write("<page id=\"");
		out.write(idMap.get(this).toString());
		out.write("\" name=\"");
		out.write(XMLEscape.toXML(getName()));
		out.write("\" w=\"");
		out.write(String.valueOf(getSize().getWidth()));
		out.write("\" h=\"");
		out.write(String.valueOf(getSize().getHeight()));
		if(_defZoom != 1){
			out.write("\" coef=\"");
			out.write(String.valueOf(_defZoom));
		}
		int mngType = getMngType();
		if (mngType != DEFAULT_PAGE_TYPE){
			out.write("\" mngtype=\"");
			out.write(String.valueOf(mngType));
		}
		int pgtype = getPageType();
		if (pgtype != DEFAULT_PAGE_TYPE){
			out.write("\" pgtype=\"");
			out.write(String.valueOf(pgtype));
		}

		out.write("\">");
		out.write("\n");

		out.addIndent(+1);
		for (ToolGraph tg : this) {
			tg.writeExternalXML(out);
			out.write("\n");
		}
		out.addIndent(-1);
		out.write("</page>");
	}

	/**
	 * A missing or empty name becomes "Page " plus the document's page count. Any failure reading
	 * w or h leaves that value at 0.
	 */
	public void readExternalXML(Map attrs, XMLHelperReader xmlReader) throws SAXParseException{
		String name = (String)attrs.get("name");
		if ((name == null)||(name.equals(""))){
			setName("Page " + _parent.getPages().size());
		} else {
			setName(name);
		}
		String attrValue = null;
		double w=0, h=0 ;
		try{
		  attrValue = attrs.get("w").toString();
		  w = Double.parseDouble(attrValue);
		  attrValue = attrs.get("h").toString();
		  h = Double.parseDouble(attrValue);
		} catch (Exception e){}

		// A zero width or height falls back to the standard page size. Otherwise values are
		// truncated to int, so 210.7 becomes 210.
		if ((w==0)||(h==0)){
			setSize(xmlReader.getDoc().getStandardSizePage());
		}else{
			setSize(new Dimension((int)w, (int)h));
		}

		attrValue = (String)attrs.get("coef");
		if (attrValue != null){
			double coef = 0;
			try{
				coef = Double.parseDouble(attrValue);
				// A zero or negative coef is sent to the same SAXParseException as an unparsable
				// one.
				if (coef<=0){
					throw new NumberFormatException();
				}
				_defZoom=coef;
			}catch (NumberFormatException nfe){
				throw new SAXParseException("Invalid page coef", xmlReader.getLocator());
			}
		}

		// mngtype is read only from DTD version 8 on, and pgtype only from version 9, so older
		// files keep the defaults.
		if (xmlReader.getBaseDtdVersion() >= 8){
			_mngType = xmlReader.getLongAttribut(attrs, "mngtype").intValue();
		}
		if (xmlReader.getBaseDtdVersion() >= 9){
			_pgtype = xmlReader.getLongAttribut(attrs, "pgtype").intValue();
		}
	}

	/**
	 * Pages with no drawn content export nothing. coef shrinks content wider than the standard
	 * width to fit and enlarges content narrower than half of it by 1.5. With a standard width of
	 * 800, bounds of 1600 give 0.5 and bounds of 300 give 1.5.
	 */
	public void exportXML4XSL(IndentWriterForDoc out) throws IOException {

		Rectangle2D bounds = getBoundsOfPage(false);
		if ((bounds == null)||(bounds.getWidth()==0)) return;
		double coef = 1;
		double stdWidth = getParentDoc().getStandardSizePage().width;
		if (bounds.getWidth() > stdWidth){
			coef = stdWidth / bounds.getWidth();
		}
		if (bounds.getWidth() < stdWidth * 0.5 ){
			coef *= 1.5;
		}

		out.write("<page type=\"");
		out.write(getXML4XSLType());
		out.write("\" idx=\"");
		out.write(String.valueOf(_parent.getMediator().getGraphManager().getRootPageIndex(this)));
		exportOtherImg(out, coef);
		out.write("\">\n");

		out.addIndent(+1);
		exportXML4XSLToolGraphs(out);
		out.addIndent(-1);

		out.write("</page>");
	}

	public void exportXML4XSLToolGraphs(IndentWriterForDoc out) throws IOException {
		for (ToolGraph graph : this) {
			graph.exportXML4XSL(out);
		}
	}

	/**
	 * Hooks for subclasses: extra image attributes inside the opening tag, and the value of the
	 * type attribute.
	 */
	protected void exportOtherImg(IndentWriterForDoc out, double coef) throws IOException{}
	protected String getXML4XSLType() { return "page"; }

	/**
	 * Debug dump of the page and its graphs, descending into each group's inner page one indent
	 * deeper.
	 */
	public void dump(IndentWriter out) throws IOException{
		  out.write(getClass().getSimpleName());
		  out.write(":");
		  out.write(String.valueOf(this.hashCode()));
		  out.write(" name=");
		  out.write(_name!=null?_name:"null");
		  out.write(" doc=");
		  out.write(_parent!=null?String.valueOf(_parent.hashCode()):"null");
		  out.write("\n");

		  for (ToolGraph tg : this) {
			  if (tg == null){
				  out.write("nullGraph\n");
			  }else{
				  tg.dump(out);
				  out.write("\n");
				  if (tg instanceof ToolGroup ){
					  out.addIndent(1);
					  Page page = ((ToolGroup)tg).getGroup();
					  if (page == null){
						  out.write("PageNull");
					  }else{
						  page.dump(out);
					  }
					  out.addIndent(-1);
				  }
			  }
		  }
	}

	public boolean equals(Object obj){
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		if (!super.equals(obj)) return false;
		Page p = (Page) obj;
		return _name.equals(p.getName());
	}

	public Document getParentDoc() {
		return _parent;
	}

	public void setParentDoc(Document parent) {
		this._parent = parent;
	}

	public String getName() {
		return _name;
	}

	public void getFullName(StringBuffer b){
		b.append(_name);
	}

	public String getFullName(){
		StringBuffer b = new StringBuffer();
		this.getFullName(b);
		return b.toString();
	}

	public Page getRootPage(){
		return this;
	}
	

	/**
	 * Walks upward through nested groups: a Group page's ToolGroup belongs to a parent page, which
	 * is checked in turn. A page counts as its own parent.
	 */
	public boolean isParentPageOf(Page page) {
		if (this == page){
			return true;
		}
		if (page instanceof Group){
			ToolGroup grp = ((Group)page).getToolGroup();
			if (grp.getParentPage() == this) {
				return true;
			}
			return isParentPageOf(grp.getParentPage());
		}
		return false;
	}
	
	/**
	 * Here getRootPage() returns this, so the result is just a backslash followed by the name.
	 * Subclasses that report another root get their parent's path prefixed.
	 */
	public final String getPath(){
		String path = "\\" + getName();
		if (getRootPage() != this){
			return getParentPage().getPath() + path;
		}else{
			return path;
		}
	}
	
	public String toString() {
		return _name;
	}

	public void setName(String txt) {
		_name = txt;
	}

	public Dimension getSize() {
		return new Dimension(_size);
	}

	/**
	 * Keeps the first Dimension object for the life of the page, so later sizes change it rather
	 * than replace it.
	 */
	public void setSize(Dimension size) {
			if (_size == null){
				_size = size;
			}else{
				_size.setSize(size);
			}
	}

	public void setZoom(double zoom) {
		_defZoom = zoom;
	}

	public double getZoom() {
		return _defZoom;
	}


	/**
	 * Counts through the depth-first enumeration, so graphs inside groups are included. This can
	 * exceed size(), which counts only direct graphs.
	 */
	public int getNbElements() {
		int cpt = 0;
		Iterator it = graphicIterator();
		while (it.hasNext()) {
			it.next();
			cpt++;
		}
		return cpt;
	}
	/**
	 * Adds through addGraph(), so each graph is reported, but the graphs' parent page is left as
	 * it was.
	 */
	public boolean addGraphElements(List list){
		for (ToolGraph tg : (List<ToolGraph>)list) {
			addGraph(tg);
		}
		return true;
	}

	public boolean addGraphElements(Page page){
		for (ToolGraph tg : page) {
			addGraph(tg);
		}
		return true;
	}
	
	public void addGraph(ToolGraph graph) {
		add(graph);
	}

	public ToolGraph graphAt(int index) {
		return get(index);
	}

	public void draw(Graphics2D g) {
		draw(g, false);
	}

	/**
	 * Anchors are drawn first and always, even when selectedOnly is set, so other graphs paint
	 * over them. The saved graphics state is restored after each graph so one graph's transform,
	 * clip or colour does not carry over to the next.
	 */
	public void draw(Graphics2D g, boolean selectedOnly) {
		if (_parent == null) return;
		CvtGraphicsState cvtGraph = CvtGraphicsState.saveState(g);
		for (ToolGraph tg : _graphList) {
			if (tg.isAnchor()) {
				tg.draw(g);
				CvtGraphicsState.restoreState(g, cvtGraph);
			}
		}
		for (ToolGraph tg : _graphList) {
			if (!tg.isAnchor()) {
				if(!selectedOnly || tg.isSelected()) {
					tg.draw(g);
					CvtGraphicsState.restoreState(g, cvtGraph);
				}
			}
		}
	}

	/**
	 * Both edges are inclusive: (0,0) and (width,height) count as inside.
	 */
	public boolean inside(int x, int y) {
		if ((x >= 0) && (y >= 0) && (x <= _size.width) && (y <= _size.height)) {
			return true;
		}
		return false;
	}

	public void setPageFormat(PageFormat pf) {
		_pageFormat = pf;
	}

	public PageFormat getPageFormat() {
		return _pageFormat;
	}

	public boolean printPageBorder(Graphics2D g2, int x, int y, int w, int h) {
		return printPageBorder(g2, x, y, w, h, -1);
	}
	/**
	 * Each item depends on a "Print" option. The filename goes top-left and the date and time
	 * top-right. The 1-based page number goes bottom-right only when numPage is 0 or more, and the
	 * page name goes bottom-left whenever the PageNumber option is on.
	 */
	public boolean printPageBorder(Graphics2D g2, int x, int y, int w, int h, int numPage) {

		Document doc = getParentDoc();
		if (doc == null) return false;

		if (doc.getDocOptions().isProperty("Print","Border")) {
			g2.draw(new Rectangle2D.Double(x, y, w, h));
		}

		g2.setFont(FontManager.addFont(9, Font.ITALIC));
		g2.setColor(Color.black);

		if (doc.getDocOptions().isProperty("Print","Filename")) {
			String str = String.valueOf(_parent.getFileName());
			int line1 = (int)g2.getFont().getLineMetrics(str, 0, str.length(),g2.getFontRenderContext()).getAscent();
			g2.drawString(str, x + 5, y + line1);
		}

		if (doc.getDocOptions().isProperty("Print","Date")) {
			String curentDate = doc.getDocOptions().getProperty("Print","Current.Date").toString();
			String afterDate  = doc.getDocOptions().getProperty("Print","Current.Time").toString();
			String str = curentDate + " - " + afterDate;
			int moveleft = g2.getFontMetrics().stringWidth(str);
			int line2 = (int)g2.getFont().getLineMetrics(str, 0, str.length(),g2.getFontRenderContext()).getAscent();
			g2.drawString(str, x + w - moveleft - 5, y + line2);
		}

		if (doc.getDocOptions().isProperty("Print","PageNumber") && numPage>=0) {
			String str = String.valueOf(numPage + 1);
			int moveleft = g2.getFontMetrics().stringWidth(str);
			int line3 = (int)g2.getFont().getLineMetrics(str, 0, str.length(),g2.getFontRenderContext()).getAscent();
			g2.drawString(str, x + w - moveleft - 5, y + h - line3);
		}

		if (doc.getDocOptions().isProperty("Print","PageNumber")) {
			String str  = String.valueOf(_name);
			int line4 = (int)g2.getFont().getLineMetrics(str, 0, str.length(),g2.getFontRenderContext()).getAscent();
			g2.drawString(str, x + 5, y + h - line4);
		}

		return true;
	}

	/**
	 * Fits the page into the imageable area, keeping its aspect ratio: the smaller scale is used
	 * and the spare space is split evenly. With an area of 500x700 and a page of 1000x1000, coef
	 * is 0.5 and dy is (700-500)/2 = 100. The method returns PAGE_EXISTS for any pageIndex.
	 */
	public int print(Graphics pg, PageFormat pageFormat, int pageIndex) throws PrinterException {
		Graphics2D g2 = (Graphics2D)pg;


		int pageWidth = (int)pageFormat.getImageableWidth();
		int pageHeight = (int)pageFormat.getImageableHeight();

		// The compound += casts the double offset back to int, dropping any fraction.
		int dx=0, dy=0;
		double coef = 0;

		pg.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());

		double coefWidth = pageWidth/(double)_size.width;
		double coefHeight = pageHeight/(double)_size.height;
		if (coefWidth> coefHeight){
			coef = coefHeight;
			dx += (pageWidth - _size.width * coef)/2.0;
		}else{
			coef = coefWidth;
			dy += (pageHeight - _size.height * coef)/2.0;
		}

		g2.scale(coef, coef);

		// The border is drawn before the centering translate, so it frames the whole imageable
		// area and not just the page.
		printPageBorder(g2,1,1,(int)(pageWidth/coef)-1, (int)(pageHeight/coef)-1, pageIndex);

		g2.translate(dx/coef, dy/coef);

		draw(g2);

		return Printable.PAGE_EXISTS;
	}

	public BufferedImage getImage(boolean select, double imgQuality) {
		return getImage(select, imgQuality, 0, true);
	}

	/**
	 * Returns null when the chosen graphs cover no area. outhx widens the frame and shifts the
	 * drawing by the same amount, so the margin appears on the left and top only. For bounds of
	 * 100x50 at (20,30) with outhx 4 and quality 2, the image is 208x108 pixels and the
	 * translation is (-16,-26).
	 */
	public BufferedImage getImage(boolean selectOnly, double imgQuality, int outhx, boolean aaEnabled) {
		Rectangle2D dim = getBoundsOfPage(selectOnly);
		if (dim.isEmpty()){
			return null;
		}

		dim.setFrame(dim.getX(), dim.getY(), dim.getWidth()+outhx, dim.getHeight()+outhx);

		BufferedImage img = new BufferedImage((int)(dim.getWidth()*imgQuality), (int)(dim.getHeight()*imgQuality), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = new ProxyPrintGraphics2D(img.createGraphics(), null);
		
		AntiAliasingUtility.setAA(g, aaEnabled, aaEnabled);

		g.scale(imgQuality, imgQuality);

		// The ARGB image starts transparent, so a white background is painted under the graphs.
		g.setColor(Color.white);
		g.fill(new Rectangle2D.Double(0, 0, dim.getWidth(), dim.getHeight()));

		g.translate(outhx-dim.getX(), outhx-dim.getY());

		draw(g, selectOnly);
		g.dispose();

		return img;
	}

	/**
	 * Returns the union of the chosen graphs' bounds, or an empty rectangle at the origin when
	 * none match, which getImage() checks with isEmpty().
	 */
	public Rectangle2D getBoundsOfPage(boolean onlySelection) {
		Rectangle2D res = null;

		for(ToolGraph tg : this) {
			if (!onlySelection || tg.isSelected()){
				if (res == null){
					res = tg.getBounds();
				}else{
					res.add(tg.getBounds());
				}
			}
		}

		if (res == null){
			return new Rectangle2D.Double(0,0,0,0);
		}

		return res;
	}

	/**
	 * The first rectangle is cloned so the union does not change a graph's own align bounds.
	 * Unlike getBoundsOfPage(), this returns null when no graph matches.
	 */
	public Rectangle2D getAlignBoundsOfPage(boolean onlySelection){
		Rectangle2D res = null;

		for(ToolGraph tg : this) {
			if (!onlySelection || tg.isSelected()){
				if (res == null){
					res = (Rectangle2D)tg.getAlignBounds().clone();
				}else{
					res.add(tg.getAlignBounds());
				}
			}
		}
		return res;
	}


	// Walks the graphs of the page, descending into the content of each group right after the group itself
	class PageEnumeration implements Iterator, Enumeration {

		/**
		 * gr walks the page's own graphs, grps is a stack of iterators over open groups, and cur
		 * is the next element to hand out. A null cur means the end, so a null slot in the list
		 * also ends the walk.
		 */
		Iterator gr;
		ArrayList grps;
		Object cur = null;

		public PageEnumeration() {
			grps = new ArrayList();
			goFirst();
		}

		protected void goFirst(){
			gr = iterator();
			if (gr.hasNext()){
				cur = gr.next();
			}
		}

		/**
		 * A group's inner iterator is pushed so its contents follow it at once, and exhausted
		 * iterators are popped before returning to the page level. For [A, G(B,C), D] the order is
		 * A, G, B, C, D.
		 */
		protected void goNext(){
			if (cur instanceof ToolGroup){
				Page g = ((ToolGroup)cur).getGroup();
				grps.add(g.iterator());
			}

			while (grps.size() > 0){
				Iterator it = (Iterator)grps.get(grps.size()-1);
				if (it.hasNext()){
					cur = it.next();
					return;
				} else {
					grps.remove(grps.size()-1);
				}
			}
			if (gr.hasNext()){
				cur = gr.next();
			}else {
				cur = null;
			}
		}

		public boolean hasMoreElements(){
			return cur != null;
		}

		public Object nextElement(){
			Object o = cur;
			goNext();
			return o;
		}

		public boolean hasNext(){
			return cur != null;
		}

		public Object next() {
			Object o = cur;
			goNext();
			return o;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

	}

	public Enumeration graphicEnumerator() {
		return new PageEnumeration();
	}

	public Iterator graphicIterator() {
		return new PageEnumeration();
	}


	protected int _simulCpt = 0;

	/**
	 * Only the "#Simul" counter exists. An inc of 0 resets it to zero, and any other value is
	 * added.
	 */
	public void changeCpt(String cpt, int inc){
		assert(cpt.equals("#Simul"));
		if (inc == 0) _simulCpt = 0;
		else _simulCpt += inc;
	}

	public int getCpt(String cpt){
		assert(cpt.equals("#Simul"));
		return _simulCpt;
	}


	/**
	 * Groups are shown in the tree as their inner Page, and getIndex() maps a Group back to its
	 * ToolGroup to find the same slot.
	 */
	public TreeNode getChildAt(int i){
		Object n = get(i);
		if (n instanceof ToolGroup){
			return ((ToolGroup)n).getGroup();
		}else{
			return (TreeNode)n;
		}
	}
	public int getChildCount() {
		return size();
	}
	public TreeNode getParent() {
		return getParentDoc().getGraphicManager();
	}
	public int getIndex(TreeNode node) {
		if (node instanceof Group){
			return this.indexOf(((Group)node).getToolGroup());
		}else{
			return this.indexOf(node);
		}
	}
	public boolean getAllowsChildren() {
		return true;
	}
	public boolean isLeaf() {
		return false;
	}
	public Enumeration children() {
		return Collections.enumeration(this);
	}

	public Icon getDisplayedIcon() {
		return getParentDoc().getIcon(_mngType);
	}

	public String getDisplayedName() {
		return toString();
	}



	/**
	 * Reports the add without checking that a graphic manager exists, and returns the given index.
	 */
	public int add(int index, ToolGraph element) {
		_graphList.add(index, element);
		_parent.getGraphicManager().fireGraphAdd(this, element);
		return index;
	}

	/**
	 * The add is reported only when the document has a graphic manager.
	 */
	public boolean add(ToolGraph element) {
		boolean result;
		result = _graphList.add(element);
		if (_parent.getGraphicManager() != null){
			_parent.getGraphicManager().fireGraphAdd(this, element);
		}
		return result;
	}

	/**
	 * The removal is reported with the index the graph held before it was removed.
	 */
	public ToolGraph remove(int index) {
		assert((index >= 0) && (index < _graphList.size()));
		ToolGraph graph = _graphList.remove(index);
		_parent.getGraphicManager().fireGraphRemove(this, graph, index);
		return graph;
	}

	/**
	 * Uses indexOf(), so only the first element equal to the argument is removed.
	 */
	public boolean remove(Object element) {
		int index = indexOf(element);
		if (index != -1) {
			remove(index);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Past the end, the list is padded with nulls: with size 2 and i = 5, slots 2 to 4 become null
	 * and o goes at 5. Inside the list, a null slot is filled in place while an occupied slot
	 * shifts right. Only a non-null graph is reported.
	 */
	public void insert(int i, ToolGraph o) {
		if (_graphList.size() <= i) {
			for (int cpt = _graphList.size(); cpt < i; cpt++) {
				_graphList.add(null);
			}
			_graphList.add(o);
		} else {
			ToolGraph tg = _graphList.get(i);
			if (tg != null) {
				_graphList.add(i, o);
			} else {
				_graphList.set(i, o);
			}
		}
		if (o != null) {
			_parent.getGraphicManager().fireGraphAdd(this, o);
		}
	}

	/**
	 * Sends one page-change event instead of one event per graph, and only when the manager
	 * contains this page.
	 */
	public void clear() {
		_graphList.clear();
		GraphManager grapheManager = _parent.getGraphicManager();
		if (grapheManager.contains(this) ){
			grapheManager.firePageChange(this);
		}
	}

	/**
	 * Like clear(), bulk adds send a single page-change event when the manager knows the page.
	 */
	public boolean addAll(Collection<? extends ToolGraph> c) {
		boolean result = _graphList.addAll(c);
	  	GraphManager grapheManager = _parent.getGraphicManager();
	  	if (grapheManager.contains(this)){
	  		grapheManager.firePageChange(this);
	  	}
	  	return result;
	}

	public boolean addAll(int index, Collection<? extends ToolGraph> c) {
		boolean result = _graphList.addAll(index, c);
		GraphManager grapheManager = _parent.getGraphicManager();
		if (grapheManager.contains(this)){
			grapheManager.firePageChange(this);
		}
		return result;
	}


	public Point2D findAvailablePlace(){
		return findAvailablePlace(60, false);
	}

	/**
	 * Splits the page into offset-sized cells and marks each cell touched by a ToolDraw, with
	 * negative positions clamped to 0. It then scans row by row, skipping the outer ring of cells,
	 * for the first free one. On a 600x400 page with an offset of 60 the grid is 10x6, and a free
	 * cell (1,1) gives (65,70). When no cell is free, the result is null if niluponull is set, and
	 * otherwise the same (offset+5, offset+10) point.
	 */
	public Point2D findAvailablePlace(int offset, boolean niluponull){
		int nby, nbx;
		int offsetx = offset, offsety = offset;
		int zoffseth = 5;
		int zoffsetv = 10;
		
		nby = (int)(_size.getHeight() / offsety);
		nbx = (int)(_size.getWidth() / offsetx);
		
		boolean [][] tab = new boolean[nbx][nby];
		for (ToolGraph tclg : _graphList){
			if (tclg instanceof ToolDraw) {
				ToolDraw graph = (ToolDraw)tclg;
				double x = Math.max(0, graph.getX());
				double y = Math.max(0, graph.getY());
				for (int i=(int)(x/offsetx); (i<=(int)((x + graph.getWidth())/offsetx)) && (i<tab.length); i++) {
					for (int j=(int)(y/offsety); (j<=(int)((y + graph.getHeight())/offsety)) && (j<tab[0].length); j++) {
						tab[i][j] = true;
					}
				}
			}
		}
		
		int x = -1, y = -1;
		for (int i = 1; i < (nby-1); i++){
			for (int j = 1; j < (nbx-1); j++){
				if (tab[j][i] == false){
					x = j * offsetx;
					y = i * offsety;
					break;
				}
			}
			if (x != -1){
				break;
			}
		}
	
		if (x == -1){
			if (niluponull){
				return null;
			}
			x = offsetx;
			y = offsety;
		}
		
		return new Point2D.Double(x+zoffseth, y+zoffsetv);
	}
	
	/**
	 * Tries txt1, txt2 and so on until no group directly on this page other than the given group
	 * uses the name. If "G1" and "G2" exist, the result is "G3".
	 */
	public String findAvailableGroupName(String txt, Group group){
		int num = 1;
		String test = null;
		boolean flagName = true;

		while (flagName){
			flagName = false;
			test = txt + String.valueOf(num);
			for(ToolGraph g : this){
				if ((g instanceof ToolGroup) ) {
					Group grp = ((ToolGroup)g).getGroup();
					if ((grp.getName().equals(test))&&(grp != group)){
						flagName = true;
						break;
					}
				}
			}
			if (flagName){
				num++;
			}else{
				break;
			}
		}
		return test;
	}


	/**
	 * With no manager list or exactly one manager, only the page name is shown. Otherwise the
	 * localized model name of each manager whose type matches _mngType is appended.
	 */
	public String getToolTip(MouseEvent evt){

		List mdLst = _parent.getLogicalManager().getSubManagers();

		if ((mdLst == null)||(mdLst.size()==1)){
			return getName();
		}else{
			StringBuffer str = new StringBuffer();
			str.append(getName());
			str.append(" - ");
			for (DataManager dm : (List<DataManager>)mdLst){
				if (dm.getType() == _mngType){
					str.append(ResCvt.getString(dm.getModelName()));
				}
			}
			return str.toString();
		}
	}

	public int getMngType() {
		return _mngType;
	}

	public void setMngType(int mngType) {
		_mngType = mngType;
	}

	public int getPageType() {
		return _pgtype;
	}

	public void setPageType(int pgtype) {
		_pgtype = pgtype;
	}

	
	@Override
	public int size() {
		return _graphList.size();
	}

	@Override
	public boolean isEmpty() {
		return _graphList.isEmpty();
	}

	@Override
	public boolean contains(Object arg0) {
		return _graphList.contains(arg0);
	}

	public int indexOf(Object o) {
		return _graphList.indexOf(o);
	}

	@Override
	public Iterator<ToolGraph> iterator() {
		return _graphList.iterator();
	}

	@Override
	public boolean containsAll(Collection<?> arg0) {
		return _graphList.containsAll(arg0);
	}

	@Override
	public Object[] toArray() {
		return _graphList.toArray();
	}

	@Override
	public <T> T[] toArray(T[] arg0) {
		return _graphList.toArray(arg0);
	}

	/**
	 * removeAll and retainAll change the list without notifying the graphic manager.
	 */
	@Override
	public boolean removeAll(Collection<?> arg0) {
		return _graphList.removeAll(arg0);
	}

	@Override
	public boolean retainAll(Collection<?> arg0) {
		return _graphList.retainAll(arg0);
	}

	public ToolGraph get(int index) {
		return _graphList.get(index);
	}
}

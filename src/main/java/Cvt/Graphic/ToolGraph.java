package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdGraphicsTranslate;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtCloneable;
import Cvt.Util.Draw.TextPaintConfiguration;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.ProxyPrintGraphics2D;
import Cvt.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.xml.sax.SAXParseException;

/**
 * Classe de base pour l'implementation d'un éléments graphiques.<br/>
 * <br/>
 * C'est la classe qui doit etre ajoutée lorsque l'on crée une classe repésentant un objet qui doit etre
 * dessiné à l'écran, ou géré par CVT.<br/>
 * Les points à implémenter sont décrit Après.<br/>
 */
public abstract class ToolGraph implements IRecupInfo,
									       CvtCloneable,
									       CvtTreeNode {
	
	/**
	 * Valeur de selection partiel, celle du click de la souris
	 */
    public static final int RectSelect = -2;
    /**
     * Valeur de non selection
     */
    public static final int NoSelect   = -1;
    
    /**
     * Valeur d'un état selectionné.
     */
    public static final int Selected   =  1;

    
	/** Noeud père de tous le niveau de la classe graphique */
    protected Page        m_ParentPage;
    /** Document contenant l'objet graphique */
    protected Document    m_ParentDoc;
    /** Ensemble de position permettant l'alignement des boites */
    protected Rectangle2D m_alignBounds;
    /** Boolean indiquant si l'objet est selectionné ou non */
    private boolean     m_Select;       
    /** Indice de la configuration courante en terme d'option de dessin */
    protected long		m_indiceOption;
    /** Ensemble de fonction permettant de dessiner les textes (et bordure) */
    protected UtilDrawText _drawTxt;

    /** 
	 * Différence de position entre le grah et le curseur de la souris <br/> 
	 * On utilise ce parametre pour avoir une position esthetique lors du deplacement du composant
	 */
    protected double oldDx, oldDy;

    /** permet de definir l'etat l'etiquette des boites a certain moment de l'execution */
    protected int		_flag;
    /** Permet d'indiquer si les formes d'ancrages doit ou non etre afficher */
    protected boolean	_isAnchor;
    
    public static final int NORM_NODE	= 0;
    public static final int OUTPUT_NODE	= 1;
    public static final int INPUT_NODE	= 2;

    /** Boite selectionnée lors des actions de la souris */
    protected ToolGraph _selectGraph;
    
    protected ToolGraph(){
        m_ParentPage = null;
        m_ParentDoc= null;
        m_alignBounds = new Rectangle2D.Double();
        m_Select = false;
        m_indiceOption = -1;
        _drawTxt = new UtilDrawText(this);
        oldDy = oldDx = 0;
        _flag = 0;
		_isAnchor = false;
    }
    
    /**
     * Reprendre tous le parametreur de state de la boite menionne
     * @param r
     */
	public void copy(ToolGraph r) {
		// _flag, the drag offsets, _selectGraph and the glue link are not copied. The font is
		// cloned, so the two objects never share it.
		m_ParentPage = r.m_ParentPage;
		m_ParentDoc = r.m_ParentDoc;
		m_indiceOption = r.m_indiceOption;
		m_Select = r.m_Select;
		_isAnchor = r._isAnchor;
		m_alignBounds.setRect(r.m_alignBounds);
		_drawTxt.copy(r._drawTxt);
		if(r._font != null) {
			_font = r._font.clone();
		}
    }	
	
	public abstract void writeExternalXML(IndentWriter out)	throws IOException;
	public abstract void readExternalXML(Map attMap, XMLHelperReader xmlReader) throws SAXParseException;

    public void exportXML4XSL(IndentWriterForDoc ipfd)    throws IOException { }


	/**
	 * Retourne une image de l'objet graphique à l'échelle indiquée
	 */
	public BufferedImage getImage(double factor) {
		// The image size is the bounds times factor, truncated. Bounds 200x100 at factor 0.5 give
		// a 100x50 image. A zero size makes BufferedImage throw IllegalArgumentException.
		Rectangle2D r = getBounds(true);
		BufferedImage bi = new BufferedImage((int) (r.getWidth() * factor),(int)(r.getHeight() * factor), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = new ProxyPrintGraphics2D(bi.createGraphics(), null);
		AntiAliasingUtility.setAA(g2d, true, true);
		// Scaling comes first, so the white fill uses unscaled sizes. The translate then puts the
		// bounds origin at (0, 0).
		g2d.scale(factor, factor);
		g2d.setColor(Color.white);
		g2d.fill(new Rectangle2D.Double(0,0,r.getWidth(),r.getHeight()));
		g2d.translate(-r.getX(), -r.getY());
		// draw() returns early for graphs in a glue, so a glued member gives a white image.
		draw(g2d);
		return bi;
	}

	public BufferedImage getImageWithWidth(double w) {
		// Factor is w over the unrecomputed bounds width. w 300 on a width of 150 gives factor 2.
		return getImage(w/ getBounds(false).getWidth());
	}



    /**
     * Permet de mettre a jours les options du la classe en fonction de la definition
     * de l'utilisateur.
	 * <ul>
	 * <li>
	 *		En premier lieu, cette fonction compare l'ancien indice des options celui en cours d'utilisation
	 *		le cas échéant, on appele une fonction qui permet de copier les options en cours vers de nouvelles
	 * </li>
	 * <li>
	 *		Si un changement d'option est reperée, alors on provoque un appel à la fonction d'update des objets graphiques.
	 * </li>
	 * </ul>
     */
	public void VerifyOptions(Graphics2D g2d) {
		// The document options index works as a version number. Print contexts never trigger a
		// refresh. m_indiceOption starts at -1, so the first screen draw refreshes unless the
		// document index is also -1.
		if((g2d instanceof PrintGraphics) == false 
		&& m_ParentDoc != null) {
			long idOption = m_ParentDoc.getDocOptions().getIndice();
			if(m_indiceOption != idOption) {
				m_indiceOption = idOption;
				actionOnOptionsChange(idOption);
				// Forcer la mise à jour
				updateRessources(null);
			} 
		}
	}


	protected void actionOnOptionsChange(long idOption) {
	}

	public void setIndiceOption(long idOption) {
		m_indiceOption = idOption;
	}	

    /**
     * Acces au valeur définie par les options
     * @param a_Key l'element de la categorie demandé
     * @return la valeur de l'element svelecter
     */
    public Object getOption(String ini, String a_Key){
		// These asserts only run with assertions enabled.
		assert(m_ParentDoc != null);
		assert(m_ParentDoc.getDocOptions() != null);
        Object o = m_ParentDoc.getDocOptions().getProperty(ini, a_Key);
        assert(o != null);
        return o;
        
    }

    /**
     * Verifier la possssibliter d'un evenement
     */
    public boolean isOption(String ini, String a_Key) {
    	return m_ParentDoc.getDocOptions().isProperty(ini, a_Key);
    }

 public boolean isOption(String ini, String a_Key, boolean def) {
    	// Throws ClassCastException if the option is not a ViewOrToolTipOption.
    	return ((ViewOrToolTipOption)getOption(ini, a_Key)).getValue(def);
    }

    protected View getView() {
    	Document doc = getParentDoc();
    	if(doc == null) {
    		return null;
    	}
    	// A view is returned only when the graph's page is current and its document is the one on
    	// screen.
    	if(doc.getCurrentPage() != getParentPage()) {
    		return null;
    	}
    	Appl appl = doc.getAppl();
    	if(appl.getDocument() != doc) {
    		// Impossible de recuperer la vue car l'objet graphique ne fait pas parti 
    		// du document actuellement visible
    		return null;
    	}
    	return appl.getView();
    }
    

    /**
     * Retourne la page contenant l'objet graphique
     */
    public Page getParentPage() { return m_ParentPage; }
    /**
     * Definir la page contenant l'objet graphique
     */
    public void setParentPage(Page a_Page) { m_ParentPage = a_Page; }
    
	/**
	 * Retourne le document contenant l'objet graphique
	 */
	public Document getParentDoc() { return m_ParentDoc; }

	/**
	 * Definir le document contenant l'objet graphique
	 */	
	public void setParentDoc(Document a_ParentDoc) { 
		m_ParentDoc = a_ParentDoc; 
	}
	
    /**
     * Etat de la selection de la boite
     */
    public boolean isSelected() { return m_Select; }

    /**
     * Definir l'etat de la selection de la boite
     */    
    public void setSelected(boolean newState) { 
		m_Select = newState; 
	}	
    /**
     * Acces à la boite permettant de manipuler l'ecriture de la forme
     */
    public UtilDrawText getDrawTxt() { return _drawTxt;}
    
    public int getPreferedTxtBorder() { 
    	return 1;
    }
   /**
     * Acces aux dimensions liés à l'alignement des formes.
     */
    public final Rectangle2D getAlignBounds() {
        return m_alignBounds;
    }
    
    /**
     * 
     * @param i : 0 si toolnode general, 1 si outputnode, 2 si inputnode
     * @return boolean
     */
    public boolean isNode(int i){
    	return false;
    }
    public boolean isNode(){
    	return false;
    }
    
    public boolean isLink(){
    	return false;
    }
    
    // ##########################################
    //  METHODES RELATIVES A L'AFFICHAGE DU CHEMIN
    // ##########################################
	 /**
     * Permet de connaitre le status flag de la graphique
     */
    public int getFlag()  { return _flag; }
    
    /**
     * Definir l'etat de la boite
     * @param i nouveau etat
     * @return ancien etat.
     */
    public int setFlag(int i) {
    	// Returns the previous flag so the caller can restore it.
    	int old = _flag;
    	_flag = i;
    	return old;
    }    

    
    public void propageFlag(int i, Object o) {
    	_flag = i;
    }
    
    public boolean canBeDeleted(List<ToolGlue> excludeList, StringBuffer sb) {
    	// A glued graph may be deleted only when its direct glue is in excludeList. Otherwise the
    	// refusal message is appended to sb.
    	if(isInGlue()) {
    		if(excludeList.contains(getGlue())) {
    			return true;
    		} else {
    			sb.append(ResCvt.getString("DLG_MSG_GLUE_CAN_NOT_DELETE_PART"));
    			return false;
    		}
    	}
    	return true;
    }
    
    
    public final Rectangle2D propageFlagGraphic(int i, Object o, GraphManager.Direction succ) {
    	return propageFlagGraphic(i, o, succ, false);
    }

    /**
     * Propage des information sur la boite en fonctionde la position de a boite dans l'arbre
     * @param i : Id destiné à etre appliqué
     * @param succ : flag permettant de brancher la propagation vers les successeurs
     * @param test : si vrai, seul un graphique selectionné reçoit l'id
     * @return la boite de propagation (Utile pour la mise à jours de l'etat)
     */
    public Rectangle2D propageFlagGraphic(int i, Object o, GraphManager.Direction succ, boolean test) {
    	// With test true only a selected graph takes the flag. The bounds are returned either way
    	// so the caller can repaint them.
    	if(test == false || isSelected()) {
    		_flag = i;
    	}
    	return getBounds(true);
    }
    

    // ##########################################
    //  METHODES A IMPLEMENTER
    // ##########################################

    /**
     * Action à la supression avec le bouton de l'eliminatuer
     * Permet de supprimer des actions qu ne seraient plus obligatoires tel que la supresson
     * des clock, des statemachine etc...
     */
    public void clear() {};
    
    
    /**
     * Fenetre de l'objet graphique
     */
    public void setProperties() { }

    /**
     * Acces aux methodes d'initialisation de l'objet graphique pour les operations, creer, init, move
     * peut etre appeler plusieurs foir en fonction du nombre d'operation
     */
    public void initialize() {}


     /**
     * Acces aux methodes de mises à jours des proprietes graphique.
     * <ul>
     * 	<li>Elle doivent etre implementé en tous points pour que le changement des objets soit à chaque fois uniforme.</li>
     * 	<li>Elle implique la reinitialiation et la mise à jours du rectangle de selection ainsi que du dessin de l'objet.</li>
     * </ul>
     * La fonction peut etre appelé sans la declaration de l'objet Graphics
     */
    public void updateRessources(Graphics g) {}


    /**
     * Action declencheur du dessin des heat point de l'objet.
     */
    protected void drawSelect(Graphics2D g2d){}

    
    /**
     * Methode de dessin de l'objet.
     */
    public abstract void doDraw(Graphics2D g, boolean selected, boolean check);

	public abstract boolean intersect(Rectangle r);
    
    
    /**
     * Fonction de dessin de la boite effectuant la verification si l'objet peut etre dessiné,
     * puis appelant la methodes pour dessiner son contenu.
     * @param g Contexte graphique 
     */
    protected final void draw(Graphics2D g) {
    	
		Rectangle r = g.getClipBounds();
		// The clip test comes before the glue test. A null clip means everything is drawn.
		if ((r != null) && !intersect(r)) {
			return;
		}

		if(isInGlue()) {
			// Pour ne pas dessiner les objets géré dans une Glue
			return;
		}
		
        this.doDraw(g, isSelected(), true);
    }
    
    /**
	 * Permet de recuperer des informations sur la boite à afficher lors la mise en place du
	 * click droit. Cette action n'est en place en principe que lordsque l'on est en select
	 * ou dans une etape de supression des objets
     * @return chaine permettant de retourner des informations sur l'etat de l'objet graphique
     */
    public abstract String getInfo();
    
    /**
	 * Permet de recuperer des informations sur la boite pour construire l'arbre
	 * Cette action en place en quelque soit l'etape
     * @return chaine permettant de retourner des informations sur l'objet graphique
     */
    public String getToolTip(MouseEvent e) { return getInfo(); }

    /**
     * Indique si les proprietés de l'objet sont modifiable ou non.
     */
	public abstract boolean isPropertiesModificable();

    /**
     * Fonction de translation de l'objet.
     * @param dx Deplacemement horizontal.
     * @param dy Deplacemement vertical.
     */
    public abstract void translate(double dx, double dy, boolean fromGlueUniquement);
    
    /**
     * Fonction permettant de dessiner les heatpoint de la boite.
     * @param g Contexte graphique sur lequelle on dessine l'heatpoint.
     * @param x Coordonné x de la position du heatpoint.
     * @param y Coordonné y de la position du heatpoint.
     */
    protected void drawHeatPoint(Graphics g, int x,int y){
        //Dimension de l'heat point
    	int size = getWidthHeatPoint();

        Color c  = g.getColor();
        Color c2 = Color.gray;
        g.setColor(c2);
        // Gray square of side 2 x size centred on (x, y). Size 6 gives 12x12. The previous color
        // is restored.
        g.fillRect(x - size, y - size, 2 * size, 2 * size);
        g.setColor(c);
    }
    
    
    public int getWidthHeatPoint() {
    	return 1;
    }

    /**
     * Permet de cloner un objet en utilisant le clone des objet java.
     * @return objet cloné
     */
    public Object clone(){
        try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an unchecked error.
			throw new InternalError();
		}
    }

    /**
     * Permet d'ajouter l'objet à un document. Pour cela on redifinit le parent de l'objet sur la page active du document
     * ainsi que le document et on lance la commande permetant de controler cette ajout.
     * @param a_doc le document sur lequelle on veut ajouter l'objet
     */
    public void create(Document a_doc) {
        // The clone is added to the document, so this instance keeps its own parent and page
        // unchanged. super.clone is shallow: m_alignBounds and _drawTxt are shared until copy or a
        // subclass replaces them.
        ToolGraph r = (ToolGraph) clone();
        r.m_ParentDoc  = a_doc;
        r.m_ParentPage = a_doc.getCurrentPage();
        CmdCreateGraph cmdCrea = new CmdCreateGraph(a_doc, r);
        cmdCrea.firstdo();
        a_doc.addCommandUndo(cmdCrea);
    }
    
    /**
     * Permet de connaitre le point de dessin que l'on souhaite actionner
     * @param e événement de la souris
     * @return numero du point de dessin (NoSelect|Selected|valeur décimal de l'actionneur)
     */
    public abstract int getHeatPoint(MouseEvent e);
 
    /**
     * Permet de dessiner l'etat de la forme lors de la diplacement du heatpoint.
     * @param num identifiant de l'actionnneur heat point
     * @param x Décalage sur x du point deplacé.
     * @param y Décalage sur y du point deplacé.
     * @param g2d contexte graphique
     */
    public abstract void drawForModifyHeatPoint(int numero, double x, double y, Graphics2D g2d);

    /**
     * Modifie la position du point cliqué avec les coordonnées indiquées.
     * @param num identifiant de l'actionnneur heat point
     * @param x Pixel indiquant la position actuelle du curseur sur x
     * @param y pixel indiquant la position actuelle du curseur sur y
     */
    public abstract void modifyHeatPoint(int numero, int x, int y);

 
    /**
     * Permet de determiner si une coordonné est contenu par la forme ou non.
     * @param x Coordonné x
     * @param y Coordonné y
     * @return boolean
     */
    public abstract boolean inside(double x, double y);
    
    /**
     * permet de retourner si l'objet est contenu à l'interrieur du rectangle.
     * @param x coordonné en x
     * @param y coordonné en y
     * @param w largeur du rectangle
     * @param h hauteur du rectangle
     * @return boolean
     */
    public abstract boolean includeIn(int x,int y,int w, int h);
    
    /**
     * Retourne la boite englobante.
     * @return rectangle
     */
    public abstract Rectangle2D getBounds(boolean compute);
    public final Rectangle2D getBounds() {
    	return getBounds(false);
    }
    
    /**
     * permet de retourner si les coordonnées indiquées sont prises en comptes par les points d'entrées d'un graph
     */
    public boolean isInsideInputBounds(MouseEvent e){return false;}
    
    /**
     * Permet de retourner si les coordonnées indiquées sont prises en comptes par les points de sortie d'un graph
     */
    public boolean isInsideOutputBounds(MouseEvent e){return false;}
    
    /**
     * Retourne la position du composant
     * @return Point2D
     */
    public abstract Point2D getCoord();
    
    /**
     * Change les coordonnées de la boite
     */
    public abstract boolean setCoord(double newX, double newY);
    
    /**
     * Change les coordonnées de la boite
     */
    public abstract boolean setCoord(Point2D p);


    // ###############################################################################
    //  Gestion des actions de souris sur le panel
    // ###############################################################################    
    
    /**
     * Action sur pression du click
     */
    public void onCreatePress(MouseEvent e, Document doc, Graphics g) {
        //Declaration de la vue du panel central
        View view  = doc.getAppl().getView();

        //Donner le focus à la vue
        if (!view.hasFocus()) view.requestFocus();

        //Recherche de la boite à l'actionneur position de la souris
        _selectGraph = doc.getGraphicManager().findToolGraphForSelection(e);

        //Si l'on a selectionné une boite
        if (_selectGraph != null) {
        	// Holds the press point, so drag and release deltas are measured from the press.
        	oldDx = e.getX();
            oldDy = e.getY();

            //On efface à la dernier position du mobile
            view.addClipArea(doc.getGraphicManager().clearPage(doc.getCurrentPage()));

            //selection de la boite du composant
            _selectGraph.setSelected(true);

            //Afficher.
            view.addClipArea(_selectGraph.getBounds(true));
            view.updateView();

        	//Si l'on a fait un click droit d'un souris
            if (e.getButton() == 3) {
                //et que l'on n'est pas dans un mode treeview : definition des proprietes du composant
                if (!Appl.getAppl().isRightClicGUI()) {
                    _selectGraph.setProperties();
                }
            } else {
                //si non on indique le rectangle de definition du mobile
                view.setLimitCursor(getPossibleLimit(e, doc, _selectGraph));
                view.setActionWithGrid(true, e.getX(), e.getY());
            }
        }
    }

    protected Rectangle2D getPossibleLimit(MouseEvent e, Document doc, ToolGraph tg) {
    	 // Gives the range the cursor may travel while keeping the graph on the page. A press at
    	 // (120, 80) on bounds (100, 50, 40, 30) with an 800x600 page gives (20, 30, 760, 570).
    	 Rectangle2D r = _selectGraph.getBounds();
         Dimension d = doc.getCurrentSize();
    	return new Rectangle2D.Double(e.getX()-r.getX(), e.getY()-r.getY(), d.width-r.getWidth(), d.height-r.getHeight());
    }

    /**
     * Action sur drag du click
     */
    public void onCreateDrag(MouseEvent e, Document doc, Graphics g) {
		if (_selectGraph != null) {
                if (_selectGraph.isDraggable()) {
                double dx = e.getX() - oldDx;
                double dy = e.getY() - oldDy;
                Page pg = doc.getCurrentPage();
                // Every selected graph is previewed. Glue members are skipped because their glue
                // moves them.
                for(int i = 0 ; i < pg.size() ; i++) {
                	ToolGraph tg = pg.graphAt(i);
                	if(tg.isSelected() && !tg.isInGlue()) {
                		tg.drawForModifyHeatPoint(Selected, dx, dy, (Graphics2D)g);
                	}
                }
            }
        }
    }

    /**
     * Action sur release du click
     */
    public void onCreateRelease(MouseEvent e, Document a_Doc, Graphics g) {
        if (_selectGraph != null) {
            if (_selectGraph.isDraggable()) {
                double dx = e.getX() - oldDx;
                double dy = e.getY() - oldDy;
                //utilisation d'une commande de translatation.
                CmdGraphicsTranslate cmdMove = new CmdGraphicsTranslate(a_Doc, dx, dy);
                cmdMove.firstdo();
                a_Doc.addCommandUndo(cmdMove);
            }
        }
        // Runs even when nothing was selected.
        a_Doc.modifEnabledCommand();
    }
    /**
     * Action sur click simple
     */
    public void onCreateClick(MouseEvent e, Document doc) {
    }

    public void onMouseEntered(MouseEvent event, Document doc) {
	}

	public void onMouseExit(MouseEvent event, Document doc) {
	}


    
	public void rightClickInToolBar(MouseEvent me) {

	}
	
	public boolean canBeEnable() {
		return true;
	}

	public boolean isDraggable() {
		return true;
	}	
	
    public void dump(IndentWriter iw) throws IOException {
        iw.write(this.getClass().getSimpleName());
        iw.write(":");
        iw.write(String.valueOf(hashCode()));
        iw.write(" doc=");
        iw.write((m_ParentDoc != null)?String.valueOf(m_ParentDoc.hashCode()):"null");
        iw.write(" page=");
        iw.write((m_ParentPage != null)?String.valueOf(m_ParentPage.hashCode()):"null");
    }

    // ###############################################################################
    //  Gestion de l'arbre
    // ###############################################################################    
	public String toString() {
		// Gives an empty string until the graph belongs to a document.
		if(m_ParentDoc == null) {
			return "";
		}
		return getInfo();
	}    

	public TreeNode getChildAt(int index) { return null;	}
	public int getChildCount() { return 0; }
	public TreeNode getParent() { return getParentPage(); }
	public int getIndex(TreeNode node) { return 0; }
	public boolean getAllowsChildren() { return false; }
	public boolean isLeaf() { return true; }
	public Enumeration children() { 
		return new Enumeration() {
			public boolean hasMoreElements() { return false; }
			public Object nextElement() { return null; }
		};
	}
    public Icon getDisplayedIcon() { return null; }
	public String getDisplayedName() {
		if(getParentDoc() == null) {
			return "";
		}
		String buf = getInfo();
		// Empty info falls back to the logical Name, then its export. Only the first line is kept.
		if(buf.trim().length() == 0) {
			Logical lt = getParentDoc().getMediator().getLogical(this);
			if(lt != null) {
				buf = lt.getProperty("Name").toString();
				if(buf.trim().length() == 0) {
					buf = lt.getExport();
				}
			}
		}
		if(buf.indexOf("\n") == -1) { 
			return buf;
		} else {
			return buf.substring(0, buf.indexOf("\n"));
		}
	}

	private TextPaintConfiguration _font;
	
	public void setFont(TextPaintConfiguration font) {
		_font = font;
	}
	
	public TextPaintConfiguration getFont() {
		// Created lazily on first access.
		if(_font == null) {
			_font = createDefaultFontconfig();
		}
		return _font;
	}

	protected TextPaintConfiguration createDefaultFontconfig() {
		return new TextPaintConfiguration();
	}
	
	
	private ToolGlue _parentGlue;
	public void setInGlue(ToolGlue tgl) {
		_parentGlue = tgl;
	}
	public ToolGlue getGlue() {
		return _parentGlue;
	}
	public ToolGlue getTopGlue() {
		if(_parentGlue == null) {
			return null;
		}
		return _parentGlue.getTopGlue();
	}
	public boolean isInGlue() {
		return _parentGlue != null;
	}

	
	
	
	public boolean isAnchorable() {
		return false;
	}

	public boolean isAnchor() {
		return _isAnchor;
	}
	public void setAnchor(boolean b) {
		_isAnchor = b;
	}

}

/*
 * Holds one user's instance of a prototype net model and stamps a copy of that model into a target
 * document. The constructor wraps each place, transition, variable and constant of the model in a
 * QProtoInstLogProp, files it in one of four lists, and marks each group graphic of the model
 * document as to be copied. The user then sets a name, an init state, definitions on those
 * properties and which groups to keep. copyToDocument runs the inner ProtoToDoc, which clones
 * graphics and logicals, prefixes names with the user name, aliases logicals the user bound to
 * existing ones and rewires formulas. The same four lists drive XML output, cloning and formula
 * compilation.
 */
package Petri12.Prototype;

import CyleVex.Doc.KDoc;
import CyleVex.KDomain;

import Cvt.Appl;
import Cvt.Bloc.LogBloc;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolData;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Graphic.ToolUtil;
import Cvt.GrifException;
import Cvt.Images.DocImage;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Law.Law;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalUtil;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogLink;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogTrans;
import Petri.Doc.PLogVar;
import Petri.Doc.PToolGroup;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;
import Petri.Doc.PToolTrans;

import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.Res.ResPetri12;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Implements CompilFormater through compilFormat, so a formula compiler can be run over every user
 * definition held by the instance.
 */
public class QPrototypeInstance implements CompilFormater {
    public static final int CREATE = 1;
    public static final int USE = CREATE + 1;
    public static final int MODIFY = USE + 1;
    /**
     * VARS and CSTS equal the namespace ids DataTypes.VARS and DataTypes.CSTS looked up in
     * hasNameConflictWithDoc. All four category constants are also passed as namespaces to the
     * data manager, so changing a value changes what is looked up.
     */
    public static final int VARS = 100;
    public static final int CSTS = VARS + 1;
    /**
     * PLACES and TRANSS select the place and transition lists in getProperty, getTableModel and
     * copyPropertyFromInstance, and VARS and CSTS select the variable and constant lists there.
     */
    public static final int PLACES = 3;
    public static final int TRANSS = 4;
    protected QPrototype _protoModel;
    protected String _userName;
    protected int _initState;
    /**
     * Each list holds at most one entry per logical, compared by identity, because the add methods
     * drop a property whose logical is already listed.
     */
    protected ArrayList<QProtoInstLogProp> _places;
    protected ArrayList<QProtoInstLogProp> _trans;
    protected ArrayList<QProtoInstLogProp> _vars;
    protected ArrayList<QProtoInstLogProp> _csts;
    protected Document _doc;
    protected boolean _usedAsGroup;
    /**
     * Logical manager of the source document; ProtoToDoc iterates its namespaces to find what to
     * copy.
     */
    protected DataManager _dataProvider;
    protected ProtoHelper _helper;
    /**
     * Base of the IDs given to copied places and transitions outside CyleVex; it stays 0 unless
     * setFirstPlaceNumber is called.
     */
    protected long _firstPlaceNumber;
    protected boolean _usedInCyleVex;
    protected PLogCst _initCstInstance;
    /**
     * Next place and transition counters, both starting at 1 and raised by one for each renamed
     * clone in ProtoToDoc.duplicate; they persist across copies unless reset with the setters.
     */
    protected int _duplicatedPlaces;
    protected int _duplicatedTrans;
    /**
     * Translation table set by copyToDocument; in CyleVex mode, logicals the user referenced are
     * looked up here to find their counterpart in the destination document.
     */
    protected IdentityHashMap _mapKToQ;
    /**
     * Maps each group of the model document to the name it had when the instance was built.
     */
    protected HashMap<Group, String> _groupsMap;
    /**
     * Keyed by group name, so groups sharing a name share one flag; isToBeCopied throws if asked
     * about a name that is not a key, since unboxing a missing entry fails.
     */
    protected HashMap<String, Boolean> _groupsToBeUsedMap;
    /**
     * Owner logical of this instance; in CyleVex mode createLogicals casts it to LogBloc, and
     * copied laws reparent their formulas to it.
     */
    protected Logical _parent;

    /**
     * Reads the helper's data provider and document, takes the model's default init state, builds
     * the property lists from the model, resets both ID counters to 1 and registers the model's
     * groups as all to be copied.
     */
    public QPrototypeInstance(ProtoHelper helper, QPrototype protoModel, Logical parent) {
        super();
        _parent = parent;
        _helper = helper;
        _protoModel = protoModel;
        _userName = "";
        _places = new ArrayList<QProtoInstLogProp>();
        _trans = new ArrayList<QProtoInstLogProp>();
        _vars = new ArrayList<QProtoInstLogProp>();
        _csts = new ArrayList<QProtoInstLogProp>();
        _usedInCyleVex = false;
        _dataProvider = helper.getDataProvider();
        _initState = protoModel.getInitDefault();
        _doc = helper.getDocument();
        // Must run after the four lists are created, since it fills them.
        updateInstanceFromProtoModel(protoModel);
        _duplicatedPlaces = 1;
        _duplicatedTrans = 1;
        _groupsMap = new HashMap<Group, String>();
        _groupsToBeUsedMap = new HashMap<String, Boolean>();
        // Walks all graphics of the prototype model's document; only group graphics are recorded,
        // each with the flag true.
        Iterator iter = protoModel._doc.getGraphicManager().graphicIterator();
        while (iter.hasNext()) {
            ToolGraph tGraph = (ToolGraph) iter.next();
            if (tGraph instanceof ToolGroup) {
                Group group = ((ToolGroup) tGraph).getGroup();
                _groupsMap.put(group, group.getName());
                _groupsToBeUsedMap.put(group.getName(), new Boolean(true));
            }
        }
    }

    /**
     * Wraps each model property in turn; addQProtoInstLogProp files it by the type of its logical,
     * not by the model list it came from.
     */
    private void updateInstanceFromProtoModel(QPrototype protoModel) {
        for (QProtoLogProp placeProp : (ArrayList<QProtoLogProp>) protoModel.getPlaces())
            addQProtoInstLogProp(placeProp);
        for (QProtoLogProp transProp : (ArrayList<QProtoLogProp>) protoModel.getTrans())
            addQProtoInstLogProp(transProp);
        for (QProtoLogProp varsProp : (ArrayList<QProtoLogProp>) protoModel.getVars())
            addQProtoInstLogProp(varsProp);
        for (QProtoLogProp cstsProp : (ArrayList<QProtoLogProp>) protoModel.getCsts())
            addQProtoInstLogProp(cstsProp);
    }

    /**
     * Scans the whole list and matches by reference, not by equals.
     */
    protected boolean isInList(Logical logical, ArrayList list) {
        boolean isInList = false;
        for (QProtoInstLogProp prop : (ArrayList<QProtoInstLogProp>) list)
            if (prop.getLogical() == logical)
                isInList = true;
        return isInList;
    }

    /**
     * Same pattern for all four adders: the property is appended only when no listed property
     * wraps the same logical object.
     */
    protected void addPlace(QProtoInstLogProp placeProp) {
        if (!isInList(placeProp.getLogical(), _places))
            _places.add(placeProp);
    }

    protected void addTrans(QProtoInstLogProp transProp) {
        if (!isInList(transProp.getLogical(), _trans))
            _trans.add(transProp);
    }

    protected void addVar(QProtoInstLogProp varsProp) {
        if (!isInList(varsProp.getLogical(), _vars))
            _vars.add(varsProp);
    }

    protected void addCst(QProtoInstLogProp cstsProp) {
        if (!isInList(cstsProp.getLogical(), _csts))
            _csts.add(cstsProp);

    }

    /**
     * Linear search by identity; returns null when the logical is not one of this instance's
     * places.
     */
    public QProtoInstLogProp getPlaceProperties(Logical place) {
        for (int i = 0; i < _places.size(); i++) {
            QProtoInstLogProp placeProp = _places.get(i);
            if (placeProp.getLogical() == place)
                return placeProp;
        }
        return null;
    }

    /**
     * Matches the logical's Name property case-insensitively, so "Level" finds "level"; an unknown
     * category or no match gives null.
     */
    public QProtoInstLogProp getProperty(int propertyCategory, String propertyName) {
        Iterator iter;
        switch (propertyCategory) {
            case PLACES :
                iter = _places.iterator();
                break;
            case TRANSS :
                iter = _trans.iterator();
                break;
            case VARS :
                iter = _vars.iterator();
                break;
            case CSTS :
                iter = _csts.iterator();
                break;
            default :
                return null;
        }
        while (iter.hasNext()) {
            QProtoInstLogProp prop = (QProtoInstLogProp) iter.next();
            if (propertyName.equalsIgnoreCase((String) prop.getLogical().getProperty("Name")))
                return prop;
        }
        return null;
    }

    /**
     * Type tests run in order place, transition, constant, variable and the first match wins; a
     * null argument or a logical of none of these types adds nothing.
     */
    public void addQProtoInstLogProp(QProtoLogProp protoLogProp) {
        if (protoLogProp == null)
            return;
        QProtoInstLogProp placeProp = new QProtoInstLogProp(protoLogProp, this);
        Logical log = placeProp.getLogical();
        if (log instanceof PLogPlace) {
            addPlace(placeProp);
            return;
        }
        if (log instanceof PLogTrans) {
            addTrans(placeProp);
            return;
        }
        if (log instanceof LogCst) {
            addCst(placeProp);
            return;
        }
        if (log instanceof LogVar) {
            addVar(placeProp);
            return;
        }
    }

    /**
     * Variables and constants share one table class, told apart by the category passed in; the
     * parent window is set on the model before it is returned.
     */
    public QProtoModelTable getTableModel(int propertyCategory, Window parent) {
        QProtoModelTable theTableModel = null;
        switch (propertyCategory) {
            case CSTS :
                theTableModel = new QProtoModelTableUseCst(_csts, CSTS);
                break;
            case PLACES :
                theTableModel = new QProtoModelTableUsePlace(_places);
                break;
            case VARS :
                theTableModel = new QProtoModelTableUseCst(_vars, VARS);
                break;
            case TRANSS :
                theTableModel = new QProtoModelTableUseTrans(_trans);
                break;
            default :
                break;
        }
        theTableModel.setParentWindow(parent);
        return theTableModel;
    }

    /**
     * Checks "<getUserName()>_<name>" for each variable and constant; user "pump" with variable
     * "level" gives "pump_level". Stops at the first clash. Places and transitions are not
     * checked.
     */
    public boolean hasNameConflictWithDoc(Document doc) {
        boolean theReturn = false;
        DataManager manager = doc.getLogicalManager();
        // The prefixed name is built the same way ProtoToDoc builds its copy names, so a hit here
        // means the copy would reuse an existing name.
        for (QProtoInstLogProp varProp : _vars) {
            StringBuffer userVarName = new StringBuffer();
            userVarName.append(getUserName());
            userVarName.append("_");
            userVarName.append((String) varProp.getLogical().getProperty("Name"));
            if (manager.findByNamespace(DataTypes.VARS, userVarName.toString()) != null)
                return true;
        }
        for (QProtoInstLogProp cstProp : _csts) {
            StringBuffer userCstName = new StringBuffer();
            userCstName.append(getUserName());
            userCstName.append("_");
            userCstName.append((String) cstProp.getLogical().getProperty("Name"));
            if (manager.findByNamespace(DataTypes.CSTS, userCstName.toString()) != null)
                return true;
        }
        return theReturn;
    }

    /**
     * True when at least one public place, that is one not marked intern, has no user definition;
     * the loop still visits every place.
     */
    public boolean hasMissingPlaceConnection() {
        boolean theReturn = false;
        for (QProtoInstLogProp placeProp : _places) {
            if (!placeProp.isIntern()) {
                Object userDefineInFL = placeProp.getUserDefinition();
                if ((userDefineInFL == null) && (!placeProp.isIntern())) {
                    theReturn = true;
                }
            }
        }
        return theReturn;
    }

    /**
     * Same test as hasMissingPlaceConnection applied to variables and then constants: any public
     * one lacking a user definition makes the result true.
     */
    public boolean hasMissingDataConnection() {
        boolean theReturn = false;
        for (QProtoInstLogProp varProp : _vars) {
            if (!varProp.isIntern()) {
                Object userDefineInFL = varProp.getUserDefinition();
                if ((userDefineInFL == null) && (!varProp.isIntern())) {
                    theReturn = true;
                }
            }
        }
        for (QProtoInstLogProp cstProp : _csts) {
            if (!cstProp.isIntern()) {
                Object userDefineInFL = cstProp.getUserDefinition();
                if ((userDefineInFL == null) && (!cstProp.isIntern())) {
                    theReturn = true;
                }
            }
        }
        return theReturn;
    }

    /**
     * Performs one copy of the instance into a destination document. It keeps identity maps from
     * source to destination objects so later steps can find the counterpart of anything already
     * copied.
     */
    class ProtoToDoc {
        QPrototypeInstance _srcProto;
        Document _srcDoc;
        Document _dstDoc;
        /**
         * Holds only logicals created by this copy (clones, links and utilities); aliased user
         * logicals are not added, so their formulas are not rewritten.
         */
        ArrayList _dstLogics;
        /**
         * Source logical to destination logical, either a fresh clone or an existing logical the
         * user bound it to.
         */
        IdentityHashMap _mapLogics;
        IdentityHashMap _mapChgLogs;
        /**
         * Source graphic to destination graphic; a public place maps to the report that replaces
         * it, and skipped data graphics have no entry.
         */
        IdentityHashMap _mapGraphs;
        /**
         * Source group page to the cleared group page cloned from it, used when recursing into
         * groups.
         */
        IdentityHashMap _mapPages;
        GraphManager _srcGrfMng;
        GraphManager _dstGrfMng;
        DataManager _srcLogMng;
        DataManager _dstLogMng;
        Page _srcPage;
        Page _srcPage2;
        Page _dstPage;
        Page _preferedDstPge;
        /**
         * User name plus underscore, e.g. "pump_", put before the names of copied logicals.
         */
        String _namePreffix;
        DocImage _instanceImg;

        /**
         * Only stores references; nothing is copied until firstdo runs.
         */
        public ProtoToDoc(QPrototypeInstance ipi, Document doc, Page page, DocImage img) {
            super();
            _mapGraphs = new IdentityHashMap();
            _mapPages = new IdentityHashMap();
            _dstLogics = new ArrayList();
            _mapLogics = new IdentityHashMap();
            _mapChgLogs = new IdentityHashMap();
            _srcProto = ipi;
            _srcDoc = _srcProto._doc;
            _dstDoc = doc;
            _preferedDstPge = page;
            _srcGrfMng = _srcDoc.getGraphicManager();
            _dstGrfMng = _dstDoc.getGraphicManager();
            _srcLogMng = _dataProvider;
            _dstLogMng = _dstDoc.getLogicalManager();
            _namePreffix = ipi.getUserName() + "_";
            _instanceImg = img;
        }

        /**
         * Runs the whole copy. With _usedAsGroup the copy lands inside a new group named after the
         * user, placed on the preferred page at the helper's destination coordinates; otherwise it
         * goes straight onto the preferred page.
         */
        public void firstdo() {
            // Only page 0 of the source is copied.
            assert (_srcGrfMng.getNbrPage() <= 2);
            _srcPage = _srcGrfMng.pageAt(0);
            if (_usedAsGroup) {
                Page pge = _preferedDstPge;
                _dstPage = new Group(_dstDoc);
                _dstPage.setName(_srcProto.getUserName());
                ToolGroup g = new PToolGroup((Group) _dstPage);
                ((Group) _dstPage).setToolGroup(g);
                initGraph(g, pge);
                g.setCoord(_helper.getDestinationX(), _helper.getDestinationY());
                g.updateRessources(null);
                // Image choice: a given instance image is reused if the document already holds one
                // with the same encoded data, else a clone with id -1 is added. Without one, the
                // model's image is looked up by the model name and cloned and added under that key
                // if absent.
                DocImage irefImg = null;
                if (_instanceImg != null) {
                    irefImg = _dstDoc.getGenInfo().getImages().getWithDAta(_instanceImg.getEncodedImage());
                    if (irefImg == null) {
                        irefImg = _instanceImg.clone();
                        irefImg.setId(-1);
                        _dstDoc.getGenInfo().getImages().addImage(irefImg);
                    }
                } else if (getProtoModel().getDocImage() != null) {
                    irefImg = _dstDoc.getGenInfo().getImages().getWithName(getProtoModel().getName());
                    if (irefImg == null) {
                        irefImg = getProtoModel().getDocImage().clone();
                        irefImg.setId(-1);
                        irefImg.setUserKey(getProtoModel().getName());
                        _dstDoc.getGenInfo().getImages().addImage(irefImg);
                    }
                }
                if (irefImg != null) {
                    ToolNodeImagesList ilist = new ToolNodeImagesList();
                    ilist.add(irefImg);
                    g.setImagesList(ilist);
                    // In CyleVex the group becomes a borderless 40 x 43 icon. Otherwise it is 70
                    // high and moved up by 50, but never above 0.
                    if (_usedInCyleVex) {
                        g.setCoord(g.getX(), g.getY());
                        g.setWidth(40.0);
                        g.setHeight(43.0);
                        g.setBorderSize(0);
                    } else {
                        g.setHeight(70.0);
                        g.getDrawTxt().setBorder(0);
                        g.setCoord(g.getX(), Math.max(g.getY() - 50.0, 0.0));
                    }
                    // The view's Graphics is only borrowed to size the group and is disposed right
                    // after.
                    java.awt.Graphics own = Appl.getAppl().getView().getGraphics();
                    g.updateRessources(own);
                    if (own != null) own.dispose();
                }
            } else
                _dstPage = _preferedDstPge;
            // Order matters: connectGraphics needs both _mapGraphs and _mapLogics filled,
            // updateLogicals needs every mapping before rewriting formulas, and updateGraphics
            // refreshes graphics only after they are bound.
            createGraphics(_srcPage, _dstPage);
            createLogicals();
            connectGraphics(_srcPage, _dstPage);
            updateLogicals();
            updateGraphics(_srcPage, _dstPage);
            // Runs last so that formulas evaluated during the copy could still reach the init
            // constant's clone.
            removeInitCst();
        }

        /**
         * Clones a logical into the destination, records it in _mapLogics and _dstLogics, and
         * clears ProtoDefine and ProtoInit. When renaming, the user prefix is added and places and
         * transitions get consecutive IDs. Outside CyleVex, with _firstPlaceNumber 10 and both
         * counters at 1, places get 10, 11, 12 and transitions 10, 11. In CyleVex the IDs are the
         * counter values themselves. The counters are fields of the outer instance and are not
         * reset between copies.
         */
        protected Logical duplicate(Logical logicalToDuplicate, boolean doRename) {
            Logical logicalClone = logicalToDuplicate.clone();
            logicalClone.setDoc(_dstDoc);
            logicalClone.setProperty("ProtoDefine", null);
            logicalClone.setProperty("ProtoInit", null);
            _mapLogics.put(logicalToDuplicate, logicalClone);
            _dstLogics.add(logicalClone);
            if (doRename) {
                logicalClone.setProperty("Name", _namePreffix + logicalClone.getProperty("Name"));
                if (logicalClone instanceof PLogTrans) {
                    long trNbr = 1;
                    if (_usedInCyleVex) {
                        trNbr = _duplicatedTrans;
                    } else {
                        trNbr = (_firstPlaceNumber + _duplicatedTrans) - 1;
                    }
                    logicalClone.setProperty("ID", new CvtLong(trNbr));
                    _duplicatedTrans++;
                } else if (logicalClone instanceof PLogPlace) {
                    long plNbr = 1;
                    if (_usedInCyleVex) {
                        plNbr = _duplicatedPlaces;
                    } else {
                        plNbr = (_firstPlaceNumber + _duplicatedPlaces) - 1;
                    }
                    logicalClone.setProperty("ID", new CvtLong(plNbr));
                    _duplicatedPlaces++;
                }
            }
            return logicalClone;
        }

        /**
         * Rebuilds the formula on the destination side by mapping each referenced logical through
         * _mapLogics in order, keeping the text, then evaluates it with the destination net
         * manager. An unmapped logical becomes null in the new list.
         */
        protected double getValueFromFormatLogical(FormatLogicals fformatLogicals, QNetManager netMng) {
            ArrayList ourLogicalsClone = new ArrayList();
            if (fformatLogicals.getLogicals() != null)
                ourLogicalsClone.addAll(fformatLogicals.getLogicals());
            else
                assert (false) : "fl sans logicals";
            ArrayList dstLogicals = new ArrayList();
            for (int i = 0; i < ourLogicalsClone.size(); i++) {
                Logical logToDuplicate = (Logical) ourLogicalsClone.get(i);
                dstLogicals.add((Logical) _mapLogics.get(logToDuplicate));
            } // for
            FormatLogicals dstFormatLogicals = new FormatLogicals(fformatLogicals.getText(), dstLogicals);
            double theCstValueAsDouble = Double.NaN;
            try {
                // On a GrifException the message is shown and NaN is returned.
                theCstValueAsDouble = netMng.getEvaluateHelper().evaluate(dstFormatLogicals);
            } catch (GrifException e) {
                JOptionPane.showMessageDialog(Appl.getAppl(), e.getMessage());
            }
            return theCstValueAsDouble;
        }

        /**
         * Applies the prototype creator's value to a destination variable or constant. Without a
         * define, the creator's Init, if any, is written to both Init and Value; with a define,
         * the formula is evaluated and converted according to the Domain property.
         */
        protected void useCreatorDataInfo(QProtoInstLogProp varProp, Logical used) {
            FormatLogicals varDefine = varProp.getDefine();
            if (varDefine == null) {
                CvtNumber varInit = varProp.getInit();
                if (varInit != null) {
                    used.setProperty("Init", varInit);
                    used.setProperty("Value", varInit);
                }
            } else {
                double theCstValueAsDouble = getValueFromFormatLogical(varDefine, (QNetManager) _dstLogMng);
                CvtNumber numDefine = null;
                CvtLong usedDomain = (CvtLong) used.getProperty("Domain");
                // Domain 0 gives a boolean that is false only for exactly 0 (NaN gives true), 1
                // gives an integer truncated toward zero (2.7 gives 2, -2.7 gives -2), 2 keeps the
                // double. Any other domain leaves numDefine null and shows a message instead.
                if (usedDomain.Long() == 0) {
                    if (theCstValueAsDouble == 0)
                        numDefine = new CvtBool(false);
                    else
                        numDefine = new CvtBool(true);
                }
                if (usedDomain.Long() == 1) {
                    numDefine = new CvtLong(new Double(theCstValueAsDouble).intValue());
                }
                if (usedDomain.Long() == 2) {
                    numDefine = new CvtFloat(theCstValueAsDouble);
                }
                assert (numDefine != null);
                if (numDefine == null)
                    JOptionPane.showMessageDialog(Appl.getAppl(), (ResPetri12.getString("DLG_MSG_PROTO_USE_CST_ISSUE") + varProp.toString()));
                else {
                    used.setProperty("Init", numDefine);
                    used.setProperty("Value", numDefine);
                }
            }
        }

        /**
         * Like useCreatorDataInfo but for places: only Init is set, never Value.
         */
        protected void useCreatorPlaceInfo(QProtoInstLogProp varProp, Logical used) {
            FormatLogicals varDefine = varProp.getDefine();
            if (varDefine == null) {
                CvtNumber varInit = varProp.getInit();
                if (varInit != null) {
                    used.setProperty("Init", varInit);
                }
            } else {
                double theCstValueAsDouble = getValueFromFormatLogical(varDefine, (QNetManager) _dstLogMng);
                CvtNumber numDefine = null;
                // The result is truncated to int: 3.9 gives 3 and NaN gives 0.
                numDefine = new CvtLong(new Double(theCstValueAsDouble).intValue());
                used.setProperty("Init", numDefine);
            }
        }

        /**
         * Copies logicals in a fixed order: constants, variables, places, transitions, links, then
         * comments, dynamic fields and curves. Links come after places and transitions because
         * they look up their copied endpoints in _mapLogics.
         */
        public void createLogicals() {
            // A constant with no user definition, or no property, is simply duplicated and
            // renamed.
            Iterator aLIT = _srcLogMng.iterator(CSTS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                QProtoInstLogProp cstProp = getLogicalProp(_csts, currentSrcLog);
                FormatLogicals fl = null;
                if (cstProp != null) {
                    fl = (FormatLogicals) cstProp.getUserDefinition();
                }
                if (fl != null) {
                    // "$1$" means the user definition is exactly one referenced logical. The
                    // constant is then aliased to that logical instead of copied; in CyleVex the
                    // reference is first translated through _mapKToQ.
                    if (fl.getText().equals("$1$")) {
                        Logical usedLog = null;
                        usedLog = fl.getLogicals().get(0);
                        Logical dstLog;
                        if (_usedInCyleVex)
                            dstLog = (Logical) _mapKToQ.get(usedLog);
                        else
                            dstLog = usedLog;
                        _mapLogics.put(currentSrcLog, dstLog);
                        assert (currentSrcLog.getClass() == dstLog.getClass());
                        continue;
                    } else {
                        // Any other definition makes a renamed copy whose value is the definition
                        // text parsed by domain: "true" for domain 0, "3.0" gives 3 for domain 1,
                        // a decimal for domain 2.
                        Logical dstConst = duplicate(currentSrcLog, true);
                        CvtNumber theCst = null;
                        CvtLong usedDomain = (CvtLong) dstConst.getProperty("Domain");
                        try {
                            String cstStr = fl.getText();
                            if (usedDomain.Long() == 0)
                                theCst = new CvtBool(cstStr);
                            if (usedDomain.Long() == 1)
                                theCst = new CvtLong(new Double(cstStr).longValue());
                            if (usedDomain.Long() == 2)
                                theCst = new CvtFloat(cstStr);
                        } catch (NumberFormatException nfe) {
                            // Text that does not parse is evaluated as a formula in the
                            // destination document instead.
                            EvaluateHelper help = _dstDoc.getLogicalManager().getEvaluateHelper();
                            double theCstValueAsDouble = Double.NaN;
                            try {
                                theCstValueAsDouble = help.evaluate(fl);
                            } catch (GrifException e) {
                                JOptionPane.showMessageDialog(Appl.getAppl(), e.getMessage());
                            }
                            if (usedDomain.Long() == 0) {
                                // As a boolean, only a result of exactly 1.0 counts as true; 2.0
                                // gives false.
                                theCst = new CvtBool((theCstValueAsDouble == 1.0d) ? true : false);
                            }
                            if (usedDomain.Long() == 1) {
                                theCst = new CvtLong((long) theCstValueAsDouble);
                            }
                            if (usedDomain.Long() == 2) {
                                theCst = new CvtFloat(theCstValueAsDouble);
                            }
                        }
                        dstConst.setProperty("Init", theCst);
                        dstConst.setProperty("Value", theCst);
                        assert (currentSrcLog.getClass() == dstConst.getClass());
                        continue;
                    }
                } else {
                    duplicate(currentSrcLog, true);
                    continue;
                }
            }
            // A variable is aliased only when its definition is exactly one reference to a
            // QLogVar; any other definition yields a renamed copy carrying a clone of the
            // definition as its Define.
            aLIT = _srcLogMng.iterator(VARS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                QProtoInstLogProp varProp = getLogicalProp(_vars, currentSrcLog);
                FormatLogicals fl = null;
                if (varProp != null) {
                    fl = (FormatLogicals) varProp.getUserDefinition();
                }
                FormatLogicals fl2 = null;
                if (fl != null) {
                    if (fl.getText().equals("$1$") && fl.getLogicals().get(0) instanceof QLogVar) {
                        Logical usedLog = null;
                        usedLog = fl.getLogicals().get(0);
                        Logical dstLog;
                        if (_usedInCyleVex)
                            dstLog = (Logical) _mapKToQ.get(usedLog);
                        else
                            dstLog = usedLog;
                        _mapLogics.put(currentSrcLog, dstLog);
                        assert (currentSrcLog.getClass() == dstLog.getClass());
                        continue;
                    } else {
                        Logical dstVar = duplicate(currentSrcLog, true);
                        dstVar.setProperty("Define", fl.clone());
                        assert (currentSrcLog.getClass() == dstVar.getClass());
                        continue;
                    }
                } else {
                    // the special CyleVex variable is mapped onto the existing block variable
                    if (_usedInCyleVex) {
                        String srcLogName = (String) currentSrcLog.getProperty("Name");
                        KDomain kDomain = ((KDoc) Appl.getAppl().getDocument()).getLogicalManager().getKDomain();
                        if (srcLogName.equalsIgnoreCase(kDomain.getSpecialVarName())) {
                            // The block variable is looked up by the full name the domain builds
                            // from the parent block and index 1, and the model variable maps to it
                            // without a copy.
                            String varFullName = kDomain.getVariableName(((LogBloc) getParent()), 1);
                            Logical refVar = _dstLogMng.findByNamespace(VARS, varFullName);
                            _mapLogics.put(currentSrcLog, refVar);
                        } else
                            duplicate(currentSrcLog, true);
                    } else
                        duplicate(currentSrcLog, true);
                }
            }
            // Places in skipped groups are neither copied nor mapped; a place with a user
            // definition maps to the first logical the user referenced, with no clone and no new
            // ID.
            aLIT = _srcLogMng.iterator(PLACES);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                if (!isToBeCopied(currentSrcLog))
                    continue;
                QProtoInstLogProp placeProp = getLogicalProp(_places, currentSrcLog);
                Logical userDefine = null;
                if (placeProp != null) {
                    FormatLogicals fl = (FormatLogicals) placeProp.getUserDefinition();
                    if (fl != null) {
                        userDefine = fl.getLogicals().get(0);
                    }
                }
                if (userDefine != null) {
                    Logical dstPlace = null;
                    if (_usedInCyleVex) {
                        dstPlace = (Logical) _mapKToQ.get(userDefine);
                        _mapLogics.put(currentSrcLog, dstPlace);
                    } else {
                        dstPlace = userDefine;
                        _mapLogics.put(currentSrcLog, dstPlace);
                    }
                } else {
                    duplicate(currentSrcLog, true);
                }
            }
            // Every kept transition is duplicated with a fresh ID; a user law, when present,
            // replaces the Delay with a clone of it.
            aLIT = _srcLogMng.iterator(TRANSS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                if (!isToBeCopied(currentSrcLog))
                    continue;
                Logical dstTrans = duplicate(currentSrcLog, true);
                QProtoInstLogProp transProp = getLogicalProp(_trans, currentSrcLog);
                if (transProp == null)
                    continue;
                Law loiDef = (Law) transProp.getUserDefinition();
                if (loiDef != null)
                    dstTrans.setProperty("Delay", loiDef.clone());
            }
            // Links are cloned directly rather than through duplicate, so they get the prefix but
            // no ID, and their endpoints are the destination counterparts of the source endpoints,
            // which may be user-owned places when those were aliased.
            aLIT = _srcLogMng.iterator(DataTypes.LINKS_NET);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                if (!isToBeCopied(currentSrcLog))
                    continue;
                Logical dstLink = currentSrcLog.clone();
                _mapLogics.put(currentSrcLog, dstLink);
                _dstLogics.add(dstLink);
                ((PLogLink) dstLink).setConnect((LogNode) _mapLogics.get(((PLogLink) currentSrcLog).getSrc()), (LogNode) _mapLogics
                        .get(((PLogLink) currentSrcLog).getDest()));
                ((PLogLink) dstLink).attach();
                dstLink.setDoc(_dstDoc);
                dstLink.setProperty("Name", _namePreffix + dstLink.getProperty("Name"));
            }
            // Comments, dynamic fields and curves in kept groups are cloned and prefixed the same
            // way.
            aLIT = _srcLogMng.iterator(DataTypes.COMMENTS, DataTypes.DYNAFIELDS, DataTypes.COURBES);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                if (!isToBeCopied(currentSrcLog))
                    continue;
                Logical dstU = currentSrcLog.clone();
                _mapLogics.put(currentSrcLog, dstU);
                _dstLogics.add(dstU);
                dstU.setDoc(_dstDoc);
                dstU.setProperty("Name", _namePreffix + dstU.getProperty("Name"));
            }
        }

        /**
         * Identity search over a property list; null when the logical has no property.
         */
        protected QProtoInstLogProp getLogicalProp(List srcProps, Logical currentSrcLog) {
            for (QProtoInstLogProp iProp : (List<QProtoInstLogProp>) srcProps) {
                if (iProp.getLogical() == currentSrcLog)
                    return iProp;
            }
            return null;
        }

        /**
         * Clones the graphics of one page into the destination page, recursing into groups. A
         * public place is not cloned: a report at the same position takes its place and is mapped
         * to it.
         */
        protected void createGraphics(Page srcPage, Page dstPage) {
            Iterator iter = srcPage.iterator();
            while (iter.hasNext()) {
                ToolGraph grf = (ToolGraph) iter.next();
                if (!isToBeCopied(grf))
                    continue;
                ToolGraph grfClone = null;
                ToolNode srcNode;
                if (grf instanceof PToolPlace) { // on transforme les places publiques en rapports
                    Logical iLog = _srcDoc.getMediator().getLogical(grf);
                    QProtoInstLogProp iProp = getLogicalProp(_places, iLog);
                    assert (iProp != null) : "La place " + iLog.toString() + " ne faisait pas partie du proto";
                    if (iProp != null && !iProp.isIntern()) {
                        srcNode = (ToolNode) grf;
                        PToolReport pRep = new PToolReport();
                        pRep.setCoord(srcNode.getX(), srcNode.getY());
                        pRep.refreshHeatPoint();
                        initGraph(pRep, dstPage);
                        _mapGraphs.put(grf, pRep);
                        continue; // on zappe la suite
                    }
                }
                // The clone is made before the ToolData check, but a skipped data graphic's clone
                // is never added or mapped.
                grfClone = (ToolGraph) grf.clone();
                // The cloned group's page is emptied and refilled by the recursive call, so only
                // kept children end up in it.
                if (grf instanceof ToolGroup) {
                    Page prevSubPge = ((ToolGroup) grf).getGroup();
                    Group newSubPge = ((ToolGroup) grfClone).getGroup();
                    newSubPge.setParentDoc(_dstDoc);
                    newSubPge.clear();
                    initGraph(grfClone, dstPage);
                    _mapPages.put(prevSubPge, newSubPge);
                    createGraphics(prevSubPge, newSubPge);
                }
                // A variable or constant graphic whose logical has a user definition is left out
                // of the copy.
                if (grf instanceof ToolData) {
                    Logical iLog = _srcDoc.getMediator().getLogical(grf);
                    FormatLogicals fl;
                    QProtoInstLogProp iProp = null;
                    if (iLog instanceof PLogVar) {
                        iProp = getLogicalProp(_vars, iLog);
                    } else
                        iProp = getLogicalProp(_csts, iLog);
                    assert (iProp != null);
                    if (iProp.getUserDefinition() != null)
                        continue;
                }
                if (!(grf instanceof ToolGroup)) // groups were already added above
                    initGraph(grfClone, dstPage);
                _mapGraphs.put(grf, grfClone);
            }
        }

        /**
         * Binds a graphic to the destination document and page, marks it selected there and adds
         * it to the page, so everything copied ends up selected.
         */
        protected void initGraph(ToolGraph grf, Page dstPge) {
            grf.setParentDoc(_dstDoc);
            grf.setParentPage(dstPge);
            grf.setFlag(10);
            _dstDoc.getGraphicManager().setSelected(grf, true);
            dstPge.add(grf);
        }

        /**
         * Second pass over the same source page: binds each destination graphic to its destination
         * logical and wires links and reports. Graphics without an entry in _mapGraphs are
         * skipped.
         */
        protected void connectGraphics(Page srcPage, Page dstPage) {
            Iterator iter = srcPage.iterator();
            while (iter.hasNext()) {
                ToolGraph grf = (ToolGraph) iter.next();
                if (!isToBeCopied(grf))
                    continue;
                ToolGraph cloneGrf = (ToolGraph) _mapGraphs.get(grf);
                if (cloneGrf == null)
                    continue;
                Logical iLog;
                // The place, transition and report tests check the source graphic, because a
                // public place's clone is a report; the link and data tests check the clone.
                if (grf instanceof ToolGroup) {
                    Page srcSubPge = ((ToolGroup) grf).getGroup();
                    connectGraphics(srcSubPge, (Page) _mapPages.get(srcSubPge));
                } else if (grf instanceof PToolTrans) {
                    iLog = _srcDoc.getMediator().getLogical(grf);
                    assert (iLog != null);
                    iLog = (Logical) _mapLogics.get(iLog);
                    assert (iLog != null);
                    _dstDoc.getMediator().addLogical(cloneGrf, iLog);
                } else if (grf instanceof PToolPlace) {
                    iLog = _srcDoc.getMediator().getLogical(grf);
                    QProtoInstLogProp iProp = getLogicalProp(_places, iLog);
                    Logical nLog = (Logical) _mapLogics.get(iLog);
                    // For a public place the report observes the destination graph of the user's
                    // place, translated through _mapKToQ in CyleVex.
                    if (iProp != null && !iProp.isIntern()) {
                        assert (cloneGrf instanceof ToolReport);
                        if (_usedInCyleVex) {
                            FormatLogicals fl = (FormatLogicals) iProp.getUserDefinition();
                            Logical prefLog = fl.getLogicals().get(0);
                            nLog = (LogNode) _mapKToQ.get(prefLog);
                        }
                        ToolNode observed = (ToolNode) _dstDoc.getMediator().getGraph(nLog);
                        ((ToolReport) cloneGrf).setObserved(observed);
                    } else {
                        assert (nLog != null);
                        _dstDoc.getMediator().addLogical(cloneGrf, nLog);
                    }
                } else if (grf instanceof ToolReport) {
                    // A report copied from the source observes the clone of its source node when
                    // that place is intern, otherwise the graphic of the user's place in the
                    // destination.
                    ToolNode srcNode = ((ToolNode) grf).getSource();
                    iLog = _srcDoc.getMediator().getLogical(srcNode);
                    QProtoInstLogProp iProp = getLogicalProp(_places, iLog);
                    if (iProp.isIntern()) {
                        ToolNode cloneNode = (ToolNode) _mapGraphs.get(srcNode);
                        ((ToolReport) cloneGrf).setObserved(cloneNode);
                    } else {
                        FormatLogicals fl = (FormatLogicals) iProp.getUserDefinition();
                        Logical prefLog = fl.getLogicals().get(0);
                        if (_usedInCyleVex)
                            prefLog = (LogNode) _mapKToQ.get(prefLog);
                        ToolNode observed = (ToolNode) _dstDoc.getMediator().getGraph(prefLog);
                        ((ToolReport) cloneGrf).setObserved(observed);
                    }
                } else if (cloneGrf instanceof ToolLink) {
                    // Endpoints come from _mapGraphs, so a link from a transition to a public
                    // place is attached to that place's report in the copy.
                    ToolNode src = (ToolNode) _mapGraphs.get(((ToolLink) grf).getSource());
                    ToolNode dst = (ToolNode) _mapGraphs.get(((ToolLink) grf).getDestination());
                    ((ToolLink) cloneGrf).setConnectAndAttach(src, dst);
                    iLog = _srcDoc.getMediator().getLogical(grf);
                    if (iLog != null) {
                        iLog = (Logical) _mapLogics.get(iLog);
                        assert (iLog != null);
                        _dstDoc.getMediator().addLogical(cloneGrf, iLog);
                    }
                } else if (cloneGrf instanceof ToolData) {
                    iLog = (LogVar) _srcDoc.getMediator().getLogical(grf);
                    if (iLog != null) {
                        iLog = (Logical) _mapLogics.get(iLog);
                        assert (iLog != null);
                        _dstDoc.getMediator().addLogical(cloneGrf, iLog);
                    }
                } else if (grf instanceof ToolUtil) {
                    Logical iLog2 = _srcDoc.getMediator().getLogical(grf);
                    assert (iLog2 != null);
                    iLog2 = (LogicalUtil) _mapLogics.get(iLog2);
                    assert (iLog2 != null);
                    _dstDoc.getMediator().addLogical(cloneGrf, iLog2);
                }
            }
        }

        /**
         * Registers copied and aliased constants and variables with the destination manager, then
         * applies the creator's init and define values to intern ones, then rewrites every formula
         * held by the new logicals.
         */
        public void updateLogicals() {
            Iterator aLIT = _srcLogMng.iterator(CSTS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                Logical dstLog = (Logical) _mapLogics.get(currentSrcLog);
                // Aliased logicals already belong to the destination manager, so the containsData
                // check avoids adding them twice.
                if (dstLog != null && !_dstLogMng.containsData(dstLog))
                    _dstLogMng.addLogical(new Logical[]{dstLog});
            }
            aLIT = _srcLogMng.iterator(VARS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                Logical dstLog = (Logical) _mapLogics.get(currentSrcLog);
                if (dstLog != null && !_dstLogMng.containsData(dstLog))
                    _dstLogMng.addLogical(new Logical[]{dstLog});
            }
            // Creator values are only applied to intern constants and variables; public ones take
            // their value from the user's definition.
            aLIT = _srcLogMng.iterator(CSTS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                Logical dstLog = (Logical) _mapLogics.get(currentSrcLog);
                QProtoInstLogProp varProp = getLogicalProp(_csts, currentSrcLog);
                if ((varProp != null) && varProp.isIntern()) {
                    useCreatorDataInfo(varProp, dstLog);
                }
            }
            aLIT = _srcLogMng.iterator(VARS);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                Logical dstLog = (Logical) _mapLogics.get(currentSrcLog);
                QProtoInstLogProp varProp = getLogicalProp(_vars, currentSrcLog);
                if ((varProp != null) && varProp.isIntern()) {
                    useCreatorDataInfo(varProp, dstLog);
                }
            }
            // Intern places get their Init from the creator data; places in skipped groups are
            // passed over.
            aLIT = _srcLogMng.iterator(PLACES);
            while (aLIT.hasNext()) {
                Logical currentSrcLog = (Logical) aLIT.next();
                if (!isToBeCopied(currentSrcLog))
                    continue;
                Logical dstLog = (Logical) _mapLogics.get(currentSrcLog);
                QProtoInstLogProp placeProp = getLogicalProp(_places, currentSrcLog);
                if ((placeProp != null) && placeProp.isIntern()) {
                    useCreatorPlaceInfo(placeProp, dstLog);
                }
            }
            // Rewrites each formula held by a logical created in this copy. Model-document
            // logicals become their clones. Others are translated through _mapKToQ in CyleVex or
            // kept as they are. The formula is then recompiled, reparented to the logical and
            // attached.
            class UpdateFL implements FormatLogsCompiler {
                public Logical _lfcParent;

                public UpdateFL() {
                    _lfcParent = null;
                }

                public boolean action(FormatLogicals fl) {
                    List oldLogicals = fl.getLogicals();
                    if (oldLogicals != null && oldLogicals.size() > 0) {
                        // The new list keeps the old order and one entry per old logical, so each
                        // position referenced by the text still matches.
                        ArrayList newLogicals = new ArrayList(oldLogicals.size() + 1);
                        for (Iterator iterOld = oldLogicals.iterator(); iterOld.hasNext();) {
                            Logical srcLogical = (Logical) iterOld.next();
                            Logical dstLogical = null;
                            // Logicals of the source document become their copies; others are
                            // references the user made to logicals outside the prototype.
                            if (srcLogical.getDoc().equals(_srcDoc)) {
                                dstLogical = (Logical) _mapLogics.get(srcLogical);
                            } else {
                                if (_usedInCyleVex) {
                                    dstLogical = (Logical) _mapKToQ.get(srcLogical);
                                    assert (dstLogical != null) : srcLogical;
                                } else
                                    dstLogical = srcLogical;
                            }
                            newLogicals.add(dstLogical);
                            // Log sortant de _mapChgLogs
                            if (_mapChgLogs.containsKey(dstLogical)) {
                                String newStr = (String) _mapChgLogs.get(dstLogical);
                                fl.change(srcLogical, newStr);
                            }
                        }
                        // Recompiles with the unchanged text against the new list.
                        fl.compile(fl.getText(), newLogicals);
                    }
                    // Done even for formulas with no logicals, so every formula is reparented and
                    // attached.
                    fl.setParent(_lfcParent);
                    fl.attachs();
                    return true;
                }
            }
            // Puis on update avec les bons logicals tous les FL dest
            UpdateFL updateFLAction = new UpdateFL();
            for (Iterator iterDstLog = _dstLogics.iterator(); iterDstLog.hasNext();) {
                Logical dstLogical = (Logical) iterDstLog.next();
                updateFLAction._lfcParent = dstLogical;
                dstLogical.compilFormat(updateFLAction);
            }
        }

        /**
         * Final pass: refreshes resources of every mapped graphic, recursing into groups, and
         * initializes links and utility graphics now that they are bound.
         */
        protected void updateGraphics(Page srcPage, Page dstPge) {
            Iterator iter = srcPage.iterator();
            while (iter.hasNext()) {
                ToolGraph grf = (ToolGraph) iter.next();
                if (!isToBeCopied(grf))
                    continue;
                ToolGraph cloneGrf = (ToolGraph) _mapGraphs.get(grf);
                if (cloneGrf == null)
                    continue;
                cloneGrf.updateRessources(null);
                if (grf instanceof ToolGroup) {
                    Page srcSubPge = ((ToolGroup) grf).getGroup();
                    updateGraphics(srcSubPge, (Page) _mapPages.get(srcSubPge));
                } else if (cloneGrf instanceof ToolLink) {
                    cloneGrf.initialize();
                } else if (grf instanceof ToolUtil) {
                    cloneGrf.initialize();
                }
            }
        }

        /**
         * Removes the copy of the model's init constant from the destination; it is only needed
         * while the copy runs.
         */
        protected void removeInitCst() {
            Logical initCst = _doc.getLogicalManager().findByNamespace(CSTS, "init");
            Logical initCloneCst = (Logical) _mapLogics.get(initCst);
            _dstLogMng.removeLogical(new Logical[]{initCloneCst});
        }
    }

    /**
     * Copies the instance into newDoc on the given page. The model's init constant temporarily
     * takes the instance's init state: with a model default of 0 and an init state of 2, formulas
     * see 2 during the copy and the constant is back to 0 afterwards.
     */
    public void copyToDocument(Document newDoc, Page page, IdentityHashMap mapKToQ, DocImage iimg) throws Exception {
        _mapKToQ = mapKToQ;
        Logical initRef = _doc.getLogicalManager().findByNamespace(CSTS, "init");
        CvtLong initValRef = (CvtLong) initRef.getProperty("Init");
        long initValBak = initValRef.Long();
        // Changes the value object in place, so anything holding that object sees the temporary
        // value.
        initValRef.setValue(_initState);
        try {
            ProtoToDoc protoToDoc = new ProtoToDoc(this, newDoc, page, iimg);
            protoToDoc.firstdo();
        } catch (Exception e) {
            throw e;
        } finally {
            // Restored in finally, so a failed copy does not leave the model's init constant
            // changed.
            initValRef.setValue(initValBak);
        }
    }

    /**
     * Lists the graphics of page 0 of the helper's document, plus those on page 1 whose logical is
     * an intern place of this instance.
     */
    public Iterator getGraphIterator() {
        ArrayList returnList = new ArrayList();
        Document dstDoc = _helper.getDocument();
        returnList.addAll(dstDoc.getGraphicManager().pageAt(0));
        if (dstDoc.getGraphicManager().getNbrPage() > 1) {
            Iterator iter = dstDoc.getGraphicManager().pageAt(1).iterator();
            while (iter.hasNext()) {
                ToolGraph grf = (ToolGraph) iter.next();
                Logical iLog = dstDoc.getMediator().getLogical(grf);
                QProtoInstLogProp iProp = getPlaceProperties(iLog);
                if (iProp.isIntern()) {
                    returnList.add(grf);
                }
            }
        }
        return returnList.iterator();
    }

    /**
     * A group graphic is kept by its own flag and any graphic inside a group by its parent group's
     * flag; graphics directly on a page are always kept.
     */
    private boolean isToBeCopied(ToolGraph grf) {
        if (grf instanceof ToolGroup) {
            ToolGroup tGroup = (ToolGroup) grf;
            return _groupsToBeUsedMap.get(tGroup.getGroup().getName()).booleanValue();
        }
        Page parentPage = grf.getParentPage();
        if (parentPage instanceof Group) {
            return _groupsToBeUsedMap.get(parentPage.getName()).booleanValue();
        }
        return true;
    }

    /**
     * A logical with no graphic is always copied; otherwise its graphic decides.
     */
    private boolean isToBeCopied(Logical dstLog) {
        ToolGraph grf = _doc.getMediator().getGraph(dstLog);
        if (grf == null)
            return true;
        return isToBeCopied(grf);
    }

    /**
     * The name is expected to be one recorded by the constructor; with assertions off an unknown
     * name is simply added.
     */
    public void setGroupToBeUsed(String groupName, boolean yesOrNo) {
        assert (_groupsToBeUsedMap.get(groupName) != null);
        _groupsToBeUsedMap.put(groupName, yesOrNo);
    }

    /**
     * Writes the model name, the user name and init state, then the properties a user can set.
     * With model "Tank", user "pump" and init 2 the header is <proto model="Tank"> followed by
     * <protgen name="pump" init="2"/>.
     */
    public void writeExternalXML(IndentWriter writer) throws IOException {
        writer.write("<proto model=\"");
        writer.write(_protoModel.getName());
        writer.write("\">\n");
        writer.addIndent(1);
        writer.write("<protgen name=\"");
        writer.write(getUserName());
        writer.write("\" init=\"");
        writer.write(String.valueOf(getUserInitState()));
        writer.write("\"/>\n");
        // Intern places, variables and constants and private transitions are not written.
        for (QProtoInstLogProp placeProp : _places) {
            if (!placeProp.isIntern())
                placeProp.writeExternalXML(writer);
        }
        for (QProtoInstLogProp transProp : _trans) {
            if (!transProp.isPriv())
                transProp.writeExternalXML(writer);
        }
        for (QProtoInstLogProp varProp : _vars) {
            if (!varProp.isIntern())
                varProp.writeExternalXML(writer);
        }
        for (QProtoInstLogProp cstProp : _csts) {
            if (!cstProp.isIntern())
                cstProp.writeExternalXML(writer);
        }
        writer.addIndent(-1);
        writer.write("</proto>");
    }

    /**
     * Builds a fresh instance from the same model and helper under a new parent, then copies this
     * instance's settings and definitions into it.
     */
    public Object clone(Logical cloneParent) {
        QPrototype protoClone = getProtoModel();
        QPrototypeInstance clone = new QPrototypeInstance(protoClone.getHelper(), protoClone, cloneParent);
        clone.copy(this);
        return clone;
    }

    /**
     * Copies scalar settings first, then each property list; only properties with a user
     * definition are carried over.
     */
    public void copy(QPrototypeInstance originalIPI) {
        assert (originalIPI.getProtoModel() == getProtoModel());
        _initState = originalIPI.getUserInitState();
        _usedAsGroup = originalIPI.isUsedAsGroup();
        _usedInCyleVex = originalIPI.isUsedInCyleVex();
        _userName = originalIPI.getUserName();
        for (QProtoInstLogProp originalProp : originalIPI.getPlaces()) {
            copyPropertyFromInstance(PLACES, originalProp);
        }
        for (QProtoInstLogProp originalProp : originalIPI.getTrans()) {
            copyPropertyFromInstance(TRANSS, originalProp);
        }
        for (QProtoInstLogProp originalProp : originalIPI.getVars()) {
            copyPropertyFromInstance(VARS, originalProp);
        }
        for (QProtoInstLogProp originalProp : originalIPI.getCsts()) {
            copyPropertyFromInstance(CSTS, originalProp);
        }
    }

    /**
     * Undefined properties are skipped. The special CyleVex variable is never copied, because the
     * copy maps it onto the block's variable. Definitions are cloned: a formula takes the target
     * property's parent, and every formula inside a law takes this instance's parent. The name
     * must exist in this instance, and the original's parent document must be a KDoc.
     */
    protected void copyPropertyFromInstance(int type, QProtoInstLogProp originalProp) {
        String logicalName = (String) originalProp.getLogical().getProperty("Name");
        // Finds this instance's property with the same name in the same category, ignoring case.
        QProtoInstLogProp property = getProperty(type, logicalName);
        Object originalUserDefinition = originalProp.getUserDefinition();
        if (originalUserDefinition == null) // pas defined on s'en fout
            return;
        switch (type) {
            case PLACES :
            case VARS :
            case CSTS :
                KDomain kDomain = ((KDoc) originalProp.getParent().getDoc()).getLogicalManager().getKDomain();
                if (!kDomain.getSpecialVarName().equals(logicalName)) {
                    FormatLogicals valueCopy = ((FormatLogicals) originalUserDefinition).clone();
                    valueCopy.setParent(property.getParent());
                    property.setUserDefinition(valueCopy);
                }
                break;
            case TRANSS :
                Law theLaw = ((Law) originalUserDefinition).clone();
                // Each formula inside the cloned law is reparented to this instance's parent while
                // the law compiles.
                FormatLogsCompiler compil = new FormatLogsCompiler() {
                    public boolean action(FormatLogicals fl) {
                        fl.setParent(_parent);
                        return false;
                    }
                };
                theLaw.compile(compil);
                property.setUserDefinition(theLaw);
                break;
            default :
                break;
        }
    }

    public int getUserInitState() {
        return _initState;
    }

    public void setUserInitState(int userInitState) {
        _initState = userInitState;
    }

    public ArrayList<QProtoInstLogProp> getCsts() {
        return _csts;
    }

    public ArrayList<QProtoInstLogProp> getPlaces() {
        return _places;
    }

    public ArrayList<QProtoInstLogProp> getTrans() {
        return _trans;
    }

    public ArrayList<QProtoInstLogProp> getVars() {
        return _vars;
    }

    /**
     * An unset or empty name falls back to "prototype", so copies are then prefixed "prototype_".
     */
    public String getUserName() {
        if (_userName != null && _userName.length() > 0)
            return _userName;
        return "prototype";
    }

    public void setUserName(String name) {
        _userName = name;
    }

    public boolean isUsedAsGroup() {
        return _usedAsGroup;
    }

    public void setUsedAsGroup(boolean usedAsGroup) {
        _usedAsGroup = usedAsGroup;
    }

    public QPrototype getProtoModel() {
        return _protoModel;
    }

    public ProtoHelper getHelper() {
        return _helper;
    }

    /**
     * Used only outside CyleVex: with 10, the first place and first transition copied both get ID
     * 10.
     */
    public void setFirstPlaceNumber(long number) {
        _firstPlaceNumber = number;
    }

    public boolean isUsedInCyleVex() {
        return _usedInCyleVex;
    }

    public void setUsedInCyleVex(boolean usedInCyleVex) {
        _usedInCyleVex = usedInCyleVex;
    }

    /**
     * @return Returns the duplicatedPlaces.
     */
    public int getNbDuplicatedPlaces() {
        return _duplicatedPlaces;
    }

    /**
     * @return Returns the duplicatedTrans.
     */
    public int getNbDuplicatedTrans() {
        return _duplicatedTrans;
    }

    /**
     * Setting a counter to 5 with a first number of 10 makes the next copied place get ID 14.
     */
    public void setNbDuplicatedPlaces(int aNbDuplicatedPlaces) {
        _duplicatedPlaces = aNbDuplicatedPlaces;
    }

    public void setNbDuplicatedTrans(int aNbDuplicatedTrans) {
        _duplicatedTrans = aNbDuplicatedTrans;
    }

    @Override
    public String toString() {
        // Shows the parent logical, or "No Parent" when there is none.
        StringBuffer buf = new StringBuffer();
        if (_parent != null)
            buf.append(_parent);
        else
            buf.append("No Parent");
        return buf.toString();
    }

    public Logical getParent() {
        return _parent;
    }

    public void setParent(Logical logical) {
        _parent = logical;
    }

    /**
     * Only the variable properties are asked; constants, places and transitions are not.
     */
    public boolean isModifying(Logical log) {
        for (QProtoInstLogProp iProp : _vars) {
            if (iProp.isModifying(log))
                return true;
        }
        return false;
    }

    /**
     * Detaches each property's definition, in the order variables, constants, places, transitions.
     */
    public void detachs() {
        for (QProtoInstLogProp iProp : _vars)
            iProp.detachs();
        for (QProtoInstLogProp iProp : _csts)
            iProp.detachs();
        for (QProtoInstLogProp iProp : _places)
            iProp.detachs();
        for (QProtoInstLogProp iProp : _trans)
            iProp.detachs();
    }

    /**
     * Reattaches in the same order as detachs.
     */
    public void attachs() {
        for (QProtoInstLogProp iProp : _vars)
            iProp.attachs();
        for (QProtoInstLogProp iProp : _csts)
            iProp.attachs();
        for (QProtoInstLogProp iProp : _places)
            iProp.attachs();
        for (QProtoInstLogProp iProp : _trans)
            iProp.attachs();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Runs the compiler on every user definition: formulas of variables, constants and places
     * directly, and transition laws through their own compile. Properties without a definition are
     * skipped.
     */
    public void compilFormat(FormatLogsCompiler flc) {
        for (QProtoInstLogProp iProp : _vars) {
            FormatLogicals fl = (FormatLogicals) iProp.getUserDefinition();
            if (fl != null)
                flc.action(fl);
        }
        for (QProtoInstLogProp iProp : _csts) {
            FormatLogicals fl = (FormatLogicals) iProp.getUserDefinition();
            if (fl != null)
                flc.action(fl);
        }
        for (QProtoInstLogProp iProp : _trans) {
            Law law = (Law) iProp.getUserDefinition();
            if (law != null) {
                law.compile(flc);
            }
        }
        for (QProtoInstLogProp iProp : _places) {
            FormatLogicals fl = (FormatLogicals) iProp.getUserDefinition();
            if (fl != null)
                flc.action(fl);
        }
    }

    /**
     * Lists group flags sorted by group name, one "name : flag" line each, e.g. "A : true" then "B
     * : false".
     */
    public String seeGroups() {
        StringBuffer groupsBuff = new StringBuffer();
        TreeMap treeMap = new TreeMap();
        treeMap.putAll(_groupsToBeUsedMap);
        Set mapSet = treeMap.entrySet();
        for (Iterator iMapSet = mapSet.iterator(); iMapSet.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) iMapSet.next();
            groupsBuff.append((String) mapEntry.getKey());
            groupsBuff.append(" : ");
            groupsBuff.append(((Boolean) mapEntry.getValue()).toString());
            groupsBuff.append("\n");
        }
        return (groupsBuff.toString());
    }
}

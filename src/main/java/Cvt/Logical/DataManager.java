/*
 * Holds a document's logicals in one rank-ordered tree per data type, with collect mapping each
 * type to its tree. By default there are trees for curves, comments, dynamic fields and constants;
 * subclasses can add types by overriding collect and getTypesLogical together. Adds, removals and
 * copies go through addLogical, removeLogical and copyData. Each fires a "will be" event to the
 * registered LogListeners before the tree changes and a completion event after it, so listeners
 * see both states. A creation counter shared by all types is saved in the XML header, restored on
 * read, and renumbered into every logical's "$Create" property when it nears Long.MAX_VALUE. The
 * rest of the class handles XML and XSL export, lookups by name, ID, export or creation value,
 * free-name generation, user-link checks and repair, attribute-domain conversion and
 * anonymisation.
 */
package Cvt.Logical;

import Computation.Case.CaseAnalysis;
import Computation.EngineComputeHelper;

import Cvt.Att.AttValue;
import Cvt.Att.AttValues;
import Cvt.Att.Attribut;
import Cvt.Att.AttributEvent;
import Cvt.Att.AttributListener;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdDeleteToolData;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Evaluator.DefaultRecursiveEvaluator;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.ToolData;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupUsers;
import Cvt.Logical.LogComparator.LogComparatorCreate;
import Cvt.Mediator;
import Cvt.Option.ComputeOptionListener;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableCst;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.TreeRank;
import Cvt.Util.TreeRankLog;
import Cvt.Util.Xsl.XML4XSLExporter;

import java.awt.Component;
import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.EventListenerList;

import org.xml.sax.SAXParseException;

/**
 * Registers itself as an attribute listener on the document, so attribute changes reach
 * changeAttribut. Subclasses supply the type, link, renumbering, statistics, identifier-check and
 * evaluation hooks.
 */
public abstract class DataManager
	implements
		XML4XSLExporter,
		AttributListener,
		EngineComputeHelper {

	
    /**
     * Reserved words that isKeyWord rejects as names, compared ignoring case.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";	
	
    /**
     * Shared by every tree made through createTreeRank, so all default trees order their logicals
     * the same way. verifyCreateIdxNotUsed probes the trees with a logical that carries only a
     * "$Create" value, so its contains lookups go by this comparator.
     */
    protected static Comparator __createComparator = new LogComparatorCreate();	

    protected static String __CR = System.getProperty("line.separator");


	
    /**
     * One tree per default data type; collect is the only place that maps a type to these fields.
     */
    protected TreeRank  _comments	 ;
    protected TreeRank _dynafields;
    protected TreeRank _courbes;
    protected TreeRank  _csts;

    /**
     * Null when built with the no-argument constructor, and reset to null by trash; methods such
     * as reaffectCreateIdx, findAvailableName and verifyUniqNameAndID dereference it.
     */
    protected Document _doc;
    protected Mediator _mediator;


    public DataManager() {
        this(null);
    }

    public DataManager(Document doc) {
        // The listener is only registered when both the document and its attribute set exist;
        // otherwise changeAttribut is never called for this manager.
        _doc = doc;
        if (_doc != null && _doc.getAttributs() != null) {
        	_doc.getAttributs().addAttributListener(this);
        }

        _comments 	= createTreeRank();
        _dynafields = createTreeRank();
        _courbes  	= createTreeRank();
        _csts    	= createTreeRank();
    }

    /**
     * Every default tree is a TreeRankLog, which gives findByName and getLastID their fast paths
     * instead of linear scans.
     */
    protected static TreeRank createTreeRank() {
        return new TreeRankLog(__createComparator);
    }


    public void setMediator(Mediator m) {
        _mediator = m;
    }

    public Mediator getMediator() {
        return _mediator;
    }

    @Override
    public Document getDoc() {
        return _doc;
    }

    public abstract int getType() ;
    public abstract String getModelName() ;

    /**
     * Null by default, meaning no nested managers; callers must check for null.
     */
    public List<DataManager> getSubManagers() {
    	return null;
    }

    public abstract boolean isLink(int type) ;

    public abstract int getLinkDataType(int type);

    /**
     * Releases the manager. The document and mediator are dropped first. Every logical of every
     * type in getTypesLogical is then trashed, and only after that are the trees cleared, since
     * clearing first would leave the iterator nothing to visit. The manager is not meant to be
     * used afterwards.
     */
    public void trash() {
        _doc = null;
        _mediator = null;

        Iterator it = new LogicalIterator();
        while( it.hasNext() ) {
            Logical log = (Logical) it.next();
            log.trash();
        }

        int [] tabType = getTypesLogical();
        final int nb = tabType.length;
        TreeRank tr;
        for(int i=0; i< nb; i++) {
            tr = collect(tabType[i]);
            if( tr != null) {
                tr.clear();
                tr = null;
            }
        }

    }





    /**
     * Stores the creation counter as the next-id attribute so readExternalXML can restore it. It
     * opens one indent level that writeFooterXML must close.
     */
    public void writeHeaderXML(IndentWriter fileout)  throws IOException {
        fileout.write("<logicals-manager next-id=\"");
        fileout.write( Long.toString( getNextIdx()) );
        fileout.write("\">\n");
        fileout.addIndent(1);
    }

    public void writeFooterXML(IndentWriter fileout)  throws IOException {
        fileout.addIndent(-1);
        fileout.write("</logicals-manager>");
    }

    /**
     * Type 0 is passed as the default type.
     */
    public void writeExternalXML(IndentWriter fileout )  throws IOException {
        writeExternalXML( fileout, 0 );
    }

    /**
     * Writes the header, then each logical of the given type on its own line, then the footer.
     */
    public void writeExternalXML(IndentWriter fileout, int type)  throws IOException {
        writeHeaderXML(fileout);

        Iterator it = iterator( type );
        while( it.hasNext() ) {
            ((Logical)it.next()).writeExternalXML( fileout);
            fileout.write("\n");
        }

        writeFooterXML(fileout);
    }

    public void exportData(IndentWriter fileout, int type) throws IOException {
        writeExternalXML(fileout, type);
    }


    /**
     * Restores the creation counter from next-id. When appending into an existing document the
     * attribute is ignored, so the receiving document keeps its own counter. A missing attribute
     * leaves the counter unchanged; a non-numeric one aborts the read with a SAXParseException at
     * the reader's current location.
     */
    public void readExternalXML(Map atts, XMLHelperReader xmlhrdr)
    	throws SAXParseException {

        Object o = atts.get("next-id");
        if( o != null &&
        	!xmlhrdr.appendDoc() ) {
            try {
                _nextCreateIdx = Long.parseLong( o.toString() );
            } catch( NumberFormatException nfex) {
                throw new SAXParseException("Bad next-id", xmlhrdr.getLocator());
            }
        }

	}



    /**
     * Clones the logicals of one type from another manager for insertion here. The
     * FormatLogsRecupUsers pass collects the LogUsers each logical's format refers to into users,
     * and any logical with at least one is skipped. The clones are rebound to this document but
     * not added to any tree; the caller decides what to add.
     */
    public ArrayList<Logical> importData(Component parent, DataManager srcdataman, final int tltype) {
    	ArrayList<Logical> list = new ArrayList<Logical>();
    	Iterator i = srcdataman.iterator(tltype);
    	FormatLogsRecupUsers recupuser = new FormatLogsRecupUsers();
    	ArrayList<LogUser> users =new ArrayList<LogUser>();
    	recupuser.init(users, null);
        while( i.hasNext()) {
             Logical log = (Logical) i.next();

             // The same list is reused for every logical, so it must be emptied before each
             // compile pass or earlier users would count against later logicals.
             users.clear();
             log.compilFormat(recupuser);
             if(users.size() > 0 ) continue;

             Logical l = log.clone();
             l.setDoc(_doc);
             list.add(l);
        }
        return list;
    }


    /**
     * Writes one datatable element for a type, with the type number as an attribute and each
     * logical's XSL form inside it.
     */
    protected void exportXML4SXL(IndentWriterForDoc fileout, int type)  throws IOException {

        fileout.write("<datatable");
        fileout.write(" type=\"");
        fileout.write( String.valueOf(type)  );
        fileout.write("\"");

        fileout.write(">");
        fileout.write("\n");
        fileout.addIndent(1);

        for(Logical log : (Collection<Logical>) logicals(type)) {
        	log.exportXML4XSL(fileout);
            fileout.write("\n");
        }
        fileout.addIndent(-1);
        fileout.write("</datatable>");

    }



    @Override
    public void exportXML4XSL(IndentWriterForDoc out) throws IOException {
    	// Types with no logicals produce no datatable element at all.
    	int [] tabType2 = getTypesLogical();
    	int type;
    	final int nb = tabType2.length;
       	for (int i=0; i< nb; i++) {
       		type = tabType2[i];
       		if(  logicals(type).size() == 0 ) continue;
        	exportXML4SXL( out, type);
        	out.write("\n");
        }
    }


    /**
     * Next creation index. getNextIdx reads it without consuming it; nextIdx consumes it;
     * setNextCreateIdx and readExternalXML overwrite it.
     */
    private long _nextCreateIdx = 0;

    public long getNextIdx() {
        return _nextCreateIdx;
    }

    /**
     * Returns the current value, then advances it: with the counter at 5 the call returns 5 and
     * leaves 6.
     */
    public long nextIdx() {
    	// renumber creation ids before the counter overflows
    	if( _nextCreateIdx > (Long.MAX_VALUE - 10)) reaffectCreateIdx();
        return _nextCreateIdx++;
    }

    public void setNextCreateIdx(long nextIdx) {
        _nextCreateIdx = nextIdx;
    }

    /**
     * Renumbers every logical's "$Create" into a dense range while keeping their relative order.
     * The document's history is discarded before any value changes. All logicals are sorted by
     * their current value, then given consecutive values from the system property reaffectStart
     * (default 0). For example, values 7, 900 and 12 with start 0 become 0, 2 and 1, and the
     * counter ends at 3. The existing CvtLong objects are changed in place, not replaced.
     */
    public void reaffectCreateIdx()  {
    	_doc.trashHisto();

       	final TreeSet<Logical> sorted = new TreeSet( new Comparator() {
       		@Override
       		public int compare(final Object o1, final Object o2) {
       		    // Identity returns 0 so the same logical is never kept twice. Distinct logicals
       		    // with equal "$Create" values are ordered by hash code so the set keeps both; the
       		    // assert marks the case where they would also tie on hash code, which the set
       		    // would treat as one element.
       		    if( o1 == o2 ) return 0;
                final CvtLong c1 = (CvtLong)((Logical)o1).getProperty("$Create");
                final CvtLong c2 = (CvtLong)((Logical)o2).getProperty("$Create");
                final int res = Long.compare(c1.Long(), c2.Long());
                if( res != 0) return res;

                final int diff = Integer.compare(o1.hashCode(), o2.hashCode());
                assert(diff != 0);
       			return diff;

       		}

       	});

       	Iterator i = iterator(DataTypes.LOGICALS);
        while(i.hasNext()) {
        	final Logical l = (Logical) i.next();
			assert(l.getProperty("$Create") != null);
			sorted.add(l);
        }

        i = sorted.iterator();
        // Long.getLong reads a JVM system property, so the starting number can be set from the
        // command line.
        final long start = Long.getLong("reaffectStart", 0L);
        long index = start;
        while(i.hasNext()) {
        	final CvtLong create = (CvtLong)((Logical)i.next()).getProperty("$Create");

			if( create != null ) {
        		create.setValue(index);
        	}
        	index++;
        }

        // Equals the final value of index, so the next nextIdx call hands out the number right
        // after the last one assigned.
        _nextCreateIdx = start + sorted.size() ;
    }

    /**
     * True when no two logicals of any type share a "$Create" value. Map.put returns the earlier
     * logical on a repeated key, which ends the check at the first duplicate; the check relies on
     * CvtLong's equals and hashCode.
     */
    public boolean verifyCreateID() {
    	HashMap map = new HashMap();
    	Iterator i = iterator(DataTypes.LOGICALS);
    	while( i.hasNext() ) {
    		final Logical log = (Logical) i.next();
    		final CvtLong c = (CvtLong)log.getProperty("$Create");
    		assert(c != null);
    		final Logical sig = (Logical)map.put(c, log);
    		if( sig != null ) return false;
    	}
    	return true;
    }



    /**
     * A single probe logical reused across calls; its "$Create" is overwritten on each call of
     * verifyCreateIdxNotUsed.
     */
    private final Logical _testLog = new LogCst();

    /**
     * Returns false and logs a severe message on the first tree of getTypesLogical that already
     * contains a logical with this creation index.
     */
    public boolean verifyCreateIdxNotUsed(final CvtLong createIdx) {

    	int [] tabType2 = getTypesLogical();
       	_testLog.setProperty("$Create", createIdx);
       	for( int type : tabType2) {
       		 if( collect(type).contains(_testLog)) {
       			 Loggeur.log( Loggeur.SEVERE, "CreateIdx already in datamanager :"+ createIdx);
       			 return false;
       		 }
       	}
        return true;
    }

    /**
     * Hook for subclasses to exempt extra types from verifyUniqNameAndID; null means no extra
     * exemptions.
     */
    protected List<Integer> getSkippingConflictList() {
    	return null;
    }

    /**
     * Runs only when the application option Paste/Nonameconflict is true, otherwise it reports
     * success. Within each remaining type it fails on the first repeated ID (by CvtLong equality)
     * or repeated Name. Names go through a HashMap, so they must match exactly, case included,
     * unlike findByName which ignores case. Uniqueness is checked per type, not across types.
     */
    public boolean verifyUniqNameAndID() {
    	if( ((Boolean)_doc.getAppl().getApplOptions().getProperty("Paste", "Nonameconflict")).booleanValue() == false )
    		return true;

    	int [] tabType2 = getTypesLogical();
    	for( int tltype : tabType2) {
    		// Constants, variables, link types, curves, comments and dynamic fields are never
    		// checked.
    		if( tltype == DataTypes.CSTS || tltype == DataTypes.VARS || isLink(tltype)
    			|| tltype == DataTypes.COURBES || tltype == DataTypes.COMMENTS || tltype == DataTypes.DYNAFIELDS	) continue;

    		if( getSkippingConflictList() != null && getSkippingConflictList().contains(tltype)) continue;

    		final Map mapid = new HashMap();
    		final Collection col = logicals(tltype);
    		if( col == null  ) continue;

    		for(Logical log : (Collection<Logical>)col) {
    			final CvtLong id = (CvtLong)log.getProperty("ID");
    			final Logical l = (Logical)mapid.get(id) ;
    			if( l != null ) return false;
    			mapid.put(id, log);
    		}


    		final Map mapname = new HashMap();
    		for(Logical log : (Collection<Logical>)col) {
				final String name = (String)log.getProperty("Name");


    			final Logical l = (Logical)mapname.get(name) ;
    			if( l != null ) return false;
    			mapname.put(name, log);
    		}
    	}
    	return true;
    }

    /**
     * Builds every event first so willBeAdded sees the whole batch before any tree changes. Each
     * logical is then filed under the tree for its own data type, and its index is recorded right
     * after its own insertion. addLogicalExt runs only for logicals that found a tree. A logical
     * whose type has no tree is not stored, yet it still appears in the added event with no index
     * set.
     */
    public final void addLogical(Logical ... logs) {
    	final LogEvent[] le = new LogEvent[logs.length];
    	for( int i=0; i<logs.length; i++) {
    		final Logical log = logs[i];
    		le[i] = new LogEvent(log, false);
    	}
    	willBeAdded( le );
       	for( int i=0; i< logs.length ; i++) {
       		final Logical log = logs[i];
    		final int tltype = log.getDataType();
       		final TreeRank treerank = collect(tltype);
       		if( treerank != null ) {
       			treerank.add(log);
       			le[i].setIndex(treerank.indice(log));
       			addLogicalExt(log);
       		}
       	}
       	added( le );
    }


    /**
     * Hook run after each logical is inserted and before the added event fires; empty by default.
     */
    public void addLogicalExt(Logical logical) {
	}

    /**
     * All indices are captured before anything is removed, so willBeRemoved sees positions that
     * are still valid; -1 marks a type with no tree. removeLogicalExt then runs before each tree
     * removal, and removed fires once after the whole batch.
     */
    public final void removeLogical(Logical ... logs) {
    	List<LogEvent> listE = new ArrayList<LogEvent>();
       	for( int i=0; i< logs.length ; i++) {
       		final Logical log = logs[i];
    		final int tltype = log.getDataType();
       		final TreeRank treerank = collect(tltype);
       		if( treerank == null ) {
       			listE.add(new LogEvent(log, -1));
       		} else listE.add(new LogEvent(log, treerank.indice(log)));
       	}
       	LogEvent[] le = listE.toArray(new LogEvent[0]);
       	willBeRemoved( le );
       	for( int i=0; i<le.length; i++) {
        	final Logical log = le[i].getLogical();
       		removeLogicalExt(log);
       		final TreeRank treerank = collect(log.getDataType());
       		if( treerank != null ) {
           		treerank.remove(log);
       		}
       	}
       	removed( le );
    }

	public  void removeLogicalExt(Logical logical) {
	}

    /**
     * The tltype argument is ignored; each logical is still filed under its own getDataType.
     */
    @Deprecated
    public void addLogical(int tltype, Logical ... logs) {
        addLogical( logs);
    }

    @Deprecated
    public void removeLogical(int tltype, Logical ... logs) {
        removeLogical(logs);
    }



    /**
     * Copies src into dest while keeping dest's creation index. The copy is wrapped in
     * willBeModified and modified, and modified also tells dest's users. Nothing happens when the
     * type has no tree.
     */
    public void copyData(int tltype, Logical dest, Logical src) {
    	final TreeRank treerank = collect(tltype);
   		if( treerank == null ) return;
   		final LogEvent le = new LogEvent(dest, treerank.indice(dest));
    	willBeModified( le );
    	dest.copyKeepingCreate(src);
    	modified( le );
    }


    /**
     * A type without a tree reports true, so logicals of unmanaged types count as present.
     */
    public boolean containsData(Logical log) {

        final int tltype = log.getDataType();
   		final TreeRank treerank = collect(tltype);
   		if( treerank != null  ) {
            return treerank.contains(log);
   		} else {
   			return true;
   		}

    }

   /**
    * Moves every user of plus onto moins, then removes plus and detaches it on both sides. The
    * users are copied into a new list first, so move can change plus's own users without
    * disturbing this loop. plus and moins must be different objects.
    */
   public void switchLogs(Logical plus, Logical moins)	{
   	assert( plus != moins);

	Collection<LogUser> users = new ArrayList<LogUser>();

        if( plus.getUsers() != null ) users.addAll( plus.getUsers());

        for( LogUser luser : users ) {
        	luser.move(plus, moins, true);
        }

        removeLogical(plus);
		plus.fireUsedDetach();
		plus.fireUsersDetach();
   }



    /**
     * Chains the iterators of several types into one sequence, in the order of the type array.
     * hasNext must be called before each next, because _cur is only set inside hasNext. remove
     * works directly on the current type's tree, bypassing the listener events of removeLogical.
     */
    protected class LogicalIterator<T extends Logical> implements Iterator<T> {
        protected int _idx;
        protected int [] _types;
        protected Iterator<? extends Logical> _cur;

        public LogicalIterator() {
            _types = getTypesLogical();
            _idx = 0;
            _cur = null;
        }

        public LogicalIterator(int ... types) {
            _types = types;
            _idx = 0;
            _cur = null;
        }


        @Override
        public boolean hasNext() {
            // When the current type is exhausted, the next type's iterator is fetched and the
            // check recurses. Empty types and types whose iterator is null are passed over, and
            // the depth is bounded by the number of types.
            if( _cur != null && _cur.hasNext() ) return true;
            if( _idx < _types.length ) {
                _cur = DataManager.this.iterator( _types[_idx] );
                _idx++;
                return hasNext();
            }
            return false;
        }


        @Override
        public T next() {
            return (T) _cur.next();
        }

        @Override
        public void remove() {
            _cur.remove();
        }
    }

    /**
     * Live, read-only-by-default view over several types; size sums each type's count, with 0 for
     * types without a tree.
     */
    protected class LogicalCollection extends AbstractCollection<Logical> {
        protected int [] _types;

         public LogicalCollection() {
            _types = getTypesLogical();
        }

        public LogicalCollection(int [] types) {
            _types = types;
        }

        @Override
		public Iterator<Logical> iterator() {
            return new LogicalIterator( _types );
        }

        @Override
		public int size() {
            int s=0;
            for(int i=0; i<_types.length; i++) {
                s += DataManager.this.size( _types[i] );
            }
            return s;
        }
    }

    /**
     * DataTypes.LOGICALS means every type of getTypesLogical chained together. Any other type
     * without a tree returns null rather than an empty iterator.
     */
    public <T extends Logical> Iterator<T> iterator(int type) {
    	if( type == DataTypes.LOGICALS ) return new LogicalIterator();
        final TreeRank treerank = collect(type);
        return (treerank != null)?treerank.iterator():null;
    }

    public final <T extends Logical> Iterator<T> iterator(int ... types) {
        return new LogicalIterator(types);
    }

    /**
     * Unmodifiable view of one type's tree, or null when the type has no tree.
     */
    public final Collection logicals(int type) {
        final TreeRank treerank = collect(type);
        return (treerank != null)?Collections.unmodifiableCollection(treerank):null;
    }

    /**
     * Unmodifiable view that iterates the given types in array order.
     */
    public Collection logicals(int ... types) {
        return Collections.unmodifiableCollection(new LogicalCollection(types));
    }

    public final int size(int type) {
    	final TreeRank treerank = collect(type);
        return (treerank != null)? treerank.size(): 0;
    }


    /**
     * Null when the type has no tree or when the tree has nothing at that index.
     */
    public final Logical get(int type, int index) {
        final TreeRank treerank = collect(type);
        if( treerank != null ) {
            Object obj =  treerank.get(index);
            if( obj != null ) return (Logical) obj;
        }
        return null;
    }

    /**
     * -1 when the type has no tree.
     */
    public final int indice(int type, Logical log) {
        final TreeRank treerank = collect(type);

        return (treerank != null)? treerank.indice(log): -1;
    }

    /**
     * Searches every type sharing tltype's name space and returns the first match. The set is a
     * HashSet, so when a name exists in several of those types, which one is returned is not
     * defined. By default the set holds only tltype itself.
     */
    public final Logical findByNamespace(int tltype,String name) {
    	Set<Integer> set = getDataTypesOfSameNamespace(tltype);
    	Logical log = null;
    	for(int i : set) {
    		log = findByName(i, name);
    		if( log != null ) return log;
    	}
    	return null;
    }

    public final Logical findByIdspace(int tltype,CvtLong id) {
    	 Set<Integer> set = getDataTypesOfSameIdspace(tltype);
    	 Logical log = null;
     	for(int i : set) {
     		log = findById(i, id);
     		if( log != null ) return log;
     	}
     	return null;
     }

    /**
     * Hook for subclasses to let several types share one name space; the default space is the type
     * alone.
     */
    public Set<Integer> getDataTypesOfSameNamespace(int tltype) {
    	final Set<Integer> set = new HashSet<Integer>();
    	set.add(tltype);
   		return set;
   	}

	/**
	 * Same as the name-space hook, for ID lookups through findByIdspace.
	 */
	public Set<Integer> getDataTypesOfSameIdspace(int tltype) {
    	final Set<Integer> set = new HashSet<Integer>();
    	set.add(tltype);
   		return set;
   	}

    /**
     * Linear scan comparing export strings ignoring case.
     */
    public final Logical findByExport(int tltype,final String name) {
    	Iterator i = iterator(tltype);
    	while( i.hasNext()) {
    		Logical log = (Logical) i.next();
    		if( log.getExport().equalsIgnoreCase(name) ) return log;
    	}
    	return null;
    }
    /**
     * For DataTypes.LOGICALS each type of getTypesLogical is searched in order, and the first hit
     * wins. A TreeRankLog answers through its own lookup, and a miss there returns null without a
     * linear scan. Other trees are scanned, comparing Name ignoring case.
     */
    public final Logical findByName(int tltype,final String name) {
    	if( tltype == DataTypes.LOGICALS ) {
    		Logical loggen = null;

    		int [] ltype = getTypesLogical();
        	final int nb = ltype.length;
        	for(int a=0; a< nb; a++){
				final int type = ltype[a];
				loggen = findByName( type, name);
				if( loggen != null ) return loggen;
        	}
        	return null;
        }

		TreeRank treerank = collect(tltype);

        if( treerank == null ) return null;

        Logical logi;
        if( treerank instanceof TreeRankLog ) {
        	logi = ((TreeRankLog)treerank).findByName( name);
        	if( logi != null ) return logi;
        } else for( Iterator i = treerank.iterator(); i.hasNext(); ) {
            logi = (Logical) i.next();
            if( logi.getProperty("Name").toString().equalsIgnoreCase(name) ) {
                return logi;
            }
        }
        return null;
    }
    /**
     * Linear scan using equals on the ID property, so the ID's value type must match the CvtLong
     * passed in.
     */
    public final Logical findById(int tltype, CvtLong id) {
        Logical logi;
        Iterator i =  iterator( tltype );
        while( i.hasNext() ) {
            logi = (Logical) i.next();
            if(logi.getProperty("ID").equals(id) ) {
                return logi;
            }
        }
        return null;
    }

    /**
     * Compares numeric values through CvtNumber.Long(), so any numeric ID type matches a plain
     * long.
     */
    public final Logical findById(int tltype, long id) {
        Logical logi;
        Iterator i =  iterator( tltype );
        CvtNumber num;
        while( i.hasNext() ) {
            logi = (Logical) i.next();
            num = (CvtNumber)logi.getProperty("ID");
            if( num.Long() == id ) {
                return logi;
            }
        }
        return null;
    }

    /**
     * Linear scan matching the "$Create" property by equals.
     */
    public final Logical findByCreate(int tltype, CvtLong create) {
        Logical log;
        Iterator i =  iterator( tltype );
        while( i.hasNext() ) {
            log = (Logical) i.next();
            if(log.getProperty("$Create").equals(create)) {
                return log;
            }
        }
        return null;
    }

    public final String findAvailableName(final String prefix, final int tltype, final int depart) {
    	return findAvailableName( prefix, tltype, depart, null );
    }
    /**
     * Appends increasing numbers to prefix, starting at depart, until the name is neither used nor
     * in additionalNames. Lookups go through the document's logical manager, not necessarily this
     * one. For example, prefix "T" from 3 with T3 and T4 taken returns T5.
     */
    public String findAvailableName(final String prefix, final int tltype, final int depart, Collection<String> additionalNames) {

        String found = prefix+depart;
        int rank = depart;
        while( _doc.getLogicalManager().findByName(tltype, found) != null ||
           (additionalNames != null && additionalNames.contains(found))   ) {
            StringBuffer sb = new StringBuffer();
            sb.append(prefix);
            sb.append(String.valueOf(rank));
            found = sb.toString();
            rank++;
        }
        return found;
    }

    /**
     * Splits a name ending in digits into a stem ending in a non-digit and the trailing number:
     * "Tank12" gives "Tank" and "12". An all-digit name such as "12" does not match, because the
     * stem needs at least one non-digit.
     */
    private static Pattern _nameAndIDSeparator = Pattern.compile("^(.*[^0-9])([0-9]+)$");
    private static final String UNDERSCORE_SUFFY = "_";
    public static final String VARS_SHORT = "variable";
    public static final String CSTS_SHORT = "parameter";


    public String getNewName(String baseName, int tltype){
        return getNewName(baseName, tltype, null, _nameAndIDSeparator);
    }
    public String getNewName(String baseName, int tltype, Collection<String> additionalNames){
    	return getNewName(baseName, tltype, additionalNames, _nameAndIDSeparator);
    }
    /**
     * Keeps baseName when it is free. Otherwise a trailing number is continued: "Tank12" taken
     * leads to a search from Tank13. A name without one gets the type's separator and a counter
     * from 2, so "Tank" taken leads to Tank_2, Tank_3 and so on. A digit run beyond the int range
     * makes parseInt throw NumberFormatException.
     */
    public String getNewName(String baseName, int tltype, Collection<String> additionalNames, final Pattern sep_regex){
        String newName;

        if ( findByName(tltype,baseName) == null &&
        	(additionalNames == null || !additionalNames.contains(baseName)) ) {
    		newName = baseName;
    	} else {
            Matcher mNameID = sep_regex.matcher(baseName);
            if (mNameID.matches()){
                assert mNameID.groupCount() == 2;
                newName = findAvailableName(mNameID.group(1),tltype, (Integer.parseInt( mNameID.group(2))+1), additionalNames );
            } else {
                newName = findAvailableName(baseName + getAllowedSeperatorForDataType(tltype),tltype, 2, additionalNames );
            }
        }
        return newName;
    }

    /**
     * Separator placed between a name and its counter; subclasses can choose another per type.
     */
    protected String getAllowedSeperatorForDataType(int tltype) {
        return "_";
    }


    public static boolean verifyExport(SortedSet vna, StringBuffer sb_out, String modelExport) {
        return verifyExport(vna.iterator(), sb_out, modelExport);

    }

    /**
     * For every repeated export string it appends a "model : export" line and reports false. Given
     * exports A, B, A it writes one line for A. If the same logical object appears twice, the
     * iterator source is also logged as inconsistent.
     */
    public static boolean verifyExport(Iterator iterator, StringBuffer sb_out, String modelExport) {
    	boolean allexportOk = true;
    	Map exports = new HashMap();
        Logical tri;
    	while( iterator.hasNext() ) {
       		tri = (Logical) iterator.next();
        	String myexp = tri.getExport();
        	Logical found = (Logical)exports.put(myexp, tri);
        	if( found != null ) {
        		allexportOk = false;
        		sb_out.append(modelExport);
        		sb_out.append(" : ");
        		sb_out.append(myexp);
        		sb_out.append("\n");

        		if( found == tri ) {
        			Loggeur.log( Loggeur.SEVERE, "Logical with export "+myexp+" is twice in manager" );
        		}
        	}
        }
        return allexportOk;
    }


    public abstract int[] getRenumberableLogTypes();

    /**
     * Returns a new array made of the renumberable types with CSTS appended, so constants can be
     * renamed but not renumbered.
     */
    public int[] getRenamableLogTypes(){
    	int[] types = getRenumberableLogTypes();
    	types = Arrays.copyOf(types, types.length+1);
    	types[types.length-1] = DataTypes.CSTS;
    	return types;
    }


    /**
     * The order here sets the iteration order of DataTypes.LOGICALS and the precedence of
     * findByName across types.
     */
    public int [] getTypesLogical() {
    	return new int [] { DataTypes.COURBES, DataTypes.COMMENTS, DataTypes.DYNAFIELDS, DataTypes.CSTS };
    }


    public Collection<String> getCompletionList() {
    	return logicals( new int [] { DataTypes.CSTS } );
    }

    /**
     * Only the four default types map to a tree; any other type gives null, which the other
     * methods treat as an unmanaged type.
     */
    public TreeRank collect(int tltype) {
        switch( tltype ) {
            case DataTypes.CSTS :
                return _csts;

            case DataTypes.COMMENTS :
                return _comments;

            case DataTypes.DYNAFIELDS :
                return _dynafields;

            case DataTypes.COURBES :
                return _courbes;
        }
        return null;
    }

    public final void actionRenameData(int tltype, Logical logical, Object object) {
    }

    public abstract boolean verifyIdentify(int type, String value);
    public boolean isKeyWord(String value) {
        if( value.equalsIgnoreCase(TRUE) || value.equalsIgnoreCase(FALSE)  ) return true;
        return false;
    }
    /**
     * A null name is rejected before the subclass check, and true or false in any case is rejected
     * as a keyword.
     */
    public final boolean verifyName(int type, String value) {
        return (value != null )&& verifyIdentify(type, value) && ! isKeyWord(value);
    }

    /**
     * The &= keeps every logical's check running, so all problems are reported in out even after
     * the first failure.
     */
    public boolean isCorrect(StringBuffer out, int rapportlevel) {
    	boolean correct = true;
    	final Iterator i = iterator(DataTypes.LOGICALS);
        while( i.hasNext() ) {
            final Logical l = (Logical) i.next();
            correct &= l.isCorrect(out, rapportlevel);
        }
        return correct;
    }

    public final boolean isData(Logical log) {
        return isData(log.getDataType());
    }

    /**
     * Only constants and variables count as data.
     */
    public boolean isData(int tltype) {
        return tltype == DataTypes.CSTS || tltype == DataTypes.VARS;
    }

    /**
     * Utility logicals, links, variables, constants and both table types never get AutoName;
     * anonymise relies on this.
     */
    protected boolean isAutonameAllowed (Logical log){
    	if (log instanceof LogicalUtil){
    		return false;
    	}
        if (log instanceof LogLink) {
            return false;
        }
        switch (log.getDataType()){
			case DataTypes.VARS 	:
			case DataTypes.CSTS		:
			case DataTypes.TABS :
			case DataTypes.TABS_PROFIL :
				return false;
        }
        return true;
    }

    /**
     * -1 when the type has no tree. A TreeRankLog reports its own last ID; other trees are scanned
     * for the largest ID, which gives 0 when empty.
     */
    public final long getLastID( int tltype) {
        final TreeRank treerank = collect(tltype);
        if( treerank == null ) return -1L;

        if( treerank instanceof TreeRankLog ) {
        	return ((TreeRankLog)treerank).getLastId();
        } else  {
	        long maxID = 0;
	        Logical log;
	        Iterator i;
	        i = iterator(tltype);
	        while (i.hasNext()) {
	            log = (Logical) i.next();
	            maxID = Math.max(maxID, ((CvtLong) log.getProperty("ID")).Long());
	        }
	        return maxID;
    	}
    }

    public boolean isAutoCreateParam() {
    	return false;
    }

    /**
     * Keeps the logicals of the type that report isNotUseful.
     */
    public List<Logical> getUnusedLogs(int type){
    	ArrayList<Logical> list = new ArrayList<Logical>();
        Iterator it = iterator(type);
        while( it.hasNext() ) {
            Logical log = (Logical) it.next();
        	if (log.isNotUseful()) {
        		list.add(log);
        	}
        }
    	return list;
    }

    /**
     * Gathers unused logicals over getCleanableType, which is constants only by default.
     */
    public List<Logical> getUnusedLogs() {
    	int[] cleanableType = getCleanableType();
    	List<Logical> list = new ArrayList<Logical>();
    	for (int i = 0; i < cleanableType.length; i++) {
			list.addAll(getUnusedLogs(cleanableType[i]));
		}
    	return list;
    }

    public int[] getCleanableType() {
		return new int[]{DataTypes.CSTS};
	}

	/**
	 * For each logical, adds a command deleting its graphic, when the mediator has one, before the
	 * command deleting the data, all within one CmdArray. The commands are only built, not run. A
	 * mediator must already be set.
	 */
	public CmdArray createCleaningCmds(Collection<Logical> unusedLogs) {
    	CmdArray ca = new CmdArray(_doc);
    	for (Logical logParam : unusedLogs) {
		    ToolGraph tg = getMediator().getGraph(logParam);
		    assert(tg == null || tg instanceof ToolData);

		    if( tg != null ) {
		        ca.add( new CmdDeleteToolData(_doc, (ToolData) tg) );
		    }

		        CmdLogDataDel cmd = new CmdLogDataDel(_doc, this, logParam.getDataType(), logParam);
		        ca.add(cmd);
		}
    	return ca;
    }


    /**
     * Localised names exist only for variables and constants; other types give an empty string.
     */
    public String getTypeName( int tltype) {
        switch( tltype ) {
            case DataTypes.VARS : return ResCvt.getString("GLOBAL_VARIABLES");

            case DataTypes.CSTS : return ResCvt.getString("GLOBAL_CONSTANTS");
       }

       return "";
    }
    public String getTypeShortName( int tltype) {
        switch( tltype ) {
            case DataTypes.VARS : return VARS_SHORT;

            case DataTypes.CSTS : return CSTS_SHORT;

        }
        return "";
    }

    /**
     * Case-insensitive reverse of getTypeShortName over getTypesLogical, then DataTypes.LOGICALS,
     * else -1. "Parameter" gives CSTS. An empty string matches the first default type whose short
     * name is empty, COURBES with the base class.
     */
    public final int getShortNametype(String shortname) {
    	shortname = shortname.toLowerCase();
    	int [] tabType2 = getTypesLogical();
       	for (int i=0; i< tabType2.length; i++) {
    		final int type = tabType2[i];
       		if(shortname.equals( getTypeShortName(type).toLowerCase() )) return type;
       	}
        if(shortname.equals( getTypeShortName(DataTypes.LOGICALS).toLowerCase() )) return DataTypes.LOGICALS;
        return -1;
    }


    public abstract int[] getTypesForStat();

    public int[] getTypesForBatchModifier() {
        return new int[] {DataTypes.CSTS};
    }

    /**
     * Only constants have a table model here; other types give null.
     */
    public TableModelWithDataManager createTableModel(int type) {
        switch (type) {
            case DataTypes.CSTS:
                return new ModelTableCst(getDoc().getAppl());
        }
        return null;
    }



	/**
	 * One list holds both LogListener and ComputeOptionListener entries, told apart by the class
	 * key stored before each listener.
	 */
	private final EventListenerList _listenerList = new EventListenerList();

	/**
	 * The same instance (by identity) is never registered twice; a repeat is logged and ignored,
	 * so a listener is never notified twice per event.
	 */
	public void addLogicalListener(final LogListener listener) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
				if( listener == (LogListener) lists[i + 1] ) {
					Loggeur.log(Loggeur.SEVERE, "NetManager::addLogicalListener(l) with l already added ...");
					return;
				}
			}
		}
		_listenerList.add(LogListener.class, listener);
	}

	public void removeLogicalListener(final LogListener listener) {
		_listenerList.remove(LogListener.class, listener);
	}

	/**
	 * Like the other fire methods, this walks the class/listener pairs from the end, so the most
	 * recently added listener is notified first.
	 */
	public void willBeAdded(final LogEvent ... le) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
			    ((LogListener) lists[i + 1]).willBeAdded(le);
            }
		}
	}

	public void added(final LogEvent ... le) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
			    ((LogListener) lists[i + 1]).added(le);
            }
		}
	}

	public void willBeRemoved(final LogEvent ... le) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
			    ((LogListener) lists[i + 1]).willBeRemoved(le);
            }
		}
	}

	public void removed(final LogEvent ... le) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
			    ((LogListener) lists[i + 1]).removed(le);
            }
		}
	}

	public void willBeModified(final LogEvent ... le) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
			    ((LogListener) lists[i + 1]).willBeModified(le);
            }
		}
	}

	/**
	 * Each logical's users are told of the change before the listeners are.
	 */
	public void modified(final LogEvent ... le) {
		for (int i = 0; i < le.length; i++) {
			le[i].getLogical().fireUsersChange();
		}

		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
			    ((LogListener) lists[i + 1]).modified( le);
            }
		}
   	}

	/**
	 * Per-type notification without individual events, used after bulk changes such as anonymise.
	 */
	public void fireLogicalModified(int tltype) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
				((LogListener) lists[i + 1]).modified(tltype);
            }
		}
	}

	public void fireLogicalStructureChange(int tltype) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == LogListener.class ) {
				((LogListener) lists[i + 1]).structureChange(tltype);
            }
		}
	}

	/**
	 * Same duplicate guard as addLogicalListener, for compute-option listeners.
	 */
	public void addComputeOptionListener(final ComputeOptionListener listener) {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == ComputeOptionListener.class ) {
				if( listener == (ComputeOptionListener) lists[i + 1] ) {
					Loggeur.log(Loggeur.SEVERE, "NetManager::addComputeOptionsListener(l) with l already added ...");
					return;
				}
			}
		}
		_listenerList.add(ComputeOptionListener.class, listener);
	}

	public void removeComputeOptionListener(final ComputeOptionListener listener) {
		_listenerList.remove(ComputeOptionListener.class, listener);
	}
	public void fireComputeOptionChangeAll () {
		final Object[] lists = _listenerList.getListenerList();
		for (int i = lists.length - 2; i >= 0; i -= 2) {
			if( lists[i] == ComputeOptionListener.class ) {
				((ComputeOptionListener) lists[i + 1]).changeComputeOptionAll();
            }
		}
	}



	@Override
	public void addAttribut(AttributEvent ae) {
		return;
	}

	/**
	 * Converts every stored value of the changed attribute to the attribute's domain. Affected
	 * logicals are collected first so willBeModified sees the whole set before any value changes.
	 * Domain 0 gives CvtBool, 1 CvtLong, 2 CvtFloat and 3 String. A value that fails to parse
	 * falls back to false, 0 or 0.0, so "abc" under domain 1 becomes CvtLong 0. Other domains
	 * leave values unchanged, but the events still fire.
	 */
	@Override
	public void changeAttribut(AttributEvent ae) {
		Attribut a = ae.getAttribut();
		final int domain = a.getDomain();

		List list = new ArrayList();
		List vals = new ArrayList();

		Iterator i = iterator(DataTypes.LOGICALS);

		while( i.hasNext() ) {
			Logical logi = (Logical) i.next();
			AttValues atts = (AttValues) logi.getProperty("Atts");
			// Logicals with no attribute values are skipped, and getValue returns null for those
			// lacking this attribute.
			if( 0 < atts.size() ) {

                AttValue value = atts.getValue(a);
                if( null != value ) {
                    list.add(logi);
                    vals.add(value);
                }
			}
		}

		int i2;

		LogEvent [] le = new LogEvent[list.size()];
    	for( i2=0; i2< list.size(); i2++) {
        	final Logical log = (Logical) list.get(i2);
   			le[i2] = new LogEvent( log, true);
    	}
       	willBeModified( le );


		AttValue value;
		for( i2=0; i2<list.size(); i2++ ) {
			value = (AttValue) vals.get(i2);
            switch( domain ) {
                case 0:
                    try {
                    	value.setValue(new CvtBool(value.getValue().toString()));
                    } catch( NumberFormatException e ) {
                    	value.setValue(new CvtBool(false));
                    }
                    break;
                case 1:
                    try {
                    	value.setValue(new CvtLong(value.getValue().toString()));
                    } catch( NumberFormatException e ) {
                    	value.setValue(new CvtLong(0L));
                    }
                    break;
                case 2:
                    try {
                    	value.setValue(new CvtFloat(value.getValue().toString()));
                    } catch( NumberFormatException e ) {
                    	value.setValue(new CvtFloat(0.0));
                    }
                    break;
                case 3:
                	value.setValue(new String(value.getValue().toString()));
                    break;
                default: break;
            }
        }
       	modified( le );

	}


	@Override
	public void changeAttributs() {
	}


	@Override
	public void removeAttribut(AttributEvent ae) {
		return;
	}

    /**
     * Reports every user whose parent logical is no longer in this manager. A header line per
     * logical is appended only when that logical has at least one such user, and any hit makes the
     * result false.
     */
    public boolean verifyLogicalUsers(StringBuffer sb) {
    	boolean allOk = true;
    	boolean imprim;
    	Set allLogical  = new HashSet();

    	Iterator i2 = iterator(DataTypes.LOGICALS);
		while( i2.hasNext() ) {	allLogical.add( i2.next());	}

		i2 = iterator( DataTypes.LOGICALS );
		Logical log;
		while( i2.hasNext() ) {
			log = (Logical) i2.next();
			Collection<LogUser> users = log.getUsers();
			if( users == null ) continue;
			StringBuffer sbLocal = new StringBuffer(128);
			sbLocal.append("Error users of ");
            sbLocal.append(log.getExport());
			sbLocal.append(" : \n");
			imprim = false;
			for( LogUser zuser : users) {
				Logical tri = zuser.getParent();
				if( tri != null && !allLogical.contains(tri) ) {
					sbLocal.append("\tParent : ");
					sbLocal.append(tri.getExport());
		            sbLocal.append(" [");
		            sbLocal.append( tri.getProperty("@Localisation"));
		            sbLocal.append("]");
		            sbLocal.append(" -> ");
		            sbLocal.append(zuser.toString());
		            sbLocal.append("\n");
					imprim = true;
				}
			}
			if(imprim) {
				allOk = false;
				sb.append(sbLocal.toString());
			}
		}
        return allOk;
    }

    /**
     * Repairs what verifyLogicalUsers reports: each user whose parent is missing is detached and
     * deleted. When any parent user is missing, the logical then runs its own
     * correctionParentUser.
     */
    public void correctionLogicalUsers() {
    	boolean imprim;
    	Set allLogical  = new HashSet();
    	Iterator i2 = iterator(DataTypes.LOGICALS);
		while( i2.hasNext() ) {	allLogical.add( i2.next());	}

		i2 = iterator( DataTypes.LOGICALS );
		Logical log;
		while( i2.hasNext() ) {
			log = (Logical) i2.next();
			Collection<LogUser> users = log.getUsers();
			if( users == null ) continue;
			imprim = true;
			// restart the scan after each removal, the collection being modified
			while(imprim) {
				imprim = false;
				boolean cut = false;
				Iterator<LogUser> itUser = users.iterator();
				while(itUser.hasNext() && !cut) {
					LogUser zuser = itUser.next();
					Logical tri = zuser.getParent();
					if( tri != null && !allLogical.contains(tri) ) {
						cut = true;
						imprim = true;
						zuser.detach(log);
						log.delUser(zuser);
					}
				}
			}
			imprim = false;

			Collection<Logical> parents = log.getParentUsers();
			if(parents != null) {
				for(Logical parent : parents) {
					if(!allLogical.contains(parent)) {
						imprim = true;
						break;
					}
				}
			}
			if(imprim) {
				log.correctionParentUser();
			}
		}
    }


    /**
     * Writes the class name and hash code, then each logical's dump followed by a newline.
     */
    public void dump(final IndentWriter fileout) throws IOException {
        fileout.write(getClass().getSimpleName());
        fileout.write(":");
        fileout.write(String.valueOf(hashCode()));
        fileout.write("\n");

         Iterator it = iterator(DataTypes.LOGICALS);
         while( it.hasNext() ) {
              final Logical l = (Logical) it.next();
              if(l != null) l.dump(fileout);
              fileout.write("\n");
         }

    }

    /**
     * Per type, replaces each non-empty name with the export ID, turning AutoName on where
     * isAutonameAllowed permits. It clears every description, uses the export ID as a comment's
     * text, blanks dynamic-field code, and lets curves anonymise themselves. A snapshot copy of
     * each type is iterated while properties change, and one modified notification is fired per
     * type.
     */
    public void anonymise() {
    	int [] tabType2 = getTypesLogical();
       	for (int i=0; i< tabType2.length; i++) {
    		final int type = tabType2[i];
    		for( Logical l : new LinkedList<Logical>(logicals(type)) ){
            	if ((((String)l.getProperty("Name")).length() != 0)){
            		l.setProperty("Name", l.getExportID());
            		if (isAutonameAllowed(l)) {
            			l.setProperty("AutoName", new CvtBool(true));
            		}
            	}
            	l.setProperty("Desc", "");
            	if (type == DataTypes.COMMENTS){
            		l.setProperty("Desc", l.getExportID());
            	}
            	if (type == DataTypes.DYNAFIELDS){
            		l.setProperty("FLCode", new FormatLogicals(""));
                    l.setProperty("ScriptCode", "");
            	}
            	if( type == DataTypes.COURBES ) {
            		((CourbeControleur)l).anonymise();
            	}
            }
    		this.fireLogicalModified(type);
       	}
    }

	@Override
	public void createConnectionMap(CaseAnalysis ca) {
	}

	public boolean isXMLExportable(int tltype) {
		return true;
	}

	/**
	 * Sets the same flag value on every logical of every type.
	 */
	public void setFlagLogicals(final long flag) {
		final Iterator i = iterator(DataTypes.LOGICALS);
        while( i.hasNext()) {
          ((Logical) i.next()).setFlag(flag);
        }
	}


    /**
     * Builds a new evaluator on each call, using the subclass's evaluate helper.
     */
    public RecursiveEvaluator getRecursiveEvaluator() {
    	return new DefaultRecursiveEvaluator(getEvaluateHelper(), this);
    }

    public abstract EvaluateHelper getEvaluateHelper();

}

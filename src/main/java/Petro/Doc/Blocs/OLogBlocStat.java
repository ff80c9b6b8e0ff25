/*
 * Defines a statistics block that holds an ordered list of statistic events, formula properties
 * for a set of logicals and a period, and a flag selecting all components. copy deep-clones the
 * event list, and compilFormat compiles each event's delay bounds after the two formulas. Events
 * are written as numbered evt_ entries, and setProperty places values carrying those keys at the
 * matching list index. The static helpers getLogStats and hasLogStat find the statistics blocks
 * that apply to a logical: those whose formulas use it and those with the all-components flag set.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.Filter;
import Cvt.Util.IndentWriter;

import Petro.Doc.LogProp.OStatEvent;
import Petro.Doc.OComponentWithStat;
import Petro.Doc.OLogBlocRessource;
import Petro.Export.Blocs.OExpLogBlocStat;
import Petro.Export.OComponentExportPetri12;
import Petro.Export.OExportUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

public class OLogBlocStat extends OLogBlocRessource {
    
    public final static String PROP_LOGICALS = "Logicals";

    public final static String PROP_PERIOD_FQC = "PeriodFqc";

    public final static String PROP_ALL_COMPONENTS = "AllComps";


    /**
     * Position in this list is the number in an evt_ key; addExt can leave null slots when an
     * index is skipped.
     */
    private List<OStatEvent> _statEvents;

    /**
     * Accepts only objects that are OComponentWithStat.
     */
    public final static Filter ALLOWED_FILTER = new Filter() {
        public boolean matchFilter(Object o) {
            return o instanceof OComponentWithStat;
        }
        
        public boolean isUseFull() {
            return true;
        }
 
    };
    
    
	/**
	 * These keys do not start with evt_, so they pass through to the parent's setProperty; the
	 * list starts with one event named Event1.
	 */
	public OLogBlocStat() {
        super();
        setProperty(PROP_LOGICALS, new FormatLogicals("")); 
        setProperty(PROP_ALL_COMPONENTS, new CvtBool(true));
        setProperty(PROP_PERIOD_FQC, new FormatLogicals("8760.0"));
        _statEvents = new ArrayList<OStatEvent>();
        OStatEvent statEvent = new OStatEvent();
        statEvent.setName("Event1");
        _statEvents.add(statEvent);
        
	}

	public Logical clone() {
        OLogBlocStat sl = new OLogBlocStat();
        sl.copy(this);
        return sl;
	}
    
    /**
     * Replaces the event list with clones of the source's events, so editing a copy's events
     * leaves the original untouched; when log is not an OLogBlocStat, only the parent copy runs
     * and the existing events stay.
     */
    public void copy(Logical log) {
        super.copy(log);
        if (log instanceof OLogBlocStat) {
            OLogBlocStat compo = (OLogBlocStat) log;
            _statEvents = new ArrayList<OStatEvent>();
            for (OStatEvent evt : compo._statEvents) {
                _statEvents.add((OStatEvent) evt.clone());
            }
        }
    }
	
	public void compilFormat(FormatLogsCompiler compil) {
        super.compilFormat(compil);
        compil.action(getFLProperty(PROP_LOGICALS));
        compil.action(getFLProperty(PROP_PERIOD_FQC));
        // For each event the maximum delay is compiled before the minimum.
        for (OStatEvent evt : _statEvents) {
            compil.action(evt.getDelayMax());
            compil.action(evt.getDelayMin());
        }
		
	}
	
	public boolean isCorrect(final StringBuffer sum, int offset) {
        boolean result = super.isCorrect(sum, offset);
        // The logicals formula is checked for detach only when the all-components flag is off; a
        // null formula is skipped. A failure appends "<export> : <message>" and a newline to sum.
        if (!getBoolProperty(PROP_ALL_COMPONENTS)) {
            FormatLogicals flDetach = getFLProperty(PROP_LOGICALS);
            if ((flDetach != null) && flDetach.withDetach()){
                sum.append(getExport());
                sum.append(" : ");
                sum.append(ResCvt.getString("VERIFY_SET_DETACH"));
                sum.append("\n");
                result = false;
            }
        }
        return result;
	}



	public String getBaseName() {
		return "Stat";
	}

	public Class getToolClass() {
		return OToolBlocStat.class;
	}

	public String getXMLKey() {
		return "bloc-stat";
	}

	public int getDataType() {
		return DataTypes.PETRO_BLOC_STAT;
	}
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC_STAT";
    }

    public void writeAttributXML(IndentWriter pw) throws IOException {
        super.writeAttributXML(pw);
        writePropertyXML(pw, PROP_ALL_COMPONENTS);
    }
    
    public void readExternalXML(Map attrs, XMLHelperReader imp) throws SAXParseException {
        super.readExternalXML(attrs, imp);
        readBoolPropertyXML(attrs, imp, PROP_ALL_COMPONENTS);
    }

    public void writeContentXML(IndentWriter pw) throws IOException{
        super.writeContentXML(pw);
        writeFLRessource(pw, PROP_LOGICALS);
        writeFLRessource(pw, PROP_PERIOD_FQC);
        // Names are built from the list index, e.g. "evt_0" and "evt_1" for two events, which is
        // the form setProperty parses.
        for (int i = 0 ;i < _statEvents.size(); i++) {
            _statEvents.get(i).writeExternalXML(pw, "evt_" + i);
        }
    }
    /**
     * Pads with nulls up to the index, then sets it. Example: size 1 and ext 3 give new_ext 4,
     * nulls are added at 1, 2 and 3, and index 3 receives value. With ext below size the slot is
     * simply replaced. The raw List type stores value without checking that it is an OStatEvent.
     */
    private static void addExt(List map, int ext, Object value) {
        if (ext >= map.size()) {
            int new_ext = ext + 1;
            for (int j = map.size(); j < new_ext; j++) 
                map.add(null);
        }
        map.set(ext, value);
    }
    
    /**
     * For "evt_2" the suffix "2" becomes index 2; a non-numeric suffix makes Integer.valueOf throw
     * NumberFormatException. evt_ keys return early and never reach the parent's property storage.
     */
    public Object setProperty(String key, Object value) {
        if (key.startsWith("evt_")) {
            String sndx = key.substring("evt_".length());
            addExt(_statEvents, Integer.valueOf(sndx) ,value);
            return value;
        }
        return super.setProperty(key, value);
    }
    
    private static OComponentExportPetri12 _exp = new OExpLogBlocStat(); 
    
    public OComponentExportPetri12 getPetri12Exporter() {
        return _exp;
    }
    public String getPetriFilePath() {
        if (_doc != null)
            return (String) _doc.getDocOptions().getProperty("Path", "Stat");
        else
            return (String) Appl.getAppl().getDocOptions().getProperty("Path", "Stat");
    }

    /**
     * Returns the live list, so callers' changes affect this block directly.
     */
    public List<OStatEvent> getStatEvents() {
        return _statEvents;
    }
    public void setStatEvents(List<OStatEvent> statEvents) {
        // Stores the given list itself, so the caller and this block share it.
        this._statEvents = statEvents;
    }

    public int getNumberMaxEvents() {
        // Fixed at 4; nothing in this class caps the list at that size.
        return 4;
    }

    public String getVarNameConditionToShutdown() {
        return OExportUtils.getVarNameFromRdp(this, "shutdown");
    }
    
    /**
     * A Set gathers the blocks so that one both using the logical and flagged for all components
     * appears once; the returned list follows the HashSet iteration, which has no defined order.
     */
    public static List<OLogBlocStat> getLogStats(Logical logItem) {
        Set<OLogBlocStat> result = new HashSet<OLogBlocStat>();
        Collection users =  logItem.getUsers();
        if (users != null) {
            Iterator itUsers = users.iterator();
            while (itUsers.hasNext()) {
                LogUser user = (LogUser) itUsers.next();
                if (user instanceof FormatLogicals) {
                    FormatLogicals flUser = (FormatLogicals) user;
                    // A user counts only when it is a formula whose parent is a statistics block,
                    // meaning that block's formula refers to logItem.
                    if ((flUser.getParent() != null) && (flUser.getParent() instanceof OLogBlocStat)) {
                        result.add((OLogBlocStat) flUser.getParent());
                    }
                }
            }
        }
        Iterator itStats = logItem.getDoc().getLogicalManager().iterator(DataTypes.PETRO_BLOC_STAT);
        while(itStats.hasNext()) {
            OLogBlocStat log = (OLogBlocStat) itStats.next();
            if (log.getBoolProperty(PROP_ALL_COMPONENTS))
                result.add(log);
        }
        return new ArrayList<OLogBlocStat>(result);
    }

    
    /**
     * Uses the same two criteria as getLogStats, so it returns true exactly when getLogStats would
     * return a non-empty list; it checks the flagged blocks first and returns at the first match.
     */
    public static boolean hasLogStat(Logical logItem) {
        Iterator itStats = logItem.getDoc().getLogicalManager().iterator(DataTypes.PETRO_BLOC_STAT);
        while(itStats.hasNext()) {
            OLogBlocStat log = (OLogBlocStat) itStats.next();
            if (log.getBoolProperty(PROP_ALL_COMPONENTS))
                return true;
        }
        Collection users =  logItem.getUsers();
        if (users != null) {
            Iterator itUsers = users.iterator();
            while (itUsers.hasNext()) {
                LogUser user = (LogUser) itUsers.next();
                if (user instanceof FormatLogicals) {
                    FormatLogicals flUser = (FormatLogicals) user;
                    if ((flUser.getParent() != null) && (flUser.getParent() instanceof OLogBlocStat)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
}

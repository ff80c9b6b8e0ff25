package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxRenumAndRename;
import Cvt.Box.RenamePanel;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComparator.LogComparator;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalUtil;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Time.DurationCounter;
import Cvt.Util.TreeRankLog;
import Cvt.Util.Txt.LogicalRenamer;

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
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Prepares the new IDs and names of logicals being pasted into a destination document, and
 * rewrites names in descriptions and page titles. Call init before the other methods.
 */
public class CmdClipboardPasteRenamerHelper {

  // used to create logical in paste
  private Document _dstDoc, _srcDoc;
  private DataManager _dstMng;
  private Set<Logical> _logicals;
  private Map<Logical, Long> _newIds;
  private Map<Logical, String> _newNames;
  
  private Set<Logical> _logDatas;
  

  private boolean _interDoc = false; // paste mode (inter/intra doc)

  // helper used to resolve name conflicts between documents
  private CmdClipboardPasteInterDocHelper _interDocHelper = null;

  // use to renumber and renamer logical
  private boolean _pasteAndRenum = false; // activate or not, generally if
  // there's data in 'clipboard'
  private boolean _autoRenumAndRename = false; // activate renum and rename
  // process without msgbox
  private boolean _existingLogWhenConflictsName = true; // by default,
  // link to the existing logical on a name conflict
  // flag used to change names in desc
  private boolean _changeNameInDesc = true;

  // settings to configure renaming action
  private Map<Integer, LogicalRenamer> _mapDatatypeRenamer = null;
  private Map<Integer, Long> _renumBase = null;
  private Map<Integer, Long> _mapDatatypeMinIDs = null;
  private Set<Integer> _renumDataTypes = null;
  private Set<Integer> _renameDataTypes = null;
  // controls if we apply filter and replace defined in RenamePanel.java to
  // Desc property
  private Set<Integer> _renameDescDataTypes = null;

  private long _lastLinkID;

  private boolean _manageConflict = true;

  // Dialogue Renum Rename
  private static BoxRenumAndRename _dlg;

  // Init
  public void init(Document src, Document dst, int _dataType,
      CmdClipboardPasteInterDocHelper helper) {
    _srcDoc = src;
    _dstDoc = dst;
    _dstMng = _dstDoc.getLogicalManager();
    // Compared by reference, so any paste between two distinct Document objects counts as
    // inter-document.
    _interDoc = (_srcDoc != _dstDoc);
    _interDocHelper = helper;

    // The option value must be a Boolean. A null value would fail when it is unboxed.
    _manageConflict = (Boolean) _dstDoc.getAppl().getApplOptions()
        .getProperty("Paste", "Nonameconflict");

    // With no sub-managers, link IDs continue from the link datatype. Otherwise they continue from
    // the highest last ID of any logical type, and never start below 1.
    if (_dstMng.getSubManagers() == null) {
      int linkDataType = _dstMng.getLinkDataType(_dataType);
      _lastLinkID = _dstMng.getLastID(linkDataType);
    } else {
      int[] data = _dstMng.getTypesLogical();
      _lastLinkID = 1;
      for (int log = 0; log < data.length; log++) {
        _lastLinkID = Math.max(_dstMng.getLastID(data[log]), _lastLinkID);
      }
    }
  }

  /**
   * Resolving datatype. By default, returns the datatype itself.
   */
  protected int getSuperDataType(int _dataType) {
    return _dataType;
  }

  protected static int _codeRefresh = -1;

  /**
   * The dialog is cached statically and shared by all helpers. It is rebuilt only when the
   * application's refresh code differs from the one it was built under.
   */
  protected BoxRenumAndRename getDlg() {
    if (_dlg == null
        || _dstDoc.getAppl().getCodeRefresh() != _codeRefresh) {
      _dlg = new BoxRenumAndRename(Appl.getAppl());
      _codeRefresh = _dstDoc.getAppl().getCodeRefresh();
    }
    return _dlg;
  }

  /**
   * rename renum process
   */
  public void renameAndRenum(Logical src, Logical dst) {

    // Case when isn't paste and rename: we don't rename the logical, so
    // possible name conflict whith inter document
    if (!_pasteAndRenum) {
      // if variable, we does rename with suffixe
      if (dst instanceof LogVar) {
        String findName = _dstDoc
            .getLogicalManager()
            .findAvailableName(dst.getExport(), dst.getDataType(), 2);
        dst.setProperty("Name", findName);
      }
      return;
    }

    Long newId = _newIds.get(src);
    if (newId != null) {
      dst.setProperty("ID", new CvtLong(newId));
    }
    String newName = _newNames.get(src);
    if (newName != null) {
      dst.setProperty("Name", newName);
      // AutoName stays true only when the new name equals the export ID.
      dst.setProperty("AutoName",
          new CvtBool(newName.equals(dst.getExportID())));
    }

    // Change name in description field
    int _dataType = getSuperDataType(dst.getDataType());
    // Only datatypes whose panel chose a find/replace renamer and asked for it to be applied to
    // Desc are in this set.
    if (_renameDescDataTypes != null
        && _renameDescDataTypes.contains(_dataType)) {
      LogicalRenamer renamer = _mapDatatypeRenamer.get(_dataType);
      if (renamer != null) {
        String desc = (String) dst.getProperty("Desc");
        desc = renamer.getNewDesc(desc);
        dst.setProperty("Desc", desc);
      }
    }
  }

  /**
   * Init Renum and Rename process: show dialog box, renum all ids setting and
   * fill properties used to rename logicals (_newIds, _newNames maps)
   */
  public boolean initialiseRenumAndRename(InfoSelect sel,
      Set<Logical> _logicals2) {
	
    // Ordered by LogComparator. This order fixes the sequence of link IDs and which of two equal
    // names is reported as the duplicate. Entries the comparator treats as equal are kept once.
    this._logicals = new TreeSet<Logical>(new LogComparator());
    this._logDatas = new TreeSet<Logical>(new LogComparator());
    DataManager srcManager = _srcDoc.getLogicalManager();
    // Fill the list of Logicals that are being created.
    for (Iterator<InfoGraph> iter = sel.graphicIterator(); iter.hasNext();) {
      InfoGraph infoLogical = iter.next();
      if (infoLogical._log == null) {
        continue;
      }
      this._logicals.add(infoLogical._log);
      
      // Fill the List of LogData from the list of Data with Drawing
      if(srcManager.isData(infoLogical._log) && (infoLogical._grf != null)) {
    	  this._logDatas.add(infoLogical._log);
      }
    }

    // The extra logicals are only taken into account for an inter-document paste.
    if (_interDoc && _logicals2 != null && !_logicals2.isEmpty()) {
      // Add the Logicals of the group of selected logicals defined in the
      // task dialog
      this._logicals.addAll(_logicals2);
    }

    // Compute in increasing id order the minimum identifier if the previous
    // list for each super datatype.
    this._mapDatatypeMinIDs = new HashMap<Integer, Long>();
    // The lowest ID per super datatype is the offset for renumbering. IDs 5, 7, 9 with base 100
    // become 100, 102, 104, so gaps are kept.
    for (Iterator<Logical> it2 = this._logicals.iterator(); it2.hasNext();) {
      Logical log = it2.next();
      int _dataType = getSuperDataType(log.getDataType());
      long _id = log.getLongProperty("ID");
      Long currentID = _mapDatatypeMinIDs.get(_dataType);
      long _minID = (currentID == null ? _id : Math.min(currentID, _id));
      _mapDatatypeMinIDs.put(_dataType, _minID);
    }

    // Keep only the Datatype that points to logicals in the paste list.
    this._renumDataTypes = new HashSet<Integer>();
    // Only datatypes with at least one pasted logical are offered for renumbering or renaming.
    for (int _dataType : this._dstMng.getRenumberableLogTypes()) {
      int superDataType = getSuperDataType(_dataType);
      if (this._mapDatatypeMinIDs.containsKey(superDataType)) {
        this._renumDataTypes.add(superDataType);
      }
    }

    this._renameDataTypes = new HashSet<Integer>();
    for (int _dataType : this._dstMng.getRenamableLogTypes()) {
      int superDataType = getSuperDataType(_dataType);
      if (this._mapDatatypeMinIDs.containsKey(superDataType)) {
        this._renameDataTypes.add(superDataType);
      }
    }

    // Perform auto renum and rename or open the dialog box
    if (!this._autoRenumAndRename) {
      // Fit the dialog box with map of datatypes and run.
      BoxRenumAndRename dlg = getDlg();
      dlg.init(this._dstMng, this._renumDataTypes, this._renameDataTypes);
      dlg.setInterDocument(this._interDoc);
      // The dialog is shown again after any failed renumber or rename pass. It returns false only
      // when the user cancels.
      while (dlg.DoModal()) {
        // compute starting id criteria
        this._renumBase = new HashMap<Integer, Long>();
        for (Iterator<Integer> it = this._renumDataTypes.iterator(); it
            .hasNext();) {
          Integer refType = it.next();
          long criteria = dlg.getTypeRenum(refType);
          this._renumBase.put(refType, criteria);
        }
        // compute all elements with these ids.
        if (!computeRenum()) {
          continue;
        }

        this._changeNameInDesc = dlg.getChangeNameInDesc();
        this._existingLogWhenConflictsName = dlg
            .getAutoConnectConflicts();

        this._mapDatatypeRenamer = new HashMap<Integer, LogicalRenamer>();
        this._renameDescDataTypes = new HashSet<Integer>();
        for (Iterator<Integer> it = this._renameDataTypes.iterator(); it
            .hasNext();) {
          Integer refType = it.next();
          RenamePanel panel = dlg.getRenamePanel(refType);
          String find = panel.getFindRegExp();
          String replace = panel.getReplaceRegExp();
          LogicalRenamer.RenamerType choice = panel.getChoice();
          LogicalRenamer renamer = null;
          // AUTO and NORENAME carry no find/replace expressions, so they never change
          // descriptions.
          if (choice != LogicalRenamer.RenamerType.AUTO
              && choice != LogicalRenamer.RenamerType.NORENAME) {
            renamer = new LogicalRenamer(choice, find, replace);
            
            if( panel.getApplyFindReplaceOnDesc() ) {
            	this._renameDescDataTypes.add(refType);
            }
          } else {
            renamer = new LogicalRenamer(choice);
          }
          this._mapDatatypeRenamer.put(refType, renamer);
        }

        // Manage conflicts on renaming
        DurationCounter timeCounter = new DurationCounter();
        timeCounter.start();

        if (!computeRename()) {
          continue;
        }

        timeCounter.stop().displayDuration();
        return true;
      }
      // cancel performed by user
      return false;
    }// if auto renumAndRename

    // Auto renumber
    Map<Integer, Long> renumIds = new HashMap<Integer, Long>();
    // In auto mode each type starts one past its last ID. With last ID 40 and pasted minimum 3, ID
    // 3 becomes 41.
    for (Iterator<Integer> it = this._renumDataTypes.iterator(); it
        .hasNext();) {
      Integer _dataType = it.next();
      renumIds.put(_dataType, this._dstMng.getLastID(_dataType) + 1L); // starting
      // id
    }

    this._renumBase = new HashMap<Integer, Long>();
    for (Iterator<Integer> it = this._renumDataTypes.iterator(); it
        .hasNext();) {
      Integer _dataType = it.next();
      this._renumBase.put(_dataType, renumIds.get(_dataType));
    }

    if (!this.computeRenum()) {
      return false;
    }

    // Auto Rename, unless renamers have already been set
    if (this._mapDatatypeRenamer == null) {
      this._mapDatatypeRenamer = new HashMap<Integer, LogicalRenamer>();

      boolean isConflict = this.manageConflict();
      for (Iterator<Integer> it = this._renameDataTypes.iterator(); it
          .hasNext();) {
        Integer _dataType = it.next();
        if (!isConflict) {
          this._mapDatatypeRenamer.put(_dataType, new LogicalRenamer(
              LogicalRenamer.RenamerType.NORENAME));
        } else {
          this._mapDatatypeRenamer.put(_dataType, new LogicalRenamer(
              LogicalRenamer.RenamerType.AUTO));
        }
      }
    }
    if(!this.computeRename()) {
      return false;
    }

    return true;
  }

  /**
   * Computes all elements with newIds elements values. Returns false if a
   * new ID conflicts with an existing one
   */
  private boolean computeRenum() {
    // -----Compute new ID
    this._newIds = new HashMap<Logical, Long>();
    boolean isConflict = this.manageConflict();
    Map<Integer, Collection<Long>> conflictIDs = null;
    // Existing IDs are only collected, and checked, in dialog mode with conflict management on.
    if (!this._autoRenumAndRename) {
      if (isConflict) {
        conflictIDs = new HashMap<Integer, Collection<Long>>();
        for (Iterator<Integer> iter = this._renumDataTypes.iterator(); iter
            .hasNext();) {
          int _dataType = iter.next();
          Collection<Long> idList = new HashSet<Long>();
          Iterator<? extends Logical> itLog = this._dstMng.iterator(_dataType);
          while (itLog.hasNext()) {
            Logical log = (Logical) itLog.next();
            long _id = log.getLongProperty("ID");
            idList.add(_id);
          }
          conflictIDs.put(_dataType, idList);
        }
      }
    }
    for (Iterator<Logical> logIt = this._logicals.iterator(); logIt
        .hasNext();) {
      Logical log = logIt.next();
      int _dataType = getSuperDataType(log.getDataType());
      // Links outside the renumbered datatypes get the next link ID.
      if (log instanceof LogLink && !this._renumDataTypes.contains(_dataType)) {
        this._lastLinkID++;
        this._newIds.put(log, new Long(this._lastLinkID));
        continue;
      }
      // to keep ID
      if (log instanceof LogicalUtil) {
        continue;
      }
      // Compute the new identifiers of all logicals only
      // if the target datatype has at least one logical in the list ot
      // logicals.
      if (!this._renumDataTypes.contains(_dataType)) {
        continue;
      }
      // newId = old ID + chosen base - minimum pasted ID of the type.
      long newId = log.getLongProperty("ID").longValue()
          + this._renumBase.get(_dataType).longValue()
          - this._mapDatatypeMinIDs.get(_dataType).longValue();
      if (!this._autoRenumAndRename) {
        if (isConflict) {
          if (conflictIDs.get(_dataType)
              .contains(newId)) {
            // The first clashing ID aborts the whole pass, and nothing is returned for the rest.
            JOptionPane
                .showMessageDialog(this._dstDoc.getAppl(), ResCvt
                    .msgFormat("VERIFY_ID_CONFLICT_AUTO_RENUM_MF",
                        String.valueOf(newId), this._dstMng
                            .getTypeName(_dataType)));
            return false;
          }
        }
      }
      this._newIds.put(log, new Long(newId));
    }
    return true;
  }

  /**
   * Computes name of all elements with loaded renamers
   */
  private boolean computeRename() {
    this._newNames = new HashMap<Logical, String>();
    // possibles names are in lowercase to manage renamer case insensitive
    Map<Integer, Set<String>> mapDatatypeTotals = new HashMap<Integer, Set<String>>();
    Set<Integer> types = new HashSet<Integer>();
    for (Iterator<Integer> it = this._renameDataTypes.iterator(); it
        .hasNext();) {
      Integer _dataType = it.next();
      types.addAll(this._dstMng
          .getDataTypesOfSameNamespace(_dataType));
    }
    for (Iterator<Integer> it = types.iterator(); it.hasNext();) {
      Integer _dataType = it.next();
      TreeRankLog total = (TreeRankLog) this._dstMng.collect(_dataType);
      Set<String> namesOfType = total.getAllNamesLowerCases();
      mapDatatypeTotals.put(_dataType, namesOfType);
    }

    // Here, the duplicated logicals will keep their names, so prepare a
    // names map to filter for the duplicates
    // possibles names are in lowercase to manage renamer case
    // insensitive
    Map<Integer, Set<String>> mapDatatypeDuplicates = new HashMap<Integer, Set<String>>();
    // Holds names already given out during this pass, keyed only by renamable types. The set
    // compares names without regard to case.
    for (Iterator<Integer> it = this._renameDataTypes.iterator(); it
        .hasNext();) {
      mapDatatypeDuplicates.put(it.next(), new HashSetStringLowerCase());
    }

    Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> sameTypeConflictLogicals = new HashMap<Logical, CmdClipboardPasteRenamerHelper.Conflict>();
    Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> otherTypeConflictLogicals = new HashMap<Logical, CmdClipboardPasteRenamerHelper.Conflict>();
    for (Iterator<Logical> logIt = this._logicals.iterator(); logIt
        .hasNext();) {
      Logical log = logIt.next();
      int superType = getSuperDataType(log.getDataType());
      if (!this._renameDataTypes.contains(superType)) {
        continue;
      }
      String newName = null;
      LogicalRenamer renamer = this._mapDatatypeRenamer
          .get(superType);
      assert (renamer != null);
      // If the user choose to don't replace the original non-empty user
      // defined names, rename only garbage names and empty names.
      if (renamer.getType() == LogicalRenamer.RenamerType.AUTO
          || renamer.getType() == LogicalRenamer.RenamerType.NORENAME) {
        boolean isAutoName = log.getBoolProperty("AutoName");

        // An automatic name is rebuilt from the base name and the new ID
        if (isAutoName) {
          Long newID = this._newIds.get(log);
          assert (newID != null);
          newName = log.getBaseName() + newID.toString();
        }
      }
      if (newName == null) {
        // Compute a name by filter the old one.
        newName = renamer.getNewName(this._dstMng, log,
            mapDatatypeDuplicates.get(superType));
      }
      // An invalid name stops the pass, and the dialog reopens.
      if (!this._dstMng.verifyIdentify(superType, newName)) {
        JOptionPane.showMessageDialog(this._dstDoc.getAppl(),
            ResCvt.msgFormat(
                "DLG_MSG_DUPLICATE_INVALID_NAME_ERROR_MF", newName));
        return false;
      }
      boolean conflict = false;
      // Duplicates within the paste are checked first, and that check records the name. The check
      // against existing logicals follows.
      if (this.manageConflict()) {
        try {
          conflict |= this.findConflictsForDuplicated(log, newName,
              mapDatatypeDuplicates);
          conflict |= this.findConflictsForExisting(log, newName,
              mapDatatypeTotals, sameTypeConflictLogicals,
              otherTypeConflictLogicals);
        } catch (GrifException e) {
          JOptionPane.showMessageDialog(this._dstDoc.getAppl(),
              e.getMessage());
          return false;
        }
      }
      // A conflicting logical gets no name here. The inter-document helper may supply one.
      if (!conflict) {
        this._newNames.put(log, newName);
      }
    }
    // Conflicts are only recorded in inter-document mode, since every other clash throws.
    if (!sameTypeConflictLogicals.isEmpty() || !otherTypeConflictLogicals.isEmpty()) {
      assert (this._interDoc);
      this._interDocHelper
          .setUsedExistingLogWhenConflictsName(this._existingLogWhenConflictsName);
      if (!this._interDocHelper.manageConflicts(
          sameTypeConflictLogicals,
          otherTypeConflictLogicals, this._newNames)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Find duplicated conflicts. Throws if name is already utilised, else the
   * name list is augmented; always returns false
   */
  private boolean findConflictsForDuplicated(Logical log, String newName,
      Map<Integer, Set<String>> mapDatatypeDuplicates)
      throws GrifException {
    // Uses the logical's own datatype, not its super datatype. Namespace types without a duplicate
    // set are skipped.
    int _dataType = log.getDataType();
    for (Iterator<Integer> refTypeIt = this._dstMng
        .getDataTypesOfSameNamespace(_dataType).iterator(); refTypeIt
        .hasNext();) {
      Integer refType = refTypeIt.next();
      Set<String> duplicatedNamesOfType = mapDatatypeDuplicates
          .get(refType);
      if (duplicatedNamesOfType == null) {
        continue;
      }
      // The same name twice in one paste, ignoring case, is rejected.
      if (duplicatedNamesOfType.contains(newName)) {
        throw new GrifException(ResCvt.msgFormat(
            "DLG_MSG_DUPLICATE_NAME_CONFLICT_WITH_DUPLICATED_MF",
            newName));
      }
      duplicatedNamesOfType.add(newName);
    }
    return false;
  }

  /**
   * Find conflicts with existing datas. Returns true if a conflict has been
   * recorded in the conflict maps; throws if it cannot be resolved
   */
  private boolean findConflictsForExisting(Logical log, String newName,
      Map<Integer, Set<String>> mapDatatypeTotals,
      Map<Logical, Conflict> sameTypeConflicts,
      Map<Logical, Conflict> otherTypeConflicts) throws GrifException {
    boolean isConflicts = false;
    int _dataType = log.getDataType();
    for (Iterator<Integer> refTypeIt = this._dstMng
        .getDataTypesOfSameNamespace(_dataType).iterator(); refTypeIt
        .hasNext();) {
      Integer refType = refTypeIt.next();
      Set<String> allNamesOfType = mapDatatypeTotals.get(refType);
      if (allNamesOfType == null) {
        continue;
      }
      // The totals are plain sets of lower-cased names, so the candidate is lowered here.
      if (allNamesOfType.contains(newName.toLowerCase())) {
        // When several namespace types clash, the last one recorded for this logical replaces the
        // earlier ones in the maps.
        if (this._interDoc && !this._logDatas.contains(log)) {
          isConflicts = true;
          if (refType == _dataType) {
            sameTypeConflicts.put(log, new Conflict(newName,
                _dataType));
          } else {
            otherTypeConflicts.put(log, new Conflict(newName, refType));
          }
        } else {
          throw new GrifException(ResCvt.msgFormat(
              "DLG_MSG_DUPLICATE_NAME_CONFLICT_WITH_EXISTING_MF",
              newName));
        }
      }
    }
    return isConflicts;
  }

  /**
   * Class to store name conflict
   */
  public class Conflict {
    public String name;
    public Integer dataType;

    public Conflict(String name, Integer dataType) {
      this.name = name;
      this.dataType = dataType;
    }
  }

  public void setActivatePasteAndRenum(boolean paste) {
    this._pasteAndRenum = paste;
  }

  public void setAutoRenumAndRename(boolean autoRenume) {
    this._autoRenumAndRename = autoRenume;
  }

  public void setRenamers(Map<Integer, LogicalRenamer> renamers) {
    this._mapDatatypeRenamer = renamers;
  }

  public boolean getChangeNamesInDesc() {
    return this._changeNameInDesc;
  }

  public Map<Logical, Long> getNewIds() {
    return this._newIds;
  }

  public Map<Logical, String> getNewNames() {
    return this._newNames;
  }

  /**
   * Lower-cases names on add and on String lookups, so membership ignores case.
   */
  private class HashSetStringLowerCase extends HashSet<String> {
    @Override
    public boolean add(String val) {
      return super.add(val.toLowerCase());
    }

    @Override
    public boolean contains(Object o) {
      if (o instanceof String) {
        return super.contains(((String) o).toLowerCase());
      } else {
        return super.contains(o);
      }
    }
  }

  private boolean manageConflict() {
    return this._manageConflict;
  }

  /* joins the strings with the delimiter */
  private static String join(Collection<String> s, String delimiter) {
    StringBuffer buffer = new StringBuffer();
    Iterator<String> iter = s.iterator();
    while (iter.hasNext()) {
      buffer.append(iter.next());
      if (iter.hasNext()) {
        buffer.append(delimiter);
      }
    }
    return buffer.toString();
  }

  /**
   * Link descriptions are never rewritten, and link names are never used as tokens.
   */
  protected boolean changeLogicalDesc(Logical dst) {
    if (dst instanceof LogLink) {
      return false;
    }
    return true;
  }

  private Pattern _tokensPattern = null;
  // Map key is the name of a logical before pasting; Map value is the name
  // of the matching logical being pasted.
  private Map<String, String> _tokens = null;

  /**
   * Maps each non-empty source name to its pasted name. Nothing is compiled when no name
   * qualifies, which leaves the pattern null.
   */
  private void createTokensPattern(Map<Logical, Logical> map) {
    this._tokens = new HashMap<String, String>();
    for (Iterator<Map.Entry<Logical, Logical>> setIt = map.entrySet()
        .iterator(); setIt.hasNext();) {
      Map.Entry<Logical, Logical> entry = setIt.next();
      Logical src = entry.getKey();
      Logical dst = entry.getValue();
      if( !changeLogicalDesc(dst) ) {
        continue;
      }
      String srcName = (String) src.getProperty("Name");
      String dstName = (String) dst.getProperty("Name");
      
      // on empty names, no dependencies
      if (srcName == null || srcName.isEmpty()) {
        continue;
      }
      this._tokens.put(srcName, dstName);
    }
    if (this._tokens.isEmpty()) {
      return;
    }
    // Longer names come first so that a name is not matched by a shorter prefix of it.
    List<String> names = new ArrayList<String>(this._tokens.keySet());
    Collections.sort(names, new Comparator<String>() {
      public int compare(String a, String b) {
        return b.length() - a.length();
      }
    });
    for (int i = 0; i < names.size(); i++) {
      names.set(i, Pattern.quote(names.get(i)));
    }
    this._tokensPattern = Pattern.compile("(" + join(names, "|") + ")");
  }

  /**
   * replace all names tokens in a Desc field by the new name of logicals in
   * the map; map key are initial logicalsList (before pasting in doc) map
   * value are logicals being pasted (after paste in doc)
   */
  public void replaceAllLogicalPropDesc(Map<Logical, Logical> map) {
    // Tokens are built on the first call only. Later calls reuse them whatever map is passed.
    if (this._tokens == null) {
      createTokensPattern(map);
    }
    if (this._tokensPattern == null) {
      return;
    }
    Matcher matcher = null;
    for (Iterator<Map.Entry<Logical, Logical>> setIt = map.entrySet()
        .iterator(); setIt.hasNext();) {
      Map.Entry<Logical, Logical> entry = setIt.next();
      Logical dst = entry.getValue();
      if( !changeLogicalDesc(dst) ) {
        continue;
      }

      String descText = (String) dst.getProperty("Desc");
      if (descText == null || descText.isEmpty()) {
        continue;
      }
      matcher = this._tokensPattern.matcher(descText);
      // Create the new string...
      StringBuffer r = new StringBuffer();
      while (matcher.find()) {
        // group(1) is the matched source name, which is replaced by its pasted name.
        matcher.appendReplacement(r, Matcher.quoteReplacement(this._tokens.get(matcher.group(1))));
      }
      matcher.appendTail(r);
      // Put the new desc field in the object
      dst.setProperty("Desc", r.toString());
    }
  }

  /**
   * replace all names tokens of a page title. Returns true if some logicals
   * names have changed
   */
  private boolean replaceAllLogicalNames(Page dstPage) {
    // Without tokens the title is untouched and counts as unchanged.
    if (this._tokens == null || this._tokensPattern == null) {
      return false;
    }

    Matcher matcher = this._tokensPattern.matcher(dstPage.getName());
    boolean refactor = false;
    // Create the new string...
    StringBuffer r = new StringBuffer();
    while (matcher.find()) {
      matcher.appendReplacement(r, Matcher.quoteReplacement(this._tokens.get(matcher.group(1))));
      refactor = true;
    }
    matcher.appendTail(r);
    // Put the new name in the page
    dstPage.setName(r.toString());
    return refactor;
  }

  public void renamePageAndGroup(Page srcPage, Page srcPageRef, Page dstPage) {
    // rename all logical names of dstPage
    boolean hasLogChanged = !replaceAllLogicalNames(dstPage);

    // Rename dest page only if in the same document
    if (srcPage != srcPageRef) {
      // Returns before any page renaming unless srcPage and srcPageRef are the same object.
      return;
    }

    // Search identical group name on dest page
    if (!hasLogChanged) {
      String pageName = dstPage.getName();
      for (Iterator<ToolGraph> iter = srcPageRef.iterator(); iter.hasNext();) {
        ToolGraph grf = iter.next();
        if (grf instanceof ToolGroup) {
          ToolGroup group = (ToolGroup) grf;
          String groupName = group.getGroup().getName();
          if (groupName.equals(pageName)) {
            hasLogChanged = true;
            break;
          }
        }
      }
    }

    // rename page
    if (hasLogChanged) {
      String pageName = dstPage.getName();
      // If page ends with an instance ID, we'll increment it instead of
      // adding the suffix
      String newPageName = pageName;
      // "Page12" splits into "Page" and "12", and the search starts at 13. "Main" does not match,
      // so the search starts at "Main_2". A digit run beyond int range makes parseInt throw.
      Matcher matcher = _nameAndIDSeparator.matcher(pageName);
      if (!matcher.matches()) {
        newPageName = findAvailableName(srcPageRef, pageName
            + UNDERSCORE_SUFFY, 2);
      } else {
        assert (matcher.groupCount() == 2);
        int end = Integer.parseInt(matcher.group(2));
        newPageName = findAvailableName(srcPageRef, matcher
            .group(1), end + 1);
      }
      dstPage.setName(newPageName);
    }
  }

  /**
   * A name made only of digits never matches, because a non-digit must precede the trailing
   * digits.
   */
  private static Pattern _nameAndIDSeparator = Pattern.compile("^(.*[^0-9])([0-9]+)$");

  private static final String UNDERSCORE_SUFFY = "_";

  /**
   * Only group names on the page are compared, case-sensitively. The scan restarts after every
   * collision until a name is free.
   */
  private String findAvailableName(Page page, String name, int until) {
    String _varName = name + until;

    // For each new name
    int counterSuffix = until;
    boolean find = true;
    while (find) {
      find = false;
      // Check if this name is already utilised in group of the page
      for (Iterator<ToolGraph> pageIt = page.iterator(); pageIt
          .hasNext();) {
        ToolGraph tpl = pageIt.next();
        if (!(tpl instanceof ToolGroup)) {
          continue;
        }
        // If already allocated : continue next variation
        ToolGroup grp = (ToolGroup) tpl;
        if (grp.getGroup().getName().equals(_varName)) {
          find = true;
          _varName = name + counterSuffix;
          counterSuffix++;
          break;
        }
      }
    }
    return _varName;
  }
}

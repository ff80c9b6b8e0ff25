package Cvt.Tables;

import Bool.Cmd.CmdLogModifierFLBoolParamCompiler;

import Computation.Bank.BankListenner;
import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierAutoname;
import Cvt.Cmd.CmdLogModifierID;
import Cvt.Cmd.CmdLogModifierName;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.HTMLExportable;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.StringComparator;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.table.ColumnFilterBoolean;
import Cvt.Util.Swing.table.ColumnFilterCvtNumber;
import Cvt.Util.Swing.table.ColumnFilterNumber;
import Cvt.Util.Swing.table.ColumnFilterString;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;
import Cvt.Util.Xsl.XML4XSLExporter;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Model cohérent pour les différents editeurs de noeud 
 * d'arbre (sauf langages CBN) en mode "edition"
 */
public abstract class ModelTableLog extends AbstractTableModel
	implements TableModelWithDataManager, XML4XSLExporter
				, LogListener, BankListenner
{
	//Type du noeud;
	protected Appl _appl;
	/**
	 * Data manager category shown by this table. Row count, row lookup and the modified/structure
	 * callbacks only react to this type.
	 */
	protected int _type;
	
	/**
	 * Until refreshDoc attaches a document, there is no data manager and the table reports zero
	 * rows.
	 */
	public ModelTableLog(Appl appl, int type)
	{
		_appl = appl;
		_type = type;
	}


	public int getType() {
		return _type;
	}

	
	//---------------------------------------------------------
	// Gestion du composant parent pour modale de dialogue
	//---------------------------------------------------------
	protected Component _parent;
	/**
	 * Dialogs fall back to the application frame when no parent component was set.
	 */
	public Component getParentComponent(){
		return (_parent != null?_parent:_appl);
	}
	public void setParentComponent(Component c){
		_parent = c;
	}


	/**
	 * Boolean columns get a check-box renderer, and EnumWithDesc columns show getDesc() instead of
	 * toString(). Every other column greys out cells that are not editable.
	 */
	public TableCellRenderer getColumnCellRenderer(int col){
		if (getColumnClass(col).equals(Boolean.class))
			return new BooleanRenderer();
		else if (EnumWithDesc.class.isAssignableFrom(getColumnClass(col)))
			return new CvtTableCellRendererDisableable () {
				
				public Component getTableCellRendererComponent(JTable table, Object value,
						boolean isSelected, boolean hasFocus, int row, int column) {
					JLabel ret = (JLabel)super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
					if (value != null && value instanceof EnumWithDesc)
						ret.setText(((EnumWithDesc)value).getDesc());
					return ret;
				}
			};
		else
			return new CvtTableCellRenderer(){
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					
					// In "simul" mode, cells keep the renderer's default enabled state.
					if (Appl.getAppl().getModes().getMode().isMode(getDoc(), "simul") )
						return comp;
					// The row or column may be out of range while the table is being rebuilt. View
					// indices are converted because sorting and column moves make them differ from
					// model indices.
					if(row<table.getRowCount() && column<table.getColumnCount()){
						int r= table.convertRowIndexToModel(row);
						int c= table.convertColumnIndexToModel(column);				
						comp.setEnabled(table.getModel().isCellEditable(r,c) && table.isEnabled());
					}
					return comp;
				}
			};
	}
	
	public TableCellRenderer getColumnHeaderCellRenderer(int col){
		return null;
	}

	//---------------------------------------------------------
	//--- Gestion du MODELE DANS SON ENSEMBLE
	//--- Mise en boite noire pendant la modification d'un cellule	
	//---------------------------------------------------------
	
	/**
	 * Abstract OO pour la gestion du changement de valeur dans une cellule
	 */
	public void setValueAt(Object value, int rowIndex, int colIndex){
		CmdLogModifier cml = null;
		Command cmd = null;
		try {
			// Get value Class 
			Class c = getColumnClass(colIndex);
			// Editor text is converted to the column class, except for String columns. The
			// instanceof test already rules out null.
			if(value != null && value instanceof String && c != String.class )
				value = convertStringToModelObject((String)value, c, rowIndex, colIndex);
			
			// Create de modifier command
			cml = getModificationCommand(value, getLogical(rowIndex), colIndex);
			cmd = null;		
			if(cml != null) cmd = cml.getCommand();
			if(cmd != null){
				// The command is executed here, before it reaches the undo stack. If it throws,
				// the early return keeps it off the stack.
				cmd.firstdo();	// First do here (start command)				
			}
		} catch (LogModifException e) {
			if(cml != null && cml.isBlockingModel())
				setBlockModel(false);
			JOptionPane.showMessageDialog(
					getParentComponent(), 
					e.getMessage(),
					ResCvt.getString("GLOBAL_ERROR"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}catch (Exception e){
			if(cml != null && cml.isBlockingModel())
				setBlockModel(false);
			Loggeur.log(e);
			return;
		}
		if(cml != null){		
			// For a command flagged as blocking, the model is released after firstdo. Any change
			// seen while blocked then produces a single fireTableDataChanged.
			if(cml.isBlockingModel() )
 				setBlockModel(false);
			if(cmd != null)	
				getDoc().addCommandUndo(cmd);
		}						
	}

	
	/**
	 * Convesion d'une chaine en objet pour le modèle
	 * Reservé à chaque objet du model
	 * @throw Exeption : renvoit une exeption si fail 
	 */
	public Object convertStringToModelObject(String value, Class c, int rowIndex, int colIndex) throws LogModifException{
		return CvtJXTable.convertStringToModelObject(value, c);
	}

	/**
	 * Convesion d'un objet du modèle en chaine pour l'edition
	 * Reservé à chaque objet du model
	 */
	public String convertModelObjectToString(Object value, Class c, int rowIndex, int colIndex){
		// Null shows as an empty string. Text is returned as is; the HTML copy escapes it.
		return value == null ? ""  : value.toString();
	}
	

	
	protected List<? extends HTMLExportable> convertStringToList(String value, Class c) throws LogModifException{
		// Null or empty input gives null, not an empty list.
		if(value == null || value.isEmpty())
			return null;
		List ret = new ArrayList();
		Matcher m = HTMLExportable.ELEMENTS_MATCHING.matcher(value);
		while(m.find()){		
			String s = m.group(0);
			try {
				// The class must have a public no-argument constructor. An element that fails to
				// build or parse is dropped silently, so the list can be shorter than the number
				// of matches.
				HTMLExportable exp = (HTMLExportable)c.getConstructor().newInstance();
				exp.fromHTML(s);
				ret.add(exp);
			} catch (Exception e) {
				continue;
			}
		}
		return ret;
	}
	
	/**
	 * Inverse format: null gives null, an empty list gives "[]", and two elements give "[a, b]".
	 */
	protected String convertListToString(List<? extends HTMLExportable> list){
		if(list == null)
			return null;
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(Iterator<? extends HTMLExportable> it = list.iterator(); it.hasNext(); ){
			sb.append(it.next().toHTML());
			if(it.hasNext())
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Donner la commande de modification de la cellule
	 * La commande est realisée dans appelant
	 * @throw : renvoit null ou une exception si impossible de créer la modif
	 */
	public abstract CmdLogModifier getModificationCommand(Object value, Logical log, int col) 
		throws LogModifException;


	/**
	 * @param value la nouvelle valeur
	 * @param logs la liste des logs qui prennent cette valeur
	 * @param colIndex la colonne  du model correspentant à la value
	 */
	public boolean setValuesForLogs(Object value, List<Logical> logs, int colIndex){
		int err = 0;
		Document doc = getDoc();
		CmdArray cmds =  new CmdArray(doc);
		// Pending short-circuited commands go first, so they join this batch and undo together
		// with it.
		CmdArray pendingCMDs = doc.stopCmdShortCicuit();
		
		if (pendingCMDs != null && !pendingCMDs.noEffect())
			cmds.addAll(pendingCMDs);
		
		for(Logical l: logs){
			CmdLogModifier cml = null;
			String errMessage = "";
			try { // Get modification commande		 
				// Each logical gets its own copy of the value. When the copy is null, the original
				// value is used.
				Object valueForLogical = cloneValue(value,l);
				if (valueForLogical==null)
					valueForLogical=value;
				cml = getModificationCommand(valueForLogical, l, colIndex);
			}catch(Exception e){
				errMessage = e.getMessage();
			}					
			Command cmd = null;
			if(cml != null) cmd = cml.getCommand();
			if(cmd != null){
				try { 
					cmd.firstdo();	// First do here (start command)
				} catch (Exception e) {
					cmd = null;
					errMessage = e.getMessage();
				}
				// The model is released after each command so its row snapshot is rebuilt before
				// the next logical.
				if(cml.isBlockingModel() )

 					setBlockModel(false);
			}
			if(cmd != null){
				// A command with no effect is dropped but not counted as an error.
				if(!cmd.noEffect())
					cmds.add(cmd);
			}else{				
				err++;
				int r = JOptionPane.showConfirmDialog(
						getParentComponent(), 
						errMessage + " :\n" +
						MessageFormat.format(
								ResCvt.getString("DLG_MSG_MULTIEDIT_CMD_ERROR")
								, l.toString()),
						ResCvt.getString("DLG_MULTIEDIT"),
						JOptionPane.YES_NO_CANCEL_OPTION);					
				// Yes skips this logical. No stops, keeping what was done. Cancel also undoes
				// everything done so far.
				if(r == JOptionPane.YES_OPTION)
					continue;
				if(r == JOptionPane.CANCEL_OPTION){
					cmds.undo(); cmds.flush();
				}
				break;
			}
		}		
		// Pushed even after an early stop, so commands done before No stay undoable.
		getDoc().addCommandUndo(cmds);
		// True only if no logical failed.
		return err==0;
	}
	protected  Object cloneValue(Object value, Logical l){
    	try{
    		// A numeric copy in the value's own class is tried first. Any failure, including a
    		// null value whose getClass() throws, falls back to the logical's copyProperty.
    		return CvtNumber.createNumber(value, value.getClass());
    	}catch(Exception e1){
    		return l.copyProperty(value, l);
    	}
	}

	/**
	 * Export XML pour XSL
	 */
	public void exportXML4XSL(IndentWriterForDoc w) throws IOException {
		w.write("<datatable");
		w.write(" type=\"");
		w.write(String.valueOf(getType()));
		w.write("\">");
		
		w.addIndent(1);
		// Rows are exported in model order, from the block snapshot while blocked.
		for(int i=0; i<getRowCount(); i++){
			Logical log = getLogical(i);
			log.exportXML4XSL(w);
			w.write("\n");
		}
		w.addIndent(-1);
		w.write("</datatable>");
	}	  

	
	
  	/**
  	 * Tab, newline and backslash become two-character escapes, so each cell stays on one line and
  	 * in one column of the tab-separated file. For example, a tab inside a cell is written as
  	 * backslash followed by t.
  	 */
  	protected static String translateExport(String s) {
  	  	StringBuffer buf=new StringBuffer(""); int c=(int)' ';
	  	for(int i=0;i<s.length();i++) {
	  	   char chr=s.charAt(i);
	  	   switch(chr) {
  	   		case '\t':buf.append("\\t");break;
  	   	    case '\n':buf.append("\\n");break;
  	   	    case '\\':buf.append("\\\\");break;
	  	   	default:
  	   			buf.append(chr);break;
	  	   }
	  	}
	  	return(new String(buf.toString()));
  	}
  	
	/**
	 * Writes a header line, then one line per row, tab-separated, in model order rather than view
	 * order. Null cells are written empty. FileWriter uses the platform default charset.
	 */
	public void saveAs(File f) throws IOException{
	  	FileWriter fic=new FileWriter(f);
	  	int nbcols=getColumnCount(), nbrows=getRowCount();
		for(int c=0; c<nbcols; c++){
	  		if(c>0) fic.write("\t"); 
	  		fic.write(translateExport(getColumnName(c)));
	  	}
	  	fic.write("\n");	  			
  		for(int r=0; r<nbrows; r++){
		    for(int c=0; c<nbcols; c++){
		    	if(c>0) fic.write("\t");		    
		        Object o=getValueAt(r,c);
		        if(o!=null)	fic.write(translateExport(o.toString()));
		        else fic.write("");        
		    }
		    fic.write("\n");
	  	}
	  	fic.close();		
	}	
	
	
	/**
	 * Si true les données sont visualisées dans le ordre inverse
	 * du DataManager
	 */
	public boolean isReversedOrder(){
		return false;
	}
	
	
	
	//---------------------------------------------------------
	// Rafraichi l'interface avec un minimum de brut force
	//---------------------------------------------------------
	public void refreshUI(){
		// Same first row, last row, column and type as a structure-changed event, so listeners
		// handle it the same way.
		super.fireTableChanged(new TableModelEvent(this, 
				TableModelEvent.HEADER_ROW,
				TableModelEvent.HEADER_ROW,
				TableModelEvent.ALL_COLUMNS,
				TableModelEvent.UPDATE));		
	}
	
	
	
	// ************************************************************************
	// 
	//       Gestion du BlockModel
	//
	// ************************************************************************
	
	//---------------------------------------------------------
	// Element de gestion du blocage du modele
	// A UTILISER pour les commandes creees dans le laps de temps
	// de	"setBlockModel(true)" à "setBlockModel(false)"
	//---------------------------------------------------------
	protected ArrayList<Logical> _blockModel = null;
	/**
	 * Set by the listener callbacks while the model is blocked, and read when it is released.
	 */
	protected boolean _changeRealModel = false;
	
	/**
	 * Block/Debock le model temporairement
	 */
	public void setBlockModel(boolean bblock){
		// Blocking takes a snapshot of the logicals of _type, so row indices stay fixed while a
		// command changes the data manager. Blocking twice trips the assert, and releasing when
		// not blocked does nothing.
		if(_dataManager == null) return;
		if(bblock){
			assert(_blockModel == null) ;
			_blockModel = new ArrayList<Logical>(_dataManager.size(_type));
			for(Iterator it = _dataManager.iterator(_type); it.hasNext(); )
				_blockModel.add((Logical)it.next());
			_changeRealModel = false;
		}else{
			if( _blockModel != null){
				_blockModel = null;
				// Only one refresh is fired, and only if an event arrived during the block.
				if(_changeRealModel)
					fireTableDataChanged();
			}
		}
	}
	
	//---------------------------------------------------------
	// gestion des liens vers les Log
	// On gére ici les liens vers les logicals 
	// Uniquement pour la liste des logicals
	// les Banks sont gérés par les enfants
	//---------------------------------------------------------
	public DataManager getDataManager() {
		return _dataManager;
	}
	
	protected DataManager _dataManager = null;
	protected ResultBank _resultBank = null;
	
	public void refreshDoc(Document doc){
		// Refused while blocked. The return still guards when assertions are disabled.
		assert(_blockModel == null) : "Ne peut pas rafraichir le modele si le model est en attente de rafraichissement";
		if(_blockModel != null)
			return;
		
    	DataManager old_dataManager= _dataManager;
    	ResultBank old_Resultbank = _resultBank; 
    	
    	// Listeners are removed from the old sources before being added to the new ones, so the
    	// model never listens twice. A null document detaches everything.
    	if (_dataManager != null)
    		_dataManager.removeLogicalListener(this);
		if (_resultBank != null)
			_resultBank.removeListenner(this);
    	
    	if(doc == null){
    		_dataManager =  null;
        	_resultBank = null;        	
    	}else{
    		_dataManager = doc.getLogicalManager();
    		_resultBank = doc.getResultBank();
    	}

    	if(_dataManager != null)
    		_dataManager.addLogicalListener(this);		
    	if(_resultBank != null)
    		_resultBank.addListenner(this);

		// Refreshing with the same document fires nothing.
		if (old_dataManager != _dataManager || old_Resultbank != _resultBank){
			fireTableStructureChanged();
	    }
	}

	public Document getDoc(){
		// Null when no document is attached.
		return _dataManager == null ? null : _dataManager.getDoc();
	}
	
	
   	public int getRowCount() {
		if(_dataManager == null) return 0;
		// While blocked, the snapshot supplies rows, so the count does not move during a command.
		if(_blockModel != null) return _blockModel.size();
		return _dataManager.size(_type);
	}

	/**
	 * Requires an attached data manager. The index is a model index, not a view index.
	 */
	public Logical getLogical(int index) {
		assert(_dataManager != null);
		if(_blockModel != null) return _blockModel.get(index);
		return _dataManager.get(_type,index);
	}

	public int indexOf(Logical log){
		assert(_dataManager != null);
		if(_blockModel != null) return _blockModel.indexOf(log);
		return _dataManager.indice(_type, log);
	}
		
	
	//-------------------------------------------
	// Gestion des LogListener
	//--------------------------------------------
	/**
	 * Renvoie vrai si le log peut etre accepter dans ce model
	 * Dans le cas de l'heritage
	 */
	protected boolean isDataForMe(Logical log){
    	// By default only LogVar rows belong to this table. Events for other logicals are ignored.
    	if(log instanceof LogVar)
    		return true;
    	
    	return false;
	}
	
	public void willBeAdded(LogEvent... evt) {
	}

	public void added(LogEvent... evts) {
		//Si en mode modification on ne fait rien
		if(_blockModel != null){
			_changeRealModel = true;
			return;
		}
		
		for(LogEvent evt:evts){
			if(!isDataForMe(evt.getLogical())) continue;			
			int ind = evt.getIndex();
			assert(ind != -1);
			// One insert notification per accepted logical, at the index the event reports.
			fireTableRowsInserted(ind, ind);
		}		
	}
	
	public void willBeRemoved(LogEvent... evt) {
	}

	public void removed(LogEvent... evts) {
		//Si en mode modification on ne fait rien
		if(_blockModel != null){
			_changeRealModel = true;
			return;
		}
				
		List<LogEvent> inds = new ArrayList<LogEvent>();
		for(int i=0; i<evts.length; i++){
			LogEvent evt = evts[i];
			if(!isDataForMe(evt.getLogical())) continue;			
			assert(evt.getIndex() != -1);
			if(evt.getIndex() != -1) 
				inds.add(evt);
		}
		
		//Trie
		LogEvent[] events = inds.toArray(new LogEvent[0]);
		// Sorted ascending, then each index is shifted down by the number of rows already deleted,
		// since every deletion moves later rows up. Indices 2, 5, 7 are fired as 2, 4, 5.
		Arrays.sort(events, new Comparator<LogEvent>() {
			@Override
			public int compare(LogEvent evt0, LogEvent evt1) {
				return Integer.valueOf(evt0.getIndex()).compareTo(evt1.getIndex());
			}
		});

		for(int i=0; i<events.length; i++){			
			int ind2 = events[i].getIndex()-i;
			fireTableRowsDeleted(ind2,ind2);
		}
	}
	
	public void willBeModified(LogEvent... evt) {
	}

	public void modified(LogEvent... evts) {
		if(_blockModel != null){
			_changeRealModel = true;
			return;
		}
		int ind1 = Integer.MAX_VALUE;
		int ind2 = Integer.MIN_VALUE;
		for(LogEvent evt: evts){
			if(!isDataForMe(evt.getLogical())) continue;
			
			assert(evt.getIndex() != -1);
			ind1 = Math.min(ind1, evt.getIndex());
			ind2 = Math.max(ind2, evt.getIndex());
		}
		// Events are merged into one range from the lowest to the highest index. Indices 3 and 8
		// repaint rows 3 to 8. With no accepted event, MAX_VALUE stays above MIN_VALUE and nothing
		// fires.
		if(ind1 <= ind2)
			fireTableRowsUpdated(ind1, ind2);
	}

	//Lors d'une modification de la strucuture, changement des dénominations
	//de variable par exemple, les tables sont actualisées
	@Override
	public void modified(int type) {
		// Only structural changes for this table's own type trigger a full data refresh.
		if(_type == type)
			fireTableDataChanged();
	}	
	
	//Lors d'une modification de la strucuture, changement de statut para 
	//de variable par exemple, les tables sont actualisées
	@Override
	public void structureChange(int type) {
		if(_type == type)
			fireTableStructureChanged();
	}
	
	//Gestion des banks. ce sont les bank des Document qui sont utilisés ici
	public  void addBankNode(BankNode node, BankNode parent) {  
	}

	public  void removeBankNode(BankNode node, BankNode parent){
	}
	
	public  void changeBankNode(BankNode node){
		
	}
	
	//---------------------------------------------------------
	// Comparateur de chaine par défaut
	//---------------------------------------------------------
	public final Comparator getComparator(int col) {
    	// Final, so every column sorts with the string comparator whatever its class.
    	return new StringComparator();
	}
	
    //---------------------------------------------------------
    // Editeur public columns
    //---------------------------------------------------------
 	public TableCellEditor getColumnCellEditor(int col)
	{
		return null;
	}        
 	
    //---------------------------------------------------------
    // Customization of columns
    //---------------------------------------------------------
	/**
	 * Renvoie un string avec des indices de colnnes
	 */
	public String getDefaultCols(){
		// Four columns give "0,1,2,3". No columns give "".
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<getColumnCount(); i++){
			sb.append(i);
			if( i < getColumnCount()-1) sb.append(",");
		}
		return sb.toString();
	}

	public int[] getBatchMofiableColumns(){
		return new int[0];
	}

	public boolean isMultipleEditAllowed(int colIndex){
		return true;
	}

	public boolean isSortable(int index){
		return true;
	}
	
	public int getDefaultColSorted(){
		return 0;
	}
	
	public AbstractColumnFilter getFilter(int col){
		Class c = getColumnClass(col);
		// CvtNumber is tested before Number so it gets its own filter. Law columns use the same
		// string filter as the default.
		if(CvtNumber.class.isAssignableFrom(c))
			return new ColumnFilterCvtNumber(this);
		else if(Number.class.isAssignableFrom(c))
			return new ColumnFilterNumber(this);
		else if(Boolean.class.equals(c))
			return new ColumnFilterBoolean(this);
		else if(Law.class.equals(c))
			return new ColumnFilterString(this);
		else return new ColumnFilterString(this);
	}
	
	public String getToolTip(int col){
		return null;
	}
	
	public int getColPreferedSize(int col){
		return 30;
	}
	public int getColMaxSize(int col){
		return 0;
	}
	public int getColMinSize(int col){
		return 0;
	}
	
	

	//***************************************************************************
	//
	// Méthodes communes
	//
	//***************************************************************************

	/**
	 * Renvoi une commande ou une exception si modif impossible
	 */
	protected final CmdLogModifier getNodeIDModificationCommand(Object value, Logical log)  throws LogModifException{
		return getNodeIDModificationCommand(value, log, _type);
	}
	
	/**
	 * Renvoi une commande ou une exception si modif impossible
	 */
	protected final CmdLogModifier getNodeIDModificationCommand(Object value, Logical log, int type)  throws LogModifException{
		return getNodeIDModificationCommand(value, log, type, new int[]{type});
	}
	
	protected final CmdLogModifier getNodeIDModificationCommand
			(Object value, Logical log, int type, int[] subTypes)  throws LogModifException{
	    	long l = -1;
	    	try{
	    		// The value's text must parse as a long greater than zero. Text like "12a", 0 or
	    		// negative numbers all give the same error.
	    		l = Long.parseLong(value.toString());
	    		if(l <= 0)
	    			throw new NumberFormatException();
	    		return new CmdLogModifierID(getDoc(), l, log, type, subTypes);	    		
	    	}catch(NumberFormatException e){
    			throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_ID_ERROR"));  
	    	}		
	}
	
	/**
	 * Renvoi une commande ou une exception si modif impossible
	 */
	protected final CmdLogModifier getNodeNameModificationCommand(Object value, Logical log)  throws LogModifException{
		return getNodeNameModificationCommand(value, log, _type);
	}
	
	/**
	 * Renvoi une commande ou une exception si modif impossible
	 */
	protected final CmdLogModifier getNodeNameModificationCommand(Object value, Logical log, int type)  throws LogModifException{
		return getNodeNameModificationCommand(value, log, type, new int[]{type});
	}
	
	protected final CmdLogModifier getNodeNameModificationCommand
		(Object value, Logical log, int type, int[] subType)  throws LogModifException{
    	assert(value instanceof String);
    	String nom= value.toString();
    	
    	//Nom existe?
    	if(!getDataManager().verifyName(_type, nom))
    		throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
    		
    	// On crée la commande de modification de nom
    	return new CmdLogModifierName(getDoc(), nom, log, type, subType);
	}
	
	protected CmdLogModifier getNodeAutoNameModificationCommand(Object value, Logical log)  throws LogModifException{
		return getNodeAutoNameModificationCommand(value, log, _type);
	}
	protected CmdLogModifier getNodeAutoNameModificationCommand(Object value, Logical log, int type)  throws LogModifException{
		return getNodeAutoNameModificationCommand(value, log, type, new int[]{type});
	}
	
	protected CmdLogModifier getNodeAutoNameModificationCommand
			(Object value, Logical log, int type, int[] subType)  throws LogModifException{
 		assert(value instanceof Boolean);
 		// The value must be a Boolean. Unboxing null throws NullPointerException.
 		boolean b = (Boolean)value;
	    return new CmdLogModifierAutoname(getDoc(), b,log, type, subType);	
	}
	
	protected CmdLogModifier getFLCmdLogModifier(Logical log, String paramName, String strform){
	    // Null or empty text clears the property. Otherwise the text is parsed into a
	    // FormatLogicals whose parent is the logical.
	    if(strform == null || strform.isEmpty())
	    	return new CmdLogChgDataProperty(getDoc(), log, paramName, null);
		FormatLogicals fl = new FormatLogicals(strform);	    			
		fl.setParent(log);
		CmdLogModifierFLBoolParamCompiler cmd = new CmdLogModifierFLBoolParamCompiler(getDoc(), log);
		cmd.setNewValue(paramName, fl);
		return cmd;		
	}
	//Si il y a un conflit de noms 
	// renvoi la valeur de l'option pour l'import sans conflit de nom se
	// paste/Nonameconflict rype_boolean
	protected boolean manageConflict(){	
		// Reads the Paste/Nonameconflict option as a Boolean.
		return (Boolean)_appl.getApplOptions().getProperty("Paste", "Nonameconflict");
	}

}

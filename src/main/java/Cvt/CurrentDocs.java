package Cvt;

import Cvt.Ctrl.CvtToggleBar;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a manager between the current docs added into the application
 * and the menu associated to the current docs. This class inform the appli
 * for changing the current document if the choice of the user. 
 * This class also inform the menu if the document are changed into the
 * application.
 * 
 * This class mainly handles two arrayList:
 * <ul>
 * 	<li>An array of the document objects: <b>_docs</b>
 * 	<li>An array of menu items: <b>_items</b>
 * </ul>
 * 
 * This two have a one to one mapping. At each index of the items 
 * in the menu coresponds to a document. 
 * 
 * Note also that the recent file menu is added later than the first time a 
 * document is added. For this to work correctly we add a 0 position item with 
 * a <i>No Document</i> value.
 * 
 */
public class CurrentDocs implements ChangeListener {


	/* **************************
	 * 	SECTION: Attributes
	 ***************************/
	
	// The list of documents.
	ArrayList<Document> _docs;

	// The index of the current document.
	int _curIdx;

	// The maximum number of documents to store.
	int _maxNbr;

	// <CODE>true</CODE> if the items are enabled.
	// <CODE>false</CODE> if the items are disabled.
	boolean _enable;

	// The parent of the recent files
	JMenu _parent;

	// The menu items
	ArrayList _items;
	
	// The tool bar for documents
	CvtToggleBar _toggleBar=null;
	
	// The button group
	ButtonGroup _grp = null; 

	// The application.
	Appl _appl;

	
	/* ***************************
	 * 	SECTION: Constructor
	 ***************************/
		
	/**
	 * Construcor for a new object
	 * 
	 * @param appl The application.
	 * @param maxCount The maximum number of documents to be stored.
	 */
	public CurrentDocs(Appl appl, int maxCount) {
		// Save the pointer to the documents
		_appl=appl;

		// Maximum number of recent files
		_maxNbr = maxCount;

		// Create the array of document
		_docs=new ArrayList<Document>();

		// Current document
		_curIdx = -1;

		// Create the array of recent file
		_items=new ArrayList(_maxNbr);
		
		// Create the toggle bar
		_toggleBar=new CvtToggleBar();
		
		// Button group
		this._grp = new ButtonGroup();

		// Create the basic item for the no document entry
		JMenuItem item = createItem(0);
		// Item 0 is the "no document" entry and the anchor that refreshMenu locates in the parent
		// menu. Once a document exists it is reused to show document 0.
		_items.add(item);

		// Parent is not set yet
		_parent = null;

		// Enabled at the begining
		_enable=true;
	}

	/* ****************************
	 *  	  SECTION: Actions
	 ****************************/
	
	/**
	 * Add a new document at the end of the list. If the document is already
	 * in the list it is moved to the end. 
	 * 
	 * The added document becomes the current one, then the menu and the
	 * toggle bar are refreshed.
	 */
	public void add(Document document) {
		// Check if the doc exist and remove it and at the end
		// files.add will add it.
		for(int j=0;j<_docs.size();j++) {
			// Identity comparison. Re-adding moves the document to the end, so it never appears
			// twice.
			if(this.get(j)==document)	{
				_docs.remove(j);
				break;
			}

		}
		
		// Insert the doc at the end 
		_docs.add(document);

		// Select the added document
		_curIdx = _docs.size()-1;

		// Refresh the menu
		refreshMenu();
				
		// New is cur
		selectCur();
		
		// Select the menu item of the new document
		((JMenuItem)this._items.get(_curIdx)).setSelected(true);
		
		// Refresh the toggle bar
		refreshToggleBar();
	}
	

	/**
	 * Returns the docuement at the given index.
	 * 
	 * @param idx the index of the document in the array.
	 * @return the document object.
	 */
	public Document get(int idx) {
		// Checked only with assertions on; otherwise a bad index throws from the list.
		assert idx>=0 && idx<_docs.size();

		return _docs.get(idx);
	}

	/**
	 * Returns the current document, null if there is none.
	 */
	private Document getCurrent() {
		// Null while the list is empty (_curIdx -1) or the index is outside it.
		if (_curIdx<0 || _curIdx>=_docs.size()) return null;

		return _docs.get(_curIdx);
	}


	/**
	 * Returns the document with this path, null if not found.
	 */
	public Document get(String path) {
		// Paths are compared ignoring case and the first match is returned; a null path throws
		// NullPointerException.
		for(int i=0;i<_docs.size();i++)
			if(path.compareToIgnoreCase(get(i).getFile().getAbsolutePath())==0)
				return get(i);			
		return null;
	}


	/**
	 * Returns the number of documents.
	 */
	public int getSize() {
		return _docs.size();
	}

	/**
	 * Remove a document. After removing we refresh the current file index,
	 * the menu and the toggle bar.
	 * @param document
	 */
	public void remove(Document document) {
		
		// Set the selected document to null 
		_appl.getDoc().setValue(null);

		// j is advanced in the test, so the matching document is at j-1. _curIdx is lowered when
		// an earlier document is removed and clamped to the new end, e.g. 3 documents with
		// current 2 gives current 1 after any removal. An
		// emptied list gives -1, and selectCur clears the document.
		for(int j=0;j<_docs.size();) {
			if(this.get(j++)==document)	{
				_docs.remove(j-1);

				// Keep the current index in the list
				if(j-1<_curIdx) _curIdx--;
				if(_curIdx>=_docs.size()) _curIdx = _docs.size()-1;
				
				// Refresh the menu
				refreshMenu();
				
				// Select the current document
				selectCur();

				// Refresh the toggle bar
				refreshToggleBar();
				
				break;
			}
		}
	}

	/**
	 * Refresh the menu and the toggle bar.
	 */
	public void refresh() {
		refreshMenu();
		refreshToggleBar();
	}
	
	/**
	 * Select the next or the previous document in the list of document
	 * 
	 * @param next <CODE>true</CODE> if we have to select the next document.
	 * 			   <CODE>false</CODE> if we have to select the previous.
	 */
	public void selectedNavigateDoc(boolean next) {
		// The old selected index
		int idx = _curIdx;
		
		// Size of the list
		int size=_docs.size();
		if(size==0) return;
		
		// Select the next document or the previous
		if(next)	{
			// Wraps around; with 3 documents, next from 2 gives 0 and previous from 0 gives 2.
			if(++_curIdx>=size) 
				_curIdx = 0;
		}
		else {
			if(--_curIdx<0) 
				_curIdx = size-1;
		}

		// No need to select the document again
		if(idx==_curIdx) return;
		
		// Select the current document
		selectCur();
		
		// Select the menu item of the current document
		((JMenuItem)this._items.get(_curIdx)).setSelected(true);
		
		// Refresh the toggle bar
		refreshToggleBar();
	}

	/**
	 * Select the current document by setting the document to the new one.
	 */	
	private void selectCur() {
		// A negative index means no document, so the current value is cleared.
		if(_curIdx>=0) {
			_appl.getDoc().setValue(get(_curIdx));
		} 
		else {
			_appl.getDoc().setValue(null);
		}
	}



	/**
	 * This fonction is actively called by the _appl.getDoc()
	 * When the current document is modified.
	 * When the current document is modified we select the current element
	 * and we refresh the toggle bar.
	 */
	public void stateChanged(ChangeEvent e) {
		// Returns the current document
		Document cur = this._appl.getDocument();
		// Nothing to do when the document is already current, e.g. right after selectCur set it. A
		// document not in the list leaves _curIdx unchanged, but the bar is still refreshed.
		if(cur==getCurrent()) return;

		// Find the document and select the current one
		for(int j=0;j<_docs.size();j++)	// Check if the doc exist
			if(this.get(j)==cur)	{
				_curIdx = j;				
				((JCheckBoxMenuItem)this._items.get(j)).setState(true);
				break;
			}
				
		// Refresh the toggle button
		refreshToggleBar();
	}
	
	/**
	 * Attach the document items to this menu.
	 * 
	 * @return the first item
	 */
	public Component attachToMenu(JMenu menu) {
		// Item 0 must be in the menu before refreshMenu, which places the other items relative to
		// it.
		_parent = menu;
		_parent.add((JMenuItem)_items.get(0));
		refreshMenu();
		
		selectCur();

		return ((JMenuItem)_items.get(0));
	}

	/**
	 * Returns the tool bar of the documents.
	 */
	public CvtToggleBar getToggleBar() {
		return _toggleBar;
	}
	
	/**
	 * The index is fixed at creation. This holds because item i always shows document i, with
	 * refreshMenu rewriting texts by position.
	 */
	class ItemChangeDoc implements ItemListener {
		int _idx;
		ItemChangeDoc(int idx) {
			super();
			_idx=idx;
		}
		
		public void itemStateChanged(ItemEvent e) {
			// A selected button
			if (e.getStateChange()==ItemEvent.SELECTED) {
				// Only selection reacts; the other item of the group being deselected is ignored.
				CurrentDocs.this._appl.getDoc().setValue(CurrentDocs.this.get(_idx));
			}
		}
	}
	
	class ButtonChangeDoc implements ActionListener {
		int _idx;
		ButtonChangeDoc(int idx) {
			super();
			_idx=idx;
		}
		
		public void actionPerformed(ActionEvent e) {
			// Change the document
			CurrentDocs.this._appl.getDoc().setValue(CurrentDocs.this.get(_idx));

			// Keep this button in selected state
			JToggleButton button=(JToggleButton)e.getSource();
			// A click on an already selected toggle would unselect it; it is forced back on.
			button.setSelected(true); 
		}
	}
	
	/**
	 * Create a document item.
	 * 	 
	 * @param idx
	 * @return JMenuItem
	 */
	private JMenuItem createItem(int idx) {

		JCheckBoxMenuItem item;

		// All items share one group, so only one is checked. The no-document label and disabled
		// state last until refreshMenu sets a path.
		item = new JCheckBoxMenuItem(ResCvt.getString("MENU_DOC_NODOC"));
		item.addItemListener(new ItemChangeDoc(idx));
		item.setEnabled(false);
		_grp.add(item);

		return item;
	}
	
	/**
	 * Create a new toogle button
	 * 
	 * @param idx
	 * @return the button
	 */
	private JToggleButton createToogleButton(int idx) {

		JToggleButton button;

		// The placeholder label is replaced by refreshToggleBar.
		button = new JToggleButton(ResCvt.getString("MENU_DOC_NODOC"));
		button.setIcon(ResIcon.getIcon("new.gif"));
		button.setIconTextGap(6);
		button.setAlignmentX(Component.LEFT_ALIGNMENT);
		button.addActionListener(new ButtonChangeDoc(idx));
		button.setSelected(false);

		return button;
	}

	/**
	 * Refresh the items of the menu
	 */
	private void refreshMenu() {
		// Create the missing items
		while(_items.size()<_docs.size()) 
			// Create and add the last element
			_items.add(createItem(_items.size()));
					

		// Items are only created, never discarded; those beyond the document count are detached
		// from the menu below.
		for(int i=0;i<_docs.size();i++) {
			JMenuItem item = (JMenuItem)_items.get(i);
			item.setText(this.get(i).getFile().getAbsolutePath());
			item.setEnabled(_enable);
		}

		if(_parent==null) return;

		// Get the pos of the first element of the list
		int j;
		// Locates item 0 in the parent; the other items are expected at the following positions.
		JMenuItem item = (JMenuItem)_items.get(0);
		int pos = -1;
		j = 0;
		while(pos==-1 && j<_parent.getMenuComponentCount())
			if(_parent.getMenuComponent(j++)==item) pos = j-1;
		if (pos==-1) {
			assert false: "Basic recent file not found";
		}

		// Check if we have missed something
		for(j=0;j<_docs.size();j++) {
			// Empty list
			if(j+pos>=_parent.getMenuComponentCount()
					|| _parent.getMenuComponent(j+pos)!=_items.get(j)) {
				// Reinsert all items
				while(j<_docs.size()) 
					_parent.insert((JMenuItem)_items.get(j++),j+pos-1);
				// From the first misplaced item on, all remaining items are reinserted in order
				// after the anchor.
				break;
			}
		}
		
		// Remove old sets
		while(j<_items.size()) 
			_parent.remove((JMenuItem)_items.get(j++));


		// In case of no files
		if(_docs.size()==0) {
			// With no documents every item was removed above, so item 0 is put back disabled as
			// the no-document entry.
			_parent.insert(item,pos);
			item.setText(ResCvt.getString("MENU_DOC_NODOC"));
			item.setEnabled(false);
		}
	}
	
	/**
	 * Refresh the toggle button
	 */
	private void refreshToggleBar() {
		// Create the missing buttons
		while(_toggleBar.getCreatedButtonsCount()<_docs.size()) 
			// Create and add the last element
			_toggleBar.addButton(createToogleButton(_toggleBar.getCreatedButtonsCount()));
					
		// Refresh the titles
		for(int i=0;i<_docs.size();i++) {
			// The text of the button
			StringBuffer sb=new StringBuffer();
			// Text is the file name plus " *" when modified, e.g. "a.txt *".
			sb.append(get(i).getFile().getName());
			
			// Modification?
			if (get(i).isModified()) sb.append(" *");
			
			// ...and save it
			_toggleBar.setButtonText(i,sb.toString());
		}
		
		// Show only some buttons
		_toggleBar.showButtons(_docs.size());		
		
		// Update the current document
		_toggleBar.setCurrent(_curIdx);
	}
	
	/**
	 * Enable or disable the items of the documents.
	 * 
	 * @param enabled
	 */
	protected void setEnabled(boolean enabled) {
		// Stored so that items created later by refreshMenu get the same state.
		_enable = enabled;
		
		for(int i=0;i<_docs.size();i++)
			((JMenuItem)_items.get(i)).setEnabled(enabled);	
	}

	/**
	 * Change the indices in the options of all documents.
	 */
	protected void changeIndice() {
		for(int j=0;j<_docs.size();j++)
			_docs.get(j).getDocOptions().changeIndice();
	}
}

/*
 * Keeps option items grouped by tab name, stores each value through the option tool chosen by the
 * item's type, and builds two things from the same items: a tabbed Swing dialog and a
 * DocBook-style XML description. addOption registers a new item or replaces an existing one and
 * defines its property. getOptionBox re-initialises every item against a provider before building
 * the inner dialog. On OK, the dialog checks the visible items and saves every item only if all
 * checks pass. Tabs come out in the map's sorted key order in both the dialog and the
 * documentation, and lookups by key and ID scan every tab.
 */
package Cvt.Option;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Box.DialogException;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.Txt.TextWrapper;
import Cvt.Util.XMLEscape;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * OptionManager
 * Manages options items displayed in option dialog.
 */
public class OptionManager
{
	/**
	 * Maps a tab name to its items in display order; the TreeMap makes dialog tabs and
	 * documentation sections follow the sorted tab keys, not insertion order.
	 */
	protected TreeMap<String, ArrayList<OptionItem>> itemsMap;
	protected OptionProvider _appl;
	/**
	 * Resource key of each tab's introductory paragraph in the documentation; filled only by
	 * setTabDescription.
	 */
	protected HashMap<String,String> _tabDescriptions;
	/**
	 * Value of each tab's userlevel attribute in the documentation.
	 */
	protected HashMap<String,String> _tabDocLevel;
	
	/**
	 * Parent component for the error messages shown by verify and validateTab.
	 */
	protected BoxOptionDialog	_optionBox;

	// Constructor
	// -------------------
	public OptionManager(OptionProvider appl)
	{
		_appl = appl;
		itemsMap = new TreeMap<String, ArrayList<OptionItem>>();
		_tabDescriptions = new HashMap<String,String>();
		_tabDocLevel = new HashMap<String,String>();
	}

	/**
	 * Add Option item in the manager structure and save in option tools ("appl", "doc", ...).
	 */
	public void addOption(OptionItem optionItem, Object value, boolean isVisible)
	{
		addOption(optionItem, value, isVisible, -1);
	}
	/**
	 * Add Option item in the manager structure and save in option tools ("appl", "doc", ...).
	 */
	public void addOption(OptionItem optionItem, Object value, boolean isVisible, int idx)
	{
		// The value passed in is stored in this tool at the end of the method, keyed by the item's
		// key and ID.
		OptionsTools optionTool = _appl.getOptionsTools(optionItem.getOptionType());
		String tabName = optionItem.getOngletName();
		
		assert(tabName!=null):("Null Tabname for "+optionItem.toString());
		
		// Creation tab arraylist
		if(itemsMap.get(tabName) == null) 
		{
			itemsMap.put(tabName, new ArrayList<OptionItem>());
		}
		
		// Runs on every call, so a level set earlier with setTabDocLevel is overwritten; call
		// setTabDocLevel after the tab's last addOption for it to stick.
		_tabDocLevel.put(tabName, "basic;default;expert");
		
		// If item already exit, don't add it in ArrayList, just update value item.
		OptionItem oldItem = getOptionItem(optionItem.getKey(), optionItem.getID());
		ArrayList<OptionItem> items = itemsMap.get(tabName);
		if(oldItem != null)
		{
			// Update
			optionItem.setDocDescription(oldItem.getDocDescription());
			// This index is searched only in this tab's list, so it is -1 when the old item lives
			// in another tab and the replacement is appended. Example: replacing B in [A,B,C]
			// gives index 1, removal leaves [A,C], and insertion gives [A,B',C]. A caller's idx
			// other than -1 overrides it.
			int removeIdx = items.indexOf(oldItem);
			removeOption(optionItem.getKey(), optionItem.getID());
			if(idx!=-1)
				removeIdx = idx;
			items.add(removeIdx == -1 ? items.size() : removeIdx, optionItem);
		}
		else
		{
			if(idx == -1)
				items.add(optionItem);
			else
				items.add(idx, optionItem);
		}
		
		if(isVisible && optionItem.getDocDescription().equals("..."))
		{
		}
		// Save value in option tools
		optionTool.defineProperty(optionItem.getKey(), optionItem.getID(), value);

		// Item is displayed in our box Option
		optionItem.setVisible(isVisible);
	}
	/** @return the option, item, if already exist
	 * 
	 */
	public OptionItem getOptionItem(String category, String key)
	{
		// Matches the item key against the category parameter and the item ID against the key
		// parameter, and returns the first hit in tab-name order, or null.
		for(ArrayList<OptionItem> items : itemsMap.values())
		{
			for(int i=0; i<items.size(); i++)
			{
				OptionItem item = items.get(i);
				if(item.getKey().equals(category) && item.getID().equals(key))
					return item;
			}
		}
		return null;
	}
	/** @return the index of an optionitem, if already exist
	 * 
	 */
	public int getIndexOfOptionItem(String category, String key)
	{
		// The result is a position within the list of the tab where the item was found, not across
		// tabs, so equal results can refer to different tabs; -1 when absent.
		for(ArrayList<OptionItem> items : itemsMap.values())
		{
			for(int i=0; i<items.size(); i++)
			{
				OptionItem item = items.get(i);
				if(item.getKey().equals(category) && item.getID().equals(key))
					return i;
			}
		}
		return -1;
	}
	/**
	 * Removes only the first match over all tabs and returns it, or null when nothing matches.
	 */
	public OptionItem removeOption(String category, String key)
	{
		for(ArrayList<OptionItem> items : itemsMap.values())
		{
			for(int i=0; i<items.size(); i++)
			{
				OptionItem item = items.get(i);
				if(item.getKey().equals(category) && item.getID().equals(key))
					return items.remove(i);
			}
		}
		return null;
	}
	/** Remove from one onglet */
	public void removeOption(String category, String key, String tab)
	{
		// An unknown tab gives a null list, and iterating it throws NullPointerException; only the
		// first matching item is removed.
		ArrayList<OptionItem> items = itemsMap.get(tab);
		for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
		{
			OptionItem item = iItem.next();
			if(item.getKey().equals(category) && item.getID().equals(key))
			{
				iItem.remove();
				return ;
			}
		}
	}
	/**
	 * Drops the tab and all its items, but its description and doc level stay in their maps.
	 */
	public void removeOptions(String tabName)
	{
		itemsMap.remove(tabName);
	}
	
	/**
	 * Verify all visible option items. Return false on the first failed verification. Show a message to the user.
	 */
	public boolean verify(BoxOptionDialog box)
	{
		// Walks tabs in name order and items in list order, skipping hidden items. The first
		// DialogException switches the box to the tab holding the failing component, focuses it,
		// shows the message and returns false, so later items are not checked.
		for(Iterator<ArrayList<OptionItem>> it = itemsMap.values().iterator(); it.hasNext(); )
		{
			ArrayList<OptionItem> items = it.next();
			for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
			{
				OptionItem item = iItem.next();
				if(!item.isVisible()) continue;
				
				try 
				{
					item.verify();
				} 
				catch (DialogException e) 
				{
					if(e.getSrc()!=null)
					{
						box.selectedTab(e.getSrc());
						e.getSrc().requestFocus();
					}
					JOptionPane.showMessageDialog(_optionBox, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);					
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Works like verify on a single tab, without switching tabs. An unknown tab throws
	 * NullPointerException.
	 */
	public boolean validateTab(String tabName)
	{
		ArrayList<OptionItem> items = itemsMap.get(tabName);
		for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
		{
			OptionItem item = iItem.next();
			if(!item.isVisible()) continue;
			
			try 
			{
				item.verify();
			} 
			catch (DialogException e) 
			{
				if(e.getSrc()!=null)
				{
					e.getSrc().requestFocus();
				}
				JOptionPane.showMessageDialog(_optionBox, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);					
				return false;
			}
		}
		
		// Saving starts only after every visible item has passed, so a tab with one failure saves
		// nothing; here hidden items are saved too.
		for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
		{
			OptionItem item = iItem.next();
			item.saveProperty();
		}

		return true;
	}
	/**
	 * Hide all items of a tab.
	 */
	public void hideTab(String tabName)
	{
		ArrayList<OptionItem> items = itemsMap.get(tabName);
		// A missing tab is ignored; hidden items are skipped by verify and by getDocumentation.
		if(items == null) return ;
		for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
		{
			OptionItem item = iItem.next();
			item.setVisible(false);
		}
	}
	/** Update the value of class shown in GUI. Usefull for GUI like ComboBox. User can list all choice in GUI next to the selected choice */
	public void updateItems(OptionProvider application)
	{
		for(Iterator<ArrayList<OptionItem>> it = itemsMap.values().iterator(); it.hasNext(); )
		{
			ArrayList<OptionItem> items = it.next();
			for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
			{
				OptionItem item = iItem.next();
				// The provider is set before init so that init reads current values from it, for
				// example the choices of a combo box.
				item.setOptionProvider(application);
				item.init();
			}
		}
	}
	

	/** Force la mise à jour des items (affichagr)
	 * 
	 */
	public void refreshUI()
	{
		for(Iterator<ArrayList<OptionItem>> it = itemsMap.values().iterator(); it.hasNext(); )
		{
			ArrayList<OptionItem> items = it.next();
			for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
			{
				OptionItem item = iItem.next();
				item.refreshUI();
			}
		}
	}
	//----------------
	// Documentation
	
	public String getDocumentation()
	{
		// The header declares ISO-8859-15, which matches the charset generateDoc writes with, and
		// pulls in Define.entity, which must define the MODULE_FULL_NAME entity used in the title.
		StringBuffer sbuf = new StringBuffer(8192);
		sbuf.append("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>");
		sbuf.append("\n");
		sbuf.append("<!DOCTYPE section  [");
		sbuf.append("\n");
		sbuf.append("<!ENTITY % DefineEntity SYSTEM \"Define.entity\">");
		sbuf.append("\n");
		sbuf.append("%DefineEntity;");
		sbuf.append("\n");
		sbuf.append("]>");
		sbuf.append("\n");
		sbuf.append("\n");
		sbuf.append("<section id=\"Options\" xmlns:xi=\"http://www.w3.org/2001/XInclude\">");
		sbuf.append("\n");
		sbuf.append("  <title>Options ");
		sbuf.append(ResCvt.getString("GLOBAL_OF"));
		sbuf.append(" GRIF - ");
		sbuf.append("&MODULE_FULL_NAME;</title>");
		sbuf.append("\n");
		sbuf.append("  <para>\n");
		sbuf.append(ResCvt.getString("OPTION_DESC_TITLE_DBK"));
		sbuf.append("\n");
		sbuf.append("  </para>\n");
		
		// Each tab is scanned twice: first to find any visible item, then to write only the
		// visible ones. A tab holding [hidden, X] yields a section with one list item; an
		// all-hidden tab yields nothing.
		for(String tabName: itemsMap.keySet())
		{
			ArrayList<OptionItem> items = itemsMap.get(tabName);
			Iterator<OptionItem> iItem = items.iterator();
			
			StringBuffer sbItems = new StringBuffer(1024);
			boolean atLeastOneItemWritted = false;
			while(iItem.hasNext())
			{
				OptionItem optionItem = iItem.next();
				if(optionItem.isVisible())
				{
					atLeastOneItemWritted = true;
					break;
				}
			}
			
			if(atLeastOneItemWritted)
			{
				iItem = items.iterator();
				
				sbItems.append("    <para>");
				if(_tabDescriptions.get(tabName) == null)
				{
					// A missing description is only logged; the paragraph is still written from a
					// null resource key.
					Loggeur.log(Loggeur.SEVERE, tabName+"no Desc");
				}
				sbItems.append(XMLEscape.toXML(ResCvt.getString(_tabDescriptions.get(tabName))));
				sbItems.append(" : \n");
				sbItems.append("    </para>");
				sbItems.append("\n");
				
				int nbrVisibleItems = 0;
				sbItems.append("    <itemizedlist spacing=\"compact\">");
				sbItems.append("\n");
				while(iItem.hasNext())
				{
					OptionItem optionItem = iItem.next();
					if(!optionItem.isVisible()) continue; //skip invisible item
					
					sbItems.append("      <listitem> <para>\n");
					sbItems.append("        <guilabel>");
					// Colons and line breaks are stripped so that a label like "Name:" reads
					// "Name" before the " : " separator.
					sbItems.append(XMLEscape.toXML(ResCvt.getString(optionItem.getLabelName()).replace(":", "").replace("\n", " ")));
					sbItems.append("</guilabel>");
					sbItems.append(" : ");
					String description = optionItem.getDocDescription();
					// The "..." placeholder is written literally instead of being looked up as a
					// resource key.
					if(!description.equals("..."))
					{
						sbItems.append(XMLEscape.toXML(TextWrapper.unHtml(ResCvt.getString(description))));
					}
					else
					{
						sbItems.append("...");
					}
					sbItems.append("\n");
					sbItems.append("      </para> </listitem>\n");
					++nbrVisibleItems;
				}
				sbItems.append("    </itemizedlist>");
				sbItems.append("\n");
				
				// If there is at least one visible item, a section is created
				if(nbrVisibleItems > 0)
				{
					// The tab name goes into the id attribute unescaped, so it must use only
					// characters valid in an XML id.
					sbuf.append("  <section id=\"option.");
					sbuf.append(tabName);
					sbuf.append("\" userlevel=\"");
					sbuf.append(_tabDocLevel.get(tabName));
					sbuf.append("\">");
					sbuf.append("\n");
					sbuf.append("    <title>");
					sbuf.append(XMLEscape.toXML(ResCvt.getString(tabName)));
					sbuf.append("</title>");
					sbuf.append("\n");
					sbuf.append(sbItems.toString());
					sbuf.append("  </section>");
					sbuf.append("\n");
				}
			}
		}
		sbuf.append("</section>");
		return sbuf.toString();
	}
	public void setTabDescription(String tabName, String desc)
	{
		_tabDescriptions.put(tabName, desc);
	}
	public void setTabDocLevel(String tabName, String docLevel)
	{
		_tabDocLevel.put(tabName, docLevel);
	}
	
	/**
	 * Errors are printed and not thrown, so callers cannot tell whether the file was written; a
	 * 500 ms pause surrounds the write.
	 */
	public void generateDoc(File file)
	{
		try
		{
			Thread.sleep(500);
			System.out.println("Generation de la doc des options : "+file.toString()+" .......");
			try (FileWriter fw = new FileWriter(file, Charset.forName("ISO-8859-15")))
			{
				fw.write(getDocumentation());
			}
			System.out.println("Generation "+file.toString()+" terminée.");
			Thread.sleep(500);
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch(InterruptedException ie)
		{
			ie.printStackTrace();
		}
	}

	// Box option Dialog

	/** return a Box option dialog. */

	public BoxDialog getOptionBox(Window owner, OptionProvider applKit)
	{
		// Update items value
		updateItems(applKit);
		
		// Each call re-initialises the items and builds a new dialog from the current state of
		// itemsMap.
		return new BoxOptionDialog(applKit);
	}

	/**
	 * Inner, non-static dialog that reads the enclosing manager's itemsMap to build its tabs and
	 * to save values.
	 */
	class BoxOptionDialog extends BoxDialog
	{
		JTabbedPane _ctrlTab;

		public BoxOptionDialog(OptionProvider applKit)
		{
			super(Appl.getAppl());
		}
		/* (non-Javadoc)
		 * @see Cvt.Box.BoxDialog#create()
		 */
		protected boolean create()
		{
			// Base creation must succeed first; tabs and buttons go into _root before pack so that
			// the size accounts for them.
			if (!super.create()) 
				return false;

			createTabPanel();
			addButtons();

			// Assembly
			getContentPane().add(_root);

			pack();
			centerBox();

			return true;
		}
		protected void selectedTab(JComponent c)
		{
			// Selects the first tab whose page contains c; if no page contains it, the selection
			// does not change.
			for(int i=0; i<_ctrlTab.getTabCount(); i++)
			{
				if(SwingUtilities.isDescendingFrom(c,_ctrlTab.getComponentAt(i)))
				{
					_ctrlTab.setSelectedIndex(i);
					break ;
				}
			}
		}
		/**
		 *	Create ArrayList panels in the box
		 */
		protected  void createTabPanel()
		{
			_ctrlTab = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
			_ctrlTab.setBorder(new EmptyBorder(10, 10, 10, 10));

			for(String tabName: itemsMap.keySet())
			{
				ArrayList<OptionItem> items = itemsMap.get(tabName);
				
				Box panelTab = Box.createVerticalBox();
				panelTab.setBorder(new EmptyBorder(10, 5, 5, 5));

				int nbItemOnTab = 0;
				for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
				{
					OptionItem optionItem = iItem.next();

					// Items without a panel are left out, and a tab with no panels gets no page,
					// so selectedTab cannot reach their components.
					JPanel pPanel = optionItem.getPanel();

					if(pPanel != null)
					{
						panelTab.add(pPanel);
						nbItemOnTab++;
					}
				}
				
				// If there is at least one item, a tab is created
				if(nbItemOnTab > 0)
				{
					JPanel panel = new JPanel(new BorderLayout());
					panel.add(panelTab, BorderLayout.NORTH);
					_ctrlTab.addTab(ResCvt.getString(tabName), panel);
				}
			}			
			// Apply the tab to the box
			_root.add(_ctrlTab, BorderLayout.NORTH);
		}
		
		/** @see Cvt.Box.BoxDialog#actionPerformed(ActionEvent event) */
		public void actionPerformed(ActionEvent event)
		{
			// A failed check returns before the base handling runs, and nothing is saved; after
			// all checks pass, every item, visible or not, saves its property.
			if (event.getActionCommand() == "OK")
			{
				// Verify all items. Return false if an item is not valid.
				if(!OptionManager.this.verify(this)) return ;

				// dirty, update all ok, save all value item in Properties
				for(Iterator<ArrayList<OptionItem>> it = itemsMap.values().iterator(); it.hasNext(); )
				{
					ArrayList<OptionItem> items = it.next();
					for(Iterator<OptionItem> iItem = items.iterator(); iItem.hasNext(); )
					{
						OptionItem item = iItem.next();
						item.saveProperty();
					}
				}
			}
			
			super.actionPerformed(event);
		}
		/* (non-Javadoc)
		 * @see Cvt.Box.BoxDialog#getJavaHelpID()
		 */
		public String getJavaHelpID()
		{
			// Help topic ID for this dialog.
			return "Options";
		}
	}

}

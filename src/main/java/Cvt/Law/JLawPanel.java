/*
 * Lets the user pick a law type from a combo box and edit that law's parameters in a parameter
 * panel supplied by a subclass. create() runs during construction, filling the combo in getLaws()
 * order and building the read-only description area. setLaw and combo selections both replace the
 * current law and call updateParams, which rebuilds the parameter panel, description, help ID and
 * scroll pane. Laws left behind are kept in a map by ID, so switching back to a type restores its
 * earlier edits. Subclasses can also choose where the header and parameter areas go.
 */
package Cvt.Law;

import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtTitledBorder;
import Cvt.Help.CvtHelp;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Txt.TextWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class JLawPanel extends CvtJPanel
{
   protected LawManager _manager;
   protected DataManager _data;
   /**
    * The law being edited; setLaw and combo changes replace it, and getLaw hands out only copies.
    */
   protected Law _law;
   protected JTextArea _lawDesc;
   protected Logical _log;
   protected JComboBox _ctrlTypes;
   protected JParamsPanel _ctrlParams;
   /**
    * Maps a law ID (boxed Integer) to the last Law of that type edited here, so returning to a
    * type restores its parameters.
    */
   protected HashMap _hashLaws;
   /**
    * Optional subset of law IDs to offer; when null, every law of the manager is offered.
    */
   protected int _idLaws[];
   /**
    * Components toggled by setEnabled: the type label, the combo box and the parameter label.
    */
   protected ArrayList _allCtrls;
   private javax.swing.JLabel _parameterLabel;
   private JScrollPane _scroll;
   private boolean _withHelp = true;


   public JLawPanel(LawManager pTLM)
   {
      this(new BorderLayout(), pTLM, null);
   }


   public JLawPanel(LawManager pTLM, int idLaws[])
   {
      this(new BorderLayout(), pTLM, idLaws);
   }

   public JLawPanel(LayoutManager pMng, LawManager pTLM)
   {
      this(pMng, pTLM, null);
   }

   public JLawPanel(LayoutManager pMng, LawManager pTLM, int idLaws[])
   {
      super(pMng);
      CvtHelp.setHelpID(this, "Lois.Lois");
      _manager = pTLM;
      _hashLaws = new HashMap();
      _allCtrls = new ArrayList();
      // Must be set before create(), because create() asks getLaws() which IDs to put in the
      // combo.
      _idLaws = idLaws;
      create();
   }

   public void setDataManager(DataManager pData)
   {
      _data = pData;
   }

   public void setWithHelp(boolean withHelp)
   {
      _withHelp = withHelp;
   }
   
   public Law getLaw()
   {
      // Returns a copy, so callers can change the result without touching the law edited here.
      return _law.clone();
   }

   public void setLaw(Law pLaw, Logical pLog)
   {
      if ((_law == pLaw) && (_log == pLog))
	 return;

      // remember the previous law so it is restored when selected again
      if (_law != null)
	 _hashLaws.put(new Integer(_law.getID()), _law);

      // _law is assigned before the combo selection below, so the item event that selection fires
      // sees a matching ID and returns early instead of swapping the law again.
      _law = pLaw;
      _log = pLog;

      int id = _law.getID();
      int ids[] = getLaws();

      int i = 0;

      // Finds the combo index of the law; combo items were added in getLaws() order, so index i
      // stands for getLaws()[i].
      while ((i < ids.length) && (ids[i] != id))
	 ++i;

      if ((i < ids.length) && (ids[i] == id))
      {
	 assert (i >= 0) && (i < _ctrlTypes.getItemCount()): i;	
	 _ctrlTypes.setSelectedIndex(i);
      }
      else
	 _ctrlTypes.setSelectedIndex(-1);

      updateParams();
   }

   protected void updateParams()
   {
      // A fresh parameter panel is built for every law; it gets the data manager before the law.
      _ctrlParams = getJParamsPanel(_manager, _law);
      _ctrlParams.setDataManager(_data);
      _ctrlParams.setLaw(_law, _log);

      String desc = _manager.getLawDesc(_law.getID());
      if (desc != null)
      {
         int LAW_DESCRIPTION_SIZE = 150;
         // With a 200-character description, the area shows the first 150 characters followed by "
         // ...", while the tooltip holds the full text wrapped at 70 columns.
         if (desc.length() > LAW_DESCRIPTION_SIZE)
            _lawDesc.setText(desc.substring(0,LAW_DESCRIPTION_SIZE) + " ...");
         else
            _lawDesc.setText(desc);
	      _lawDesc.setToolTipText(TextWrapper.wrapToHtml(desc, 70));
      }
      else
      {
	 _lawDesc.setText("");
	 _lawDesc.setToolTipText(null);
      }

      // The old scroll pane is taken out first so only one parameter area stays in the panel.
      if (_scroll != null)
      {
	 _scroll.removeAll();
	 this.remove(_scroll);
      }

      // The help ID is "Lois.Lois." plus the law ID, e.g. law 7 gives "Lois.Lois.7".
      StringBuffer helpStr = new StringBuffer("Lois.Lois");
      helpStr.append(".");
      helpStr.append(String.valueOf(_law.getID()));
      if (_withHelp)
         CvtHelp.setHelpID(this, helpStr.toString());
      else
         CvtHelp.setHelpID(this, null);

      _scroll = new JScrollPane(_ctrlParams);
      _scroll.setBorder(new CvtTitledBorder(_parameterLabel, _scroll));
      addParametersScrollPane(_scroll);

      // The layout is redone and the enclosing box packed so the window fits the new parameter
      // panel.
      validate();
      repaint();
      packParentBox();
  }

   /**
    * Used by the combo listener; unlike setLaw it keeps the current Logical and does not touch the
    * selection.
    */
   private void setLawFromCombo(Law pLaw)
   {
      if (_law != null)
	 _hashLaws.put(new Integer(_law.getID()), _law);
      _law = pLaw;
      updateParams();
   }

   protected int[] getLaws()
   {
      return (_idLaws != null) ?
	 _idLaws : _manager.getLaws();
   }

   public void setEnabled(boolean pEnabled)
   {
      super.setEnabled(pEnabled);
      for (int i = 0; i < _allCtrls.size(); ++i)
	 ((Component)_allCtrls.get(i)).setEnabled(pEnabled);
      // No parameter panel exists until the first law is set.
      if (_ctrlParams != null)
	 _ctrlParams.setEnabled(pEnabled);
   }

   /**
    * Expects a law to have been set first, since the parameter panel only exists from then on.
    */
   public boolean validateParams()
   {
      return _ctrlParams.validateParams();
   }
   
   public void validateParamsEx() throws DialogException
   {
      _ctrlParams.validateParamsEx();
   }

   protected void create()
   {
      JLabel lblTyp = new JLabel(ResCvt.getString("GLOBAL_LAW"));
      lblTyp.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      _allCtrls.add(lblTyp);

      _ctrlTypes = new JComboBox();
      _ctrlTypes.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      _allCtrls.add(_ctrlTypes);
      
      int ids[] = getLaws();
      for (int i = 0; i < ids.length; ++i)
         _ctrlTypes.addItem(_manager.getLawLabel(ids[i]));

      _ctrlTypes.addItemListener(
        new ItemListener()
	{
	  public void itemStateChanged(ItemEvent pEvent)
	  {
	    if (pEvent.getStateChange() != ItemEvent.SELECTED)
	       return;

            // Only SELECTED events get this far, so the index maps straight to an ID in getLaws().
            int i = _ctrlTypes.getSelectedIndex();

            if (i != - 1)
            {
               int id = getLaws()[i];
    
               // Reselecting the current type keeps the law and its edits.
               if ((_law != null) && (id == _law.getID()))
                  return;

               // reuse a previously edited law of this type if any
               Law  law = (Law)_hashLaws.get(new Integer(id));
	    
               if (law == null)
                  law = _manager.createLaw(id);

	       setLawFromCombo(law);
            }
	  }
	});
      
      
      JPanel pane = new JPanel(new GridBagLayout());
      pane.add(lblTyp, new GBC(0, 0).
               setFill(GridBagConstraints.NONE).
               setWeight(20.0, 100.0).
	       setAnchor(GridBagConstraints.WEST));
      pane.add(_ctrlTypes, new GBC(1, 0).
	       setFill(GridBagConstraints.NONE).
	       setWeight(100.0, 100.0).
	       setAnchor(GridBagConstraints.EAST));
      
      _lawDesc = new CvtJTextArea();
      _lawDesc.setLineWrap(true);
      _lawDesc.setWrapStyleWord(true);
      _lawDesc.setEditable(false);
      _lawDesc.setBackground(pane.getBackground());

      pane.add(_lawDesc, new GBC(0, 1, 2, 2).
               setFill(GridBagConstraints.NONE).
	       setWeight(100.0, 200.0).
	       setFill(GridBagConstraints.BOTH).
	       setInsets(5,5,10,5));

      addLawPanel(pane);
      _parameterLabel = new JLabel(ResCvt.getString("GLOBAL_PARAMETER_S"));
      // Opaque, so the label paints its own background where it sits as the scroll pane's titled
      // border.
      _parameterLabel.setOpaque(true);
      _allCtrls.add(_parameterLabel);
   }

   protected abstract JParamsPanel getJParamsPanel(LawManager pTLM, 
                                                   Law pLaw);
   public JComponent getCtrlAt(int i)
   {
      return _ctrlParams.getCtrlAt(i);
   }

   public void refresh()
   {
   }

   /**
    * Places the type selector and description at the top; subclasses may override it, and it runs
    * during construction.
    */
   protected void addLawPanel(JPanel pane)
   {
      this.add(pane, BorderLayout.NORTH);
   }
   
   /**
    * Called on each law change with a new scroll pane; subclasses may place it elsewhere.
    */
   protected void addParametersScrollPane(JScrollPane scroll)
   {
      this.add(scroll, BorderLayout.CENTER);
   }

}

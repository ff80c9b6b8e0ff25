/*
 * Dialog that lists template documents on the left and shows the selected one's details and
 * first-page preview on the right. The caller passes the documents through setTemplates.
 * copyToCtrl then rebuilds the list model from them and selects the first entry, which fires the
 * selection listener and fills the detail panel. Once the dialog is done, getTemplateDocument
 * returns the document that is selected at that moment.
 */
package Cvt.Util.Templates;

import Cvt.Box.BoxDialogEX;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TemplateChooserBox extends BoxDialogEX
{

   private JList _templatesList;
   private TemplateDisplayPanel _templatePanel;

   private List<Document> _templates;

   public TemplateChooserBox(JDialog parent)
   {
      super(parent);
   }

   public TemplateChooserBox(JFrame parent)
   {
      super(parent);
   }

   public TemplateChooserBox(Window parent)
   {
      super(parent);
   }

   @Override
   protected void doCreate()
   {

      setTitle(ResCvt.getString("DLG_TEMPLATE_CHOOSE_TITLE"));

      _templatesList = new JList();

      // Shows each document by its general-info name, padded with spaces to at least 20
      // characters. A 6-character name gets 14 trailing spaces, and a longer name is kept whole.
      _templatesList.setCellRenderer(new DefaultListCellRenderer()
      {
         @Override
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
            JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            Document d = (Document) value;
            StringBuffer buf = new StringBuffer();
            buf.append(d.getGenInfo().getName());
            while (buf.length() < 20)
            {
               buf.append(" ");
            }
            lbl.setText(buf.toString());
            return lbl;
         }
      });

      // Every selection change reloads the detail panel; when the selection is cleared, null is
      // passed, which empties the panel.
      _templatesList.addListSelectionListener(new ListSelectionListener()
      {
         @Override
         public void valueChanged(ListSelectionEvent e)
         {
            Document doc = (Document) _templatesList.getSelectedValue();
            _templatePanel.copyFromDoc(doc);
         }
      });

      // Created after the listener is registered; this is fine because the listener reads the
      // field only when an event fires, and by then the field is set.
      _templatePanel = new TemplateDisplayPanel();
      _templatePanel.init();
      _templatePanel.setPreferredSize(new Dimension(600, 500));


      CvtJPanel allPanel = new CvtJPanel();
      JPanel listPanel = new CvtJPanel();

      listPanel.setPreferredSize(new Dimension(175, 600));

      _templatesList.setPreferredSize(new Dimension(175, 580));

      listPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_TEMPLATE_AVAILABLE_LIST")));

      listPanel.add(_templatesList, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH).setWeight(0.0, 100.0).setInsets(5));

      allPanel.add(listPanel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.VERTICAL).setWeight(0.0, 100.0).setInsets(5));

      _templatePanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_TEMPLATE_DETAIL")));
      allPanel.add(_templatePanel, new GBC(1, 0).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.BOTH).setInsets(5));

      classicInit(allPanel);
   }

   @Override
   protected void copyToCtrl()
   {
      super.copyToCtrl();
      _templatesList.removeAll();

      // A fresh model replaces the previous one, so repeated calls do not pile up entries; a null
      // template list yields an empty list.
      DefaultListModel model = new DefaultListModel();
      if (_templates != null)
      {
         for (Document doc : _templates)
         {
            model.addElement(doc);
         }
      }

      _templatesList.setModel(model);
      // Selecting index 0 fires the listener, so the first template is shown at once; on an empty
      // model nothing ends up selected.
      _templatesList.setSelectedIndex(0);

      // Resizes the dialog to the preferred sizes set in doCreate.
      this.pack();
   }

   /**
    * Returns null when no entry is selected.
    */
   public Document getTemplateDocument()
   {
      return (Document) _templatesList.getSelectedValue();
   }

   public void setTemplates(List<Document> templates)
   {
      _templates = templates;
   }
}

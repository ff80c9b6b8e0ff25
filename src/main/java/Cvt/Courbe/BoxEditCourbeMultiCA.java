/*
 * Edit dialog for a curve built from a case analysis result, adding two things to the case and
 * result trees of BoxEditCourbeWithCA. The first is a filter panel for point indices and matching
 * text; the second is an optional constant parameter chosen from the document's logicals. The base
 * class calls refreshAxePanel and refreshGenerics whenever the case or result selection changes.
 * Here the filter panel is rebuilt from the first point of the selected result, and the generics
 * are reset to Min, Max and Mean. copyFromCtrl stores the parameter by its export name, and
 * copyToCtrl looks it up again by that name.
 */
package Cvt.Courbe;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Box.DialogException;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItemResultPanel;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class BoxEditCourbeMultiCA extends BoxEditCourbeWithCA
{
   /**
    * Export name of the chosen CSTS logical, or null when the parameter box is unticked; this
    * name, not the Logical itself, is what gets stored.
    */
   private String _parameterExportName;
   private ScriptItemResultPanel _filterPanel = new ScriptItemResultPanel();
   private JComboBox _parameterCombo;
   private JCheckBox _useParamCheckBox;


   public BoxEditCourbeMultiCA(JDialog parentDialog, Document doc)
   {
      super(parentDialog, doc);
      // The filter panel is created as a field, so its content is built here, before
      // createAxesPanel adds it to the layout.
      _filterPanel.doCreate();
   }

   // Retourne l'objet CAResult, correspondant à la sélection effectuée
   private CAResult getCAResult()
   {
      // Asks the first selected case for the CAResult at the memorized node path; returns null if
      // no case is selected or the selection was not a leaf.
      CaseAnalysis ca = getSelectedCA();
      if (ca == null) return null;
      Object[] path = getResultPath();
      if (path == null) return null;
      return ca.getCAResult(path);
   }

   private CAPoint getCApoint()
   {
      CAResult res = getCAResult();
      if (res == null) return null;
      // La filtre va s'appliquer directement sur le CAPoint.
      if (res.size() == 0) return null;
      return (CAPoint) res.get(0);
   }


   @Override
   protected void doCreate()
   {
      super.doCreate();
      // _bankTreePanel only exists after super.doCreate has run, so its size can only be set
      // afterwards.
      _bankTreePanel.setPreferredSize(new Dimension(200, 200));
   }

   @Override
   protected JPanel createAxesPanel()
   {
      CvtJPanel pan = new CvtJPanel();
      pan.add(_filterPanel, new GBC(0, 0).setFill(GBC.BOTH).setInsets(0));

      // GESTION DES PARAMETRES
      _useParamCheckBox = new JCheckBox(ResCvt.getString("DLG_COURBE_CA_MULTI_USE_PARAMETER"));
      _useParamCheckBox.setToolTipText(ResCvt.getString("DLG_COURBE_CA_MULTI_USE_PARAMETER_TOOLTIP"));
      _useParamCheckBox.addItemListener(new ItemListener()
      { // Active le choix du paramètre selon la case à cocher
         public void itemStateChanged(ItemEvent arg0)
         {
            // The combo is assigned further down; the listener only fires on later state changes,
            // by which time the combo exists.
            _parameterCombo.setEnabled(_useParamCheckBox.isSelected());
         }
      });

      // The combo lists the document's logicals of type CSTS.
      _parameterCombo = new JComboBox(new DataComboBoxModelLog(_doc.getLogicalManager(), DataTypes.CSTS));
      CvtJPanel p = new CvtJPanel();
      p.add(_useParamCheckBox, new GBC(0, 0).setAnchor(GBC.WEST));
      p.add(_parameterCombo, new GBC(1, 0).setAnchor(GBC.WEST));
      pan.add(p, new GBC(0, 1).setAnchor(GBC.WEST).setInsets(5));

      return pan;
   }

   @Override
   public String getJavaHelpID()
   {
      return "courbes.CourbesCA";
   }

   @Override
   protected void copyFromCtrl() throws DialogException
   {
      super.copyFromCtrl();
      _filterPanel.copyFromCtrl();
      if (_useParamCheckBox.isSelected() == false)
         _parameterExportName = null;
      else
      {
         // If the box is ticked but nothing is selected, the previously stored export name is
         // kept.
         Logical l = (Logical) _parameterCombo.getSelectedItem();
         if (l != null)
            _parameterExportName = l.getExport();
      }
   }

   @Override
   protected void copyToCtrl()
   {
      super.copyToCtrl();
      // Ticking first and unticking only when no name is stored lets the ItemListener set the
      // combo's enabled state to match; a stored name with no matching CSTS logical leaves the box
      // ticked and the combo unchanged.
      _useParamCheckBox.setSelected(true);
      if (_parameterExportName != null && _parameterExportName.length() > 0)
      {
         Logical l2 = _doc.getLogicalManager().findByExport(DataTypes.CSTS, _parameterExportName);
         if (l2 != null)
            _parameterCombo.setSelectedItem(l2);
      }
      else
         _useParamCheckBox.setSelected(false);

      refreshAxePanel(); // zap la zone des points
      refreshGenerics(); // zap la zone des génériques
      pack();
   }

   @Override
   protected void refreshAxePanel()
   {
      CAPoint cap = getCApoint();
      // Reads the controls into the panel before the point model changes and writes them back
      // afterwards, so the current filter values are carried over to the new template.
      _filterPanel.copyFromCtrl();
      if (cap == null)
         _filterPanel.setPointModel(new CAPointTimeValue());
      else
         _filterPanel.setPointModel(cap); // ça va générer le template des filtres parmi les classes sélectionnées.
      _filterPanel.copyToCtrl();
   }

   @Override
   protected void refreshGenerics()
   {
      // Génériques proposés : Min, Max, Mean
      List<GenericValue> g = new ArrayList<GenericValue>();
      g.add(new GenericValueDouble("Min", 0d, "DLG_COURBE_COURBEDATA_GENE_MIN"));
      g.add(new GenericValueDouble("Max", 0d, "DLG_COURBE_COURBEDATA_GENE_MAX"));
      g.add(new GenericValueDouble("Mean", 0d, "DLG_COURBE_COURBEDATA_GENE_MEAN"));
      // The list is rebuilt on each call, so all three generics start from a value of 0 every time
      // the selection changes.
      allGenerics = g;

      // Parcourir les generics
      _mapGene.clear();
      _genericsPanel.removeAll();
      for (GenericValue gn : allGenerics)
      {
         JCheckBox box = new JCheckBox(gn.getName());
         box.setSelected(gn.isDisplayed());
         _mapGene.put(gn, box);
         _genericsPanel.add(box);
      }
      // After removeAll and the new adds, revalidate makes the panel lay out the new checkboxes.
      _genericsPanel.revalidate();
   }


   ///////////////////////////////////////////////////////////////////////////////////
   // Accés aux données spécifiques aux courbes CA
   ///////////////////////////////////////////////////////////////////////////////////

   public String getMatchingTxt()
   {
      // The matching text and both index strings live in the filter panel; these accessors only
      // forward to it.
      return _filterPanel.getMatchingTxt();
   }

   public String getIdxToDisplay()
   {
      return _filterPanel.getIdxToDisplay();
   }

   public String getIdxForFilter()
   {
      return _filterPanel.getIdxForFilter();
   }


   public void setIdxToDisplay(String x)
   {
      _filterPanel.setIdxToDisplay(x);
   }

   public void setIdxForFilter(String x)
   {
      _filterPanel.setIdxForFilter(x);
   }

   public void setMatchingTxt(String x)
   {
      _filterPanel.setMatchingTxt(x);
   }

   public String getParameterName()
   {
      return _parameterExportName;
   }

   public void setParameterName(String x)
   {
      // Only stores the export name; copyToCtrl is what later selects the matching logical in the
      // combo.
      _parameterExportName = x;
   }

}

/*
 * Handles the editor side of a process input bloc: cloning, the XML tag blocpi, property editing
 * through an undoable command, its icon and its simulation report. Icons come from a static cache
 * with one entry per configuration, shared by all instances. getDisplayedIcon reads that cache
 * directly for the tree node, while getBlocsIcon supplies no icon. In detailed mode only,
 * getInfoSimulation appends an HTML table after the base report, with one row per flow of the
 * related bloc and columns for the simulated K values, the QT values and their ratio as a
 * percentage.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Cmd.OCmdEditBlocProcessInput;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Input;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.Data.SimDataOComponentWithProfile;
import Petro.Simul.OSimulator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
   Gestionnaire d'un bloc entrée
*/
public class OToolBlocProcessInput extends OToolBloc 
   {
   public OToolBlocProcessInput()
      {
      super();
      }

   /**
       Clone
   */
   public Object clone()
      {
      // Builds a fresh tool, then calls copy with this one as source.
      OToolBlocProcessInput obj = new OToolBlocProcessInput();
      obj.copy(this);
      return(obj);
      }

   /**
       Pour la sauvegarde
	*/
   public String getXMLType()
     {
     return ("blocpi");
     }

   /**
       Réalise une boite de dialogue afin de manipuler les propriétés du bloc
       ici c'est un cmdEditBlocProcessInput()
   */
   public void setProperties()
      {
      Document doc = getParentDoc();
      OCmdEditBlocProcessInput cmd =
         new OCmdEditBlocProcessInput (doc, this);
      // Runs the command first, then registers it with the document so the edit can be undone.
      cmd.firstdo();
      doc.addCommandUndo (cmd);
      }

   /**
    * Entries are built on first request for a configuration, and every later caller gets that same
    * instance.
    */
   private static Map<BlocsIcon.OIconConfiguration, BlocsIcon> _iconMap = new HashMap<>();
    
    /*
    L'image associée au bloc, mise en cache par configuration
    {@return Icône
    */
    public static BlocsIcon getIcon (BlocsIcon.OIconConfiguration config)
        {
        BlocsIcon icon = _iconMap.get(config);
        if (icon == null)
            {
            icon = new Input ();
            BlocsIcon.configureIcon (icon, config);
            _iconMap.put (config, icon);
            }
        return (icon);
        }


    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration config)
        {
        // Supplies no icon here; the tree node icon comes from getIcon through getDisplayedIcon.
        return null;
        }


    @Override
    public Icon getDisplayedIcon()
        {
        BlocsIcon icon = getIcon(BlocsIcon.OIconConfiguration.TREENODE);
        if (icon == null)
            return super.getDisplayedIcon();
        else
            return icon;
        }


    /**
     Permet de fournir des information supplementaires sur la simulation
     */
    @Override
    public void getInfoSimulation (StringBuffer buffer, boolean details,
        final OSimulator simulator, final OLogBloc relatedBloc)
        {
        // The base information is written first and the table is appended after it.
        super.getInfoSimulation(buffer, details, simulator, relatedBloc);
        if (details)
            {
            // relatedBloc must be an OLogBlocProcessInput, or the cast throws.
            final OLogBlocProcessInput input = (OLogBlocProcessInput) relatedBloc;
            CvtDefaultTableModel table = new CvtDefaultTableModel();
            // Untitled first column lists the bloc's flows; every later column lines up with it
            // row by row.
            table.addColumn(null, input.getFlows(OComponentWithFlow.ComponentFlowType.ALL));
            // One digit formatter serves both the K and QT columns.
            DigitsFormater format = (DigitsFormater)getOption("Digits","Format");
            SimDataOComponentWithFlow k = simulator.getSimData(input, SimDataOComponentWithFlow.class);
            if (k.hasK())
                {
                List<CvtNumber> kflows = k.getK();
                List<String> values = new ArrayList<>();
                for (int i = 0; i<kflows.size(); i++)
                    values.add(format.format(kflows.get(i).Float()));
                table.addColumn(ResPetro.getString("DLG_SIMUL_K"), values);
                }
            SimDataOComponentWithProfile qt = simulator.getSimData(input, SimDataOComponentWithProfile.class);
            if (qt.hasQt())
                {
                List<CvtNumber> qtflows = qt.getQt();
                List<String> values = new ArrayList<>();
                for (int i = 0; i<qtflows.size(); i++)
                    values.add(format.format(qtflows.get(i).Float()));
                table.addColumn(ResPetro.getString("DLG_SIMUL_QT"), values);
                }
            // The ratio column appears only when both series exist: K 2.5 over QT 10 gives 0.25,
            // shown as 25%, and a QT of 0 shows 0%. The default percent format drops decimals, so
            // 1/3 shows as 33%.
            if (k.hasK() && qt.hasQt())
                {
                NumberFormat nformat = NumberFormat.getPercentInstance();
                List<CvtNumber> kflows = k.getK();
                List<CvtNumber> qtflows = qt.getQt();
                List<String> values = new ArrayList<>();
                // Rows are counted from the K list and QT is read at the same index, so QT needs
                // at least as many entries as K.
                for (int i = 0; i<kflows.size(); i++)
                    values.add(nformat.format(qtflows.get(i).Float() != 0
                        ? kflows.get(i).Float() / qtflows.get(i).Float()
                        : 0));
                table.addColumn ("%", values);
                }
            // The table is framed by line breaks so it stands apart from the base text in the
            // buffer.
            String html = HtmlTableUtilities.toHtmlTable(table, false);
            buffer.append("\n");
            buffer.append(html);
            buffer.append("\n");
            }
        }
    }

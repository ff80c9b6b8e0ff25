/*
 * Handles the editor side of a process output bloc: cloning, the XML tag blocpo, undoable property
 * editing, a statically cached icon and the simulation report. getInfoSimulation adds to the base
 * report in one of two ways. Detailed mode appends an HTML table of K, QT and K/QT percentage per
 * flow. Summary mode writes one text line per computed flow with its K value, its units and, when
 * QT exists, the same percentage. Both modes read the simulator data for the related bloc, which
 * must be an OLogBlocProcessOutput, and match values to flows by position.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Cmd.OCmdEditBlocProcessOutput;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBloc;
import Petro.Doc.OLogFlow;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Output;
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
   Gestionnaire de bloc OToolBlocProcessOutput
*/
public class OToolBlocProcessOutput extends OToolBloc
   {
   public OToolBlocProcessOutput()
      {
      super();
      }

   /**
       Cree une copie du tool
   */
   public Object clone()
      {
      // Builds a fresh tool, then calls copy with this one as source.
      OToolBlocProcessOutput obj = new OToolBlocProcessOutput();
      obj.copy(this);
      return(obj);
      }

   /**
       Pour la sauvegarde
   */
   public String getXMLType()
     {
     return("blocpo");
     }

   /**
       Réalise une boite de dialogue afin de manipuler les propriétés du bloc
       ici c'est un cmdEditBlocProcessOutput()
   */
   public void setProperties()
      {
      Document doc = getParentDoc();
      OCmdEditBlocProcessOutput cmd = new OCmdEditBlocProcessOutput (doc, this);
      // Runs the command first, then registers it with the document so the edit can be undone.
      cmd.firstdo();
      doc.addCommandUndo (cmd);
      }


    /**
     * Entries are built on first request for a configuration and then shared by every instance and
     * caller.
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
            icon = new Output ();
            BlocsIcon.configureIcon (icon, config);
            _iconMap.put (config, icon);
            }
        return (icon);
        }


    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration config)
        {
        // Supplies no icon here; getDisplayedIcon takes the tree node icon from the static cache
        // instead.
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
    public void getInfoSimulation (StringBuffer buffer, boolean details,
        final OSimulator simulator, final OLogBloc relatedBloc)
        {
        super.getInfoSimulation(buffer, details, simulator, relatedBloc);
        // The cast, formatters and simulator lookups come before the branch because both report
        // modes use them; relatedBloc must be an OLogBlocProcessOutput.
        final OLogBlocProcessOutput output = (OLogBlocProcessOutput) relatedBloc;
        DigitsFormater format = (DigitsFormater)getOption("Digits","Format");
        // The default percent format drops decimals, so a ratio of 1/3 prints as 33%.
        NumberFormat nformat = NumberFormat.getPercentInstance();
        SimDataOComponentWithFlow k = simulator.getSimData(output, SimDataOComponentWithFlow.class);
        SimDataOComponentWithProfile qt = simulator.getSimData(output, SimDataOComponentWithProfile.class);

        if (details)
            {
            CvtDefaultTableModel table = new CvtDefaultTableModel();
            // Untitled first column lists the flows, one row each, and the later columns line up
            // with it.
            table.addColumn(null, output.getFlows(OComponentWithFlow.ComponentFlowType.ALL));
            if (k.hasK())
                {
                List<CvtNumber> kflows = k.getK();
                List<String> values = new ArrayList<>();
                for (int i = 0; i<kflows.size(); i++)
                    values.add(format.format(kflows.get(i).Float()));
                table.addColumn(ResPetro.getString("DLG_SIMUL_K"), values);
                }
            if (qt.hasQt())
                {
                List<CvtNumber> qtflows = qt.getQt();
                List<String> values = new ArrayList<>();
                for (int i = 0; i<qtflows.size(); i++)
                    values.add(format.format(qtflows.get(i).Float()));
                table.addColumn(ResPetro.getString("DLG_SIMUL_QT"), values);
                }
            // Percent column is K divided by QT per row, e.g. K 3 over QT 12 shows 25%, and a QT
            // of 0 shows 0%; rows follow the K list, so QT must be at least as long.
            if (k.hasK() && qt.hasQt())
                {
                List<CvtNumber> kflows = k.getK();
                List<CvtNumber> qtflows = qt.getQt();
                List<String> values = new ArrayList<>();
                for (int i = 0; i<kflows.size(); i++)
                    values.add(nformat.format(qtflows.get(i).Float() != 0
                        ? kflows.get(i).Float() / qtflows.get(i).Float()
                        : 0));
                table.addColumn ("%", values);
                }
            // The table is framed by line breaks so it stands apart from the base text.
            String html = HtmlTableUtilities.toHtmlTable(table, false);
            buffer.append("\n");
            buffer.append(html);
            buffer.append("\n");
            }
        else
            {
            // Summary mode writes nothing when there are no K values.
            if (k.hasK())
                {
                List<CvtNumber> kflows = k.getK();
                // Flows listed under NotComputedFlows are left out; a null list keeps every flow.
                List<OLogFlow> nc = (List) output.getFLProperty("NotComputedFlows").getLogicals();
                // on affiche les infos sur debit et concentration
                // dans l'ordre de la liste des flux
                for (int i=0; i<output.getFlowSize(); i++)
                    {
                    // K and QT are read at the flow's position i, so both lists must follow the
                    // output's flow order and cover every flow.
                    OLogFlow flow = output.getFlow(i);
                    if (nc ==null || ! nc.contains(flow))
                        {
                        // Each line reads name, colon, formatted K and units, e.g. a flow with K 3
                        // and QT 12 ends with "(25%)".
                        buffer.append(flow.getProperty("Name"));
                        buffer.append(" : ");
                        buffer.append(format.format(kflows.get(i).Float()));
                        buffer.append(" ");
                        buffer.append(flow.formatUnits());
                        if (qt.hasQt())
                            {
                            List<CvtNumber> qtflows = qt.getQt();
                            // A QT of 0 gives a concentration of 0 instead of a division by zero.
                            double concentration = qtflows.get(i).Float() != 0
                                ? kflows.get(i).Float() / qtflows.get(i).Float()
                                : 0.;
                            buffer.append(" (");
                            buffer.append(nformat.format(concentration));
                            buffer.append(")");
                            }
                        buffer.append("\n");
                        }
                    }
                }
            }
        }
   }

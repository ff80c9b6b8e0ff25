/*
 * Handles the editor side of a profiled process bloc: cloning, the XML tag bloc-prof, a statically
 * cached icon, undoable property editing and a simulation report. Unlike the input and output
 * tools, its getBlocsIcon returns the cached icon itself. In detailed mode only, getInfoSimulation
 * adds an HTML table after the base report, with one row per flow of the related
 * OLogBlocProcessProfiled and columns for K, QT and their ratio as a percentage.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Cmd.OCmdEditBlocProcessProfiled;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Profiled;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.Data.SimDataOComponentWithProfile;
import Petro.Simul.OSimulator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OToolBlocProcessProfiled extends OToolBloc
    {
    public OToolBlocProcessProfiled()
        {
        super();
        }

    /**
     @return Un clone de la tool pour une feuille ou une roseau
     */
    public Object clone()
        {
        // Builds a fresh tool, then calls copy with this one as source.
        OToolBlocProcessProfiled tg = new OToolBlocProcessProfiled();
        tg.copy (this);
        return tg;
        }

    // ex. <tool type="bloc-prof" />
    /**
     Retourne , si nécessaire, la clef de l'objet pour les fichiers xml
     @return Clef de la classe sous forme de String
     */
    public String getXMLType()
      {
      return ("bloc-prof");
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
            icon = new Profiled ();
            BlocsIcon.configureIcon (icon, config);
            _iconMap.put (config, icon);
            }
        return (icon);
        }


    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration config)
        {
        // Every caller asking for the same configuration receives the same cached instance.
        return getIcon(config);
        }


    /**
     Réalise une boite de dialogue afin de manipuler les propriétés du bloc
     ici c'est un cmdEditBlocProcessProfiled.
     */
    public void setProperties()
        {
        Document doc = getParentDoc();
        OCmdEditBlocProcessProfiled cmd =
            new OCmdEditBlocProcessProfiled (doc, this);
        // Runs the command first, then registers it with the document so the edit can be undone.
        cmd.firstdo();
        doc.addCommandUndo (cmd);
        }


    @Override
    public void getInfoSimulation (StringBuffer buffer, boolean details,
        final OSimulator simulator, final OLogBloc relatedBloc)
        {
        super.getInfoSimulation(buffer, details, simulator, relatedBloc);
        // Summary mode adds nothing beyond the base information.
        if (!details) return;
        // relatedBloc must be an OLogBlocProcessProfiled, or the cast throws.
        final OLogBlocProcessProfiled machine = (OLogBlocProcessProfiled) relatedBloc;
        CvtDefaultTableModel table = new CvtDefaultTableModel();
        // Untitled first column lists the flows, one row each; the K, QT and percent columns line
        // up with it.
        table.addColumn(null, machine.getFlows(OComponentWithFlow.ComponentFlowType.ALL));
        DigitsFormater format = (DigitsFormater)getOption("Digits","Format");
        SimDataOComponentWithFlow k = simulator.getSimData(machine, SimDataOComponentWithFlow.class);
        if (k.hasK())
            {
            List<CvtNumber> kflows = k.getK();
            List<String> values = new ArrayList<>();
            for (int i = 0; i<kflows.size(); i++)
                values.add(format.format(kflows.get(i).Float()));
            table.addColumn(ResPetro.getString("DLG_SIMUL_K"), values);
            }
        SimDataOComponentWithProfile qt = simulator.getSimData(machine, SimDataOComponentWithProfile.class);
        if (qt.hasQt())
            {
            List<CvtNumber> qtflows = qt.getQt();
            List<String> values = new ArrayList<>();
            for (int i = 0; i<qtflows.size(); i++)
                values.add(format.format(qtflows.get(i).Float()));
            table.addColumn(ResPetro.getString("DLG_SIMUL_QT"), values);
            }
        // The ratio column appears only when both series exist: K 5 over QT 20 shows 25%, a QT of
        // 0 shows 0%, and decimals are dropped by the default percent format.
        if (k.hasK() && qt.hasQt())
            {
            NumberFormat nformat = NumberFormat.getPercentInstance();
            List<CvtNumber> kflows = k.getK();
            List<CvtNumber> qtflows = qt.getQt();
            List<String> values = new ArrayList<>();
            // Rows are counted from the K list and QT is read at the same index, so QT must hold
            // at least as many entries.
            for (int i = 0; i<kflows.size(); i++)
                values.add(nformat.format(qtflows.get(i).Float() != 0
                    ? kflows.get(i).Float() / qtflows.get(i).Float()
                    : 0));
            table.addColumn ("%", values);
            }
        // The table is framed by line breaks so it stands apart from the base text in the buffer.
        String html = HtmlTableUtilities.toHtmlTable(table, false);
        buffer.append("\n");
        buffer.append(html);
        buffer.append("\n");
        }
    }

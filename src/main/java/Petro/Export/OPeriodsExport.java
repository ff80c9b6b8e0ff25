package Petro.Export;

import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;
import Petri12.QCompilHelper;
import Petri12.QDoc;

import Petro.Planning.CvtPeriod;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Set;

/**
 * Classe servant à l'export d'une liste de CvtPeriod vers un réseau de petri
 */
public class OPeriodsExport {
 
    /**
     * The chain of transitions follows this set's iteration order, one transition and one place
     * per period.
     */
    private final Set<CvtPeriod> _periods ;
    protected final String _PMIDuration ;
    protected LawManager   _lawMng;
    protected QDoc _destDoc ;
    
    /**
     * 
     * @param destdoc document qui devra contenir le résultat
     * @param periods : planning que l'on doit présenter sur le réseau
     * @param PMIDuration : nom de la variable de durée de maintenance
     */
    
    public OPeriodsExport(QDoc destdoc, Set<CvtPeriod> periods, String PMIDuration) {
        _periods =  periods;
        _PMIDuration  = PMIDuration; 
        _lawMng = LawManager.getManager("Delay12");
        _destDoc = destdoc;
    }
    
    /**
     * Création de l'affectation utilisée par les transitions : la durée de
     * maintenance prend le maximum entre sa valeur courante et lenght
     */
    protected FormatLogicals createAssigment(double lenght) {
        // Builds "<PMIDuration> = \n  max(<PMIDuration>,<lenght>);". With a variable named D and
        // lenght 12.5 this gives "D = \n  max(D,12.5);", so the variable keeps the larger of the
        // two values.
        StringBuffer message = new StringBuffer();
        message.append(_PMIDuration);
        message.append(" = \n  ");
        message.append("max(");
        message.append(_PMIDuration);
        message.append(",");
        message.append(lenght);
        message.append(");");
        return new FormatLogicals(message.toString());
    }
    
    /**
     * Procédure qui permet de réaliser l'export vers le réseau de petri
     */
    public void export(Page destpage, DataManager datasource) {
        // A null or empty set creates nothing, not even the group or the initial place.
        if ((_periods == null ) || (_periods.size() == 0)) {
            return ;
        }
        
        // The factory is bound to the destination document before any place, transition or link is
        // created.
        Petri12ToolFactory factory = Petri12ToolFactory.getInstance();
        factory.initialize(_destDoc);
        
        Mediator mediator = _destDoc.getMediator();
        
        // Layout grid: columns are 200 apart, rows 70 apart, and drawing starts at (100, 20).
        int xMiddlePosition = 200 ;
        int yMiddlePosition= 70;
        
        int xMargin = 100 ;
        int yMargin = 20 ;
        
        int x = xMargin;
        int y = yMargin;       
        
        // Every place and transition goes into this group, which is named after the duration
        // variable and put at a free spot on the page.
        CmdCreateGroupEmptyQ groupCmd = new CmdCreateGroupEmptyQ(_destDoc, _PMIDuration, destpage.findAvailablePlace());
        groupCmd.firstdo();
        
        Group groupTool = groupCmd.getCreatedGroup();
        
        QToolPlace iniPlace = factory.createPlace(groupTool, _PMIDuration, new Point2D.Double(x, y));
        QLogPlace maintenanceStateLog = (QLogPlace) mediator.getLogical(iniPlace);
        // The initial place is given Init = 1.
        maintenanceStateLog.setProperty("Init", new CvtLong(1L));
        
        // previousPlace is always the tail of the chain; each period links it to a new transition,
        // then a new place.
        QToolPlace previousPlace = iniPlace;
           
        Iterator iter =  _periods.iterator();
        int i = 0;
        while(iter.hasNext()) {
          
            // Counting starts at 1, so with a variable D the names are D1, D2 and so on. A
            // transition and the place after it share the same name.
            i++ ;
       
            
            // Ajout maintenance
            
            // Création de la transition
            if (y < 700) {
                // Starting from y = 20, the first five transitions land at y = 90, 230, 370, 510
                // and 650, each with its place 70 below. The sixth sees y = 720, so it starts a
                // new column 200 to the right at y = 20.
                y = y + yMiddlePosition;
            } else {
                x = x + xMiddlePosition;
                y = yMargin;
            }
            
            QToolTrans trans = factory.createTrans(groupTool, _PMIDuration + i, new Point2D.Double(x, y));
            QLogTrans transLog = (QLogTrans) mediator.getLogical(trans);
            
            CvtPeriod currentPeriod = (CvtPeriod) iter.next();
            
            transLog.setProperty("Seq", CvtBool.True);
              
            configureTransition(transLog, currentPeriod);
                      
            // Création du lien entre le place et la transition en cours de traitement
            factory.createLink(previousPlace, trans);
                      
            // Création de la place, toujours sous la transition
            y = y + yMiddlePosition;
            
            
            QToolPlace toolPlace = factory.createPlace(groupTool, _PMIDuration + i, new Point2D.Double(x, y));
            
            // Création du lien entre la transition en cours de traitement et la place
            factory.createLink(trans, toolPlace);;
            
            previousPlace= toolPlace;
        }
    }
    
    /**
     * Configuration de la transition
     * - création de la loi,
     * - création de l'action de sortie
     */
    protected void configureTransition(QLogTrans trans, CvtPeriod currentPeriod) {
                  // Création des lois
            Law law = _lawMng.createLaw(9);
            // Parameter 0 of the delay law carries the period start T0.
            law.setParamAt(0, new ParamValue(15, _lawMng, currentPeriod.getT0()));   
            trans.setProperty("Delay", law);    
                       
            // Création de l'action de sortie
            QCompilHelper actionLog = OExportPetri12.getQCompilerInstance();
            // The exit action applies the max assignment with this period's length. The helper is
            // given its type and then initialised on the transition before it compiles the
            // message.
            FormatLogicals msgOut  = createAssigment(currentPeriod.getLength());
            msgOut.setParent(trans);
            actionLog.setType(7);;
            actionLog.init(_destDoc, trans);
            actionLog.action(msgOut);
            trans.setProperty("MsgOut", msgOut);
    }
}

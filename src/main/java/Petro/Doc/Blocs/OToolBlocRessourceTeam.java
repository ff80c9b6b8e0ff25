/*
 * Defines the team resource bloc, following the same pattern as the other blocs: clone, the
 * "blocr-team" XML name, an undoable edit command and a cached ResourceTeam icon. In full mode its
 * simulation info appends, after the base resource text, up to four lines from the simulator's
 * team data: the count, the two incoming values, and their difference when both are present.
 */
package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Cmd.OCmdEditTeam;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBlocRessource;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.ResourceTeam;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOLogBlocRessourceTeam;
import Petro.Simul.OSimulator;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocRessource
 */
public class OToolBlocRessourceTeam extends OToolBlocRessource{

    @Override 
    public Object clone() {
        OToolBlocRessourceTeam res=new OToolBlocRessourceTeam();
        res.copy(this);
        return res;
    }
    @Override 
    public String getXMLType (){
        return "blocr-team";
    }    
        
     @Override 
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditTeam c=new OCmdEditTeam(doc,this);
        // The edit runs once through firstdo before the command is added to the undo list.
        c.firstdo(); 
        doc.addCommandUndo(c);
     }    
     
     
    /**
     * Static and shared by all team blocs. Each configuration maps to one icon, built lazily.
     */
    private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new ResourceTeam();

            BlocsIcon.configureIcon(icon,configuration);

            _iconMap.put(configuration,icon);
        }

        return icon;
    }

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration configuration) {
        return getIcon(configuration);
    } 
    
    @Override 
    public void getInfoSimulation ( StringBuffer strBuff, boolean full, OSimulator sim, OLogBloc log){
        // The base resource text comes first, then the team lines in a fixed order: count, in, in
        // R, move.
        super.getInfoSimulation(strBuff,full,sim,log);
        if(full){
            SimDataOLogBlocRessourceTeam data=sim.getSimData(log,SimDataOLogBlocRessourceTeam.class);
            // Each line is independent, so a missing value skips only its own line.
            if(data.hasTeamCount()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_TEAM_COUNT"));
                strBuff.append(" : " );
                strBuff.append(data.getTeamCount());
                strBuff.append("\n" );
            }
            if(data.hasTeamIn()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_TEAM_IN"));
                strBuff.append(" : " );
                strBuff.append(data.getTeamIn());
                strBuff.append("\n" );
            }
            if(data.hasTeamInR()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_TEAM_IN_R"));
                strBuff.append(" : " );
                strBuff.append(data.getTeamInR());
                strBuff.append("\n" );
            }
            // The move line needs both values, since it is their difference. For example, teamIn 5
            // and teamInR 3 give a move of 2, and if either value is absent the line is left out.
            if(data.hasTeamIn() && data.hasTeamInR()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_TEAM_IN_MOVE"));
                strBuff.append(" : " );
                strBuff.append(data.getTeamIn()-data.getTeamInR());
                strBuff.append("\n" );
            }
            

        }
    }     
}

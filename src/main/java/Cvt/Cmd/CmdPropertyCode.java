package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupUsers;

import java.util.Collection;

/**
 * Class representant une action avec code, les code sont cree et ajoute si
 * besoin
 * 
 * A NOTER UNE VARIABLE/LOGIQUE n'EST EN AUCUN CAS REMISE EN QUESTION LE CODE
 * QUI SOUHAITE UTILISER CETTE FONCTION DOIT S'ASSURER DE L'EXISTENCE DU CODE ET
 * VARIABLE
 */
public abstract class CmdPropertyCode extends Command
{
    // $CODE, logs
    protected Collection<FormatLogicals> _addLogs;
    /**
     * Users added by redo and removed by undo; _delLogs works the other way round.
     */
    protected Collection<FormatLogicals> _delLogs;

    // Helper partage, cree a la premiere demande
    private static FormatLogsRecupUsers _qRecup = null;

    protected FormatLogsRecupUsers getRecupHelper()
    {
        if (_qRecup == null) _qRecup = new FormatLogsRecupUsers();
        return _qRecup;
    }

    /**
     * Constructeur par enfaut.
     * 
     * @param doc
     */
    protected CmdPropertyCode(Document doc)
    {
        super(doc);
    }

    /**
     * TODO A REFAIRE METTRE UN GARBAGE COLLECTOR POUR VIRER TT LES CODES INUTILES
     */
    @Override
    public void undo()
    {
        // Exact reverse of redoWithoutOtherCmds: added users are removed and deleted ones
        // restored.
        FormatLogicals.delUsers(_addLogs);
        FormatLogicals.addUsers(_delLogs);
    }

    /**
     * Fonction invoquer lors d'un redo ordinaire: NE PAS AJOUTER DE MODIFICATIONS
     * ici il faut allez dans le redowithoutothercmds
     */
    @Override
    public void redo()
    {
        redoWithoutOtherCmds();
    }

    /**
     * Redo mais ne pas utiliser le systemes des autres commandes en plus.
     */
    protected void redoWithoutOtherCmds()
    {
        // Deletions are applied before additions.
        FormatLogicals.delUsers(_delLogs);
        FormatLogicals.addUsers(_addLogs);
    }
}

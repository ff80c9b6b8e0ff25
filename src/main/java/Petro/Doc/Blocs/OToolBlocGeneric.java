package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Cmd.OCmdEditBlocGeneric;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Generic;

import java.util.HashMap;
import java.util.Map;

/**
 * Tool for generic blocs. Property edits go through an undoable command.
 */
public class OToolBlocGeneric extends OToolBloc
    {
    public OToolBlocGeneric()
        {
        super();
        }

    /**
     @return Un clone de la tool pour une feuille ou une roseau
     */
    @Override
    public Object clone()
        {
        OToolBlocGeneric tg = new OToolBlocGeneric();
        tg.copy (this);
        return tg;
        }

    /**
     Permet d'éditer les propriétés d'un bloc
     */
    @Override
    public void setProperties()
        {
        Document doc = getParentDoc();
        OCmdEditBlocGeneric cmd = new OCmdEditBlocGeneric (doc, this);
        // The command is applied first and only then pushed on the undo stack, so the stack holds
        // applied edits only.
        cmd.firstdo();
        doc.addCommandUndo (cmd);
        }

    // ex. <tool type="blocgen" />
    /**
     Retourne , si nécessaire, la clef de l'objet pour les fichiers xml
     @return Clef de la classe sous forme de String
     */
    @Override
    public String getXMLType()
        {
        return("blocgen");
        }


    /**
     * Shared by all instances, with one icon per configuration created on first request. Callers
     * get the cached object itself, so changing it affects later callers too.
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
            icon = new Generic ();
            BlocsIcon.configureIcon (icon, config);
            _iconMap.put (config, icon);
            }
        return (icon);
        }


    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration config)
        {
        return getIcon(config);
        }


    }

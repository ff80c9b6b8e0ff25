/*
 * Models a static equipment bloc as a rotating-machine bloc whose concrete kind is held in the
 * "Type" property as a StaticMachineType constant. That constant sets the displayed base name and
 * whether the bloc is generic. A generic bloc is checked and simulated against its own Petri net
 * file. Every other bloc uses the shared net path configured under Path/StaticMachine. Editing
 * goes through OToolStaticMachine, saving uses the key blocp-staticmachine, and Petri export uses
 * one shared rotating-machine exporter, while degraded failures and FTS are switched off and at
 * most one critical failure is allowed.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;

import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.OComponentWithRdp;
import Petro.Export.Blocs.OExpLogRotatingMachine;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Exchangers.AirCooler;
import Petro.Res.Blocs.Exchangers.ElectricalHeater;
import Petro.Res.Blocs.Exchangers.PlateAndFrameTypeHeatExchanger;
import Petro.Res.Blocs.Exchangers.ShellAndTubeHeatExchanger;
import Petro.Res.Blocs.Misc.GenericStatic;
import Petro.Res.Blocs.Valves.ChokeValve;
import Petro.Res.Blocs.Valves.ControlValve;
import Petro.Res.Blocs.Valves.GenericValve;
import Petro.Res.Blocs.Vessels.AirFilter;
import Petro.Res.Blocs.Vessels.BasketTypeStrainer;
import Petro.Res.Blocs.Vessels.HorizontalVessel;
import Petro.Res.Blocs.Vessels.HydroCyclone;
import Petro.Res.Blocs.Vessels.VerticalVessel;
import Petro.Util.OComponentUtils;
import Petro.Util.OLogBlocGenericUtils;

public class OLogStaticMachine extends OLogRotatingMachine implements OComponentWithRdp
    {
    /**
     Type de machine statique  (échangeur, réservoir, vanne, ...)
     */
    public enum StaticMachineType implements BlocTypeWithIcon
        {
        /**
         * Each constant pairs a prototype icon, the base name returned by getBaseName, and a
         * resource key; base names do not always follow the constant name, e.g.
         * BASKET_TYPE_STRAINER gives "Filter" and GENERIC_VALVE gives "Valve".
         */
        STATIC_GENERIC(new GenericStatic(), "StaticMachine", "MENU_NET_STATIC_MACHINE_GENERIC"),
        SHELL_TUBE_HEAT_EXCHANGER(new ShellAndTubeHeatExchanger(), "ShellTubeHeatExchanger",
            "MENU_NET_HEAT_EXCHANGERS_SHELL_AND_TUBE"),
        ELECTRICAL_HEATER(new ElectricalHeater(), "ElectricalHeater", "MENU_NET_HEAT_EXCHANGERS_ELECTRICAL"),
        PLATE_AND_FRAME_HEAT_EXCHANGER(new PlateAndFrameTypeHeatExchanger(), "PlateHeatExchanger",
            "MENU_NET_HEAT_EXCHANGERS_PLATE_AND_FRAME"),
        AIR_COOLER(new AirCooler(), "AirCooler", "MENU_NET_HEAT_EXCHANGERS_AIR_COOLER"),
        VERTICAL_VESSEL(new VerticalVessel(), "VerticalVessel", "MENU_NET_VESSEL_VERTICAL"),
        HORIZONTAL_VESSEL(new HorizontalVessel(), "HorizontalVessel", "MENU_NET_VESSEL_HORIZONTAL"),
        HYDRO_CYCLONE(new HydroCyclone(), "HydroCyclone", "MENU_NET_HYDRO_CYCLONE"),
        AIR_FILTER(new AirFilter(), "AirFilter", "MENU_NET_AIR_FILTER"),
        BASKET_TYPE_STRAINER(new BasketTypeStrainer(), "Filter", "MENU_NET_BASKET_TYPE_STRAINER"),
        CHOKE_VALVE(new ChokeValve(), "ChokeValve", "MENU_NET_VALVE_CHOKE"),
        CONTROL_VALVE(new ControlValve(), "ControlValve", "MENU_NET_VALVE_CONTROL"),
        GENERIC_VALVE(new GenericValve(), "Valve", "MENU_NET_VALVE_GENERIC");

        /**
         * Prototype held by the constant itself; createIcon only hands out clones, so no caller
         * receives this instance.
         */
        private BlocsIcon _icon = null;
        private String _keyName = null;
        private String _baseName = null;

        StaticMachineType(BlocsIcon icon, String baseName, String keyName)
            {
            _icon    = icon;
            _baseName = baseName;
            _keyName = keyName;
            }

        @Override
        public BlocsIcon createIcon()
            {
            // A missing prototype yields a null icon instead of an exception; every constant
            // declared above supplies one.
            if (_icon == null)
                return null;
            return _icon.clone();
            }
        
        @Override
        public String getKeyName()
            {
            return _keyName;
            }

        @Override
        public String getBaseName()
            {
            return _baseName;
            }

        @Override
        public BlocTypeWithIcon[] getValues()
            {
            // Lets code that only holds the BlocTypeWithIcon interface list every choice, in
            // declaration order.
            return values();
            }
        }
       
    
    public OLogStaticMachine()
        {
        super();

        // A new bloc starts as an air cooler, so it is not generic and resolves its net from
        // Path/StaticMachine until the type is changed.
        this.setProperty("Type", StaticMachineType.AIR_COOLER);

        // Starts with degraded failure off; withDF reports false whatever this property holds.
        this.setProperty ("WithDegradedFailure", new CvtBool (false));
        this.setProperty ("StartUpDelay", new FormatLogicals("0.0"));
        }

    /**
     Réalisation du clone public de cet objet
     @return L'objet cloné
     */
    @Override
    public OLogStaticMachine clone()
        {
        // Starts from the constructor defaults, then calls copy with this instance as source.
        OLogStaticMachine sm = new OLogStaticMachine();
        sm.copy (this);
        return sm;
        }

    /**
     Retourne false si les connexions du bloc ne sont pas
     toutes remplies ou temoin d'erreurs dans le bloc
     @param erreurs Celui-ci peut etre utiliser si l'on veut que d'autre
     information que faux soit disponible
     */
    @Override
    public boolean isCorrect(StringBuffer erreurs,int mask)
        {
        // The &= steps below evaluate every remaining check even after a failure, so all messages
        // accumulate in erreurs while the result stays false once any check fails.
        boolean correct=super.isCorrect(erreurs, mask);

        // Only generic blocs carry their own Petri file, so only they get the file compatibility
        // check and the generic-bloc checks.
        if (this.getProperty ("Type") == StaticMachineType.STATIC_GENERIC)
            {
            String fichier = (String) this.getProperty("PetriFile");
            // A null or empty PetriFile skips the compatibility check, but the generic checks on
            // the next steps still run.
            if (fichier != null && ! fichier.equals(""))
                {
                // Needs the bloc to be attached to a document here; the shared directory is the
                // reference the file is checked against.
                String path  = (String) _doc.getDocOptions().getProperty(
                    "Path",
                    "StaticMachine");
                correct &= OComponentUtils.isCompatible(this, erreurs, mask, path, fichier);
                }
            correct &= OLogBlocGenericUtils.isCorrect(this, erreurs, mask);
            }
        return correct;
        }


    /**
     Retourne le nom de la classe de gestion de properties si elle existe
     @return Nom de la classe sous forme de String
     */
    @Override
    public Class getToolClass()
        {
        return OToolStaticMachine.class;
        }

    /**
     Type du OLogBloc
     @return type
     */
    @Override
    public int getDataType()
        {
        return DataTypes.PETRO_STATICMACHINE;
        }


    @Override
    public String getBaseName()
        {
        // The name follows the selected type, e.g. AIR_COOLER gives "AirCooler"; the Type property
        // must hold a StaticMachineType for the cast to succeed.
        StaticMachineType type = (StaticMachineType) this.getProperty ("Type");
        return type.getBaseName();
        }
    
    /**
     Retourne , si nécessaire, la clef de l'objet pour les fichiers xml
     @return Clef de la classe sous forme de String
     */
    @Override
    public String getXMLKey()
        {
        return("blocp-staticmachine");
        }

    /**
     * One exporter instance is shared by every static machine, which is written out the same way
     * as a rotating machine.
     */
    private static OExpLogRotatingMachine exporter = new OExpLogRotatingMachine();

    @Override
    public OComponentExportPetri12 getPetri12Exporter()
        {
        return exporter;
        }

   
    /**
     Nombre maximum de pannes critiques autorisées sur ce bloc
     */
    final public static int MAX_PC_NUMBER_FOR_STATIC = 1;

    @Override
    public boolean isGeneric()
        {
        // Identity comparison is enough because each enum constant exists once.
        return (this.getProperty("Type") == StaticMachineType.STATIC_GENERIC);
        }


    /**
     @return le chemin complet du réseau RdP de ce bloc, s'il existe.
     */
    @Override
    public String getPetriFilePath ()
        {
        // A generic bloc with a non-empty PetriFile, e.g. "net.xml", gets that value back as
        // stored; every other case gets the Path/StaticMachine option, read from the document when
        // attached, otherwise from the application options.
        String path;
        if (_doc != null)
            {
            if (this.isGeneric())
                {
                String fichier = (String) this.getProperty("PetriFile");
                if (fichier != null && !fichier.equals(""))
                    return fichier;
                }
            path = (String) _doc.getDocOptions().getProperty("Path", "StaticMachine");
            }
            else
            path = (String) Appl.getAppl().getDocOptions().getProperty("Path", "StaticMachine");
        return path;
        }


    @Override
    public int getNumberMaxPanneCritique()
        {
        // Caps critical failures at one for every static machine type.
        return MAX_PC_NUMBER_FOR_STATIC;
        }


    /**
     @return Toujours false car ne comportent pas de dégradations
     */
    @Override
    public boolean withDF()                                                                         
        {
        return false;
        }


    /**
     @return Toujours false car ne comportent pas de FTS
     */
    @Override
    public boolean withFTS()                                                                        
        {
        return false;
        }


    @Override
    public Class getTypeClass()
        {
        // Gives the class of the values held in the Type property.
        return OLogStaticMachine.StaticMachineType.class;
        }
    }

package Moca;

import Cvt.Option.ComputeOptionListener;

/**
 * Interface permettant de gérer les objets liés à Moca
 */
public    interface   Moca12Manager
{

// Propriété pour les temps caractéristiques
public static final String  PROP_TS1            = "TS1";
/**
 * TS1 to TS7 are the property keys for the characteristic times. The string values are the keys,
 * so each constant must keep a distinct value.
 */
public static final String  PROP_TS2            = "TS2";
public static final String  PROP_TS3            = "TS3";
public static final String  PROP_TS4            = "TS4";
public static final String  PROP_TS5            = "TS5";
public static final String  PROP_TS6            = "TS6";
public static final String  PROP_TS7            = "TS7";

// Propriétés du temps
public static final String  PROP_DEF_TIME       = "DefTime";
public static final String  PROP_TIME           = "Time"; 
public static final String  PROP_TIMETYPE       = "TimeType";

/**
 * Permettant de spécifie une unité au temps
 */
public static final String  PROP_TIME_UNIT      = "TimeUnit";

// Les propriétés lié aux temps caractéristiques
public static final String  PROP_CHRONO         = "Chrono";
public static final String  PROP_OBSERVED       = "Observed";

// Les propriétés lié aux histogrammes
public static final String  PROP_HISTO                          = "Histo";
/**
 * HstFix, HstEq and HstDef select the histogram mode. The Nb keys belong to the fixed-step and
 * equiprobable modes. The defined-step mode uses an interval list and a left-inclusion flag.
 */
public static final String  PROP_HISTO_FIXSTEP                  = "HstFix"; //$NON-NLS-1$
public static final String  PROP_HISTO_FIXSTEP_NB               = "HstFixNb"; //$NON-NLS-1$
public static final String  PROP_HISTO_EQUIPROB                 = "HstEq"; //$NON-NLS-1$
public static final String  PROP_HISTO_EQUIPROB_NB              = "HstEqNb"; //$NON-NLS-1$
public static final String  PROP_HISTO_DEFINEDSTEP              = "HstDef"; //$NON-NLS-1$
public static final String  PROP_HISTO_DEFINEDSTEP_INTERVALS    = "HstDefInt";
public static final String  PROP_HISTO_DEFINEDSTEP_LEFTINCL     = "HstDefLeftIncl";


/**
 * This single string is written and read back as the stat-type XML attribute.
 */
public String   getComputeTypes();
public void     setComputeTypes(final String computeTypes);

// Interface lier au changement de l'option
public void                 addComputeOptionListener(final ComputeOptionListener l);
public void                 removeComputeOptionListener(final ComputeOptionListener l);
}

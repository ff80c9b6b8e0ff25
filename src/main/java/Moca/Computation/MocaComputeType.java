package Moca.Computation;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.WithToolTip;

import Moca.ResMoca;

/** 
 * The list of every computation types (dans le sens ÉS) for Moca engine.
 * Also contains other informations needed by GUI elements.
 */
public enum MocaComputeType implements WithToolTip
{
	/**
	 * The code given first is what getCode and toString return, and what getToolTip falls back to
	 * when no tooltip key is set.
	 */
	PLACE_SOUJOURN("Sojourn", MocaComputeSubType.SOJOURN),
	PLACE_SOJOURN_SPECIF("Sojourn-Specif", MocaComputeSubType.SOJOURN),
	TRANS_HISTO("Tr-Hst", MocaComputeSubType.TR_HST),
	TRANS_FREQ("Tr-Freq", MocaComputeSubType.TR_FREQ),
	TRANS_FREQ_SPECIF("Tr-Freq-Specif", MocaComputeSubType.TR_FREQ),

	// For Time Sampling 
	STAT_TYPE1("TS1", MocaComputeSubType.STAT, 1, "DLG_DATABOX_TYPE1"),
	STAT_TYPE2("TS2", MocaComputeSubType.STAT, 2, "DLG_DATABOX_TYPE2"),
	STAT_TYPE3("TS3", MocaComputeSubType.STAT, 3, "DLG_DATABOX_TYPE3"),
	STAT_TYPE4("TS4", MocaComputeSubType.STAT, 4, "DLG_DATABOX_TYPE4"),
	STAT_TYPE5("TS5", MocaComputeSubType.STAT, 5, "DLG_DATABOX_TYPE5"),
	STAT_TYPE6("TS6", MocaComputeSubType.STAT, 6, "DLG_DATABOX_TYPE6"),
	STAT_TYPE7("TS7", MocaComputeSubType.STAT, 7, "DLG_DATABOX_TYPE7"),
	STAT_CHRO("CHRO", MocaComputeSubType.CHRO),

	//For Time Sampling histograms
	// listOfValue
	STAT_HST_TYPE1("HST-LIST-TS1", MocaComputeSubType.STAT_HST, 1, "DLG_DATABOX_TYPE1"),
	STAT_HST_TYPE2("HST-LIST-TS2", MocaComputeSubType.STAT_HST, 2, "DLG_DATABOX_TYPE2"),
	STAT_HST_TYPE3("HST-LIST-TS3", MocaComputeSubType.STAT_HST, 3, "DLG_DATABOX_TYPE3"),
	STAT_HST_TYPE4("HST-LIST-TS4", MocaComputeSubType.STAT_HST, 4, "DLG_DATABOX_TYPE4"),
	STAT_HST_TYPE5("HST-LIST-TS5", MocaComputeSubType.STAT_HST, 5, "DLG_DATABOX_TYPE5"),
	STAT_HST_TYPE6("HST-LIST-TS6", MocaComputeSubType.STAT_HST, 6, "DLG_DATABOX_TYPE6"),
	STAT_HST_TYPE7("HST-LIST-TS7", MocaComputeSubType.STAT_HST, 7, "DLG_DATABOX_TYPE7"),
	// equiprob
	STAT_HSTEQ_TYPE1("HST-EQUIPROB-TS1", MocaComputeSubType.STAT_EQUI, 1, "DLG_DATABOX_TYPE1"),
	STAT_HSTEQ_TYPE2("HST-EQUIPROB-TS2", MocaComputeSubType.STAT_EQUI, 2, "DLG_DATABOX_TYPE2"),
	STAT_HSTEQ_TYPE3("HST-EQUIPROB-TS3", MocaComputeSubType.STAT_EQUI, 3, "DLG_DATABOX_TYPE3"),
	STAT_HSTEQ_TYPE4("HST-EQUIPROB-TS4", MocaComputeSubType.STAT_EQUI, 4, "DLG_DATABOX_TYPE4"),
	STAT_HSTEQ_TYPE5("HST-EQUIPROB-TS5", MocaComputeSubType.STAT_EQUI, 5, "DLG_DATABOX_TYPE5"),
	STAT_HSTEQ_TYPE6("HST-EQUIPROB-TS6", MocaComputeSubType.STAT_EQUI, 6, "DLG_DATABOX_TYPE6"),
	STAT_HSTEQ_TYPE7("HST-EQUIPROB-TS7", MocaComputeSubType.STAT_EQUI, 7, "DLG_DATABOX_TYPE7"),
		
	// defined Proba.
	STAT_HSTDEF_TYPE1("HST-DEFINED-TS1", MocaComputeSubType.STAT_DEFINED,1, "DLG_DATABOX_TYPE1"),
	STAT_HSTDEF_TYPE2("HST-DEFINED-TS2", MocaComputeSubType.STAT_DEFINED,2, "DLG_DATABOX_TYPE2"),
	STAT_HSTDEF_TYPE3("HST-DEFINED-TS3", MocaComputeSubType.STAT_DEFINED,3, "DLG_DATABOX_TYPE3"),
	STAT_HSTDEF_TYPE4("HST-DEFINED-TS4", MocaComputeSubType.STAT_DEFINED,4, "DLG_DATABOX_TYPE4"),
	STAT_HSTDEF_TYPE5("HST-DEFINED-TS5", MocaComputeSubType.STAT_DEFINED,5, "DLG_DATABOX_TYPE5"),
	STAT_HSTDEF_TYPE6("HST-DEFINED-TS6", MocaComputeSubType.STAT_DEFINED,6, "DLG_DATABOX_TYPE6"),
	STAT_HSTDEF_TYPE7("HST-DEFINED-TS7", MocaComputeSubType.STAT_DEFINED,7, "DLG_DATABOX_TYPE7"),
	
	// fix step
	STAT_HSTFIX_TYPE1("HST-FIXSTEP-TS1", MocaComputeSubType.STAT_FIX,1, "DLG_DATABOX_TYPE1"),
	STAT_HSTFIX_TYPE2("HST-FIXSTEP-TS2", MocaComputeSubType.STAT_FIX,2, "DLG_DATABOX_TYPE2"),
	STAT_HSTFIX_TYPE3("HST-FIXSTEP-TS3", MocaComputeSubType.STAT_FIX,3, "DLG_DATABOX_TYPE3"),
	STAT_HSTFIX_TYPE4("HST-FIXSTEP-TS4", MocaComputeSubType.STAT_FIX,4, "DLG_DATABOX_TYPE4"),
	STAT_HSTFIX_TYPE5("HST-FIXSTEP-TS5", MocaComputeSubType.STAT_FIX,5, "DLG_DATABOX_TYPE5"),
	STAT_HSTFIX_TYPE6("HST-FIXSTEP-TS6", MocaComputeSubType.STAT_FIX,6, "DLG_DATABOX_TYPE6"),
	STAT_HSTFIX_TYPE7("HST-FIXSTEP-TS7", MocaComputeSubType.STAT_FIX,7, "DLG_DATABOX_TYPE7");

	String _code;
	String _tooltip;
	MocaComputeSubType _computationSubType;
	/**
	 * Stays -1 for entries built with the two-argument constructor.
	 */
	int _statNumber =-1;//number for TS or HST.

	/**
	 * Only the code and sub-type are stored here, so the tooltip key stays null and the stat number stays -1.
	 */
	MocaComputeType(String code, MocaComputeSubType sub)
	{ _code = code;
		_computationSubType = sub;
		}
	
	/**
	 * A dedicated constructor for the time sampling commands and histogram types
	 * Used because we may have several Time Samplings or Histograms, so we need to
	 * provide the number (TS1-TS7)
	 */
	MocaComputeType(String code, MocaComputeSubType sub,int statNumber,String tooltip)
	{
		_code = code;
		_tooltip=tooltip;
		_computationSubType=sub;
		_statNumber=statNumber;
	}
	public String getCode()
	{ return _code; }
	public MocaComputeSubType getSubType()
	{ return _computationSubType; }
	
	/**
	 * @return the specified stat number (TS1, TS2...) or histogram Number (HST-LIST-TS1,
	 * HST-LIST-TS2).
	 */
	public int getStatNumber()
	{ return _statNumber; }
	
	public String toString()
	{ return _code; }

	
	/**
	 *Gives the displayed name of the result node of the specified computation type
	 */
	public String getResultProviderNodeName()
	{	if (_computationSubType==MocaComputeSubType.STAT_HST||
		_computationSubType==MocaComputeSubType.STAT_FIX||
		_computationSubType==MocaComputeSubType.STAT_EQUI||
		_computationSubType==MocaComputeSubType.STAT_DEFINED)
		{
			// Only the four histogram subtypes carry a display key, hence the restricted branch.
			// For STAT_HSTFIX_TYPE3 this yields the localized fix-step label followed by " TS3".
			StringBuffer res=new StringBuffer();
			// The display key is resolved through ResCvt, while tooltip keys go through ResMoca.
			res.append(ResCvt.getString(_computationSubType._display));
			res.append(" TS");
			res.append(String.valueOf(_statNumber));
			return res.toString();
		}
		else
			return toString();
	}
	
	/**
	 * @return the dedicated TS computation type
	 */
	public static MocaComputeType getEScomputeType(int i)
	{
		// Accepts 1 to 7 only; any other value gives null, so callers must check the result. The
		// four histogram lookups below follow the same rule.
		switch(i)
		{
			case 1: return STAT_TYPE1;
			case 2: return STAT_TYPE2;
			case 3: return STAT_TYPE3;
			case 4: return STAT_TYPE4;
			case 5: return STAT_TYPE5;
			case 6: return STAT_TYPE6;
			case 7: return STAT_TYPE7;
			default: return null;
		}	
	}
	
	
	/**
	 * @return the dedicated list of value HistoType
	 */
	public static MocaComputeType getESHSTcomputeType(int i)
	{
		switch(i)
		{
			case 1: return STAT_HST_TYPE1;
			case 2: return STAT_HST_TYPE2;
			case 3: return STAT_HST_TYPE3;
			case 4: return STAT_HST_TYPE4;
			case 5: return STAT_HST_TYPE5;
			case 6: return STAT_HST_TYPE6;
			case 7: return STAT_HST_TYPE7;
			default: return null;
		}	
	}
	
	/**
	 * @return the dedicated fix step HistoType
	 */
	public static MocaComputeType getESHSTFixComputeType(int i)
	{
		switch(i)
		{
			case 1: return STAT_HSTFIX_TYPE1;
			case 2: return STAT_HSTFIX_TYPE2;
			case 3: return STAT_HSTFIX_TYPE3;
			case 4: return STAT_HSTFIX_TYPE4;
			case 5: return STAT_HSTFIX_TYPE5;
			case 6: return STAT_HSTFIX_TYPE6;
			case 7: return STAT_HSTFIX_TYPE7;
			default: return null;
		}	
	}
	
	/**
	 * @return the dedicated equiprobable HistoType
	 */
	public static MocaComputeType getESHSTEquiComputeType(int i)
	{
		switch(i)
		{
			case 1: return STAT_HSTEQ_TYPE1;
			case 2: return STAT_HSTEQ_TYPE2;
			case 3: return STAT_HSTEQ_TYPE3;
			case 4: return STAT_HSTEQ_TYPE4;
			case 5: return STAT_HSTEQ_TYPE5;
			case 6: return STAT_HSTEQ_TYPE6;
			case 7: return STAT_HSTEQ_TYPE7;
			default: return null;
		}	
	}
	
	/**
	 * @return the dedicated custom proba HistoType
	 */
	public static MocaComputeType getESHSTDefinedComputeType(int i)
	{
		switch(i)
		{
			case 1: return STAT_HSTDEF_TYPE1;
			case 2: return STAT_HSTDEF_TYPE2;
			case 3: return STAT_HSTDEF_TYPE3;
			case 4: return STAT_HSTDEF_TYPE4;
			case 5: return STAT_HSTDEF_TYPE5;
			case 6: return STAT_HSTDEF_TYPE6;
			case 7: return STAT_HSTDEF_TYPE7;
			default: return null;
		}	
	}
	
	
	/**
	 * Only the four histogram subtypes set _display; for the others it stays null, and
	 * getResultProviderNodeName reads it only for those four.
	 */
	public static enum MocaComputeSubType
	{ SOJOURN,
		TR_HST,
		TR_FREQ,
		STAT,
		CHRO,
		STAT_HST("DLG_CONFIGBOX_HISTO_LISTOFVALUE"),
		STAT_FIX("DLG_CONFIGBOX_HISTO_FIXSTEP"),//the name displayed in the result provider
		STAT_EQUI("DLG_CONFIGBOX_HISTO_EQUIPROB"),
		STAT_DEFINED("DLG_CONFIGBOX_HISTO_DEFINEDSTEP");

		String _display;
		
		MocaComputeSubType()
		{ ; }
		
		MocaComputeSubType(String display)
		{ _display=display;}
	}
	/**
	 * Entries with a tooltip key show the ResMoca text; the others show their code.
	 */
	public String getToolTip()
	{ if (_tooltip!=null)
		return ResMoca.getString(_tooltip);
		
		return _code;
	}
}

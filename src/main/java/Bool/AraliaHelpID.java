/*
 * Holds the help topic identifiers that actions return from `getHelpId`, such as the Albizia,
 * Moca, CCF and UFI configuration entries. The law-description ids extend one base topic with a
 * numeric suffix.
 */
package Bool;

public abstract class AraliaHelpID
{
	public static final String COMPUTE_ARALIA = "Calculs.Albizia.V2V4";
	public static final String COMPUTE_MOCA = "Moca.Calculs.MOCA.DATA";

	public static final String LAWS_DESC = "Lois.Lois";
	/**
	 * Concatenation runs left to right from a String, so `'.'` and the int are both appended as
	 * text. For example, "Lois.Lois" + '.' gives "Lois.Lois.", and adding 1 gives "Lois.Lois.1".
	 * Without the leading String, `'.' + 1` would be int addition (47).
	 */
	public static final String LAWS_DESC_LOI1 = LAWS_DESC + '.' + 1;
	public static final String LAWS_DESC_LOI2 = LAWS_DESC + '.' + 2;
	public static final String LAWS_DESC_LOI3 = LAWS_DESC + '.' + 3;
	public static final String LAWS_DESC_LOI4 = LAWS_DESC + '.' + 4;
	public static final String LAWS_DESC_LOI5 = LAWS_DESC + '.' + 5;
	public static final String LAWS_DESC_LOI6 = LAWS_DESC + '.' + 6;
	public static final String LAWS_DESC_LOI7 = LAWS_DESC + '.' + 7;
	public static final String LAWS_DESC_LOI8 = LAWS_DESC + '.' + 8;
	public static final String LAWS_DESC_LOI9 = LAWS_DESC + '.' + 9;
	public static final String LAWS_DESC_LOI10 = LAWS_DESC + '.' + 10;
	public static final String LAWS_DESC_LOI11 = LAWS_DESC + '.' + 11;
	public static final String LAWS_DESC_LOI12 = LAWS_DESC + '.' + 12;
	public static final String LAWS_DESC_LOI13 = LAWS_DESC + '.' + 13;
	public static final String LAWS_DESC_LOI14 = LAWS_DESC + '.' + 14;
	public static final String LAWS_DESC_LOI15 = LAWS_DESC + '.' + 15;
	public static final String LAWS_DESC_LOI16 = LAWS_DESC + '.' + 16;
	public static final String LAWS_DESC_LOI17 = LAWS_DESC + '.' + 17;
	public static final String LAWS_DESC_LOI18 = LAWS_DESC + '.' + 18;
	public static final String LAWS_DESC_LOI19 = LAWS_DESC + '.' + 19;
	public static final String LAWS_DESC_LOI20 = LAWS_DESC + '.' + 20;
	public static final String LAWS_DESC_LOI21 = LAWS_DESC + '.' + 21;
	public static final String LAWS_DESC_LOI22 = LAWS_DESC + '.' + 22;
	public static final String LAWS_DESC_LOI23 = LAWS_DESC + '.' + 23;
	public static final String LAWS_DESC_LOI24 = LAWS_DESC + '.' + 24;
	public static final String LAWS_DESC_LOI25 = LAWS_DESC + '.' + 25;
	public static final String LAWS_DESC_LOI26 = LAWS_DESC + '.' + 26;

	public static final String PARAMETRAGE_CCF = "AideCCF";
	/**
	 * An alias with the same value as `PARAMETRAGE_CCF`, so both constants open the same help
	 * topic.
	 */
	public static final String AIDE_SAISIE_CCF = PARAMETRAGE_CCF;
	public static final String AIDE_SAISIE_OBSERVED = "AideSaisie.Observed";
	public static final String COMPUTE_UFI_CFG = "Calculs.Albizia.UFI.Cfg";
	public static final String COMPUTE_LAMBDA_CCF_METHOS = "Calculs.LambdaCompMethod";
}

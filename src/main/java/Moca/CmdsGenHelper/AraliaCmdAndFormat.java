/*
 * Writes command-script text to a Writer: "set format" blocks that define named output layouts,
 * "display result" lines that send results through one of those layouts into a file, and a timed
 * "simul" run. generateXTFormatCTG defines four formats, and generateCommandDisplayForCTG refers
 * to the same four through the shared name constants, one display line each, in the same order.
 * generateFormatAralia builds the larger Grif.Aralia layout from per-type Xt blocks written by
 * generateXtFormatTab or generateXtFormatNorm. No method keeps state, so the caller decides where
 * each piece lands in the script.
 */
package Moca.CmdsGenHelper;

import Cvt.Option.OptionsTools;

import Moca.ResMoca;

import java.io.IOException;
import java.io.Writer;

public class AraliaCmdAndFormat
{

    /**
     * Prefixes joined to a bank name with "." to form the Select target of the CTG formats;
     * UNRELIAB is used only by the MTTF format, UNAVAIL by the other three.
     */
    public static final String UNRELIAB = "UnReliab"; //NoI18n
    public static final String UNAVAIL = "UnAvail"; //NoI18n

    /**
     * Format names shared by the "set format" headers and by the display lines of
     * generateCommandDisplayForCTG, so changing a value changes both sides together.
     */
    public final static String MDT_FORMAT = "frm.mdt"; //NoI18n
    public final static String UNAVAIL_END_FORMAT = "frm.unavail.end"; //NoI18n
    public final static String UNAVAIL_MEAN_FORMAT = "frm.unavail.mean"; //NoI18n
    public final static String MTTF_FORMAT = "frm.mttf"; //NoI18n


  /**
   * Builds the Select target, e.g. bank "B" gives "UnAvail.B", and writes format frm.mdt with Xt
   * type 1.
   */
  private static void generateXtFormatAraliaMDT(Writer writer, String bankName)
        throws IOException
    {
    StringBuffer build = new StringBuffer();
    build.append( UNAVAIL );
    build.append( "." ); //NoI18n
    build.append( bankName );

    AraliaCmdAndFormat.generateXtFormatAralia(writer, build.toString(), 1, MDT_FORMAT);
    }

  /**
   * Same target as the MDT format, written as frm.unavail.end with Xt type 2.
   */
  private static void generateXtFormatAraliaUnavailEnd(Writer writer,
                                    String bankName) throws IOException
    {
    StringBuffer build = new StringBuffer();
    build.append( UNAVAIL );
    build.append( "." ); //NoI18n
    build.append( bankName );
    AraliaCmdAndFormat.generateXtFormatAralia(writer, build.toString(), 2, UNAVAIL_END_FORMAT);
    }


  private static void generateXtFormatAraliaUnavailMean(Writer writer,
                                     String bankName)
        throws IOException
    {
    StringBuffer build = new StringBuffer();
    build.append( UNAVAIL );
    build.append( "." ); //NoI18n
    build.append( bankName );

    AraliaCmdAndFormat.generateXtFormatAralia(writer, build.toString(), 5, UNAVAIL_MEAN_FORMAT);
    }

  /**
   * Uses the UnReliab prefix instead, e.g. "UnReliab.B", with Xt type 6, the one type that gets an
   * extra column in generateXtFormatAralia.
   */
  private static void generateXtFormatAraliaMTTF(Writer writer, String bankName)
        throws IOException
   {
   StringBuffer build = new StringBuffer();
   build.append( UNRELIAB );
   build.append( "." ); //NoI18n
   build.append( bankName );

   AraliaCmdAndFormat.generateXtFormatAralia(writer, build.toString(), 6, MTTF_FORMAT);
   }


   /**
    * Writes one whole "set format" block; for type 6 and name "UnReliab.B" it starts: set format
    * frm.mttf {Xt 6 "Titre\n" Values "%-12.12$M\t%-12.0$C" "Valeurs" Select UnReliab.B, then the
    * name and times fields.
    */
   private static void generateXtFormatAralia(Writer writer,
										  String name,
										  int type, String formatAraliaName)
 	throws IOException
	{
 	writer.write("set format ");
 	writer.write(formatAraliaName);
 	writer.write(" {");
 	writer.write("Xt ");
 	writer.write(String.valueOf(type));

	writer.write(" \""); //NoI18n
	writer.write( "Titre" );
	writer.write("\n"); //NoI18n
	writer.write("\" Values \""); //NoI18n
	writer.write("%-12.12$M");
	if (type == 6)
	  writer.write("\t%-12.0$C"); //NoI18n
	writer.write("\" \""); //NoI18n
	writer.write( "Valeurs" );
	writer.write( "\"" ); // Fermeture de la partie intitulé des colonnes //NoI18n
	writer.write(" Select ");
	writer.write(name);
	writer.write(" \"%-12.14$N\" \"");
	// Name and times headings come from the ResMoca resources, while "Titre" and "Valeurs" are
	// fixed text.
	writer.write(ResMoca.getString("GLOBAL_NAME"));
	writer.write( "\" Times \"%-12.12$t\" \"");
	writer.write(ResMoca.getString("GLOBAL_TIMES"));
	writer.write("\" \"\t\"\n");
   // No newline follows "};", so when generateXTFormatCTG writes four blocks back to back each
   // next "set format" starts on the same line.
   writer.write("};");
 	}


  /**
   * Writes the four CTG formats in the order MDT, unavailability at end, mean unavailability,
   * MTTF, all selecting from the same bank with different prefixes.
   */
  public static void generateXTFormatCTG( Writer writer,
  												String bankName) throws IOException
  {
    AraliaCmdAndFormat.generateXtFormatAraliaMDT(writer, bankName);
    AraliaCmdAndFormat.generateXtFormatAraliaUnavailEnd(writer, bankName);
    AraliaCmdAndFormat.generateXtFormatAraliaUnavailMean(writer, bankName);
    AraliaCmdAndFormat.generateXtFormatAraliaMTTF(writer, bankName);
  }


 /**
  * Each path is written verbatim between double quotes after ">"; a blank line follows each
  * display line and one more ends the group.
  */
 public static void generateCommandDisplayForCTG( Writer writer, String mdtFile,
 										   String fileAvailEnd, String fileAvailMean, String fileMTTF )
 											throws IOException
 {

	writer.write("display result "); //NoI18n
	writer.write("Arl2MoK");
	writer.write(" =>res "); //NoI18n

   	writer.write(MDT_FORMAT);

   	writer.write(" > \"");

   	writer.write(mdtFile);

   	writer.write("\";\n");
   	writer.write("\n"); //NoI18n
   	writer.write("display result ");
	writer.write("Arl2MoK");

	writer.write(" =>res "); //NoI18n

   	writer.write(UNAVAIL_END_FORMAT);
	writer.write(" > \"");

   	writer.write(fileAvailEnd);

   	writer.write("\";\n");
   	writer.write("\n"); //NoI18n


   	writer.write("display result ");
	writer.write("Arl2MoK");
	writer.write(" =>res "); //NoI18n

   	writer.write(UNAVAIL_MEAN_FORMAT);
	writer.write(" > \"");

   	writer.write(fileAvailMean);

   	writer.write("\";\n");
   	writer.write("\n"); //NoI18n

  	writer.write("display result ");
	writer.write("Arl2MoK");
	writer.write(" =>res "); //NoI18n

   	writer.write(MTTF_FORMAT);
   	writer.write(" > \"");

   	writer.write(fileMTTF);

   	writer.write("\";\n");
   	writer.write("\n"); //NoI18n
   	writer.write("\n"); //NoI18n
 }

    /**
     * Writes a timed run: timer start, seed and delay from the "Moca" options, one "simul" line
     * with the given story count, then timer stop; no timer display line is written here.
     */
    public static void generateCommandCourbe4Aralia(Writer buffer,
                                         OptionsTools oncommandline,
                                         int selected)
        throws IOException
    {
        buffer.write("\n"); //NoI18n
        buffer.write("set timer global;\n"); //NoI18n
        buffer.write("timer global start;\n"); //NoI18n
        buffer.write("\n"); //NoI18n


        buffer.write("set seed "); //NoI18n
        // Seed must be non-null, since toString is called on it directly.
        buffer.write(oncommandline.getProperty("Moca", "Seed").toString()); //NoI18n
        buffer.write(";\n"); //NoI18n

        buffer.write("set delay "); //NoI18n
        // DelayCompute must hold a Double; intValue truncates, so 2.9 is written as "set delay
        // 2;".
        buffer.write(Integer.toString(((Double) oncommandline.getProperty("Moca", //NoI18n
                                       "DelayCompute")).intValue())); //NoI18n
        buffer.write(";\n"); //NoI18n


        buffer.write("\n"); //NoI18n

        buffer.write("simul "); //NoI18n
        buffer.write("Arl2MoK");
        buffer.write(" {story "); //NoI18n
        buffer.write( String.valueOf( selected ) );
        buffer.write(" };\n"); //NoI18n
        buffer.write("timer global stop;\n"); //NoI18n

    }

    /**
     * bankName is written as the quoted output file after ">", and the display uses format
     * Frm.Courbe.
     */
    public static void generateDisplayCourbe4Aralia(Writer buffer,
                                         String bankName)
        throws IOException
    {
        buffer.write("display result "); //NoI18n
        buffer.write("Arl2MoK");
        buffer.write("=>res "); //NoI18n
        buffer.write("Frm.Courbe");
        buffer.write(" > \"");

        buffer.write(bankName);

        buffer.write("\";\n"); //NoI18n
        buffer.write("\n"); //NoI18n
    }

    /**
     * Same as generateDisplayCourbe4Aralia but with Frm.Courbe.Mean, the layout
     * generateXtFormatCourbeMean defines.
     */
    public static void generateDisplayCourbe4AraliaMean(Writer buffer,
            String bankName)
            throws IOException
    {
        buffer.write("display result "); //NoI18n
        buffer.write("Arl2MoK");
        buffer.write("=>res "); //NoI18n
        buffer.write("Frm.Courbe.Mean");
        buffer.write(" > \"");

        buffer.write(bankName);

        buffer.write("\";\n"); //NoI18n
        buffer.write("\n"); //NoI18n
    }

    /**
     * Writes the Grif.Aralia format. The flag selects tab separated columns
     * instead of space separated ones.
     * @param writer Writer
     * @param oncommandline OptionsTools
     * @param visarlmoca boolean
     * @throws IOException
     */
    public static void generateFormatAralia(Writer writer, OptionsTools oncommandline,
                                            boolean visarlmoca) throws IOException {
        writer.write("set format Grif.Aralia {\n"); //NoI18n
        writer.write("Info \"\n"); //NoI18n
        writer.write("Title         : %$T\n"); //NoI18n
        writer.write("Stories       : %$S\n"); //NoI18n
        writer.write("Seed-First    : %.2$C\n"); //NoI18n
        writer.write("Seed(Current) : %.2$L\n"); //NoI18n
        writer.write("Duration      : %.2$D\n"); //NoI18n
        writer.write("Times         : %$@\n"); //NoI18n
        writer.write("\n"); //NoI18n
        writer.write("\"\n"); //NoI18n
        // Transition table: a row template of number, name and one value column, then heading text
        // built with the same separator so headings and rows use matching spacing.
        writer.write("Tr * \"%3$n"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("%-12.12$N"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("%-12.5$M"); //NoI18n
        writer.write("\" \"Transitions\n");  //NoI18n
        writer.write("Num"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("Name        "); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("Frequence\"\n"); //NoI18n
        writer.write("Info \"\n\"\n"); //NoI18n
        writer.write("Pl * \"%3$n"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  ");   //NoI18n
        writer.write("%-12.12$N"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  ");   //NoI18n
        writer.write("%-12.5$M"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  ");   //NoI18n
        writer.write("%-12.5$S"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  ");   //NoI18n
        writer.write("%-12.5$L"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  ");   //NoI18n
        writer.write("%-12.5$R"); //NoI18n
        writer.write("\" \"Places\n");  //NoI18n
        writer.write("Num"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("Name        "); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("MeanTime"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("StdDev"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("MeanMark"); //NoI18n
        writer.write(visarlmoca ? "\t" : "  "); //NoI18n
        writer.write("StdDev\"\n"); //NoI18n
        writer.write("Info \"\n\"\n"); //NoI18n
        // Tab mode writes one Xt block per column: six mean blocks for types 1 to 6, six
        // standard-deviation blocks, then one more type 6 block for the GLOBAL_NOT_CENSURED
        // column, thirteen in all.
        if (visarlmoca) {
            for (int i = 1; i <= 6; i++) {
                generateXtFormatTab(writer, i, "%-12.12$M", ResMoca.getString("GLOBAL_MEAN")); //NoI18n
            }
            for (int i = 1; i <= 6; i++) {
                generateXtFormatTab(writer, i, "%-12.12$S", ResMoca.getString("GLOBAL_STD_DEV")); //NoI18n
            }
            generateXtFormatTab(writer, 6, "%-12.0$C", ResMoca.getString("GLOBAL_NOT_CENSURED"));//NoI18n
        } else {
            // Space mode puts mean and standard deviation side by side in one block per type, six
            // blocks in all; the headings inside each block are still tab-separated.
            final StringBuffer tresNorm = new StringBuffer(128);
            tresNorm.append(ResMoca.getString("GLOBAL_MEAN")) //NoI18n
                    .append("\t") //NoI18n
                    .append(ResMoca.getString("GLOBAL_STD_DEV")); //NoI18n
            for (int i = 1; i <= 5; i++) {
                generateXtFormatNorm(writer, i, "%-12.12$M\t%-12.12$S", tresNorm.toString()); //NoI18n
            }
            // tresNorm is extended in place only after the type 1 to 5 loop has taken its
            // toString, so those blocks keep two headings and type 6 gets three, matching its
            // three Values fields.
            generateXtFormatNorm(writer, 6, "%-12.12$M\t%-12.12$S\t%-12.0$C", tresNorm.append("\t")//NoI18n
                                 .append(ResMoca.getString("GLOBAL_NOT_CENSURED")).toString()); //NoI18n
        }
        writer.write("};\n\n"); //NoI18n
    }

    /**
     * generateXtFormatNorm
     *
     * @param writer Writer
     * @param type int
     * @param format String
     * @param intitule String
     * @throws IOException
     */
    private static void generateXtFormatNorm(Writer writer, int type, String format, String intitule)
        throws IOException {
        // The title is resource DLG_DATABOX_TYPE1 to DLG_DATABOX_TYPE6 for the type, underlined by
        // one dash per character, so a 12-character title gets 12 dashes and an empty one none.
        final String column = ResMoca.getString("DLG_DATABOX_TYPE" + type); //NoI18n
        writer.write("Xt "); //NoI18n
        writer.write(Integer.toString(type));
        writer.write(" \""); //NoI18n
        writer.write(column); writer.write("\n");  //NoI18n
        int length = column.length();
        while (length > 0) {
            writer.write("-");
            length--;
        }
        writer.write("\n\"");
        // Norm blocks write Times, then Select, then Values, the reverse of generateXtFormatTab.
        writer.write("Times \"%-12.12$t\" \""); //NoI18n
        writer.write(ResMoca.getString("GLOBAL_TIMES")); //NoI18n
        writer.write("\""); //NoI18n
        writer.write(" Select * \"%-12.14$N\" \""); //NoI18n
        String name = ResMoca.getString("GLOBAL_NAME"); //NoI18n
        // The name heading is padded with spaces to 14 characters, e.g. a 4-character heading gets
        // 10 spaces; a longer one is written unchanged.
        writer.write(name); length = name.length(); while (length < 14) {writer.write(" "); length++;} //NoI18n
        writer.write("\""); //NoI18n
        writer.write(" Values \""); //NoI18n
        writer.write(format); //NoI18n
        writer.write("\" \""); //NoI18n
        writer.write(intitule); //NoI18n
        writer.write( "\"" ); // Fermeture de la partie intitulé des colonnes //NoI18n
        writer.write("\"\t\"\n"); //NoI18n
    }


    /**
     * Same title, underline and name padding as generateXtFormatNorm, but Values comes first, then
     * Select, then Times, with one format field per block.
     */
    private static void generateXtFormatTab(Writer writer, int type, String format, String intitule)
        throws IOException
    {
       final String column = ResMoca.getString("DLG_DATABOX_TYPE"+type);

       writer.write("Xt "); //NoI18n
       writer.write(Integer.toString(type));
       writer.write(" \""); //NoI18n
       writer.write(column); writer.write("\n"); //NoI18n
       int length = column.length();
       while (length > 0)  {
         writer.write("-");
         length --;
       }
       writer.write("\n\""); //NoI18n
       writer.write(" Values \""); //NoI18n
       writer.write(format); //NoI18n
       writer.write("\" \""); //NoI18n
       writer.write(intitule); //NoI18n
       writer.write( "\"" ); // Fermeture de la partie intitulé des colonnes //NoI18n
       writer.write(" Select * \"%-12.14$N\" \""); //NoI18n
       String name = ResMoca.getString("GLOBAL_NAME"); //NoI18n
       writer.write(name); length = name.length(); while (length < 14) {writer.write(" "); length++;} //NoI18n
       writer.write("\""); //NoI18n
       writer.write(" Times \"%-12.12$t\" \""); //NoI18n
       writer.write(ResMoca.getString("GLOBAL_TIMES")); //NoI18n
       writer.write("\" \"\t\"\n"); //NoI18n
    }





  /**
   * Defines Frm.Courbe.Mean for Xt type 5 only; bankName is the Select target as given, with no
   * prefix added.
   */
  public static void generateXtFormatCourbeMean(Writer writer, String bankName, double indexTime) throws IOException
  {

    writer.write("\n"); //NoI18n
    writer.write("set format Frm.Courbe.Mean {");
    // The title comes from the type 5 resource but, unlike the Norm and Tab blocks, gets no dashed
    // underline.
    final String column = ResMoca.getString("DLG_DATABOX_TYPE5");
    writer.write("Xt "); //NoI18n
    writer.write(String.valueOf(5));
    writer.write(" \"");
    writer.write(column);
    writer.write("\n");
    writer.write("\" Values \""); //NoI18n
    writer.write("%-12.12$M");
    writer.write("\" \"");
    writer.write("Moyenne");
    writer.write( "\"" ); // Fermeture de la partie intitulé des colonnes //NoI18n
    writer.write(" Select ");
    writer.write(bankName);
    writer.write(" \"%-12.14$N\" \"");
    writer.write(ResMoca.getString("GLOBAL_NAME"));
    // The time goes through String.valueOf(double), so 8760 appears as "Times at 8760.0" directly
    // before the quoted time field.
    writer.write("\" Times at ");
    writer.write( String.valueOf( indexTime ) );
    writer.write( "\"%-12.12$t\" \"" ); //NoI18n
    writer.write( ResMoca.getString( "GLOBAL_TIMES" ) );
    writer.write( "\" \"\t\"\n" ); //NoI18n
    // No newline follows "};"; only the leading newline separates this block from text written
    // before it.
    writer.write("};");

  }

}

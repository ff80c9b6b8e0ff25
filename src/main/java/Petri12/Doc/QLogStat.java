/*
 * Statistic element of the Petri net, adding seven TS flags, Chrono, DefTime and time settings to
 * the base stat. Reading from the XML map is gated by version. TS1 to TS6 and Time come from DTD
 * versions above 2, and the remaining properties only for non-PDoc documents, by base DTD version.
 * Writing saves all of them. printToMoca emits one line with the export, the definition, the
 * flags, an optional converted time and the indices of the set TS flags.
 */
package Petri12.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.TimeUnit;

import Moca.MocaOptions;

import Petri.Doc.PLogStat;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class QLogStat extends PLogStat
{ 
   public QLogStat ()
   {
      super ();
      setProperty ("TS1", new CvtBool (false));
      setProperty ("TS2", new CvtBool (false));
      setProperty ("TS3", new CvtBool (false));
      setProperty ("TS4", new CvtBool (false));
      setProperty ("TS5", new CvtBool (false));
      setProperty ("TS6", new CvtBool (false));
      setProperty ("TS7", new CvtBool (false));

      setProperty ("Chrono",   new CvtBool (false));
      // DefTime true means the default time applies, so printToMoca prints no explicit time until
      // it is cleared.
      setProperty ("DefTime", new CvtBool (true));
      setProperty ("Time", "");
      setProperty ("TimeType", new CvtLong (0L));
      setProperty ("TimeUnit", TimeUnit.HOUR.name ());
   }
   public QLogStat (String def)
   {
      this();
      setProperty ("Name", def);
   }


   @Override
   public Logical clone ()
   {
      QLogStat res = new QLogStat ();
      res.copy (this);
      return res;
   }
   
   public void readExternalXML (Map map, XMLHelperReader helper)  throws SAXParseException
   {
      super.readExternalXML (map, helper);
      // lecture des attributs specifiques au stat
      if (helper.getDtdVersion () > 2)
      {
         setProperty ("TS1",   new CvtBool (map.get ("ts1")));
         setProperty ("TS2",   new CvtBool (map.get ("ts2")));
         setProperty ("TS3",   new CvtBool (map.get ("ts3")));
         setProperty ("TS4",   new CvtBool (map.get ("ts4")));
         setProperty ("TS5",   new CvtBool (map.get ("ts5")));
         setProperty ("TS6",   new CvtBool (map.get ("ts6")));
         setProperty ("Time",  helper.getAttribut (map, "time"));
      }
      // For PDoc documents, Chrono, TS7, DefTime, TimeType and TimeUnit are not read.
      if (helper.getDocType ().equals ("PDoc")) return;
      // Base versions 4 and below store Chrono in the chro attribute; later versions read it
      // through readBoolPropertyXML.
      if (helper.getBaseDtdVersion () <= 4)
         setProperty ("Chrono", new CvtBool (map.get ("chro")));
      if (helper.getBaseDtdVersion () > 4)
      {
         readBoolPropertyXML (map, helper, "TS7");
         readBoolPropertyXML (map, helper, "Chrono");
         readBoolPropertyXML (map, helper, "DefTime");
         readLongPropertyXML (map, helper, "TimeType");
      }
      // TimeUnit is read from base version 6 on; older files keep the HOUR default from the
      // constructor.
      if (helper.getBaseDtdVersion () >= 6)
         readStringPropertyXML (map, helper, "TimeUnit", false);
   }

   // Ecriture des attributs specifiques au stat
   public void writeAttributXML (IndentWriter out) throws IOException
   {
      super.writeAttributXML (out);
      writePropertyXML (out, "TS1");
      writePropertyXML (out, "TS2");
      writePropertyXML (out, "TS3");
      writePropertyXML (out, "TS4");
      writePropertyXML (out, "TS5");
      writePropertyXML (out, "TS6");
      writePropertyXML (out, "TS7");
      writePropertyXML (out, "Chrono");
      writePropertyXML (out, "DefTime", CvtBool.True);
      writePropertyXML (out, "Time");
      writePropertyXML (out, "TimeType");
      writePropertyXML (out, "TimeUnit");
   }
   
   //Affichage MOCA
   public void printToMoca(Appendable moca) throws IOException
   {
      // Output looks like "  ES: x = def HST CHRO TS: 1, 3;", where each optional part appears
      // only when its flag is set.
      moca.append("  ES: ").append(getExport()).append(" = ").append(getProperty("Define").toString());
      if(((CvtBool)getProperty("Histo")).Bool())
         moca.append(" HST");
      if(((CvtBool)getProperty("Chrono")).Bool())
         moca.append(" CHRO");
      // The time is printed only when DefTime is off. MocaOptions converts the Time text using
      // TimeType and the unit named in TimeUnit.
      if(!((CvtBool)getProperty("DefTime")).Bool())
      {
         TimeUnit unit = TimeUnit.getUnit (getProperty ("TimeUnit").toString ());
         String time = MocaOptions.getConvertedComputeString ((String)getProperty ("Time"), getLongProperty ("TimeType"), unit);
         moca.append(" ").append(time);
      }
      boolean[] ts = new boolean[7];
      ts[0] = (((CvtBool)getProperty("TS1")).Bool());
      ts[1] = (((CvtBool)getProperty("TS2")).Bool());
      ts[2] = (((CvtBool)getProperty("TS3")).Bool());
      ts[3] = (((CvtBool)getProperty("TS4")).Bool());
      ts[4] = (((CvtBool)getProperty("TS5")).Bool());
      ts[5] = (((CvtBool)getProperty("TS6")).Bool());
      ts[6] = (((CvtBool)getProperty("TS7")).Bool());
      // With TS1 and TS3 set, the loop appends " TS: 1, 3"; with no flag set, the TS part is left
      // out entirely.
      if (ts[0]||ts[1]||ts[2]||ts[3]||ts[4]||ts[5]||ts[6])
      {
         moca.append (" TS: ");
         // premiere marks the first printed index, so a comma goes only between entries and never
         // before the first.
         boolean premiere = true;
         for (int i = 0; i < 7; i++)
         if (ts[i])
         {
            if (!premiere) moca.append (", ");
            moca.append (Integer.toString (i+1));
            premiere = false;
         }
      }
      moca.append(";\n");
   }
}

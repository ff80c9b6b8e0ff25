/*
 * Petri-net link that adds a Weight formula property, defaulting to the text "1", to the base
 * link. It reads the weight from the wght entry of the attribute map and writes it as a nested
 * wght element. It hands the weight to the format compiler before the base class compiles its own
 * formats.
 */
package Petri12.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogLink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class QLogLink extends PLogLink
{
   public QLogLink ()
   {
      super ();
      setProperty ("Weight", new FormatLogicals ("1", new ArrayList ()));
   }

   @Override
   public Logical clone ()
   {
      QLogLink res = new QLogLink ();
      res.copy (this);
      return res;
   }

   @Override
   public void readExternalXML (Map map, XMLHelperReader helper)  throws SAXParseException
   {
      super.readExternalXML (map, helper);

      // lecture des attributs specifiques au link
      String wght = (String) map.get ("wght");
      // An absent or empty wght entry keeps the default weight of 1.
      if (wght != null && !wght.equals (""))
      {
         FormatLogicals form = new FormatLogicals (wght);
         setProperty ("Weight", form);
      }
   }

   @Override
   public void writeExternalXML (IndentWriter write) throws IOException
   {
      write.write ("<link ");
      writeAttributXML (write);
      write.write (">");
      write.write ("<wght>");
      ((FormatLogicals)_properties.get("Weight")).writeExternalXML (write);
      write.write ("</wght>");
      write.write ("</link>");
   }
   
   @Override
   public void compilFormat(FormatLogsCompiler logicalCompiler)
   {
	   logicalCompiler.action((FormatLogicals)  getProperty ("Weight"));	   
	   super.compilFormat(logicalCompiler);
   }
}

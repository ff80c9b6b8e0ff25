/*
 * Contract for commands that change a logical's property: the firstdo, redo and undo cycle, saving
 * to and reading from XML, and access to the wrapped Command, the logical and the new value.
 */
package Cvt.Cmd;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Modify a property of a logical.
 */
public interface CmdLogModifier{

  public void firstdo();

  public boolean isUndoable();

  public void redo();

  public void undo();
  
  public boolean isBlockingModel();

  public void saveCommandToXML(IndentWriter writer) throws IOException;

  public void readCommandXML(Map attr, XMLHelperReader reader) throws SAXParseException;

  public void addLogProp(Object logProp);

  public Command getCommand();

  /** pour extraction du contenue */
  public Logical getLogical();
  /** pour extraction du contenue */
  public Object getNewProperty();

  public String getXMLID();
}

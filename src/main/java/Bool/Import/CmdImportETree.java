package Bool.Import;

import Cvt.Document;

/**
 * ETree import reuses the tree/TALVEVEL copy-and-paste sequence unchanged.
 */
public class CmdImportETree extends CmdImportTreeTalveVel
{
  public CmdImportETree(Document doc,Document importedDoc)
  {
    super(doc,importedDoc);
  }

}

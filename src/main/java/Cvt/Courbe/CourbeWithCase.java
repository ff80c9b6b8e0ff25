/*
 * Base for curves drawn from a result path into case data. It keeps that path, copies it element
 * by element, builds a slash-separated summary, and writes the courbe-data element whose body
 * subclasses fill through writeParamsXML.
 */
package Cvt.Courbe;

import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.File;
import java.io.IOException;

public abstract class CourbeWithCase extends AbstractCourbeData
{
  protected Object[] _resultPath;

  public void copy(CourbeWithCase asrc)
  {
    super.copy(asrc);

    // A null source path leaves this object's own path as it was.
    if (asrc._resultPath != null)
      _resultPath = cloneResultPath(asrc._resultPath);
  }

  /**
   * Only CvtCloneable elements are cloned; all other elements are shared with the source array.
   */
  protected Object[] cloneResultPath(Object[] resultPath)
  {
    Object[] lret = new Object[resultPath.length];
    for (int i = 0; i < lret.length; i++)
    {
      Object elem = resultPath[i];
      if ((elem instanceof CvtCloneable))
        lret[i] = ((CvtCloneable)elem)
          .clone();
      else {
        lret[i] = elem;
      }
    }
    return lret;
  }

  @Override
public String getResume() {
    if ((_resultPath == null) || (_resultPath.length == 0)) {
      return "";
    }
    StringBuffer sbf = new StringBuffer();

    // Element 0 must be an Integer type code, which the logical manager turns into a type name.
    sbf.append(getDoc().getLogicalManager()
      .getTypeName(((Integer)_resultPath[0])
      .intValue()));

    boolean hasHtml = false;

    for (int i = 1; i < _resultPath.length; i++)
    {
      sbf.append("/");
      String objstr = _resultPath[i].toString();
      // html tags are stripped from each part and one pair wraps the whole result. For example,
      // [3, "<html>a</html>", "b"] becomes "<html>T/a/b</html>", where T is type 3's name.
      if (objstr.contains("<html>"))
      {
        objstr = objstr.replace("<html>", "").replace("</html>", "");
        hasHtml = true;
      }
      sbf.append(objstr);
    }

    if (hasHtml) {
      sbf.insert(0, "<html>");
      sbf.append("</html>");
    }

    return sbf.toString();
  }

  @Override
public final void writeExternalXML(IndentWriter writer, Boolean resultorfigure, File image) throws IOException
  {
    writer.write("<courbe-data");
    writeAttributXML(writer);
    if (image != null)
    {
      writer.write(" img=\"");
      writer.write(XMLEscape.toXML(image.getAbsolutePath()));
      writer.write("\"");
    }
    writer.write(">");
    writer.write("\n");

    // The indent is raised for the parameter and generic child elements and restored before the
    // closing tag.
    writer.addIndent(1);
    writeParamsXML(writer);
    writeGenericsXML(writer);

    writer.addIndent(-1);
    writer.write("</courbe-data>");
  }
}

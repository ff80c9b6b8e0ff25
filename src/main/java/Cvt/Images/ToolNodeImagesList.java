/*
 * Holds an ordered list of DocImage references that can be searched and removed by id, copied, and
 * saved as XML id references only.
 */
package Cvt.Images;

import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ToolNodeImagesList implements Iterable<DocImage>
{
  ArrayList<DocImage> _images;

  public ToolNodeImagesList()
  {
    _images = new ArrayList<DocImage>();
  }

  public boolean contains(DocImage image)
  {
    return _images.contains(image);
  }

  public boolean containsId(long id)
  {
    for (DocImage image: _images)
    {
      if (image.getId() == id)
        return true;
    }
    return false;
  }

  public void remove(DocImage image)
  {
    _images.remove(image);
  }

  /**
   * Scans the whole list and keeps the last image with that id; only one entry is then removed.
   */
  public void removeId(long id)
  {
    DocImage image = null;
    for (DocImage di: _images)
    {
      if (di.getId() == id)
        image = di;
    }
    if (image != null)
      _images.remove(image);
  }

  public void clear()
  {
    _images.clear();
  }

  public int size()
  {
    return _images.size();
  }

  public void add(DocImage image)
  {
    assert (image != null);
    _images.add(image);
  }

  /**
   * An index outside 0..size-1 gives null instead of throwing.
   */
  public DocImage get(int p)
  {
    if ((p < 0) || (p >= _images.size()))
      return null;
    return _images.get(p);
  }

  public Iterator<DocImage> iterator()
  {
    return _images.iterator();
  }

  /**
   * Return a clone of this object.
   */
  public ToolNodeImagesList clone()
  {
    ToolNodeImagesList clone = new ToolNodeImagesList();
    clone.copy(this);
    return clone;
  }

  /**
   * Copy the parameter list in this list.
   *
   * @param list a ToolNodeImagesList instance
   */
  public void copy(ToolNodeImagesList list)
  {
    // ArrayList.clone is shallow: the two lists become independent, but they share the same
    // DocImage objects.
    _images = (ArrayList<DocImage>) list._images.clone();
  }

  /**
   * Writes only each image's id, e.g. an image with id 7 gives <tool-img id-ref="7"/> inside a
   * tool-imgs element.
   */
  public void writeExternalXML(IndentWriter out) throws IOException
  {
    out.write("<tool-imgs>\n");
    out.addIndent(1);
    for (DocImage image : _images)
    {
      out.write("<tool-img id-ref=\"");
      out.write(String.valueOf(image.getId()));
      out.write("\"/>\n");
    }
    out.addIndent( -1);
    out.write("</tool-imgs>");
  }
}

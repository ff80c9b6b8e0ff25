/*
 * Paints a single image and replaces a null or not-yet-sized image with a resource icon.
 * paintComponent draws it at natural size from the top-left corner, or, after setWithScale(true),
 * scaled to fit and centred.
 */
package Cvt.Images;

import Cvt.Res.ResIcon;
import Cvt.Util.AntiAliasingUtility;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class JImagePanel extends JPanel
{
  private Image _image;

  private boolean _withScale;

  public JImagePanel()
  {
  }

  private Image getDefaultImage()
  {
    URL u = ResIcon.getURLIcon("UNKNOWN_GIF");
    return new ImageIcon(u).getImage();
  }

  public void setImage(Image image)
  {
    if (image == null)
      _image = getDefaultImage();
    else
      _image = image;

    // getWidth(null) and getHeight(null) return -1 while the size is still unknown, so such images
    // also get the default.
    if ((_image == null) || (_image.getWidth(null) <= 0) ||
       (_image.getHeight(null) <= 0))
      _image = getDefaultImage();
    repaint();
  }

  public void paintComponent(Graphics g)
  {
    AntiAliasingUtility.setAA((Graphics2D)g, true, true);
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());

    if (_image != null)
    {
      int w = _image.getWidth(null);
      int h = _image.getHeight(null);
      if (!_withScale)
      {
        g.drawImage(_image, 0,0,w,h,null);
      }
      else
      {
        double r = 1.0;
        // Scales along the axis with less relative room: for a 200x100 panel and a 100x100 image,
        // 0.5 is not below 0, so r = 100/100 = 1 and the image is drawn 100x100 at (50, 0).
        if ((getWidth() - w) / (double) getWidth() < 
            (getHeight() - h) / (double) getHeight())
          r = getWidth() / (double) w;
        else
          r = getHeight() / (double) h;
        int ow = (int) (r * w);
        int oh = (int) (r * h);
        g.drawImage(_image, (getWidth() - ow) / 2, (getHeight() - oh) / 2, ow, oh, null);
      }
    }
  }
  public Dimension getPreferredSize()
  {
    return super.getPreferredSize();
  }
  public void setWithScale(boolean scale)
  {
    _withScale = scale;
  }
}

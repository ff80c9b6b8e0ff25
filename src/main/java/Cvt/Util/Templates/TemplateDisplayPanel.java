/*
 * Read-only panel that shows a template document's file path, name, description and a scaled image
 * of its first page. init must run before copyFromDoc, because init creates the widgets that
 * copyFromDoc fills. The chooser dialog calls copyFromDoc on every list selection change. Passing
 * null clears every field and the preview.
 */
package Cvt.Util.Templates;

import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Images.JImagePanel;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.CvtJXTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TemplateDisplayPanel extends CvtJPanel
{

   private JTextField _nameJTF;
   private JTextField _fileJTF;
   private JTextArea _descArea;
   private JImagePanel _imgPanel;
   
   /**
    * Bounding box for the preview; the page is scaled to fit inside it with its aspect ratio kept.
    */
   private static final int PREVIEW_WIDTH = 600;
   private static final int PREVIEW_HEIGHT = 425;

   public TemplateDisplayPanel(LayoutManager layout)
   {
      super(layout);
   }

   public TemplateDisplayPanel()
   {
      super();
   }

   public void init()
   {
      JLabel lTemplateLocation = new JLabel(ResCvt.getString("DLG_TEMPLATE_FILE_LOCATION"));
      _fileJTF = new CvtJTextField();
      _fileJTF.setEditable(false);

      add(lTemplateLocation, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0).setInsets(5, 2, 2, 2));
      add(_fileJTF, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(5, 2, 2, 2));

      //Name information
      JLabel lnomDB = new JLabel(ResCvt.getString("DLG_TEMPLATE_CREATE_NAME"));
      _nameJTF = new CvtJTextField();
      _nameJTF.setEditable(false);

      add(lnomDB, new GBC(0, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0).setInsets(5, 2, 2, 2));
      add(_nameJTF, new GBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(5, 2, 2, 2));

      //Description information
      _descArea = new CvtJXTextArea();
      JPanel descPanel = new CvtJPanel();
      _descArea.setEditable(false);

      descPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_TEMPLATE_CREATE_DESC")));
      descPanel.add(_descArea, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(2));

      add(descPanel, new GBC(0, 2, 2, 1).setFill(GridBagConstraints.BOTH).setInsets(2));

      //Preview of the first page
      JPanel imgPanel = new CvtJPanel();
      _imgPanel = new JImagePanel();
      _imgPanel.setWithScale(false);

      // Reserves at least 610 by 435 pixels, 10 more than the preview in each direction.
      imgPanel.setMinimumSize(new Dimension(PREVIEW_WIDTH + 10, PREVIEW_HEIGHT + 10));
      imgPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_PREVIEW")));
      imgPanel.add(_imgPanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH));

      // The large vertical weight gives the preview row nearly all the extra height.
      add(imgPanel, new GBC(0, 3, 2, 1).setWeight(100.0, 1000.0).setInsets(2).setFill(GridBagConstraints.BOTH));
   }

   protected void copyFromDoc(Document doc)
   {
      if (doc == null)
      {
         _fileJTF.setText("");
         _nameJTF.setText("");
         _descArea.setText("");

         _imgPanel.setImage(null);
         return;
      }

      GeneralInfo info = doc.getGenInfo();

      // Requires a document that was loaded from a file and has at least one page; get(0) takes
      // the first page.
      _fileJTF.setText(doc.getFile().getAbsolutePath());
      _nameJTF.setText(info.getName());
      _descArea.setText(info.getComment());

      Page p = doc.getGraphicManager().getPages().get(0);

      // Each graphic on the page updates its resources, with a null argument, before the page
      // image is drawn.
      for (ToolGraph graph : p)
      {
         graph.updateRessources(null);
      }

      Rectangle2D rec = p.getBoundsOfPage(false);

      // The scale is the smaller of the two ratios, so the whole page fits. A 1200 by 850 page
      // gives min(0.5, 0.5) = 0.5. An 800 by 1000 page gives min(0.75, 0.425) = 0.425, which makes
      // a 340 by 425 image.
      BufferedImage previewImage = p.getImage(false, Math.min(PREVIEW_WIDTH / rec.getWidth(), PREVIEW_HEIGHT / rec.getHeight()));
      _imgPanel.setImage(previewImage);
      // A fixed preferred size keeps the full preview area reserved whatever the page's shape.
      _imgPanel.setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
      _imgPanel.revalidate();

      // Revalidating the whole panel lays out the text fields again after their contents change.
      this.revalidate();
   }
}

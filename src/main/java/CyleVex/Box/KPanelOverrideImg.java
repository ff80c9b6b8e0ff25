package CyleVex.Box;

import CyleVex.Res.ResCyleVex;

import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Images.CmdImagesListChange;
import Cvt.Images.DocImage;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with a checkbox that turns an image override on or off, a label showing the chosen image's
 * user key, and a button to pick the image. getImage() returns null whenever the override was
 * turned off.
 */
public class KPanelOverrideImg extends CvtJPanel
{
  private Document          _doc;
  private CmdArray          _cmdListModif;
  private DocImage          _image;
  private JLabel            _imgNameLabel;
  private JButton           _selectImgButton;
  private JCheckBox         _overrideImgCheckBox;

  /**
   * createLayout runs from the constructor, before any setter, so _image is still null at that
   * point.
   */
  protected KPanelOverrideImg()
  {
    super(new GridBagLayout());
    createLayout();
  }

  public final void setDocument(Document doc)
  {
    _doc= doc;
  }

  public final void setCmdList(CmdArray cmdList)
  {
    _cmdListModif= cmdList;
  }

  /**
   * The checkbox follows the image: a null image leaves it unchecked, and updateFromImage then
   * disables the label and button.
   */
  public final void setImage(DocImage image)
  {
    _image= image;
    _overrideImgCheckBox.setSelected(_image != null);
    updateFromImage();
  }

  public final DocImage getImage()
  {
    return _image;
  }

  protected void createLayout()
  {
    _overrideImgCheckBox= new JCheckBox(ResCyleVex.getString("DLG_BLOC_OVERRIDE_IMG"));
    _imgNameLabel= new JLabel(_image == null ? "" : _image.getUserKey());
    _selectImgButton= new JButton(" ... ");
    _selectImgButton.setBorder(BorderFactory.createEtchedBorder());

    // Ecouteur sur le bouton de selection d'image
    _selectImgButton.addActionListener( new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ev)
      {
        // Changement de l'image
        CmdImagesListChange cmd= new CmdImagesListChange(_doc, (JDialog) SwingUtilities.getAncestorOfClass(BoxDialog.class, KPanelOverrideImg.this));
        cmd.setSelectedImage(_image);
        // The command opens the image list dialog. noEffect means nothing was changed, so nothing
        // is recorded.
        cmd.firstdo();
        if (cmd.noEffect())
          return;
        // The command is added before the selection is checked, so image list edits are kept even
        // when no image ends up selected.
        _cmdListModif.add(cmd);

        // A null selection leaves the current image as it was.
        if (cmd.getSelectedImage() != null)
        {
          _image= cmd.getSelectedImage();
          updateFromImage();
        }
      }
    });

    // Ecouteur sur la checkbox de surcharge d'image.
    // Celle ci conditionne l'activation ou non du bouton de sélection (et d'indication)
    // d'image.
    _overrideImgCheckBox.addChangeListener(new ChangeListener()
    {
      @Override
      public void stateChanged(ChangeEvent ev)
      {
        boolean enable= _overrideImgCheckBox.isSelected();
        _imgNameLabel.setEnabled(enable);
        _selectImgButton.setEnabled(enable);

        // S'il s'agit d'une désactivation, il faudra mettre a jour l'image.
        if (!enable)
        {
          _image= null;
          updateFromImage();
        }
      }
    });

    // Mise en place des composants.
    add(_overrideImgCheckBox, new GBC(0,0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE));
    add(_imgNameLabel, new GBC(1,0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5));
    add(_selectImgButton, new GBC(2,0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5));

    _overrideImgCheckBox.setSelected(_image != null);

    // Mise a jour factice pour gerer l'icon de l'image
    if (_image != null)
    {
      // The 30x30 resize is applied to the result of clone(), not to _image itself.
      _selectImgButton.setIcon(_image.clone().resizeImage(30, 30).getIcon());
      _selectImgButton.setText("");
    }
  }

  /**
   * Met à jour l'affichage à la suite d'un changement de l'image en cours, ou bien
   * de l'etat général de la zone en le fonction de l'état de la case à cocher.
   */
  private void updateFromImage()
  {
    // Enablement follows the checkbox, not the image, so a checked box with no image still enables
    // the button.
    _selectImgButton.setEnabled(_overrideImgCheckBox.isSelected());
    _imgNameLabel.setEnabled(_overrideImgCheckBox.isSelected());

    // Si aucune image, mettre un truc
    if (_image == null)
    {
      _selectImgButton.setText(" ... ");
      _selectImgButton.setIcon(null);
      _imgNameLabel.setText("");
    }
    else // Image existante
    {
      _imgNameLabel.setText(_image.getUserKey());
      _selectImgButton.setIcon(_image.clone().resizeImage(30, 30).getIcon());
      _selectImgButton.setText("");
    }
  }
}

/*
 * Provides a single row of controls for optionally overriding an image: a checkbox, the chosen
 * image's user key, a "..." button that opens the image list, and a zoom text field with its
 * labels. The checkbox and _image are kept in step: setImage checks the box exactly when the image
 * is non-null, and unchecking the box clears the image. Each effective image choice is appended as
 * a command to the list given to setCmdList, and the button's listener also needs the document
 * from setDocument, so both setters must be called before the button is used. The panel never
 * reads _zoomCtrl itself; callers read it through the public field.
 */
package Petro.Box;

import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Images.CmdImagesListChange;
import Cvt.Images.DocImage;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Petro.Res.ResPetro;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OPanelOverrideImg extends CvtJPanel {

  private Document _doc;
  private DocImage _image;
  public JTextField _zoomCtrl;
  private JLabel _imgNameLabel;
  private JLabel _imgZoomLbl;
  private JLabel _imgZoomUnitLbl;
  private JCheckBox _overrideImgCheckBox;
  private JButton _selectImgButton;
  private CmdArray _cmdListModif;

  /**
   * _image is still null when createLayout runs here, so the panel starts with the box unchecked
   * and the name label empty.
   */
  protected OPanelOverrideImg() {
    super(new GridBagLayout());
    createLayout();
  }

  public final void setDocument(Document doc) {
    _doc = doc;
  }

  public final void setCmdList(CmdArray cmdList) {
    _cmdListModif = cmdList;
  }

  /**
   * If setSelected flips the checkbox state, the change listener updates the enabled states;
   * updateFromImage then refreshes the name and the icon either way.
   */
  public final void setImage(DocImage img) {
    _image = img;
    _overrideImgCheckBox.setSelected(_image != null);
    updateFromImage();
  }

  public final DocImage getImage() {
    return _image;
  }

  protected void createLayout() {
    _overrideImgCheckBox = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_OVERRIDE_IMG"));

    _imgNameLabel = new CvtJLabel(_image == null ? "" : _image.getUserKey());

    _selectImgButton = new JButton(" ... ");
    _selectImgButton.setBorder(BorderFactory.createEtchedBorder());
    _selectImgButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // The dialog parent is the nearest enclosing BoxDialog; getAncestorOfClass returns null if
        // the panel is not inside one.
        CmdImagesListChange cmd = new CmdImagesListChange(_doc, (JDialog) SwingUtilities.getAncestorOfClass(BoxDialog.class, OPanelOverrideImg.this));
        cmd.setSelectedImage(_image);
        // firstdo runs the image-list command; when noEffect reports nothing changed, the command
        // is not recorded and the current image stays.
        cmd.firstdo();
        if (!cmd.noEffect()) {
          _cmdListModif.add(cmd);
          // The command is recorded even when it leaves no selected image, but in that case the
          // previous _image is kept.
          if (cmd.getSelectedImage() != null) {
            _image = cmd.getSelectedImage();
            updateFromImage();
          }
        }
      }
    });

    // A JCheckBox ChangeListener fires on any button-model change, such as rollover or press, not
    // only on selection. The body is therefore written to be repeatable: while the box stays
    // checked it only re-enables controls, and once it is unchecked it drops the image.
    _overrideImgCheckBox.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        boolean willOverride = _overrideImgCheckBox.isSelected();
        _imgZoomLbl.setEnabled(willOverride);
        _imgZoomUnitLbl.setEnabled(willOverride);
        _zoomCtrl.setEnabled(willOverride);
        _imgNameLabel.setEnabled(willOverride);
        _selectImgButton.setEnabled(willOverride);
        if (!willOverride) {
          _image = null;
          updateFromImage();
        }
      }
    });

    // These controls are created after the listener that uses them, which works only because the
    // checkbox state does not change before this point.
    _imgZoomLbl = new CvtJLabel(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_ZOOM_IMG"));
    _imgZoomUnitLbl = new CvtJLabel(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_ZOOM_IMG_UNIT"));
    _zoomCtrl = new CvtJTextField(4);

    // pos places the six controls in columns 0 to 5 of row 0; only the last label has horizontal
    // weight 100, so it takes the extra width and the controls stay packed to the left.
    int pos = 0;
    add(_overrideImgCheckBox, new GBC(pos++, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0));
    add(_imgNameLabel, new GBC(pos++, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5).setWeight(0, 0));
    add(_selectImgButton, new GBC(pos++, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5).setWeight(0, 0));
    add(_imgZoomLbl, new GBC(pos++, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5, 2, 5, 2).setWeight(0, 0));
    add(_zoomCtrl, new GBC(pos++, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5, 2, 5, 2).setWeight(0, 0));
    add(_imgZoomUnitLbl, new GBC(pos++, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5, 2, 5, 2).setWeight(100, 0));


    _overrideImgCheckBox.setSelected(_image != null);
    if (_image != null) {
      _selectImgButton.setIcon(_image.clone().resizeImage(30, 30).getIcon());
      _selectImgButton.setText("");
    }
  }

  /**
   * Enabled states follow the checkbox, not _image, so a checked box with no image still enables
   * the "..." button to pick one. The 30 by 30 button icon is built from _image.clone() rather
   * than from _image itself.
   */
  private void updateFromImage() {
    boolean willOverride = _overrideImgCheckBox.isSelected();
    _imgZoomLbl.setEnabled(willOverride);
    _imgZoomUnitLbl.setEnabled(willOverride);
    _zoomCtrl.setEnabled(willOverride);
    _selectImgButton.setEnabled(willOverride);
    _imgNameLabel.setEnabled(willOverride);
    if (_image == null) {
      _selectImgButton.setText(" ... ");
      _selectImgButton.setIcon(null);
      _imgNameLabel.setText("");
    } else {
      _imgNameLabel.setText(_image.getUserKey());
      _selectImgButton.setIcon(_image.clone().resizeImage(30, 30).getIcon());
      _selectImgButton.setText("");
    }
  }
}

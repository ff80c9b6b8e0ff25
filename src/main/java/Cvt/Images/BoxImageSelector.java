/*
 * Modal dialog that shows an ImagesPanel over the given images list and reports which image the
 * user picked. The panel is built in the constructor. create() then places it in the centre of the
 * root panel, adds the buttons, packs and centres the box.
 */
package Cvt.Images;

import Cvt.Box.BoxDialog;
import Cvt.Document;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class BoxImageSelector extends BoxDialog {
	private ImagesPanel _imgPanel;

	public BoxImageSelector(JDialog parent, DocImagesList images, Document doc) {
		super(parent, false);
		_imgPanel = new ImagesPanel(images);
	}

	public BoxImageSelector(JFrame parent, DocImagesList images, Document doc) {
		super(parent, false);
		_imgPanel = new ImagesPanel(images);
	}

	/* (non-Javadoc)
	 * @see Cvt.Box.BoxDialog#create()
	 */
	protected boolean create() {
		super.create();

		this.setSize(300, 300);
		this.setResizable(true);
		this.setModal(true);

		_root.add(_imgPanel, BorderLayout.CENTER);

		this.getContentPane().add(_root);

		addButtons();

		pack();
		centerBox();

		return true;
	}

	public DocImage getSelectedImage() {
		return _imgPanel.getSelectedImage();
	}

	public void setSelectedImage(DocImage img) {
		// A null image leaves the panel's current selection as it is.
		if (img == null) {
			return ;
		}

		_imgPanel.setSelectedImage(img);
	}

}

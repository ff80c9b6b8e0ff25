/*
 * Captures the screen area under a Swing component, puts the image on the system clipboard and
 * then offers to save it as a PNG. All instances share one lazily built file chooser, which opens
 * in the directory given by the system property "capture", or else the working directory.
 */
package Cvt.Util;

import Cvt.Cmd.TransferableImage;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

public class CaptureAction extends AbstractAction {
private static final String PROP_CAPTURE_PATH = "capture";

static JFileChooser _dlgCapture = null;
protected Component _src;

public CaptureAction(Component src)
	{
	_src=src;
	}


protected JFileChooser getFileChooser() {
	if ( _dlgCapture==null) {
		String path=System.getProperty(PROP_CAPTURE_PATH,".");
		_dlgCapture = new JFileChooser(path);
		_dlgCapture.setFileFilter(new ImageFileFilter());
		}
	return _dlgCapture;
	}

@Override
public void actionPerformed(ActionEvent e)
	{
	JFileChooser file=this.getFileChooser();
	try {
		Robot robot=new Robot();
		Dimension d = _src.getSize();
		Point pos = _src.getLocationOnScreen();
		BufferedImage bufferedImage = robot.createScreenCapture(
				new Rectangle(
				pos.x, pos.y,
				d.width, d.height
				));
		TransferableImage trans = new TransferableImage( bufferedImage );
		// The clipboard is filled before the save dialog opens, so the copy stays even when the
		// user cancels.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(trans, null);

		if ( file.showSaveDialog(_src)==JFileChooser.CANCEL_OPTION) return;
		if (file.getSelectedFile()==null) return;
		ImageIO.write(bufferedImage,"png",file.getSelectedFile());
	} catch (AWTException e1) {
		e1.printStackTrace();
	} catch (IOException e2) {
		e2.printStackTrace();
	}
	}




}

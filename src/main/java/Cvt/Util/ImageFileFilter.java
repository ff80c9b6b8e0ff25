package Cvt.Util;

import Cvt.Res.ResCvt;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the images the documents can hold: GIF, PNG and JPEG (folders stay
 * visible for browsing).
 */
public class ImageFileFilter extends FileFilter {
	private static final String[] EXTENSIONS = { "gif", "png", "jpg", "jpeg" };

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (String ext : EXTENSIONS) {
			if (name.endsWith("." + ext))
				return true;
		}
		return false;
	}

	public String getDescription() {
		return ResCvt.getString(ResCvt.GLOBAL_IMAGE) + " (*.gif, *.png, *.jpg, *.jpeg)";
	}
}

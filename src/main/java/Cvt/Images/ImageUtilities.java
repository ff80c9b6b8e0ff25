package Cvt.Images;

import Cvt.Util.Base64;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Static helpers that convert between files, AWT images and Base64 strings. Failures give null,
 * not exceptions.
 */
public class ImageUtilities {
	
	/**
	 * Lecture d'une image
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	private static byte[] readImageFile(String filename) throws IOException {
		File f = new File(filename);
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
		byte[] b = new byte[(int)f.length()];
		bis.read(b);
		bis.close();
		return b;
	}

	/**
	 * Lecture d'une Buffered image
	 * @param bufferdImg
	 * @return
	 * @throws IOException
	 */
	private static byte[] readBufferedImage(BufferedImage bufferdImg) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Buffered images are always written as PNG, whatever format the source had.
		ImageIO.write(bufferdImg, "png", bos);
		return bos.toByteArray();
	}

	/**
	 * Encode une image
	 * @param filename
	 * @return
	 */
	public static String encodeImageFile(String filename) {
		try {
			return Base64.encode(readImageFile(filename));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Encode une Image
	 * @param img
	 * @return
	 */
	public static String encodeBufferedImage(BufferedImage img) {
		try {
			return Base64.encode(readBufferedImage(img));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Converti une chaîne au format base 64 en un tableau de byte.
	 * 
	 * @param encodedImg
	 *            chaîne encodée.
	 * @return une image sous forme décodée
	 */
	public static byte[] decodeBase64Image(String encodedImg) {
        try {
        	return Base64.decode(encodedImg);
        } catch (Exception e) {
        	return null;
        }
    }

	/**
	 * Converti une image en bufferedImage
	 * @param img
	 * @param bgColor
	 * @return
	 */
	public static BufferedImage toBufferedImage(Image img, Color bgColor) {
		// The image's own size is used. An image that has not loaded yet reports -1, which is
		// raised to 1 below.
		return toBufferedImage(img, bgColor, img.getWidth(null), img.getHeight(null));
	}

	/**
	 * Converti une image en bufferedImage
	 * @param img
	 * @param bgColor
	 * @param width
	 * @param height
	 * @return
	 */
	public static BufferedImage toBufferedImage(Image img, Color bgColor, int width, int height) {
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		// A BufferedImage is returned as it is: width, height and bgColor are ignored and no copy
		// is made.
		if (img instanceof BufferedImage) {
			return (BufferedImage)img;
		}

		// The ImageIcon loads the image fully before it is drawn.
		img = new ImageIcon(img).getImage();

		// Create a buffered image with transparency
		BufferedImage bimage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);

		// Draw the image on to the buffered image
		Graphics bg = bimage.createGraphics();
		// The image is stretched to width x height. bgColor fills transparent pixels; a null
		// colour leaves them transparent.
		bg.drawImage(img, 0, 0, width, height, bgColor, null);
		bg.dispose();

		return bimage;
	}

}

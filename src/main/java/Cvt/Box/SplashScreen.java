package Cvt.Box;

import Cvt.Logging.Loggeur;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JWindow;

/**
 * This class is a splash. It provides a transparent and undecorated window.
 * 
 */
public class SplashScreen extends JWindow {
	
	private BufferedImage _backSplash;
	
	/**
	 * Holds SplashAdded elements, painted in insertion order over the background.
	 */
	private ArrayList     _addSplash;
	
	private volatile boolean      _applStarted    = false;
	
	/**
	 * Create the splash that will be display on the window.
	 * @param urlBackSplash  URL which corresponds to the image which is the background of the splash screen
	 * @param useTransparentMode not used
	 */
	public SplashScreen(URL urlBackSplash, boolean useTransparentMode) {
		
		super();

		_addSplash       = new ArrayList();
		
		// Any failure is logged and leaves _backSplash null, so display() then shows nothing.
		try {
			
			_backSplash = ImageIO.read(urlBackSplash);
			
			setSize(new Dimension(_backSplash.getWidth(), _backSplash.getHeight()));
			
			setLocationRelativeTo(null);

			// Only version strings 1.5 to 1.8 match: "1.8.0_202" sets always-on-top, while
			// "11.0.2" or "17" do not.
			if (System.getProperty("java.version").matches("^1\\.[5-8].*")) {
				
				setAlwaysOnTop(true);
			}
		}
		catch (Exception e) {
			Loggeur.log(getClass(), Loggeur.SEVERE, e);
		}
	}

	/**
	 * @param startApplication <code>true</code> to tell the splash screen that the application is started.<br>
	 * 	                       <code>false</code> otherwise
	 */
	public void setApplStarted(boolean startApplication) {
		_applStarted = startApplication;
	}
	
	/**
	 * A picture added to the splash.
	 * 
	 */
	class ImagSplashAdded implements SplashAdded {

		private BufferedImage _imag;
		private int           _x;
		private int           _y;
		
		public ImagSplashAdded(URL url, int x, int y) {
			
			try {
				_imag = ImageIO.read(url);
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			
			_x  = x;
			_y  = y;
			
		}
		
		/**
		 * @see Cvt.Box.SplashScreen.SplashAdded#display(java.awt.Graphics)
		 */
		public void display(Graphics g) {
			
			// Null when the image could not be read, so this element is skipped.
			if (_imag == null) {
				return;
			}
			g.drawImage(_imag, _x, _y, null);
		}
		
	}

	/**
	 * Add a picture to the splash screen
	 * @param url
	 * @param x
	 * @param y
	 */
	public void addImage(URL url, int x, int y) {
		if (url != null) {
			_addSplash.add(new ImagSplashAdded(url, x, y));
		}
	}

	/**
	 * A message added to the splash.
	 * 
	 */
	class TextSplashAdded implements SplashAdded {

		private String _txt;
		private int    _x;
		private int    _y;
		private Font   _font;
		private Color  _color;
		
		public TextSplashAdded(String txt, int x, int y, Font font, Color color) {
			super();
			_txt   = txt;
			_x     = x;
			_y     = y;
			_font  = font;
			_color = color;
		}
		
		/**
		 * @see Cvt.Box.SplashScreen.SplashAdded#display(java.awt.Graphics)
		 */
		public void display(Graphics g) {
			// Font and color are restored only when this element changed them, so later elements
			// do not inherit them.
			Font  prevFont  = g.getFont();
			Color prevColor = g.getColor();
			
			if (_font != null) {
				g.setFont(_font);				
			}
			if (_color != null) {
				g.setColor(_color);				
			}
			
			g.drawString(_txt, _x, _y);
			
			if (_font != null) {
				g.setFont(prevFont);				
			}
			if (_color != null) {
				g.setColor(prevColor);				
			}
			
		}		
	}

	/**
	 * @param txt a text to add
	 * @param x, y coordinates of the message 
	 * @param font
	 * @param color
	 */
	public void addText(String txt, int x, int y, Font font, Color color) {
		_addSplash.add(new TextSplashAdded(txt, x, y, font, color));
	}

	/**
	 * @param txt a text to add
	 * @param x, y coordinates of the message 
	 */
	public void addText(String txt, int x, int y) {
		addText(txt, x, y, null, null);
	}
	
	
	/**
	 * shows the splash.
	 * @param waitTime the splash screen is displayed for at least waitTime,
	 * then until the application is started, for at most 10 more seconds
	 */
	public void display(long waitTime) {
		// Without a background the window is never shown.
		if (_backSplash == null) {
			return;
		}
		setVisible(true); 

		// Runs after waitTime, then polls every 500 ms until the application starts, at most 20
		// times (10 s). It then disposes the splash in every case.
		TimerTask task = new TimerTask() { 
			
			@Override
			public void run() {
				try {
					for (int i=0; ((!_applStarted) && (i<20)); i++) {
						Thread.sleep(500);
					}
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				forceDispose();									
			}
		};
		new Timer(true).schedule(task, waitTime); 
	}

	/**
	 * Dispose the splash
	 */
	public void forceDispose() {
		super.dispose();
	}	

	/**
	 * Paints
	 * <ul>
	 *   <li>a capture of the screen behind, if the background image has alpha,</li> 
	 *   <li>the background image,</li>
	 *   <li>the added elements.</li> 
	 * </ul>
	 */
	public void paint(Graphics g) {
		
		// check if we want a transparent version
		if (_backSplash.getColorModel().hasAlpha()) {
			// With an alpha background, the screen under the window is captured first, so
			// transparent pixels show what is behind. The capture is taken on every paint.
			try {
				BufferedImage screenShot;
				
				Robot robot = new Robot();
				
				// Generate screenCapture
				screenShot = robot.createScreenCapture(getBounds());

				// Draw it to our graphics
			    MediaTracker mt = new MediaTracker(this);
			    mt.addImage(screenShot, 0);
			    mt.waitForAll();
				g.drawImage(screenShot, 0, 0, null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Draw the user's splash screen 
		g.drawImage(_backSplash, 0, 0, null);

		// Display added components
		for (int i=0; i<_addSplash.size(); i++) {
			
			((SplashAdded) _addSplash.get(i)).display(g);
		}
	}	
	
	/**
	 * An element which is drawn in the splash.
	 * 
	 */
	interface SplashAdded {
		
		public void display(Graphics g);
		
	}
}

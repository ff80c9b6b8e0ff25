package Cvt.Option;

import Cvt.Logging.Loggeur;
import Cvt.Util.CvtCloneable;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * PageFormat qui peut être clonée et lue/écrite dans un fichier XML<br>
 */
public class PageFormatOption extends PageFormat implements CvtCloneable {

	// PageFormat : il ne s'agit que d'un delegate
	private PageFormat _pageFormat;

	/**
	 * Constructeur par défaut, à partir de la PrinterJob par défaut<br>
	 */
	public PageFormatOption() {
		this(PrinterJob.getPrinterJob());
	}

	/**
	 * Constructeur particulier car il nécessite une PrinterJob<br>
	 * @param printerJob la PrinterJob
	 */
	public PageFormatOption(PrinterJob printerJob) {
		// Starts from the job's default page, forced to landscape.
		_pageFormat = printerJob.defaultPage();
		_pageFormat.setOrientation(PageFormat.LANDSCAPE);
		// A zero imageable width or height means no printable area, so a fixed paper replaces it.
		// Paper units are 1/72 inch: 525 x 742.5 with a 400 x 617.5 area at (62.5, 62.5) leaves a
		// 62.5 margin on every side.
		if ((_pageFormat.getImageableWidth() == 0) || (_pageFormat.getImageableHeight() == 0)) {
			// Pas de zone imprimable => définir un format de papier par défaut
			Paper paper = new Paper();
			paper.setSize(525.0, 742.5);
			paper.setImageableArea(62.5, 62.5, 400.0, 617.5);
			_pageFormat.setPaper(paper);
		}
	}

	/**
	 * Constructeur à partir d'une PageFormat<br>
	 * @param pageFormat
	 */
	public PageFormatOption(PageFormat pageFormat) {
		// The given PageFormat is kept, not copied, so the setters below change the caller's
		// object too.
		_pageFormat = pageFormat;
	}

	/**
	 * Getter
	 * @return la PageFormat
	 */
	public PageFormat getPageFormat() {
		return _pageFormat;
	}

	/**
	 * Every getter and setter goes to _pageFormat; the state inherited from PageFormat is never
	 * read here.
	 */
	@Override
	public double getWidth() { return _pageFormat.getWidth(); }
	@Override
	public double getHeight() { return _pageFormat.getHeight(); }
	@Override
	public double getImageableWidth() { return _pageFormat.getImageableWidth(); }
	@Override
	public double getImageableHeight() { return _pageFormat.getImageableHeight(); }
	@Override
	public double getImageableX() { return _pageFormat.getImageableX(); }
	@Override
	public double getImageableY() { return _pageFormat.getImageableY(); }
	@Override
	public int getOrientation() { return _pageFormat.getOrientation(); }
	@Override
	public Paper getPaper() { return _pageFormat.getPaper(); }
	@Override
	public double[] getMatrix() { return _pageFormat.getMatrix(); }

	@Override
	public void setOrientation(int orientation) throws IllegalArgumentException { _pageFormat.setOrientation(orientation); }
	@Override
	public void setPaper(Paper paper) { _pageFormat.setPaper(paper); }

	@Override
	public Object clone() {
		PageFormatOption copy = (PageFormatOption) super.clone();
		copy._pageFormat = (PageFormat) _pageFormat.clone();
		return copy;
	}

	/**
	 * Lecture à partir d'un XML<br>
	 * @param strValue (format sous forme de string)
	 */
	public void readFromXML(String strValue) {
		// A null value keeps the current page.
		if (strValue == null) return;
		StringTokenizer tokenizer = new StringTokenizer(strValue, " ");
		// The six sizes and the orientation are parsed before anything is set, so a bad or missing
		// token only logs and leaves the page unchanged. Extra tokens are ignored.
		try {
			// Token order matches writeToXML: paper width, height, imageable width, height, x, y,
			// orientation.
			double paperWidth = Double.parseDouble(tokenizer.nextToken());
			double paperHeight = Double.parseDouble(tokenizer.nextToken());
			double imageableWidth = Double.parseDouble(tokenizer.nextToken());
			double imageableHeight = Double.parseDouble(tokenizer.nextToken());
			double imageableX = Double.parseDouble(tokenizer.nextToken());
			double imageableY = Double.parseDouble(tokenizer.nextToken());
			setOrientation(Integer.parseInt(tokenizer.nextToken()));
			Paper paper = new Paper();
			paper.setSize(paperWidth, paperHeight);
			// Paper.setImageableArea takes x and y first, hence the reordering.
			paper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
			setPaper(paper);

		} catch (NumberFormatException nfex) {
			Loggeur.log(Loggeur.SEVERE, "Invalid Page Format");

		} catch (NoSuchElementException nseex) {
			Loggeur.log(Loggeur.SEVERE, "Invalid Page Format");

		}
	}

	/**
	 * Ecriture dans un XML<br>
	 * @return une chaîne de caractère décrivant la page (destinée à être inscrite entre deux balises)
	 */
	public String writeToXML() {
		// Seven space-separated values in the order readFromXML expects; orientation is written as
		// its integer constant.
		StringBuffer bfOut = new StringBuffer();
		bfOut.append(String.valueOf(getPaper().getWidth()));
		bfOut.append(" ");
		bfOut.append(String.valueOf(getPaper().getHeight()));
		bfOut.append(" ");
		bfOut.append(String.valueOf(getPaper().getImageableWidth()));
		bfOut.append(" ");
		bfOut.append(String.valueOf(getPaper().getImageableHeight()));
		bfOut.append(" ");
		bfOut.append(String.valueOf(getPaper().getImageableX()));
		bfOut.append(" ");
		bfOut.append(String.valueOf(getPaper().getImageableY()));
		bfOut.append(" ");
		bfOut.append(String.valueOf(getOrientation()));
		return bfOut.toString();
	}

}

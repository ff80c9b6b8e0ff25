package SIL.Export.Pdf2;

import com.lowagie.text.DocumentException;

/**
 * Une feuille du rapport PDF : SDocExport appelle export() pour chacune, une par page.
 */
public interface SDocPDFSheet {

	/**
	 * Ajoute la feuille au document iText courant de l'exporter.
	 */
	public void export() throws DocumentException;
}

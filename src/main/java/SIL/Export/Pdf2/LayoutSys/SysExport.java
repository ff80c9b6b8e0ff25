package SIL.Export.Pdf2.LayoutSys;

import SIL.Doc.SLogSys;
import SIL.Export.Pdf2.SDocExport;
import SIL.Export.Pdf2.SDocPDFSheet;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

/**
 * Export du système.
 */

public class SysExport implements SDocPDFSheet {
	
	private SDocExport _exporter;
	private SLogSys _sys;
	
	/**
	 * Constructeur.
	 * 
	 * @param exporter L'exporter.
	 * @param sys Le système.
	 */
	public SysExport(SDocExport exporter, SLogSys sys) {
		// Both references are stored as given, with no null check. The layout classes read them
		// back through the getters.
		_exporter = exporter;
		_sys = sys;
	}
	
	/**
	 * {@inheritDoc}
	 * </p>
	 * Cette implémentation ajoute au document courant l'entête, la description, les résultats, la conclusion et les commentaires.
	 */
	@Override
	public void export() throws DocumentException {
		
		Document doc;
		
		// The add order sets the order on the page: header, description, results, conclusion, then
		// comments. A DocumentException from any block stops the blocks after it.
		doc = _exporter.getItextDoc();
		
		/* Creation de l'entete et ajout au document */
		doc.add(LayoutHeader.createLayout(this));
		
		/* Ajout de la description au document */
		doc.add(LayoutDesc.createLayout(this));
		
		/* Ajout des résultats au document */
		doc.add(LayoutTools.createLayout(this));
		
		/* Ajout de la conclusion au document */
		doc.add(LayoutConclusion.createLayout(this));
		
		/* Ajout des commentaires au document */
		doc.add(LayoutComments.createLayout(this));
	}
	
	/**
	 * Donne le système.
	 * 
	 * @return Le système.
	 */
	public SLogSys getSys() {
		return _sys;
	}
	
	/**
	 * Donne l'exporter.
	 * 
	 * @return L'exporter.
	 */
	public SDocExport getExporter() {
		return _exporter;
	}
	
}

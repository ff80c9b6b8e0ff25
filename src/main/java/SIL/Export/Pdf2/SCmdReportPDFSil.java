/*
 * Writes the document as a PDF report. After a demo-version check and the choice of a destination,
 * it runs the export on a StoppableThreadReport shown through a modal wait box. The thread
 * temporarily applies SUpdateSifForReport, exports through SDocExport and opens the file, then
 * undoes the update, refreshing all curve charts after each change. The command itself is not
 * undoable.
 */
package SIL.Export.Pdf2;

import Aladdin.CvtHasp;

import Cvt.Appl;
import Cvt.Box.BoxWaitReport;
import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.FileUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.StoppableThread;

import SIL.Export.SUpdateSifForReport;

import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class SCmdReportPDFSil extends Command {

	protected File           _destFile;
	private   BoxWaitReport  _waitBox;
	/**
	 * Language code handed to SUpdateSifForReport: "fr" when the application language is 0,
	 * otherwise "en".
	 */
	protected String         _lgg               = Appl.getAppl().getLanguage() == 0 ? "fr" : "en";
	protected boolean        _externReport      = false;
	
	

	public SCmdReportPDFSil(Document doc) {
		super(doc);
	}
	
	
	public void setLanguage(String l) {
		_lgg = l;
	}
	

	public void setReportExtern(boolean b) {
		_externReport = b;
	}
	
		
	public void setDestFile(File destFile) {
		_destFile = destFile;
	}
	
	
	public void firstdo() {

		if (CvtHasp.getInstance().isDemoVersion()) {
			JOptionPane.showMessageDialog(_doc.getAppl(),
										  ResCvt.getString("DLG_MSG_EVAL_VERSION"),
										  ResCvt.getString("GLOBAL_WARNING"),
										  JOptionPane.ERROR_MESSAGE);
            withoutEffect=true;
			return;
		}

		// Recherche du fichier
		if (_destFile == null) _destFile = FileUtility.chooserSaveAsFile(_doc.getAppl(), "pdf", null);

		if (_destFile == null) {
			withoutEffect = true;
			return;
		}
		
		_waitBox = new BoxWaitReport(this._doc.getAppl()) {
			protected StoppableAction action() throws Exception {	
				
				StoppableThreadReport saveas = new StoppableThreadReport();
				saveas.start();
				return saveas;
			}		
		};
		
		_waitBox.DoModal();
		refresh(false);		
	}
	
	class StoppableThreadReport extends StoppableThread {

		public void run() {
			
			FileOutputStream fos = null;
			try {
				// The stream is opened before the SIF update, so a failure here returns with
				// nothing to undo.
				fos = new FileOutputStream(_destFile);
				
			} catch (FileNotFoundException e) {
				if (e.getMessage() == null)
					Loggeur.log(e);
				JOptionPane.showMessageDialog(
						_view,
						e.getMessage());
				return;
			}			
			
			// The update must be undone on both the success and the failure path. refreshChartsUI
			// follows each change so that the curves match the current data.
			SUpdateSifForReport updCmd = new SUpdateSifForReport(_doc, _lgg);
			updCmd.firstdo();
			refreshChartsUI();
			
			try {
				new SDocExport(_doc, fos, _externReport).export();

			} catch (DocumentException ex2) {
				ex2.printStackTrace();
				try {
					fos.close();
				} catch (IOException e) {
					Loggeur.log(e);
				}
				_destFile.delete();
				JOptionPane.showMessageDialog(
						_view,
						ex2.getMessage() != null ? ex2.getMessage() : ex2.toString());
				updCmd.undo();
				return;
			}
			CvtDesktop.open(_destFile);
			
			updCmd.undo();
			refreshChartsUI();
		}
	}	
	
	public void undo() {

	}

	public void redo() {

	}

	public boolean isUndoable() {
		return false;
	}

	/**
	 * Point d'entree pour le rafraichissement de toutes les courbes.
	 */
	public void refreshChartsUI() {
		Document doc = getDoc();
		if (doc == null)
			return;

		// Pour chaque courbe
		Iterator it = doc.getLogicalManager().iterator(DataTypes.COURBES);
		while (it.hasNext()) {
			CourbeControleur ctrl = (CourbeControleur) it.next();
			ToolGraph gct = doc.getMediator().getGraph(ctrl);

			// Invalidation de la zone graphique
			addClipArea(gct.getBounds());

			// Comman un rafraichissement des donnes de la courbe
			ctrl.fireCourbeDataChanged();

			// Invalidation de la zone graphique
			addClipArea(gct.getBounds());
		}
	}	
}

package Cvt.Box;

import Cvt.Document;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Boite Dialog non Modal qui s'enregistre auprès du document
 * pendant qu'elle est ouverte.
 * 
 */
public abstract class NonModalDocumentDialog extends BoxDialogEX  {

		protected Document _doc;
		
		/** Constructeur.
		 * @param frame frame parent
		 */
		public NonModalDocumentDialog(JFrame frame, Document doc)
		{
			super(frame);
			_doc = doc;
		}
		
		/** Constructeur.
		 * @param dialog frame parent
		 */
		public NonModalDocumentDialog(JDialog dialog, Document doc)
		{
			super(dialog);
			_doc = doc;
		}

		/** Constructeur.
		 * @param parent fenêtre parente
		 */
		public NonModalDocumentDialog(Window parent, Document doc)
		{
			super(parent);
			_doc = doc;
		}
		
		/**
		 * Membre virtuel appelé lors d'une fermeture.
		 */
		protected void onClosing()
		{
			// The dialog leaves the document's list before the base close runs.
			_doc.unRegisterNonModal(this);
			super.onClosing();
		}

		
		/** Fromate les données. */
		protected void copyToCtrl()
		{
			// Registration happens each time the controls are filled, not in the constructor.
			super.copyToCtrl();
			//Ajoute la référence du non modal au document
			_doc.registerNonModal(this);
		}
}

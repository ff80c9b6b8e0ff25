package Petri12.Prototype;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.Biblio.BiblioPanel;
import Cvt.JobsAppls;

import Petri12.QAppl;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Action;

import org.junit.Test;

/**
 * The prototype library window: its library sorted, then File/Close answered Cancel at the save
 * question; the window stays, and closing it later hides it.
 */
public class PrototypeLibraryWindowTest {

	@Test
	public void closedAfterACancelledQuit() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("pbiblio").toString());
		List<String> messages = JobsAppls.messages();
		QAppl appl = (QAppl) JobsAppls.started(QAppl.class);
		new File(BiblioPanel.getDefaultBiblioDirPath()).mkdirs();
		QBiblio biblio = QBiblio.getBiblio(appl);
		biblio.setVisible(true);
		biblio.sortTreeByFileName();

		((Action) biblio.getActionMap().getAction("quit")).actionPerformed(new ActionEvent(biblio, ActionEvent.ACTION_PERFORMED, "quit"));
		assertTrue(messages.toString(), biblio.isVisible());

		biblio.dispatchEvent(new WindowEvent(biblio, WindowEvent.WINDOW_CLOSING));
		assertFalse(biblio.isVisible());
	}
}

package CyleVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KToolBloc;

import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri12.Prototype.QPrototype;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The libraries shipped in Biblio/CyleVex are read by the domains, and a bloc of the diagram is
 * built from the default prototype. The library is copied first, since reading it writes its
 * index beside the prototypes.
 */
public class KBiblioLibraryTest {

	@ClassRule
	public static TemporaryFolder _tmp = new TemporaryFolder();

	private static KAppl _appl;

	@BeforeClass
	public static void setUpAppl() {
		// the start of KAppl.create up to its modes, without the licence check
		_appl = new KAppl() {
			{
				setAppl(this);
				defineRessources();
				defineManager();
				initAttributes();
				createOptionsTools();
				addApplView();
				createComputeManager();
				createModes();
			}
		};
		// the domains keep the first application given to create
		AbstractKDomain._appl = _appl;
	}

	/** The library of the domain, copied, read from where its option points. */
	private static void readLibrary(AbstractKDomain domain, String option) throws Exception {
		File dir = _tmp.newFolder(domain.getKey());
		for (File f : new File("Biblio/CyleVex/" + domain.getKey()).listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		_appl.getApplOptions().setProperty("Lib", option, dir.getAbsolutePath());
		_appl.getLogicalDomains().put(domain.getKey(), domain);
		assertEquals(dir.getAbsolutePath(), domain.getBiblioPath());
		try {
			domain.verifyBiblio();
			fail("the library holds no Prototype_Complet");
		} catch (GrifException e) {
			// the special blocs (complete, team, spare parts, CCF) are not in the plain library
			assertTrue(e.getMessage(), e.getMessage().endsWith(" : " + AbstractKDomain.complet));
		}
	}

	@Test
	public void boolBlocBuiltFromLibrary() throws Exception {
		KDomainBool bool = KDomainBool.create(_appl);
		readLibrary(bool, "Bool.Path");
		assertEquals(3, bool.getPrototypes().size());
		assertNotNull(bool.getPrototype(AbstractKDomain.sourceName));
		assertNotNull(bool.getPrototype(AbstractKDomain.targetName));
		QPrototype model = bool.getPrototype(bool.getDefaultBlocModel());
		assertNotNull(model);
		assertEquals(2, model.getPlaces().size());
		assertEquals(2, model.getTrans().size());

		KDoc doc = new KDoc();
		doc.setAppl(_appl);
		doc.initDoc();
		assertSame(bool, doc.getLogicalManager().getKDomain());
		KToolBloc tool = new KToolBloc();
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		KLogBlocRef bloc = (KLogBlocRef) doc.getMediator().addLogical(tool);
		assertSame(model, bloc.getProtoInstance().getProtoModel());
		// the State of the prototype is defined by the state variable of the bloc
		FormatLogicals def = (FormatLogicals) bloc.getProtoInstance().getProperty(100, "State").getUserDefinition();
		assertEquals(bool.getVariableName(bloc, KDomainBool._STATE), def.getFormatedText());
	}
}

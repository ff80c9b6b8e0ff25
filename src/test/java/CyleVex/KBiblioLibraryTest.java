package CyleVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import CyleVex.Box.KBoxEditBlocSuper;
import CyleVex.Box.KPanelEditBlocSuper;
import CyleVex.Cmd.KCmdEditBlocSuper;
import CyleVex.Doc.FailureType;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRefCCF;
import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Doc.KLogBlocRefSuper;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.Doc.KToolBloc;
import CyleVex.Doc.KToolBlocCCF;
import CyleVex.Doc.KToolBlocSpare;
import CyleVex.Doc.KToolBlocSuper;
import CyleVex.Doc.KToolBlocTeam;
import CyleVex.Doc.SupplyType;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.CurrentDocs;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.File.GrifDirectories;

import Petri12.Prototype.QProtoLogProp;
import Petri12.Prototype.QPrototype;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The libraries shipped in Biblio/CyleVex are read by the domains, and blocs of the diagram are
 * built from their prototypes. The libraries are copied first, since reading one writes its index
 * beside the prototypes.
 */
public class KBiblioLibraryTest {

	@ClassRule
	public static TemporaryFolder _tmp = new TemporaryFolder();

	private static KAppl _appl;
	private static KDomainBool _bool;
	private static KDomainFloat _float;

	@BeforeClass
	public static void setUpAppl() throws Exception {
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
		_bool = KDomainBool.create(_appl);
		readLibrary(_bool, "Bool.Path", "Modele1");
		_float = KDomainFloat.create(_appl);
		readLibrary(_float, "Float.Path", "Modele.1");
	}

	/** The library of the domain, copied, read from where its option points. */
	private static void readLibrary(AbstractKDomain domain, String option, String model) throws Exception {
		File dir = _tmp.newFolder(domain.getKey());
		for (File f : new File("Biblio/CyleVex/" + domain.getKey()).listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		_appl.getApplOptions().setProperty("Lib", option, dir.getAbsolutePath());
		_appl.getLogicalDomains().put(domain.getKey(), domain);
		assertEquals(dir.getAbsolutePath(), domain.getBiblioPath());
		domain.verifyBiblio();
		// every prototype is kept: none lacks the state variable or holds an output one
		assertEquals(new HashSet<String>(Arrays.asList(AbstractKDomain.sourceName, AbstractKDomain.targetName, model,
				AbstractKDomain.complet, AbstractKDomain.teamName, AbstractKDomain.spare, AbstractKDomain.ccfName)),
				domain.getPrototypes().keySet());
		// an instance is copied into a net through the "init" constant of its prototype
		for (QPrototype proto : domain.getPrototypes().values())
			assertNotNull(proto.getName(), proto.getHelper().getDocument().getLogicalManager().findByNamespace(DataTypes.CSTS, "init"));
	}

	private static KDoc newDoc() {
		KDoc doc = new KDoc();
		doc.setAppl(_appl);
		doc.initDoc();
		return doc;
	}

	private static Logical addBloc(KDoc doc, KToolBloc tool) {
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		return doc.getMediator().addLogical(tool);
	}

	@Test
	public void boolBlocBuiltFromLibrary() throws Exception {
		assertTrue(_bool.setDefaultBlocModel("Modele1"));
		QPrototype model = _bool.getPrototype(_bool.getDefaultBlocModel());
		assertEquals(2, model.getPlaces().size());
		assertEquals(2, model.getTrans().size());

		KDoc doc = newDoc();
		assertSame(_bool, doc.getLogicalManager().getKDomain());
		KLogBlocRef bloc = (KLogBlocRef) addBloc(doc, new KToolBloc());
		assertSame(model, bloc.getProtoInstance().getProtoModel());
		// the State of the prototype is defined by the state variable of the bloc
		FormatLogicals def = (FormatLogicals) bloc.getProtoInstance().getProperty(100, "State").getUserDefinition();
		assertEquals(_bool.getVariableName(bloc, KDomainBool._STATE), def.getFormatedText());
	}

	/** A library path without a leading dot, as "lib/Float", lies under the module's home folder. */
	@Test
	public void relativeLibraryPathUnderModuleHome() {
		Object path = _appl.getApplOptions().getProperty("Lib", "Float.Path");
		try {
			_appl.getApplOptions().setProperty("Lib", "Float.Path", "lib/Float");
			assertEquals(new File(GrifDirectories.getModuleHomeForUser(_appl.getID()), "lib/Float").getAbsolutePath(),
					_float.getBiblioPath());
		} finally {
			_appl.getApplOptions().setProperty("Lib", "Float.Path", path);
		}
	}

	/** The code of every transition of the special prototypes is the code KCompilParser makes of its text. */
	@Test
	public void specialPrototypesCodeChecked() {
		int checked = 0;
		for (AbstractKDomain domain : new AbstractKDomain[] {_bool, _float}) {
			for (String name : new String[] {AbstractKDomain.complet, AbstractKDomain.teamName, AbstractKDomain.spare,
					AbstractKDomain.ccfName}) {
				for (Object o : domain.getPrototype(name).getTrans()) {
					Logical trans = ((QProtoLogProp) o).getLogical();
					String[] props = {"MsgIn", "MsgOut", "Equi"};
					int[] types = {2, 4, 1};
					for (int i = 0; i < props.length; i++) {
						FormatLogicals fl = (FormatLogicals) trans.getProperty(props[i]);
						if (fl == null || fl.getText().length() == 0)
							continue;
						FormatLogicals again = new FormatLogicals(fl.getFormatedText());
						KCompilHelper helper = new KCompilHelper();
						helper.setParsingType(KCompilHelper.EXPRPARSING);
						helper.init(trans.getDoc(), trans);
						helper.setType(types[i]);
						String where = name + " " + trans.getProperty("Name") + " " + props[i] + " : " + fl.getFormatedText();
						assertTrue(where, helper.action(again));
						assertEquals(where, fl.getText(), again.getText());
						assertEquals(where, fl.getLogicals(), again.getLogicals());
						checked++;
					}
				}
			}
		}
		assertTrue(checked > 50);
	}

	/** A complete bloc repaired by a team, with spare parts and a common cause failure, takes their places. */
	@Test
	public void completeBlocUsesTeamSpareAndCCF() throws Exception {
		KDoc doc = newDoc();
		KLogBlocRefTeam team = (KLogBlocRefTeam) addBloc(doc, new KToolBlocTeam());
		assertEquals("1", team.getProperty(KLogBlocRefTeam.PROPERTY_TEAM_COUNT).toString());
		assertEquals(1.0, Double.parseDouble(team.getProperty(KLogBlocRefTeam.PROPERTY_MOBILIZATION_TIME).toString()), 0);
		team.setProperty(KLogBlocRefTeam.PROPERTY_WITH_MOB, new CvtBool(true));
		team.configureProtoFromProperties();
		assertTrue(team.getProtoInstance().seeGroups().contains("Team_Mobil : true"));
		assertTrue(team.getProtoInstance().seeGroups().contains("Working_Hours : false"));
		assertEquals(team.getExport() + "_Team_In", team.getTeamInPlace().getProperty("Name"));
		// the team's place takes the prototype place's token
		assertEquals("1", team.getTeamInPlace().getProperty("Init").toString());

		KLogBlocRefSpare spare = (KLogBlocRefSpare) addBloc(doc, new KToolBlocSpare());
		assertSame(SupplyType.NONE, spare.getProperty(KLogBlocRefSpare.PROPERTY_ASK_SUPPLY));
		spare.setProperty(KLogBlocRefSpare.PROPERTY_ASK_SUPPLY, SupplyType.ONDEMAND);
		assertSame(SupplyType.ONDEMAND, spare.getProperty(KLogBlocRefSpare.PROPERTY_ASK_SUPPLY));
		spare.configureProtoFromProperties();
		assertTrue(spare.getProtoInstance().seeGroups().contains("Supply_demand : true"));
		KLogBlocRefCCF ccf = (KLogBlocRefCCF) addBloc(doc, new KToolBlocCCF());
		assertNotNull(ccf.getProperty(KLogBlocRefCCF.PROPERTY_CCF_LAW));

		KLogBlocRefSuper bloc = (KLogBlocRefSuper) addBloc(doc, new KToolBlocSuper());
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_REVEALED_IS_REPARABLE, new CvtBool(true));
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_REVEALED_WITH_TEAM, new CvtBool(true));
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_REVEALED_TEAM, new FormatLogicals("$1$", Arrays.asList(team)));
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_WITH_SPARE_PARTS, new FormatLogicals("1"));
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_SPARE_PARTS, new FormatLogicals("$1$", Arrays.asList(spare)));
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_REVEALED_WITH_DCC, new CvtBool(true));
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_REVEALED_DCC, new FormatLogicals("$1$", Arrays.asList(ccf)));
		bloc.configureProtoFromProperties();
		String groups = bloc.getProtoInstance().seeGroups();
		for (String on : new String[] {"Revealed Failure", "CCF R", "Rep R", "Team R", "Mob R"})
			assertTrue(on, groups.contains(on + " : true"));
		for (String off : new String[] {"No Mob R", "No Team R", "Hidden Failure", "Stand By", "Degraded Failure"})
			assertTrue(off, groups.contains(off + " : false"));
		assertSame(team.getTeamInPlace(), boundPlace(bloc, "Team_R"));
		assertSame(team.getAskPlace(), boundPlace(bloc, "Ask_R"));
		assertSame(spare.getSparePlace(), boundPlace(bloc, "Spare"));
		assertFalse(bloc.getProtoInstance().getProperty(3, "Spare").isIntern());
		assertSame(ccf.getNoCCFPlace(), boundPlace(bloc, "No_CCF_R"));
		// the failure law of the bloc is the delay of the prototype's transition
		assertEquals(bloc.getProtoInstance().getProperty(4, "T_Fail_R").getLogical().getProperty("Delay").toString(),
				bloc.getProperty(KLogBlocRefSuper.PROPERTY_REVEALED_LAW).toString());
	}

	/** A preventive-maintenance team flag left on while the maintenance is off is ignored. */
	@Test
	public void pmTeamFlagWithoutMaintenanceIgnored() throws Exception {
		KLogBlocRefSuper bloc = (KLogBlocRefSuper) addBloc(newDoc(), new KToolBlocSuper());
		bloc.setProperty(KLogBlocRefSuper.PROPERTY_PM_WITH_TEAM, new CvtBool(true));
		bloc.configureProtoFromProperties();
		assertTrue(bloc.getProtoInstance().seeGroups().contains("Team PM : false"));
	}

	/** A bloc edited into a hidden failure, then undone, gets back the hidden values it had. */
	@Test
	public void editToHiddenFailureUndone() throws Exception {
		KDoc doc = newDoc();
		KToolBlocSuper tool = new KToolBlocSuper();
		KLogBlocRefSuper bloc = (KLogBlocRefSuper) addBloc(doc, tool);
		String x = bloc.getProperty("HidenX").toString();
		// the edit box: the hidden failure ticked, then OK
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof KBoxEditBlocSuper) {
						SwingUtilities.invokeLater(() -> {
							try {
								Field pane = KBoxEditBlocSuper.class.getDeclaredField("_pane"), ok = BoxDialog.class.getDeclaredField("_buttonOK"),
									hidden = KPanelEditBlocSuper.class.getDeclaredField("_charHiddenFailRadioButton");
								pane.setAccessible(true);
								ok.setAccessible(true);
								hidden.setAccessible(true);
								((JRadioButton) hidden.get(pane.get(w))).doClick();
								((JButton) ok.get(w)).doClick();
							} catch (ReflectiveOperationException e) {
								throw new IllegalStateException(e);
							}
						});
						return;
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		// the document bar that a command's setModified refreshes, which the setup leaves out
		Field docs = Appl.class.getDeclaredField("_currentDocs");
		docs.setAccessible(true);
		docs.set(_appl, new CurrentDocs(_appl, 10));
		KCmdEditBlocSuper cmd = new KCmdEditBlocSuper(doc, bloc, tool);
		SwingUtilities.invokeAndWait(cmd::firstdo);
		assertEquals(FailureType.HIDEN, bloc.getProperty("FailureType"));
		SwingUtilities.invokeAndWait(cmd::undo);
		assertEquals(FailureType.REVEALED, bloc.getProperty("FailureType"));
		assertEquals(x, bloc.getProperty("HidenX").toString());
	}

	private static Object boundPlace(KLogBlocRef bloc, String place) {
		return ((FormatLogicals) bloc.getProtoInstance().getProperty(3, place).getUserDefinition()).getLogicals().get(0);
	}
}

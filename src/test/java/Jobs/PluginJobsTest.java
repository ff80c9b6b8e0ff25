/*
 * Checks that the plugin manager finds a plugin only when a jar holding it sits in the user's
 * plugin directory. The user home is pointed at an empty temporary folder, one manager confirms
 * that nothing loads there, then a jar is written from the sample plugin's class-path resources
 * and a second manager loads it.
 */
package Jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import Cvt.Action.GrifActionMap;
import Cvt.JobsAppls;
import Cvt.Plugin.PluginManager;
import Cvt.Plugin.Test.TestPlugin;
import Cvt.Util.File.GrifDirectories;

import Tree.TAppl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/**
 * The plugin manager loads the plugins of the jars in the user's plugin directory
 * (user home/GRIF/2014/Plugins): here a jar of the sample plugin Cvt.Plugin.Test.
 */
public class PluginJobsTest {

	/**
	 * Copies a resource from the test class path into the jar under the same path, so the package
	 * layout in the jar matches the class names.
	 */
	private static void addEntry(JarOutputStream jar, String name) throws Exception {
		jar.putNextEntry(new JarEntry(name));
		try (InputStream in = PluginJobsTest.class.getClassLoader().getResourceAsStream(name)) {
			jar.write(in.readAllBytes());
		}
		jar.closeEntry();
	}

	@Test
	public void pluginJarOfTheUserDirectory() throws Exception {
		JobsAppls.get(TAppl.class);
		String home = System.getProperty("user.home");
		try {
			// The home is swapped before dir is computed, so the plugin directory lies inside a
			// fresh, empty temporary folder.
			System.setProperty("user.home", Files.createTempDirectory("jobshome").toString());
			File dir = new File(GrifDirectories.getGrifHomeForUser(), GrifDirectories.GRIF_PLUGINS_DIR);
			// Made before the jar exists, so a null lookup here shows that the later string can
			// only come from the jar.
			PluginManager none = new PluginManager();
			none.loadPlugins();
			assertNull(none.findString("TEST_PLUGIN_NAME"));

			dir.mkdirs();
			try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "test.jar")))) {
				addEntry(jar, "Cvt/Plugin/Test/TestPlugin.class");
				addEntry(jar, "Cvt/Plugin/Test/ResTestPlugin.class");
				addEntry(jar, "Cvt/Plugin/Test/TestPluginStringResources.properties");
			}
			// The jar is read only after try-with-resources has closed it, which writes its
			// central directory.
			PluginManager mng = new PluginManager();
			mng.loadPlugins();
			GrifActionMap actions = new GrifActionMap();
			mng.createActions(actions);
			assertEquals(1, actions.size());
			assertNotNull(actions.getAction(new TestPlugin().getActionKey()));
			assertNotNull(mng.findString("TEST_PLUGIN_NAME"));
		} finally {
			// Restores the real home for the other tests of the same JVM.
			System.setProperty("user.home", home);
		}
	}
}

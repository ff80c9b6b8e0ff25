/*
 * Keeps the launcher's setup options (file association, language, licence key mode and server
 * address) in a Properties object. The object is loaded from setup.ini in the user's GRIF-Launcher
 * directory by a single lazily built instance. main runs the setup flow: load, copy the values
 * into a GRIFSetupBox, show it in a modal dialog, copy the fields back, save, and then, if file
 * association is on, start a batch file through cmd.exe. When the file cannot be read, hard-coded
 * defaults are used, and they reach disk only at the next save.
 */
package Cvt.Launcher;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Logging.Loggeur;
import Cvt.Util.File.GrifDirectories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Section related to GRIF First Start <br>
 */
public class GRIFSetup 
{
  /** Setup properties */
  private final Properties _props = new Properties();

  private static final String SETUP_FILE_NAME = "setup.ini";
  private static final String FILE_ASSOC_EXEC = "GRIF-File-Association.bat";
  
  public static final String OPTION_SETUP_FILEASSOC = "Appl.FileAssociation";
  public static final String OPTION_SETUP_LANGUAGE = "Appl.Language";
  public static final String OPTION_SETUP_NET = "Options.Netkey";
  public static final String OPTION_SETUP_NETIPAUTO = "Options.NetIpAuto";
  public static final String OPTION_SETUP_NETIP = "Options.NetIp";

  /**
   * Created and loaded on the first getInstance call; later calls reuse it, so the file is read
   * once per process.
   */
  private static GRIFSetup __instance = null;
  
  private GRIFSetup()
  {
  }
  
  public static GRIFSetup getInstance()
  {
    if (__instance == null)
    {
      __instance = new GRIFSetup();
      __instance.loadProperties();
    }
    
    return __instance;
  }
  
  /**
   * Loads the setup properties, or default ones if the setup file cannot be read
   */
  private void loadProperties()
  {
    try 
    {
      File iniFile = getIniFile();
      FileInputStream is = new FileInputStream(iniFile);
      _props.load(is);
      is.close();
    }
    catch (IOException e)
    {
      // Catches every IOException, including the missing-file case.
      Loggeur.log(Loggeur.SEVERE, e.getMessage());
      // no setup file yet in the user's directory (first start): defaults, no message
      if (!(e instanceof java.io.FileNotFoundException))
        JOptionPane.showMessageDialog(null, e.getMessage());

      // put overwrites any keys a partly failed load left behind. These defaults differ from the
      // fallbacks in copyToCtrl: language is 1 here and 0 there, and NetIpAuto is false here and
      // true there. Those fallbacks apply only when a readable file lacks the key.
      _props.put(OPTION_SETUP_FILEASSOC, "false");
      _props.put(OPTION_SETUP_LANGUAGE, String.valueOf(1));
      _props.put(OPTION_SETUP_NET, "false");
      _props.put(OPTION_SETUP_NETIPAUTO, "false");
      _props.put(OPTION_SETUP_NETIP, "127.0.0.1");
    }
  }
  
  public Properties getProperties()
  {
    return _props;
  }
  
  /**
   * Rewrites every key in _props to setup.ini with an empty header comment; failures reach the
   * caller.
   */
  private void saveProperties() throws IOException
  {
    File iniFile = getIniFile();
    FileOutputStream fos = new FileOutputStream(iniFile);
    _props.store(fos, "");
    fos.close();
  }

  /**
   * setup.ini lives in the user's GRIF-Launcher directory (under user.home, see
   * GrifDirectories.getGrifHomeForUser), which is created if needed.
   */
  private File getIniFile()
  {
    File f = new File(GrifDirectories.getGrifHomeForUser(), GRIFLauncher.LAUNCHER_MODULE);
    if (!f.exists())
      f.mkdirs();
    
    return new File(f, SETUP_FILE_NAME);
  }
  
  protected void copyToCtrl(GRIFSetupBox box)
  {
    box.fileAssociation = Boolean.parseBoolean(_props.getProperty(OPTION_SETUP_FILEASSOC, "false"));
    // The index must be 0 or 1, the two entries of the box's language combo. A non-numeric value
    // makes parseInt throw NumberFormatException.
    box.lgg = Integer.parseInt(_props.getProperty(OPTION_SETUP_LANGUAGE, String.valueOf(0)));
    box.netHasp = Boolean.parseBoolean(_props.getProperty(OPTION_SETUP_NET, "false"));
    box.licenseAuto = Boolean.parseBoolean(_props.getProperty(OPTION_SETUP_NETIPAUTO, "true"));
    box.licenseIp = _props.getProperty(OPTION_SETUP_NETIP, "127.0.0.1");
  }
  
  /**
   * Reverse of copyToCtrl: each box field is turned back into a string property under the same
   * key.
   */
  protected void copyFromCtrl(GRIFSetupBox box)
  {
    _props.setProperty(OPTION_SETUP_FILEASSOC, String.valueOf(box.fileAssociation));
    _props.setProperty(OPTION_SETUP_LANGUAGE, String.valueOf(box.lgg));
    _props.setProperty(OPTION_SETUP_NET, String.valueOf(box.netHasp));
    _props.setProperty(OPTION_SETUP_NETIPAUTO, String.valueOf(box.licenseAuto));
    _props.setProperty(OPTION_SETUP_NETIP, String.valueOf(box.licenseIp));
  }
  
  /**
   * @param args
   */
  public static void main(String[] args)
  {
    // Sets the JVM's default locale before any dialog is built.
    Locale.setDefault(Locale.ENGLISH);
  	GRIFSetup setup = GRIFSetup.getInstance();
  	
  	GRIFSetupBox box = new GRIFSetupBox();
  	setup.copyToCtrl(box);
  	
  	// Anonymous subclass that replaces the default button set with addButtons(true, false, false).
  	DefaultBoxDialogEx dlg = new DefaultBoxDialogEx((JDialog) null, box)
    {
      protected void addButtons()
      {
        addButtons(true, false, false);
      }
    };
    dlg.setAlwaysOnTop(true);
		dlg.DoModal();
		// Reads the box's public fields as they stand after the modal dialog returns; this code
		// does not check how the dialog was closed.
		setup.copyFromCtrl(box);
    
    try
    {
      setup.saveProperties();
    }
    catch (Exception e)
    {
      Loggeur.log(Loggeur.SEVERE, e.getMessage());
      JOptionPane.showMessageDialog(dlg, e.getMessage());
    }
    
    dlg.dispose();
    
    // Uses the value just copied and saved; the batch file name is relative, so cmd resolves it
    // against the process working directory.
    if (Boolean.parseBoolean(setup.getProperties().getProperty(OPTION_SETUP_FILEASSOC)))
    {
      Runtime r = Runtime.getRuntime();
      try
      {
        r.exec(new String[] {"cmd.exe", "/C", "Start", GRIFSetup.FILE_ASSOC_EXEC});
      }
      catch (IOException e1)
      {
        Loggeur.log(Loggeur.SEVERE, e1.getMessage());
        JOptionPane.showMessageDialog(null, e1.getMessage());
      }
    }
  }
}

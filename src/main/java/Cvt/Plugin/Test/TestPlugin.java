/*
 * A minimal action plugin. It returns fixed identifiers and takes its display name and dialog text
 * from the ResTestPlugin string bundle. It contributes one action that shows a message dialog over
 * the application's current modal window. The icon is null, and UI refresh, configuration,
 * initialisation and log-property writing do nothing.
 */
package Cvt.Plugin.Test;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Plugin.ActionPlugin;
import Cvt.Plugin.ResPlugin;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Test Plugin
 */
public class TestPlugin implements ActionPlugin {

  private static final String ACTION_KEY = "satodev.test";

  @Override
  public String getEditorName() {
    return "EXAMPLEDEV";
  }

  @Override
  public String getPluginName() {
    return ResTestPlugin.getString(ResTestPlugin.TEST_PLUGIN_NAME);
  }

  @Override
  public ResPlugin getResources() {
    return ResTestPlugin.getInstance();
  }

  @Override
  public String getPluginID() {
    return "SATODEV.test";
  }

  @Override
  public Icon getIcon() {
    //no icon
    return null;
  }

  @Override
  public void refreshUI() {
    //nothing to do
  }

  @Override
  public GrifAbstractAction getAction() {
    // The action is built from the name key, not from the resolved name, and each call returns a
    // new action object.
    return new GrifAbstractAction(ResTestPlugin.TEST_PLUGIN_ACTION_NAME) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The message text is looked up again every time the action fires, not once when the
        // action is created.
        JOptionPane.showMessageDialog(Appl.getAppl().getCurrentModal(), ResTestPlugin.getString(ResTestPlugin.TEST_PLUGIN_ACTION_MESSAGE));
      }
    };
  }

  @Override
  public String getActionKey() {
    return ACTION_KEY;
  }

  @Override
  public void configure(JComponent modal) {
    //nothing to do
  }

  @Override
  public void loadConfigAndInit() {
    //nothing to do
  }

  @Override
  public boolean writeLogProp(Logical logical, Appendable xml) throws IOException {
    //nothing written
    return false;
  }
}

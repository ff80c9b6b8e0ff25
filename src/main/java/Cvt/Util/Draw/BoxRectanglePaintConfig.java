/*
 * Fixed-size dialog around a RectanglePaintConfigurator that edits the RectanglePaintConfiguration
 * object given by setConfiguration. copyToCtrl loads that object into the panel before the base
 * class step. copyFromCtrl gives the same object to writeToConfig before the base class step,
 * whose DialogException passes out to the caller.
 */
package Cvt.Util.Draw;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Util.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;


public class BoxRectanglePaintConfig extends BoxDialogEX
{
    RectanglePaintConfigurator    _configurator;
    RectanglePaintConfiguration   _configuration;

    public BoxRectanglePaintConfig(JFrame mainframe)
    {
        super (mainframe);
    }

    protected void doCreate ()
    {
        _configurator = new RectanglePaintConfigurator ();
        JPanel pane   = new JPanel (new GridBagLayout());
        pane.add (_configurator, new GBC(0,0).setFill (GridBagConstraints.BOTH).setWeight (100.0, 100.0).setInsets (5));
        classicInit (pane);
        setResizable (false);
    }

    @Override
    protected void copyFromCtrl() throws DialogException
    {
        // Ordering matters: the held object is handed to the panel first, even if the base step
        // then throws.
        _configurator.writeToConfig (_configuration);
        super.copyFromCtrl ();
    }

    @Override
    protected void copyToCtrl()
    {
        _configurator.readConfig (_configuration);
        super.copyToCtrl ();
    }
    
    public RectanglePaintConfiguration getConfiguration ()
    {
        return _configuration;
    }

    public void setConfiguration (RectanglePaintConfiguration configuration)
    {
        _configuration = configuration;
    }
}

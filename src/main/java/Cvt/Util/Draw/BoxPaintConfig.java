/*
 * Dialog for editing a TextPaintConfiguration through a TextPaintConfigurator panel, with a
 * preview string and background colour passed through to that panel. The caller sets the
 * configuration, preview text and background before the controls are filled. copyToCtrl pushes all
 * three into the panel, and copyFromCtrl passes the held configuration object back to it.
 */
package Cvt.Util.Draw;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;


public class BoxPaintConfig extends BoxDialogEX
{
    TextPaintConfigurator    _configurator;
    TextPaintConfiguration   _configuration;
    String                   _preview;
    Color                    _previewBack;

    public BoxPaintConfig(JFrame mainframe)
    {
        super (mainframe);
    }

    protected void doCreate ()
    {
        // The title comes from the resource bundle, unlike the line and rectangle dialogs, which
        // set none here.
        setTitle (ResCvt.getString("DLG_TXTPAINT_TITLE"));
        _configurator = new TextPaintConfigurator ();
        JPanel pane   = new JPanel (new GridBagLayout());
        pane.add (_configurator, new GBC(0,0).setInsets (15,10,10,10));
        classicInit (pane);
        setResizable (false);
    }

    @Override
    protected void copyFromCtrl() throws DialogException
    {
        _configurator.writeToConfig (_configuration);
        super.copyFromCtrl ();
    }

    @Override
    protected void copyToCtrl()
    {
        // The preview values go in before readConfig, so the panel already has them when it loads
        // the configuration; unset preview fields are passed on as null.
        _configurator.setPreviewText (_preview);
        _configurator.setPreviewBack (_previewBack);
        _configurator.readConfig (_configuration);
        super.copyToCtrl ();
    }

    public TextPaintConfiguration getConfiguration ()
    {
        return _configuration;
    }

    public void setConfiguration (TextPaintConfiguration configuration)
    {
        _configuration = configuration;
    }

    public void setPreviewTxt (String str)
    {
        _preview = str;
    }

    public void setPreviewBackgroundColor (Color col)
    {
        _previewBack = col;
    }
}

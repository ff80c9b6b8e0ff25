package Cvt.Ctrl;

import Cvt.Appl;
import Cvt.Res.ResIcon;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Apply the concept of action controler and controlable to a modal box with a cvt look
 */
public class BoxCtrlAction extends JDialog implements ControlerAction
{
    /**
     * Create a progress box according to the owner window type
     */
    public static BoxCtrlAction create(Window owner)
    {
        // The owner's type picks the matching JDialog constructor. Any other window, including
        // null, falls back to Appl.getAppl() as owner.
        if (owner instanceof JFrame)
        {
            return (new BoxCtrlAction((JFrame)owner));
        }
        if (owner instanceof JDialog)
        {
            return (new BoxCtrlAction((JDialog)owner));
        }
        return (new BoxCtrlAction(Appl.getAppl()));
    }

    protected BoxCtrlAction(javax.swing.JFrame frame)
    {
        super(frame);
        create();
    }
    protected BoxCtrlAction(javax.swing.JDialog dialog)
    {
        super(dialog);
        create();
    }

    protected void create()
    {
        Container cont = getContentPane();
        cont.setLayout(new FlowLayout());

        _stopBut = new JButton(ResIcon.getIcon("CtrlStop"));
        _stopBut.setBorder(null);
        // Stop only hides the box, which ends the modal wait in display and unlinks the action
        // through setVisible. No stop request is sent from here.
        _stopBut.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e){setVisible(false);}});
        cont.add(_stopBut);

        _suspendBut = new JButton(ResIcon.getIcon("CtrlSuspend"));
        _suspendBut.setBorder(null);
        _suspendBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Suspend and resume only swap which button is enabled. Nothing is forwarded to
                // the linked action.
                _suspendBut.setEnabled(false);
                _resumeBut.setEnabled(true);
            }
        });
        cont.add(_suspendBut);

        _resumeBut = new JButton(ResIcon.getIcon("CtrlResume"));
        _resumeBut.setBorder(null);
        _resumeBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _suspendBut.setEnabled(true);
                _resumeBut.setEnabled(false);
            }
        });
        cont.add(_resumeBut);

        _progress = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
        cont.add(_progress);

        // The window's close control does nothing, so the box can only be left through Stop or a
        // setVisible(false) call from code.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        pack();
    }

    /**
      * Set a ControlableAction linked to this displayer
      */
    public void setControlable(ControlableAction ctrlableAction)
    {
        _ctrlableAction = ctrlableAction;
    }
    ControlableAction _ctrlableAction = null;

    JButton       _suspendBut;
    JButton       _resumeBut;
    JButton       _stopBut;

    /**
      * Display the progress box
      */
    public void display()
    {
        // Nothing is shown until an action is linked. Every hide clears the link, so
        // setControlable must be called again before each display.
        if (_ctrlableAction == null)
	    return;

        _stopBut.setEnabled(true);
        _suspendBut.setEnabled(true);
        _resumeBut.setEnabled(false);

        // A modal dialog blocks inside setVisible(true) until it is hidden, so unRegisterModal
        // runs only after the box closes.
        setModal(true);
        Appl.getAppl().registerModal(this);
        setVisible(true);
        Appl.getAppl().unRegisterModal(this);
    }

    /**
      * Show or hide the progress box. Hiding it unlinks the controlable action.
      */
    public void setVisible(boolean visibility)
    {
        super.setVisible(visibility);
        if (!visibility)
        {
            _ctrlableAction = null;
        }
    }


    ///////////////////////////////
    // Progress Dealing
    ///////////////////////////////

    /**
      * Set the maximum value of the progression (default value is 100).
      */
    public void setMaximumProgress(double progress)
    {
        _maxProgress = progress;
    }
    double _maxProgress = 100;

    /**
      * Set the current status of the progress.
      */
    public void setCurrentProgress(double progress)
    {
        if (progress > _maxProgress)
            progress = _maxProgress;
        _curProgress = progress;
        // The bar range is 0 to 100, so the value is a percentage. For example, 30 of a maximum of
        // 120 gives 25. Values above the maximum show 100.
        _progress.setValue((int)(((_curProgress / _maxProgress) * 100)));
    }

    /**
      * Get the current status of the progress.
      */
    public double getCurrentProgress()
    {
        return (_curProgress);
    }
    double _curProgress = 0;

    /**
      * Notes are not displayed by this box.
      */
    public void setNote(String note)
    {

    }
    JProgressBar  _progress;
}

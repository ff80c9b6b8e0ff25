package Cvt.Ctrl;

import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.GBC;
import Cvt.Util.ProgressingAction;
import Cvt.Util.StoppableAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Apply the concept of action controler and controlable to a JComponent
 * using a progression bar, a stop, a suspend and a resume button
 */

public class CtrlActionComponent extends JComponent implements ControlerAction
{
    protected JPanel _ctrlPanel;
    protected boolean _displayPercent;

    /**
     * Create the progress bar component. Progress info is not displayed in the progress bar
     */
    public CtrlActionComponent()
    {
        this(false);
    }

    /**
     * Create the progress bar component.
     * @param displayPercent if true the progress % is displayed on the progress bar
     */
    public CtrlActionComponent(boolean displayPercent)
    {
        super();
        _displayPercent = displayPercent;
        // doCreate is overridden. The override runs before subclass field initializers, so it must
        // not rely on them.
        doCreate();
    }

    /**
     * Create and choose to display the percentage progression
     */
    protected void doCreate()
    {
        this.setLayout(new BorderLayout());
        _ctrlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        _ctrlPanel.setBorder(BorderFactory.createEtchedBorder());

        // The buttons are added before the bar, so they come first in the flow. This needs
        // _ctrlPanel to exist already.
        addButtons();

        _progress = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
        _progress.setStringPainted(_displayPercent);
        _progress.setPreferredSize(new Dimension(260,20));
        _ctrlPanel.add(_progress);

        JPanel progressPanel = new JPanel(new GridBagLayout());
        progressPanel.setOpaque(false);
        progressPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        GBC gbc = new GBC(0, 0);
        // No fill and zero weight keep the control panel at its preferred size, centered in the
        // free space.
        gbc.setFill(GBC.NONE);
        gbc.setAnchor(GBC.CENTER);
        gbc.setWeight(0.0, 0.0);
        progressPanel.add(_ctrlPanel, gbc);

        add(progressPanel, BorderLayout.SOUTH);
    }

    public void addButtons()
    {
        _stopBut = new JButton(ResIcon.getIcon("CtrlStop"));
        _stopBut.setToolTipText(ResCvt.getString("DLG_ACTION_STOP"));
        _stopBut.setBorder(null);
        _stopBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // These handlers use _ctrlableAction directly. The buttons stay disabled until
                // setControlable enables them, so a click assumes a linked action.
                _ctrlableAction.requestStop();
            }
        });
        _ctrlPanel.add(_stopBut);

        _suspendBut = new JButton(ResIcon.getIcon("CtrlSuspend"));
        _suspendBut.setToolTipText(ResCvt.getString("DLG_ACTION_PAUSE"));
        _suspendBut.setBorder(null);
        _suspendBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The swap keeps exactly one of suspend and resume enabled before the request is
                // forwarded.
                _suspendBut.setEnabled(false);
                _resumeBut.setEnabled(true);
                _ctrlableAction.requestSuspend();
            }
        });
        _ctrlPanel.add(_suspendBut);

        _resumeBut = new JButton(ResIcon.getIcon("CtrlResume"));
        _resumeBut.setToolTipText(ResCvt.getString("DLG_ACTION_RESTART"));
        _resumeBut.setBorder(null);
        _resumeBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _suspendBut.setEnabled(true);
                _resumeBut.setEnabled(false);
                _ctrlableAction.requestResume();
            }
        });
        _ctrlPanel.add(_resumeBut);

        // All buttons start disabled until an action is linked.
        _stopBut.setEnabled(false);
        _suspendBut.setEnabled(false);
        _resumeBut.setEnabled(false);
    }

    public void addActionListenerStop(ActionListener listener)
    {
        // Extra listeners run alongside the built-in one that requests the stop.
        _stopBut.addActionListener(listener);
    }

    public void addActionListenerResume(ActionListener listener)
    {
        _resumeBut.addActionListener(listener);
    }

    /**
      * Set a ControlableAction linked to this displayer. You can change the behaviour of this component by passing
      * a StoppableAction, implementing suspend/resume action, or a ProgeressingAction, to display progression.
      */
    public void setControlable(ControlableAction ctrlAbleAction)
    {
        _ctrlableAction = ctrlAbleAction;
        _stopBut.setEnabled(true);
        _suspendBut.setEnabled(true);
        _resumeBut.setEnabled(false);
        boolean suspAble = false;
        // Suspend and resume are shown only for a StoppableAction reporting itself suspendable.
        // Other actions get Stop only.
        if (_ctrlableAction instanceof StoppableAction)
            suspAble = ((StoppableAction)_ctrlableAction).isSuspendable();
        _suspendBut.setVisible(suspAble);
        _resumeBut.setVisible(suspAble);
        boolean progr = (ctrlAbleAction instanceof ProgressingAction);
        // An action that is not a ProgressingAction gets an indeterminate bar with no text. This
        // overrides the displayPercent choice made at construction.
        _progress.setIndeterminate(!progr);
        _progress.setStringPainted(progr);
    }
    ControlableAction _ctrlableAction = null;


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
    protected double _maxProgress = 100;

    /**
      * Set the current status of the progress.
      */
    public void setCurrentProgress(double progress)
    {
        if (progress > _maxProgress)
            progress = _maxProgress;
        _curProgress = progress;
        // For example, 45 of a maximum of 180 gives 25. Values are clamped only from above.
        int percent = (int)(((_curProgress / _maxProgress) * 100));
        _progress.setValue(percent);

        // Without this flag, any painted string is the bar's own text.
        if (_displayPercent)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(percent);
            sb.append(" %");
            _progress.setString(sb.toString());
        }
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
      * Notes are not displayed by this component.
      */
    public void setNote(String note)
    {
    }
    protected JButton _suspendBut;
    protected JButton _resumeBut;
    JButton       _stopBut;
    protected JProgressBar  _progress;
}

/*
 * Lists each input and output connector of a ToolGlueGroup as a check box, so the caller can read
 * the ticked ones back through getInputsMap and getOutputMap. A box is enabled only when neither
 * the outer tag nor its matching tag inside the group has any ToolLink among its observers. The
 * maps are filled by doCreate, so both getters return empty maps until it has run.
 */
package Cvt.Bloc;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Graphic.ToolLink;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class BoxDeleteConnectorsOfGlue extends BoxDialogEX
{
    private ToolGlueGroup _glueGrp;
    /**
     * Keys are the glue's input tags (ToolTagOutput) and output tags (ToolTagInput), each mapped
     * to its check box; HashMap order does not follow the dialog's row order.
     */
    private Map<ToolTagOutput, JCheckBox> _inputsConn;
    private Map<ToolTagInput, JCheckBox> _outputsConn;


    public BoxDeleteConnectorsOfGlue(JFrame win, ToolGlueGroup glueGrp)
    {
        super(win);

        _glueGrp = glueGrp;
        _inputsConn = new HashMap<ToolTagOutput, JCheckBox>();
        _outputsConn = new HashMap<ToolTagInput, JCheckBox>();
    }
    
    protected void doCreate()
    {
        setTitle(ResCvt.getString("DLG_GLUE_GRP_DELETE_CONN_TITLE"));
        
        CvtJPanel mainPanel = new CvtJPanel();
        
        int y = 0;
        CvtJPanel inputsPanel = new CvtJPanel();
        // The inputs column uses a right-justified title, label-left check boxes and an EAST
        // anchor, mirroring the outputs column, so the two sets of boxes meet in the middle.
        inputsPanel.setBorder(BorderFactory.createTitledBorder(null, ResCvt.getString("DLG_GLUE_GRP_DELETE_INPUTS"), TitledBorder.RIGHT, TitledBorder.DEFAULT_POSITION));
        int yInput = 0;
        for (ToolTagOutput outInGrp : _glueGrp.getInputs())
        {
            JCheckBox ctrl = new JCheckBox(outInGrp.getDisplayedName());
            ctrl.setHorizontalTextPosition(SwingConstants.LEFT);
            _inputsConn.put(outInGrp, ctrl);

            // Observers are gathered from both the outer tag and its counterpart inside the group
            // returned by getInputInGrp.
            List<Object> target = new ArrayList<Object>();
            target.addAll(outInGrp.getObservers());
            target.addAll(_glueGrp.getInputInGrp(outInGrp).getObservers());

            // A single ToolLink on either side disables the box. For example, a link attached only
            // to the inner tag still keeps the connector unselectable.
            boolean connectorEmpty = true;
            for (Object obj : target)
            {
                if (obj instanceof ToolLink)
                {
                    connectorEmpty = false;
                    break;
                }
            }
            ctrl.setEnabled(connectorEmpty);
            inputsPanel.add(ctrl, new GBC(0, yInput++).setInsets(5).setAnchor(GridBagConstraints.EAST));
        }

        CvtJPanel outputsPanel = new CvtJPanel();
        outputsPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_GLUE_GRP_DELETE_OUTPUTS")));
        int yOutput = 0;
        for (ToolTagInput inInGrp : _glueGrp.getOutPuts())
        {
            // An output row is labelled with its tag's source name rather than the tag's own name.
            JCheckBox ctrl = new JCheckBox(inInGrp.getSource().getDisplayedName());
            _outputsConn.put(inInGrp, ctrl);
            List<Object> target = new ArrayList<Object>();
            target.addAll(inInGrp.getObservers());
            // The inner counterpart comes from getOutPutInGrp, and its observers count the same
            // way as the outer tag's.
            target.addAll(_glueGrp.getOutPutInGrp(inInGrp).getObservers());

            boolean connectorEmpty = true;
            for (Object obj : target)
            {
                if (obj instanceof ToolLink)
                {
                    connectorEmpty = false;
                    break;
                }
            }
            ctrl.setEnabled(connectorEmpty);
            outputsPanel.add(ctrl, new GBC(0, yOutput++).setInsets(5).setAnchor(GridBagConstraints.WEST));
        }

        // The header and warning labels span both columns (gridwidth 2) above and below the two
        // panels.
        mainPanel.add(new CvtJLabel(ResCvt.getString("DLG_GLUE_GRP_DELETE_CONN_SELECT")), new GBC(0, y, 2, 1).setInsets(10).setAnchor(GridBagConstraints.CENTER));
        y++;
        mainPanel.add(inputsPanel,  new GBC(0, y).setFill(GridBagConstraints.BOTH).setInsets(5, 20, 5, 5).setAnchor(GridBagConstraints.EAST));
        mainPanel.add(outputsPanel, new GBC(1, y).setFill(GridBagConstraints.BOTH).setInsets(5, 5 , 5, 20).setAnchor(GridBagConstraints.WEST));
        y++;
        mainPanel.add(new CvtJLabel(ResCvt.getString("DLG_GLUE_GRP_DELETE_CONN_WARNING")), new GBC(0, y, 2, 1).setInsets(10));

        classicInit(mainPanel);
    }
    
    protected void copyFromCtrl() throws DialogException
    {
        // No selections are copied here; the caller reads the check box states directly from the
        // maps.
        super.copyFromCtrl();
    }

    public Map<ToolTagOutput, JCheckBox> getInputsMap()
    {
        return _inputsConn;
    }

    public Map<ToolTagInput, JCheckBox> getOutputMap()
    {
        return _outputsConn;
    }
}

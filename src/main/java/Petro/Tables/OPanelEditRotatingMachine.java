/*
 * Reuses the static machine panel, with its column shortcut panel and switch action, for rotating
 * machines, changing only the table model and the tree-node icon.
 */
package Petro.Tables;

import Cvt.Appl;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;

public class OPanelEditRotatingMachine extends OPanelEditStaticMachine{

    public OPanelEditRotatingMachine(Appl a) {
        super(a);
        // Replaces the static machine icon that the parent constructor has just set.
        _icon = OToolBloc.getIcon(OLogRotatingMachine.EngineType.ROTATING_GENERIC, BlocsIcon.OIconConfiguration.TREENODE);
    }

    public OPanelEditRotatingMachine(Appl a, boolean userfilter, boolean createusers) {
        super(a, userfilter, createusers);
        _icon = OToolBloc.getIcon(OLogRotatingMachine.EngineType.ROTATING_GENERIC, BlocsIcon.OIconConfiguration.TREENODE);
    }

    @Override
    protected void createModelLog() {
        m_modelLog = new OModelTableRotatingMachine( m_appl);
    }

}

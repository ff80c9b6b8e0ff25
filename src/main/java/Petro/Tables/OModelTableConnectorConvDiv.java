/*
 * Abstract base that adds listener handling for connector tables. On added, removed or modified
 * events it refreshes the whole table when an event concerns a logical that isDataForMe accepts,
 * or a link with such a logical at either end. While _blockModel is set, events only raise
 * _changeRealModel and no refresh happens. The willBe* hooks do nothing. Type-level notifications
 * react only to DataTypes.LINKS_BLOC and DataTypes.PETRO_CONNECTOR.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

public abstract class OModelTableConnectorConvDiv extends OModelTableConnectorAbstract {

    public OModelTableConnectorConvDiv(Appl appl) {
        super(appl);
    }

    public OModelTableConnectorConvDiv(Appl appl, int type) {
        super(appl, type);
    }

    /**
     * Ecouteur pour l'ajout d'un log
     *
     * @param logs evenements contenant les logs à ajouter.
     */
    @Override
    public void willBeAdded(LogEvent... logs) {
    }

    @Override
    public void added(LogEvent... logs) {
        // While the model is blocked, the change is only recorded in _changeRealModel and the
        // refresh is skipped.
        if (_blockModel != null) {
            _changeRealModel = true;
            return;
        }

        for (LogEvent log : logs) {
            Logical cvt = log.getLogical();
            // A link is not a row itself, but it counts when its source or destination is one of
            // this table's connectors.
            if (cvt instanceof LogLink) {
                LogLink ll = (LogLink) cvt;
                if (isDataForMe(ll.getSrc()) || isDataForMe(ll.getDest())) {
                    // One full refresh covers the whole batch, so the loop stops at the first
                    // matching event.
                    fireTableDataChanged();
                    return;
                }
            }
            if (isDataForMe(cvt)) {
                fireTableDataChanged();
                return;
            }
        }
    }

    /**
     * Ecouteur pour la suppression d'un log
     *
     * @param logs evenements contenant les logs à supprimer.
     */
    @Override
    public void willBeRemoved(LogEvent... logs) {
    }

    @Override
    public void removed(LogEvent... logs) {
        // Same blocking rule as in added: record the change and return without refreshing.
        if (_blockModel != null) {
            _changeRealModel = true;
            return;
        }

        for (LogEvent log : logs) {
            Logical cvt = log.getLogical();
            if (cvt instanceof LogLink) {
                LogLink ll = (LogLink) cvt;
                if (isDataForMe(ll.getSrc()) || isDataForMe(ll.getDest())) {
                    fireTableDataChanged();
                    return;
                }
            }
            if (isDataForMe(cvt)) {
                fireTableDataChanged();
                return;
            }
        }
    }

    /**
     * Ecouteur pour la modification d'un log
     *
     * @param logs evenements contenant les logs à modifier.
     */
    @Override
    public void willBeModified(LogEvent... logs) {
    }

    @Override
    public void modified(LogEvent... logs) {
        // Same blocking rule as in added: record the change and return without refreshing.
        if (_blockModel != null) {
            _changeRealModel = true;
            return;
        }

        for (LogEvent log : logs) {
            Logical cvt = log.getLogical();
            if (cvt instanceof LogLink) {
                LogLink ll = (LogLink) cvt;
                if (isDataForMe(ll.getSrc()) || isDataForMe(ll.getDest())) {
                    fireTableDataChanged();
                    return;
                }
            }
            if (isDataForMe(cvt)) {
                fireTableDataChanged();
                return;
            }
        }
    }

    @Override
    public void modified(int modif) {
        // Only link and PETRO_CONNECTOR notifications refresh the rows. Any other type, including
        // DataTypes.CONNECTORS, is ignored.
        if (modif == DataTypes.LINKS_BLOC || modif == DataTypes.PETRO_CONNECTOR) {
            fireTableDataChanged();
        }
    }

    @Override
    public void structureChange(int modif) {
        if (modif == DataTypes.LINKS_BLOC || modif == DataTypes.PETRO_CONNECTOR) {
            // For the same two types, a structure change tells listeners to rebuild the columns as
            // well as the rows.
            fireTableStructureChanged();
        }
    }

}

/*
 * Connector table for OLogConnectSep logicals, registered under DataTypes.PETRO_CONNECTOR_SEP and
 * keeping only the four base columns.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petro.Doc.Connector.OLogConnectSep;

public class OModelTableConnectorSep extends OModelTableConnectorAbstract {

    public OModelTableConnectorSep(Appl appl) {
        super(appl, DataTypes.PETRO_CONNECTOR_SEP);
    }

    @Override
    protected boolean isDataForMe(Logical log) {
        return log instanceof OLogConnectSep;
    }
}

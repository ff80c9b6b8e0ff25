/*
 * Identifies a computation target that reports how much of a logical block's loss comes from one
 * origin category, such as failure or preservation. The block and engine ID go to the
 * CATargetLogical base, and the category is kept here. The category feeds the engine ID, the
 * export label and equality. updateEngineID rebuilds the ID from the block's current Name
 * property, so a renamed block shows up in the ID only after it is called again.
 */
package Petro.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Document;
import Cvt.Util.EnumWithDesc;

import Petro.Doc.OLogBloc;
import Petro.Res.ResPetro;

public class CATargetContributionToLoss extends CATargetLogical {

    /**
     * Origin category. equals compares it with ==, which for enum constants is the same as
     * comparing values.
     */
    private ContributionType _type;

    public CATargetContributionToLoss(OLogBloc logical, ContributionType type, String engineID) {
        super(logical, engineID);

        _type = type;
    }

    public enum ContributionType implements EnumWithDesc {

        PM("DLG_CONTRIB_TO_LOSS_COL_ORIGIN_PM", "PM"),
        SIMOPS("DLG_CONTRIB_TO_LOSS_COL_ORIGIN_SIMOPS", "SIMOPS"),
        restart("DLG_CONTRIB_TO_LOSS_COL_ORIGIN_RESTART", "Restart"),
        fail("DLG_CONTRIB_TO_LOSS_COL_ORIGIN_FAIL", "Failure"),
        shutdown("DLG_CONTRIB_TO_LOSS_COL_ORIGIN_SHUTDOWN", "Shutdown"),
        /**
         * The first argument is a resource key that getDesc resolves through ResPetro. The second
         * is the short label returned by toString and used in the export text.
         */
        pres("DLG_CONTRIB_TO_LOSS_COL_ORIGIN_PRESERVATION","Preservation");

        private String _descKey;
        private String _simpleName;

        private ContributionType(String descKey, String simpleName) {
            _descKey = descKey;
            _simpleName = simpleName;
        }

        @Override
        public String getDesc() {
            return ResPetro.getString(_descKey);
        }

        @Override
        public EnumWithDesc[] getValues() {
            // Returns every constant, so generic code that only holds an EnumWithDesc can list the
            // choices.
            return values();
        }

        @Override
        public String toString() {
            return _simpleName;
        }
    }

    public ContributionType getType() {
        return _type;
    }

    @Override
    public void updateEngineID() {

        StringBuffer sb = new StringBuffer();

        sb.append(_logical.getProperty("Name"));
        sb.append("_contrib_");
        // Uses name() rather than toString(), so a block named Pump with type fail gives
        // Pump_contrib_fail, not Pump_contrib_Failure.
        sb.append(_type.name());

        _engineID = sb.toString();
    }

    @Override
    public CATarget clone() {
        // The clone shares the same block object, so it equals the original under the identity
        // check in equals.
        return new CATargetContributionToLoss((OLogBloc) _logical, _type, _engineID);
    }

    @Override
    public String getUserFriendlyExport() {
        StringBuffer sb = new StringBuffer();

        sb.append(getTargetName());
        sb.append(" : ");
        sb.append(_type.toString());

        return sb.toString();
    }

    @Override
    public boolean isConnected() {
        Document doc = _logical.getDoc();
        if (doc == null) {
            return false;
        }

        // The target counts as disconnected when its block has no document or is no longer held by
        // the document's logical manager.
        return doc.getLogicalManager().containsData(_logical);
    }

    @Override
    public String toString() {
        return getUserFriendlyExport();
    }

    @Override
    public boolean equals(Object arg) {
        if (arg == null) {
            return false;
        }
        if (arg == this) {
            return true;
        }
        if (!(arg instanceof CATargetContributionToLoss)) {
            return false;
        }

        // Two targets match only when they point to the very same block object and the same
        // category. The engine ID is not compared.
        return ((CATargetContributionToLoss) arg)._logical == _logical && ((CATargetContributionToLoss) arg)._type == _type;
    }
}

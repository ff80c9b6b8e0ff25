/*
 * Three-state setting for how an event is evaluated: left to its law, forced to 0 or forced to 1.
 * Each constant holds a resource key that is turned into display text when asked for.
 */
package Tree.Doc;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum ComputeBehavior implements EnumWithDesc {


        DEFAULT("DLG_BEHAVIOR_DEFAULT"), FALSE("DLG_BEHAVIOR_FORCED_TO_0"), TRUE("DLG_BEHAVIOR_FORCED_TO_1");

        protected String _desc;

        ComputeBehavior(String desc) {
            _desc = desc;
        }

        public String getDesc() {
            return ResCvt.getString(_desc);
        }

        public EnumWithDesc[] getValues() {
            return values();
        }


        /**
         * Parsing is loose. Null gives DEFAULT. Any text containing "0" gives FALSE before "1" is
         * tested, so "10" gives FALSE. Text that matches neither, including "DEFAULT", gives
         * DEFAULT.
         */
        public static ComputeBehavior fromString(String name) {
            if (name==null) return  DEFAULT;

            if (name.contains("0") || name.equals(FALSE.name())) return FALSE;

            if (name.contains("1")|| name.equals(TRUE.name())) return TRUE;
            return DEFAULT;
        }

}

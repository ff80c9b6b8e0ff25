/*
 * Adds the LINKS_NET data type to DataManager. It is the only link type, it is appended to the
 * type list, its name comes from resources, and collecting it returns the _links tree.
 */
package Cvt.Logical;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.TreeRank;

import java.util.Arrays;

public abstract class NetManager extends DataManager {

    protected TreeRank _links;

    public NetManager() {
    }

    public NetManager(Document doc) {
        super(doc);
    }

    @Override
    public boolean isLink(int type) {
        if (type == DataTypes.LINKS_NET) {
            return true;
        }
        return false;
    }

    @Override
    public int getLinkDataType(int type) {
        // Returns LINKS_NET for every type argument.
        return DataTypes.LINKS_NET;
    }
    
    @Override
    public int[] getTypesLogical() {
        int[] sup = super.getTypesLogical();
        // Copies super's types into an array one longer and puts LINKS_NET last, e.g. {3, 5}
        // becomes {3, 5, LINKS_NET}.
        int[] ta = Arrays.copyOf(sup, sup.length+1);
        ta[0+sup.length]=DataTypes.LINKS_NET;
        return  ta;
    }

    @Override
    public String getTypeName(int type) {
        switch (type) {
        case DataTypes.LINKS_NET:
            return ResCvt.getString("GLOBAL_LINKS");
        default:
            return super.getTypeName(type);
        }
    }

    @Override
    public TreeRank collect(int type) {
        if (type == DataTypes.LINKS_NET) {
            return _links;
        }
        return super.collect(type);
    }

}

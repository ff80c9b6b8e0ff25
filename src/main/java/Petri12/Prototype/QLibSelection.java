package Petri12.Prototype;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum QLibSelection implements EnumWithDesc {
    LIB_PETRI12("DLG_PROTO_LIB_PETRI12"),
    LIB_CYLEVEX_RELIABILITY("DLG_PROTO_LIB_BOOL"),
    LIB_CYLEVEX_FLOW("DLG_PROTO_LIB_FLOAT"),
    /**
     * Its description is literal text, while the others are resource keys looked up in ResCvt.
     */
    LIB_OLD_CUSTOM(""),//description set with setDesc
    LIB_CUSTOM("MENU_BIBLIO_OPEN_LIBRARY")
    ;
    
    protected String _desc;
    
    QLibSelection(String desc){
        _desc=desc;
    }
    
    @Override
    public String getDesc(){
        if (equals(LIB_OLD_CUSTOM)) return _desc;
        return ResCvt.getString(_desc);
    }
    
    /**
     * Enum constants are shared, so this changes the text for every user of LIB_OLD_CUSTOM.
     */
    public void setDesc(String desc) {
        assert equals(LIB_OLD_CUSTOM);
        _desc=desc;
    }
    
    @Override
    public String toString(){
        return getDesc();
    }
    
    public Enum getEnum(){
        return this;
    }
    
    @Override
    public EnumWithDesc[] getValues(){
        return values();
    }
}

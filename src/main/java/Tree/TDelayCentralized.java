package Tree;

import Cvt.CentralisedData;

/**
 * structure des données partagées
 * essentiellement pour gérer des listes de temps
 */
public class TDelayCentralized extends CentralisedData {
    double _value = 1.;
    
    public double doubleValue() {return _value;}
    
    /**
     * modifie la valeur et previent les ecouteurs si elle change
     */
    public void setValue(double value) {
        // An equal value fires nothing. This ends the echo when TDelayCombo re-selects the value
        // it has just set.
        if (_value == value) return;
        _value = value;
        fireChangeState();
    }
}

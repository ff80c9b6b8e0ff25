/*
 * Resource bloc base whose constructor sets both Src and Tgt to true.
 */
package Petro.Doc;

import Cvt.Util.CvtBool;

public abstract class OLogBlocRessource extends OLogBloc implements OComponentWithRdp {
    public OLogBlocRessource() {
        super();
        setProperty("Src", new CvtBool(true));
        setProperty("Tgt", new CvtBool(true));
    }
}

package SIL.Doc;

import java.io.IOException;

public interface WithSpuriousTrip {


    /**
     * Interface fields are implicitly public static final, so this suffix is one shared constant.
     */
    static String SPURIOUS_SUFF = "_Spurious";

    /**
     * Return the variable name associated to the Spurious Trip failure
     *
     * @return a variable name
     */
    String getSpuriousVarName();


    /**
     * print the spurious trip dag for a given metric.
     * @param sb the appendable where the dag is printed
     * @throws java.io.IOException in case of a problem with sb
     */
    void printSpuriousDag(Appendable sb) throws IOException;
}

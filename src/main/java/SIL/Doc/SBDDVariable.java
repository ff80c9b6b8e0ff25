package SIL.Doc;

import Bool.Doc.DagVariable;

import java.io.IOException;
import java.util.List;

/**
 * Cette interface défini toutes les fonctionnalités nécessaires aux variables
 * de type ITE ou Boolean Reference.
 */
public interface SBDDVariable extends DagVariable
{
    
    /**
     * May be null; isBooleanSonOfRef treats a null parent as the root.
     */
    public LogSILBDDVariable getParent();
    
    public void setParent(LogSILBDDVariable parent);
    
    public List<? extends SBDDVariable> getSons();

    public void printDAG(Appendable writerDag, Appendable writerVis) throws IOException;

}

package Bool;

import Bool.Doc.DagVariable;

import javax.swing.Icon;

//********************************************************************************
// class BooleanReference
//
// interface for Logical that could be referenced by a Boolean
//********************************************************************************
public interface BooleanReference extends DagVariable
{
   public String getVariableName();
    
   /**
    * Returning false makes isCorrectReference reject any reference that targets this variable.
    */
   public boolean canBeRef();
   
   public Icon getDisplayedIcon();
}

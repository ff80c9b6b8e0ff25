/*
 * Subclass of QPanelEditCode whose constructors pass the mode, and optionally the label and type,
 * straight to it.
 */
package Petro.Tables;

import Petri12.Tables.QPanelEditCode;

public class OPanelEditCode extends QPanelEditCode  {

    public OPanelEditCode( int mode)
    {   super(mode) ;
    }
    
    public OPanelEditCode(int mode, int label, int type)
    {   super(mode, label, type);
    }    
}

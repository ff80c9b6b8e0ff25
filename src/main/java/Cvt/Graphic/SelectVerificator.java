package Cvt.Graphic;

import Cvt.Verificator;

/**
 * 
 * Verificator selected toolgraph 
 *   
 */
public class SelectVerificator implements Verificator
{
    /**
     * Check if a tool is selected
     */
    @Override
    public boolean isGood(Object o)
    {	
        // Accepts only ToolGraph instances; any other object throws ClassCastException.
        return ((ToolGraph)o).isSelected();
    }	
}

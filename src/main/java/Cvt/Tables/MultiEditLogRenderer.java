/*
 * Lets a renderer switch its multi-edit display mode on or off.
 */
package Cvt.Tables;

public interface MultiEditLogRenderer {

    void setMultiEditMode(boolean active);
    
    
}

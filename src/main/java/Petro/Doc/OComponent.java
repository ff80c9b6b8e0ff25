/*
 * Contract for model components: utility flag, tool class, data type, XML key, export name and
 * exporter.
 */
package Petro.Doc;

import Petro.Export.OComponentExportPetri12;

public interface OComponent {
    public boolean isUtility();

    public Class getToolClass();
    
    public int getDataType();

    public String getXMLKey();
    
    public String getExport();

    OComponentExportPetri12 getPetri12Exporter();
}

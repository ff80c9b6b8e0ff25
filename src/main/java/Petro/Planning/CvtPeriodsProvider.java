package Petro.Planning;

import java.util.Collection;

/**
 * Définit un fournisseur de périodes.
 */
public interface CvtPeriodsProvider {

    /* Groupe d'import auquel appartient le provider. */
    public String getExport();    
    /**
     * Flag reported by the provider about operational time.
     */
    public boolean isOperationalTime();
    /**
     * Returns the periods filed under the given base name.
     */
    public Collection<CvtPeriod> getPeriods(String baseName);
	
}

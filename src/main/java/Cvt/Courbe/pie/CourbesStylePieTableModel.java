package Cvt.Courbe.pie;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.line.CourbesStyleLineTableModel;

import java.util.HashMap;
import java.util.List;

/**
 * Cvt.Courbe.CourbesStylePieTableModel Modèle de table associée à un style de courbe en mode camembert (voir CourbesStylePie).
 */
public class CourbesStylePieTableModel extends CourbesStyleLineTableModel
{
    /**
     * Constructeur
     */
    public CourbesStylePieTableModel(List<CourbeData> datas, HashMap<Long,CourbeStyleOptions> courbesOptions)
    {
        super(datas, courbesOptions);
    }

    /**
     * Défini le nombre colonnes à afficher 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        // Only the first column of the line table model is exposed for pies.
        return 1;
    }
}

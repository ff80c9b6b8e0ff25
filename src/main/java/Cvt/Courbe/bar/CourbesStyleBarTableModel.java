package Cvt.Courbe.bar;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.line.CourbesStyleLineTableModel;

import java.util.HashMap;
import java.util.List;

/**
 * TableModele
 */
public class CourbesStyleBarTableModel extends CourbesStyleLineTableModel
{
	/**
	 * Initialise avec les courbes et leurs options
	 */
	public CourbesStyleBarTableModel(List<CourbeData> tDatas,HashMap<Long,CourbeStyleOptions> courbeOptions)
	{
		// Reuses the line-style table model. The bar style only narrows the column count to two.
		super(tDatas,courbeOptions);
	}
	/**
	 * Retourne le nombre de colonnes differentes
	 */
	@Override
	public int getColumnCount() { return 2; }
}

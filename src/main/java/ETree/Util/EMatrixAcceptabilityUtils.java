package ETree.Util;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Utilitaire pour la manipulation d'acceptabilité
 * de matrice.
 *
 */

public class EMatrixAcceptabilityUtils{

	/**
	 * Retourne un objet qui représente le texte
	 * de la liste de logicals passée en paramètre.
	 * @param List de logicals
	 * @return FormatLogicals objet texte des logicals
	 */
	public static FormatLogicals createFormatLogical(List<Logical> logicals){
		// Each distinct logical gets a 1-based token "$n$" and a slot in uniLogicals; equal
		// logicals, by equals and hashCode, reuse both.
		HashMap hashLogicals = new HashMap<Logical, String>();
		ArrayList <Logical>uniLogicals = new ArrayList<Logical>();
		int hashCount = 0;
		StringBuffer stbText = new StringBuffer();

		for(int i=0;i<logicals.size();i++){
			Logical currentLogical = logicals.get(i);
			String hlogical = null;
			// A null entry is written as "<unded>" and takes no slot. Example: [A, null, A, B]
			// gives "$1$;<unded>;$1$;$2$" with logicals [A, B].
			if(currentLogical == null)
				stbText.append("<unded>");
			else {
				hlogical = (String)hashLogicals.get(currentLogical);
				if(hlogical == null){
					hlogical = "$"+(hashCount+1)+"$";
					uniLogicals.add(hashCount,currentLogical);
					hashLogicals.put(currentLogical,hlogical);
					hashCount++;
				}
				stbText.append(hlogical);
			}
			// The separator goes only between items, never after the last one.
			if( !(i+1>=logicals.size()) ){
				stbText.append(";");
			}
		}

		// When every entry is null the text is empty, so the positions of the null entries are not
		// kept.
		if(uniLogicals.isEmpty())
			return new FormatLogicals("",uniLogicals);
		return new FormatLogicals(stbText.toString(),uniLogicals);
	}


	/**
	 * Retourne une liste de Logical correspondante à l'objet
	 * FormatLogical passé en paramètre.
	 * @param FormatLogical objet texte des logicals
	 * @return List de logicals
	 */
	public static List<Logical> decompile(FormatLogicals formatLogicals){
		List<Logical> uniLog = formatLogicals.getLogicals();
		String text = formatLogicals.getText();
		List res = new ArrayList();

		if(text != null && !text.isEmpty()){
			String []splitText = text.split(";");
			for(int i=0;i<splitText.length;i++){
				// Le premier caractere est le $.
				if(splitText[i].charAt(0) == '$'){
					// "$2$" splits into "", "2", so index 1 holds the number; minus 1 gives slot
					// 1.
					String []split$ = splitText[i].split("[$]");
					int ideLogical = Integer.parseInt(split$[1])-1;
					Logical currentLogical = uniLog.get(ideLogical);
					boolean hasCircularReferences = formatLogicals.withDetach(currentLogical);

					// A logical for which withDetach returns true is returned as null in its
					// position.
					if(!hasCircularReferences)
						res.add(currentLogical);
					else
						res.add(null);
				}
				else
					res.add(null);
			}
		}
		return res;
	}

}

package Tree;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.ArrayList;
import java.util.Collection;

/**
 * cet objet est une implementation de l'interface FormatLogsRecupData
 * Il permet lorsqu'on extrait des données d'un formulaire d'un noeud
 * de convertir les références par nom aux portes et événements en véritables liens logiques
 */

public class TNodeCompiler implements FormatLogsRecupData {

	// ///////////////////////////////////////
	// VARIABLES
	// ///////////////////////////////////////
	DataManager 		_mng = null;
	boolean 			_compile = false;
	Collection 			_uses = null, _news = null;
	Document 			_doc = null;
	Logical 			_log = null;

    //
    // c'est l'action effectue en fonction de l'etat produit par le format
    // logical
    //

    // ////////////////////////////////////////
    // manipule le lien de dependance entre arbre et events & gates
    // ////////////////////////////////////////
	public void setCompile(boolean s) {
        _compile = s;
    }

	/**
	 * This is called once per reference. Empty text looks nothing up and still succeeds. A name
	 * missing from both categories trips the assert when assertions are on, and otherwise returns
	 * false.
	 */
	public boolean action(FormatLogicals fmt) {
        String name = fmt.getText();
		if (name.length() > 0) {
			// recherche d'abord parmi les portes (11) puis parmi les evenements (10)
			Logical log = _mng.findByName(DataTypes.GATES, name);
			// A name found under 11 is never looked up under 10.
			if (log == null)
					log = _mng.findByName(DataTypes.EVENTS, name);
            assert log != null;
            if (log == null) return false;

            // Outside compile mode the reference is only collected into the used collection. In
            // compile mode it is compiled against the found logical and attached to the node given
            // to init.
            if (! _compile) {
                _uses.add(fmt);
            } else {
                ArrayList list = new ArrayList();
                list.add(log);
                fmt.compile("$1$", list);
                fmt.setParent(_log);
            }
        }
		return true;
    }

    /**
     * initialise la creation de l'algo
     * @param doc Document
     * @param noeud Logical
     */
    public void init (Document doc, Logical noeud) {
        _doc = doc;
        _log = noeud;
    }

	/**
	 * initialisation des donnees pour creer les liens et les envois d'infos
	 */
	public void init(Collection used, Collection news) {
        // This must follow init(Document, Logical) because it reads _doc, and action needs both
        // calls first.
        _mng = _doc.getLogicalManager();
        _uses = used;
        _news = news;
    }

}

/*
 * Adds a link-inversion action to the contextual actions and a popup menu that offers it.
 * createPopup builds its own menu only for key 5 and passes every other key to the base class.
 * createAction builds the inversion action only for its prefix and passes other prefixes on.
 */
package Markov;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.CvtContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;

import Markov.Cmd.MCmdInverseLink;
import Markov.Doc.MToolLink;

import javax.swing.JPopupMenu;

public class MContextualActionsManager extends CvtContextualActionsManager {
	public static final String ACTION_LINK_INVERSE = "inverseExcentricity";

	public MContextualActionsManager(Appl appl) {
		super(appl);
	}

	protected JPopupMenu createPopup(Integer key) {
		if (key.equals(5)) {
			JPopupMenu pop = new JPopupMenu();
			pop.add(getAction("remove")); //$NON-NLS-1$
			pop.addSeparator();
			pop.add(getAction(ACTION_LINK_INVERSE));
			pop.add(createMenuItem("position")); //$NON-NLS-1$
			pop.addSeparator();
			pop.add(getAction("property")); //$NON-NLS-1$
			return pop;
		}
		return super.createPopup(key);
	}

	protected GrifAbstractAction createAction(String prefix) {
		if (prefix.equals(ACTION_LINK_INVERSE)) {
			return new ContextualGrifAbstractAction(
					"DLG_LINK_INVERSE_EXENTRICITY") {
				// Casts the first selected item to MToolLink, applies the inversion at once
				// through firstdo, and then registers the command for undo.
				public void actionPerformed(Document doc) {
					MToolLink link = (MToolLink) _selection.get(0);
					MCmdInverseLink cmd = new MCmdInverseLink(doc, link);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			};
		}
		return super.createAction(prefix);
	}
}

/*
 * Table model for links that reuses the node table's seven columns, labels, widths, renderers and
 * cell values, but accepts only RLogLink logicals and builds link commands for edits. The public
 * constructor fixes the model type to LINKS_NET, while the protected one lets a subclass pick
 * another type.
 */
package Torsalio.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdEditLawVarAraliaLink;
import Cvt.Cmd.CmdLogChgLinkProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.Exception.LogModifException;

import Torsalio.Doc.RLogLink;

/**
 * Modele de la table des links du document.
 *
 */
public class RModelTableBlocLinks extends RModelTableBlocNodes {

	
	public RModelTableBlocLinks(Appl a) {
		super(a, DataTypes.LINKS_NET);
	}

	/**
	 * Constructeur.
	 */
	protected RModelTableBlocLinks(Appl a, int modelType) {
		super(a, modelType);
	}

    /***************************************************************************
     * surcharges: RModelTableBlocNodes.isDataForMe
     */
    protected boolean isDataForMe(Logical logical) {
        // Only RLogLink instances match, so nodes are left to the node model.
        return (logical instanceof RLogLink);
    }

	/***************************************************************************
	 * surcharge: RModelTableBlocNodes.getModificationCommand(Object aValue, Logical logical, int col)
	 */
	public CmdLogModifier getModificationCommand(Object aValue, Logical logical, int col) throws LogModifException {
		assert logical != null;

		Document doc = _appl.getDocument();
		switch(col) {
			case IDX_DESC:
				// The table shows line breaks as the two characters backslash and n, so they
				// become real newlines again before storing; typing "a\nb" gives a two-line
				// description.
				String newName = ( (String) aValue).replace("\\n", "\n");
				return new CmdLogChgLinkProperty(doc, (LogLink) logical, "Desc", newName);

			case IDX_LAW :
		        assert aValue instanceof Law;

		        CmdEditLawVarAraliaLink cmdEdit = new CmdEditLawVarAraliaLink(doc, logical);
		        cmdEdit.setNewLaw((Law)aValue);
		        return cmdEdit;
		        
			case IDX_OBSERVED:
				return new CmdLogChgLinkProperty(doc, logical, "Observed", new CvtBool(aValue));

			case IDX_SAFE :
				return new CmdLogChgLinkProperty(doc, logical, "Reliable", new CvtBool(aValue));

		}
		// The ID, name and autoname columns, and any unknown index, use the node model's commands.
		return super.getModificationCommand(aValue, logical, col);
	}
}

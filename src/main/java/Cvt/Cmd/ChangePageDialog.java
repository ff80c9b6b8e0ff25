/*
 * Non-resizable dialog that asks the user to choose a page for graphs. The constructor only sets
 * the title and document; create builds the content, a label above a page selector inside padded
 * panels, adds the base dialog's buttons, then sizes and centres the box. The chosen page is read
 * afterwards through getSelectPage.
 */
package Cvt.Cmd;

import Cvt.Arbo.PageSelectionPanel;
import Cvt.Box.BoxDialog;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * To change the page of graphs
 *
 */
class ChangePageDialog
        extends BoxDialog
        implements ActionListener {
    /**
     * Kept from the constructor because the page selector built in create needs it.
     */
    protected Document _doc;
    protected JPanel _properties;
    protected PageSelectionPanel _pagesComb;

    public ChangePageDialog(Document doc) {
        super(doc.getAppl(), false);
        setTitle(ResCvt.getString("DLG_PAGE_CHANGE_PAGE_TITLE"));
        _doc = doc;
    }

    @Override
    protected boolean create() {
        // Nothing is built when the base dialog fails to create; false is passed on.
        if (!super.create())
            return false;

        _properties = new JPanel();
        _properties.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // A one-cell grid makes the question panel fill the whole properties area.
        _properties.setLayout(new GridLayout(1, 1));
        JPanel flwQuestion = new JPanel();
        flwQuestion.setBorder(BorderFactory.createEmptyBorder(35, 10, 35, 10));
        flwQuestion.setLayout(new BorderLayout());
        JLabel lblChoice = new JLabel(ResCvt.getString("DLG_PAGE_CHANGE_SELECT"));

        _pagesComb = new PageSelectionPanel(_doc);
        _pagesComb.init();

        flwQuestion.add("North", lblChoice);
        flwQuestion.add("Center", _pagesComb);
 
        _properties.add("Center", flwQuestion);

        _root.setLayout(new BorderLayout());
        _root.add("Center", _properties);
        getContentPane().add(_root);

        addButtons();

        // Sizes the dialog to its contents before it is made fixed-size and centred.
        pack();
        setResizable(false);
        centerBox();
        return true;
    }

    /**
     * Valid only after create, since the page selector is built there.
     */
    public Page getSelectPage() {
        return _pagesComb.getSelectedPage();
    }
}

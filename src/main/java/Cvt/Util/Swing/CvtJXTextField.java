package Cvt.Util.Swing;

import java.util.Collection;

public class CvtJXTextField extends CvtJTextField
{
    /**
     * Auto-completion
     */
    private CvtAbstractListIntelliHints _autocomplete;

    public CvtJXTextField()
    {
        super();
    }

    public CvtJXTextField(int columns)
    {
        super(columns);
    }

    public CvtJXTextField(String text, int columns)
    {
        super(text, columns);
    }

    public CvtJXTextField(String text)
    {
        super(text);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Specific CTOR methods
    /////////////////////////////////////////////////////////////////////////////////////////////////

    protected void autoInit()
    {
        super.autoInit();
        // Every instance gets autocompletion during autoInit, so setAutoCompleteList can be called
        // as soon as the field is built. The list stays empty until then, since null is passed
        // here.
        installAutoComplete();
    }

        /**
     * install autocompletion, display list, sorted on demand.<br>
     * set exernal data source with setAutoCompleteList(collection)
     */
    private void installAutoComplete()
    {
        _autocomplete = new CvtAbstractListIntelliHints(this,null);
        _autocomplete.setHintsEnabled(true);
        _autocomplete.setAutoPopup(true);
        _autocomplete.setFollowCaret(true);
    }

    /**
     * Assign external data source, sorted on demand (see doc)
     * @param col the completion list
     */
    public void setAutoCompleteList(Collection col)
    {
        _autocomplete.setCompletionList(col);
    }

}

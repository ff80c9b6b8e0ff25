/*
 * Table model with three columns (name, intern flag, value) over a list of prototype constants or
 * variables, its mode chosen by _type. The value column shows, by precedence, the definition fixed
 * in the document, a notice for non-intern rows, the prototype define, the prototype init, or the
 * document's own value. Intern edits go straight to the logical, while value edits go through the
 * inherited command-based update. With type 100 a definition fixed in the document locks both
 * editable columns.
 */
package Petri12.Prototype;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;

import Petri12.Res.ResPetri12;

import java.util.ArrayList;

public class QProtoModelTableCreateCst extends QProtoModelTableCreate
{
    /**
     * Only 100 and 101 are handled; any other value makes the value column header read 'Error'.
     */
    protected int _type;
    public QProtoModelTableCreateCst(ArrayList props, int type)
    {
        super();
        // The caller's list is used as is, not copied, so the rows follow it.
        _props = props;
        _type = type;

    }

    public int getColumnCount()
    {
        return 3;
    }
    
    public String getColumnName(int col)
    {
        switch (col) {
            case 0:
                return ResCvt.getString("GLOBAL_NAME");
            case 1:
                return ResPetri12.getString("DLG_PROTO_INTERN");
            case 2:
                if (_type == 101)
                    return ResCvt.getString("GLOBAL_VALUE");
                else if (_type == 100)
                    return ResPetri12.getString("DLG_PROTO_INIT_VAL");
                else
                    return "Error";
            default:
                return "Error";
        }
    }
    
    public Class getColumnClass(int col)
    {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return Boolean.class;
            case 2:
                return String.class;
            default:
                return super.getColumnClass(col);
        }
    }

    /**
     * Name is never editable; value also needs the row to be intern, so unchecking intern makes it
     * read-only.
     */
    public boolean isCellEditable(int row, int col)
    {
        QProtoLogProp p = (QProtoLogProp) _props.get(row);
        switch (col) {
            case 0:
                return false;
            case 1:
                // Non modifiable si la définition vient du document.
                if (_type == 100 && p.isDefineInDoc() )
                    return false;
                else
                    return true;
            case 2:
                // Non modifiable si la définition vient du document.
                if (_type == 100 && p.isDefineInDoc() )
                    return false;
                return p.isIntern();
            default:
                return false;
        }
    }
    
    public Object getValueAt(int row, int col)
    {
        assert _props != null;
        QProtoLogProp p = (QProtoLogProp) _props.get(row);
        switch (col) {
            case 0:
                return p.getLogical().getProperty("Name"); 
            case 1:
                // Returned as a Boolean to match getColumnClass, so JTable draws and edits it as a
                // check box.
                return p.isIntern();
            case 2:
                if (p.isDefineInDoc() ) {
                    StringBuffer buf = new StringBuffer();
                    buf.append(getValueInDoc(p));
                    buf.append(" ");
                    buf.append( ResPetri12.getString("DLG_PROTO_INIT_FIX_BECAUSE_DEFINED"));
                    return buf.toString();
                } else if (!p.isIntern()) {
                    return ResPetri12.getString("DLG_PROTO_NO_INIT_BECAUSE_EXTERN");
                } else {
                    FormatLogicals define = p.getDefine();
                    CvtNumber init = p.getInit();
                    if (define == null && init == null) {
                        return getValueInDoc(p);
                    } else if (define != null) {
                        // Définition en erreur : on l'efface.
                        if ( define.getFormatedText().indexOf("<err>") != -1) {
                            p.setDefine(null);
                            fireTableRowsUpdated(row, row);
                        } else {
                            return define.getFormatedText();
                        }
                    } else {
                        return init.toString();
                    }
                }
                return null;
                
            default:
                return null;
        }
    }
    
    /**
     * Document value: the Define formula's text if set, otherwise the Init property's text.
     */
    protected String getValueInDoc(QProtoLogProp p)
    {
        String str = new String();
        Logical log = p.getLogical();
        FormatLogicals define = (FormatLogicals) log.getProperty("Define");
        if (define != null)
            str = define.getFormatedText();
        else
            str = log.getProperty("Init").toString();
        return str;
        
    }
        
    
    public void setValueAt(Object o, int row, int col)
    {
        assert _props != null;
        QProtoLogProp p = (QProtoLogProp) _props.get(row);
        switch (col) {
            case 0:
                break;
            case 1:
                // Stored on the logical at once, without the command used for the value column.
                p.setIntern(((Boolean)o).booleanValue());
                break;
            case 2:
                assert o instanceof String;
                // Blank text is ignored by updatePropertyWithInit, leaving the old value in place.
                updatePropertyWithInit(p, (String)o);
                break;
        }
        // The refresh runs for every column, including the non-editable name.
        fireTableRowsUpdated(row, row);
    }

}

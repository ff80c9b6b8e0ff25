/*
 * Transition matrix stored as a flat comma-separated chain of triples, one row per triple: source
 * state, target state and probability expression. The row accessors re-tokenize the chain on every
 * call and signal a bad row with -1 or "err". Probabilities are evaluated through the document's
 * evaluate helper. isCorrect checks name and description characters and per-state sums, and
 * printXPR writes an XPR matrix element with one transition per row.
 */
package Markov.Doc;

import Cvt.Appl;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Markov.Res.ResMarkov;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/***
 * Transition Matrix Data Structure - for XPR transition
 * It is external to network as called from network containing nodes source and target, that is why it does not extend LogLink
 */

public class MLogMatrix extends Logical  {

    public static final String SEPARATOR = ",";

    public MLogMatrix()
    {
        super();
        StringBuffer buff = new StringBuffer();
        // The default chain 1,1,1.0 is one row from state 1 to state 1 with probability 1.0, which
        // passes the sum check.
        buff.append("1").append(SEPARATOR).append("1").append(SEPARATOR).append("1.0");
        setProperty(PROP_CHAIN,new FormatLogicals(buff.toString()));
        setProperty("Name", "Model x -> Model y");
    }

    public String getBaseName()
    { return "Matrix";  }

    public int getDataType()
    { return DataTypes.MATRIXES;  }

    public MLogMatrix clone()
    {
        MLogMatrix ret = new MLogMatrix();
        ret.copy(this);
        return ret;
    }

    public void compilFormat(FormatLogsCompiler comp)
    {
        comp.action((FormatLogicals)getProperty(PROP_CHAIN));
    }

    public String getChainTxt()
    {
        return getProperty(PROP_CHAIN).toString();
    }

    public int getBeforeState(int v)
    {
        try
        {
            StringTokenizer tokenizer = new StringTokenizer(getChainTxt(), SEPARATOR);
            // Row v starts at token 3v; in 1,2,0.5,1,3,0.5, row 1 skips 3 tokens and reads source
            // 1. Running out of tokens or a non-integer gives -1.
            for (int i = 0; i < v * 3; i++) tokenizer.nextElement();
            return Integer.parseInt(tokenizer.nextToken());
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public int getAfterState(int v)
    {
        try
        {
            StringTokenizer tokenizer = new StringTokenizer(getChainTxt(), SEPARATOR);
            // The target is token 3v+1; in the same chain row 1 reads 3.
            for (int i = 0; i < v * 3 + 1; i++) tokenizer.nextElement();
            return Integer.parseInt(tokenizer.nextToken());
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public String getProbaTxt(int v)
    {
        try
        {
            StringTokenizer tokenizer = new StringTokenizer(getChainTxt(), SEPARATOR);
            // The probability is token 3v+2 and is returned as text, unevaluated; a missing token
            // gives "err".
            for (int i = 0; i < v * 3 + 2; i++) tokenizer.nextElement();
            return tokenizer.nextToken();
        }
        catch (Exception e)
        {
            return "err";
        }
    }

    public double getProba(int v)
    {
        double proba = Double.NaN;
        try 
        {
            // A GrifException shows its message in a dialog and leaves NaN.
            proba = this._doc.getLogicalManager().getEvaluateHelper().evaluate(getProbaTxt(v).toString()) ;
        } 
        catch (GrifException e) 
        {
            JOptionPane.showMessageDialog(Appl.getAppl(),e.getMessage());
        }
        return proba;
    }

    public int getRowCount()
    {
        // Counts whole triples only, so a trailing partial row is ignored; for example, 7 tokens
        // give 2 rows.
        return (new StringTokenizer(getChainTxt(), SEPARATOR)).countTokens() / 3;
    }

    /**
     * The long ID is narrowed to int.
     */
    public int getID()
    { return getLongProperty("ID").intValue(); }

    public void setID(int id)
    { setProperty("ID", new CvtLong(id)); }

    public static final String PROP_CHAIN="Chain";

    public String getName()
    {
        return getProperty("Name").toString();
    }
    public void setName(String name)
    {
        setProperty("Name", name);
    }

    public String getDescription()
    {
        return getProperty("Desc").toString();
    }
    public void setDescription(String desc)
    {
        setProperty("Desc", desc);
    }

    public boolean isCorrect(StringBuffer buff, int deepLevel)
    {
        String aName = getName();
        String aDesc = getDescription();

        boolean rep = super.isCorrect(buff, deepLevel);

        // Either of the characters ; or | in the name or the description fails the check.
        if (aName.contains(";") || (aName.contains("|")) || (aDesc.contains(";")) || (aDesc.contains("|")))
        {
            buff.append("[matrix]");
            buff.append(getID());
            buff.append(":");
            buff.append(aName);
            buff.append(" : ");
            buff.append( ResCvt.msgFormat("VERIFY_GLOBAL_INVALID_CHAR_ERROR_MF", ";|"));
            buff.append("\n");
            rep = false;
        }

        // Outgoing probabilities of each source state must sum to 1
        Map<Integer,Double> hMap = new HashMap<Integer,Double>();
        // For example, rows 1,2,0.5 and 1,3,0.4 sum state 1 to 0.9, which is reported. A source
        // that fails to parse is summed under key -1 like any other state.
        for (int v = 0; v < getRowCount(); v++)
        {
            Integer state = getBeforeState(v);
            Double dSum = hMap.get(state);
            if (dSum == null) dSum  = (double) 0;
            hMap.put(state, dSum + getProba(v));
        }
        Set<Map.Entry<Integer,Double>> oEnt = hMap.entrySet();
        for (Map.Entry<Integer,Double> ent : oEnt)
        {
            Double dVal = ent.getValue();
            // The sums are compared to 1 within a small rounding tolerance. A NaN probability from a
            // failed evaluation makes its state's sum NaN, which is always reported.
            if (!(Math.abs(dVal - 1) <= 1e-9))
            {
                Integer state  = ent.getKey();
                buff.append("[matrix]");
                buff.append(getID());
                buff.append(":");
                buff.append(aName);
                buff.append(" : ");
                buff.append(ResMarkov.getString("GLOBAL_STATE"));
                buff.append(" ");
                buff.append(state);
                buff.append(" -> ");
                buff.append(ResMarkov.getString("GLOBAL_PROBABILITY"));
                buff.append(" = ");
                buff.append(dVal);
                buff.append("\n");
                rep = false;
            }
        }
        return rep;
    }

    /**
     * Prints the XPR xml element representing this matrix.
     * It is surrounded with source and target nodes of transitions.
     * @param out - target appendable
     * @throws IOException
     */
    public void printXPR(Appendable out, int source, int target) throws IOException
    {
      // Uses the matrix's own ID as the element number.
      printXPR(out, getID(), source, target);
    }

    public void printXPR(Appendable out, int id, int source, int target) throws IOException
    {
      // The transitions attribute holds the row count, and each row becomes a transition numbered
      // from 1 with its evaluated probability, so a failed evaluation prints NaN.
      out.append("\n  <"+MNetManager.XML_XPR_MATRIX);
      out.append(' '+MNetManager.XML_XPR_NUMBER+"=\"");
      out.append(Integer.toString(id));
      out.append("\" "+MNetManager.XML_XPR_SOURCE+"=\"");
      out.append(Integer.toString(source));
      out.append("\" "+MNetManager.XML_XPR_TARGET+"=\"");
      out.append(Integer.toString(target));
      out.append("\" transitions=\"");
      out.append(Integer.toString(getRowCount()));
      out.append("\">\n");
      for (int v = 0; v < getRowCount(); v++)
      {
          out.append("    <"+MNetManager.XML_XPR_TRANSITION);
        out.append(' '+MNetManager.XML_XPR_NUMBER +"=\"");
        out.append(Integer.toString(v+1)); //number
        out.append("\" "+MNetManager.XML_XPR_SOURCE +"=\"");
        out.append(Integer.toString(getBeforeState(v)));
        out.append("\" "+MNetManager.XML_XPR_TARGET +"=\"");
        out.append(Integer.toString(getAfterState(v)));
        out.append("\" " +MNetManager.XML_XPR_VALUE +"=\"");
        out.append(Double.toString(getProba(v)));
        out.append("\" />\n");
      }
      out.append("  </"+MNetManager.XML_XPR_MATRIX +">\n");
    }

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer();
        // Shown as ID : Name.
        sb.append(getID());
        sb.append(" : ");
        sb.append(getName());
        return sb.toString();
    }

    /**
     * Writes the matrix element with its attributes and its chain.
     **/
    public void writeExternalXML(IndentWriter writer)
            throws IOException
    {
      // The attributes go on the opening tag, and the chain is written through writeFLRessource
      // one indent level deeper before the closing tag.
      writer.write(  "<matrix");
        writeAttributXML(writer);
        writer.write( ">\n");
        writer.addIndent(1);

        writeFLRessource(writer, PROP_CHAIN,"");
        writer.write( "\n");
        writer.addIndent(-1);
        writer.write(  "</matrix>");
    }


}

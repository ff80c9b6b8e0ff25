/*
 * Adapts a generic XML document reader to this net format: element attributes are normalised on
 * the way in, and each transition's laws and message texts are rewritten into the
 * "Delay12"/"Fire12" law families. The SAX callbacks fill the logical manager as elements close.
 * `endLogical` gathers table arguments and attaches transition properties. `endDocument` then runs
 * once over the finished model: it converts every transition's "Delay" law into a delay law and a
 * fire law, compiles them with a shared compile helper, and re-evaluates every variable. Table
 * arguments, places and constants must therefore all be loaded before `endDocument` reads them.
 */
package Petri12.Import;

import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.GrifException;
import Cvt.Import.XMLDocConnectHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Moca.MocaOptions;

import Petri.Doc.PLogLink;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogTab;
import Petri.Doc.PLogVar;
import Petri.Doc.PNetManager;

import Petri12.Cmd.QCmdVarDefine;
import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.QCompilHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class QPXMLDocConnectHandler
    extends XMLDocConnectHandler
{

    /**
     * Passes the reader helper and both version strings to the base handler unchanged.
     */
    public QPXMLDocConnectHandler(XMLHelperReader helper, String version,
                                  String baseVersion)
    {
        super(helper, version, baseVersion);
    }

    @Override
    protected void endOptions(String tag, Map attributes) throws SAXException
    {
        super.endOptions(tag, attributes);
        // Runs after the base class has stored the options, so the post-processing sees the values
        // just read from the file.
        MocaOptions.postThreatment(_doc.getDocOptions());
    }

    @Override
    public String getAttribut(Map props, String name) throws
        SAXParseException
    {
        // Looks the attribute up in the raw SAX map; a missing key is a parse error that carries
        // the current locator position.
        Object item = props.get(name);
        if (item == null)
        {
            throw new SAXParseException("No find '" + name +
                                        "' attribut", getLocator());
        }
        // Only the "name" attribute is rewritten, with every dash turned into an underscore (e.g.
        // "my-var" becomes "my_var"); other attributes come back unchanged.
        if (name.equals("name"))
        {
            item = item.toString().replace('-', '_');
        }

        return item.toString();
    }

    @Override
    protected void startLogicals(String tag, Map attributes) throws
        SAXException
    {
        // Turns the space-separated "stat-type" list into a comma-separated one, e.g. "a b c"
        // becomes "a, b, c", before the manager reads it.
        String stattype = getAttribut(attributes, "stat-type");
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(stattype, " ");
        while (st.hasMoreElements())
        {
            sb.append(st.nextToken());
            if (st.hasMoreTokens())
            {
                sb.append(", ");
            }
        }
        attributes.put("stat-type", sb.toString());
        // Puts an empty "compute-time" into the attribute map before the manager reads it.
        attributes.put("compute-time", "");
        getDoc().getLogicalManager().readExternalXML(attributes, this);
    }

    @Override
    protected void startLogical(String tag, Map attributes) throws
        SAXException
    {
        if (tag.equals("node") || tag.equals("link") || tag.equals("var"))
        {
            // Transition nodes (attribute t equal to "tr") get priority "0" before the logical is
            // read.
            if (tag.equals("node") && getAttribut(attributes, "t").equals("tr"))
            {
                attributes.put("prio", "0");
            }
            readLogical(attributes);
        }
        else if (tag.equals("tab"))
        {
            readLogical(attributes);
            // The argument list is attached to this tab's attributes so that child "lf" elements
            // can reach it through getFatherAttribut and append to it.
            attributes.put("@TabArgs", new ArrayList());
        }
        else if (tag.equals("stat"))
        {
        }
        else
        {
            super.startLogical(tag, attributes);
        }
    }

    @Override
    protected void endLogical(String tag, Map attributes) throws
        SAXException
    {
        if ("lf".equals(tag))
        {
            super.endLogical(tag, attributes);
            // A non-null list means this formula sits inside a "tab" element, so its result
            // becomes one table argument rather than being used by the parent directly.
            List tab = (List) getFatherAttribut("@TabArgs");
            if (tab != null)
            {
                FormatLogicals log = (FormatLogicals) attributes.get("@Result");
                String value = log.getText();
                try
                {
                    // Numeric text is kept as the compiled formula; any other text is looked up as
                    // a constant name below.
                    Double.parseDouble(value);
                } catch (NumberFormatException ex)
                {
                    // Dashes become underscores so the name matches constant names, which
                    // getAttribut has already normalised the same way, e.g. "rate-a" finds
                    // constant "rate_a".
                    LogCst cst = (LogCst) _doc.getLogicalManager().
                        findByNamespace(DataTypes.CSTS,
                                        log.getText().
                                        replace('-', '_'));
                    if (cst != null)
                    {
                        ArrayList al = new ArrayList();
                        al.add(cst);
                        log = new FormatLogicals();
                        // Rebuilds the argument as a formula whose only placeholder "$1$" refers
                        // to the found constant.
                        log.compile("$1$", al);
                    }
                    else
                    {
                        // An argument that is neither a number nor a known constant becomes the
                        // literal 0.0.
                        log = new FormatLogicals("0.0");
                    }

                }
                tab.add(log);
            }
            return;
        }
        // These branches read the result already stored by the child element ("@Law" or "@Result")
        // and store it on the enclosing logical under "Delay", "MsgIn", "MsgOut" or "Define"; the
        // message texts are rewritten first by getPetri12garde and getPetri12affect.
        if ("delay".equals(tag))
        {
            ( (Logical) getFatherAttribut("@Log")).setProperty("Delay",
                getSonsAttribut("@Law"));

        }
        else if ("msg-in".equals(tag))
        {
            ( (Logical) getFatherAttribut("@Log")).setProperty("MsgIn",
                getPetri12garde( (FormatLogicals) getSonsAttribut("@Result")));
        }
        else if ("msg-out".equals(tag))
        {
            ( (Logical) getFatherAttribut("@Log")).setProperty("MsgOut",
                this.
                getPetri12affect( (FormatLogicals) getSonsAttribut("@Result")));
        }
        else if ("define".equals(tag))
        {
            ( (Logical) getFatherAttribut("@Log")).setProperty("Define",
                getSonsAttribut("@Result"));
        }
        else if ("var".equals(tag))
        {
            String name = getAttribut(attributes, "name");
            String num = getAttribut(attributes, "num");
            StringBuffer sb = new StringBuffer();
            // The stored name combines number and name, e.g. num "3" and name "x" give "M3_x".
            sb.append("M");
            sb.append(num);
            sb.append("_");
            sb.append(name);
            Logical log = getLogical(attributes);
            log.setProperty("Name", sb.toString());
            addDataToManager(DataTypes.VARS, log);
        }
        else if ("tab".equals(tag))
        {
            Logical log = getLogical(attributes);
            List tab = (List) attributes.get("@TabArgs");
            // "Args" is set only when at least one "lf" child was read; otherwise the tab has no
            // "Args" property, and the law builders read that as null.
            if (tab.size() > 0)
            {
                log.setProperty("Args", tab);
            }
            addDataToManager(DataTypes.TABS, log);
        }
        else if ("stat".equals(tag))
        {

        }
        else
        {
            super.endLogical(tag, attributes);
        }


    }

    @Override
    public void endDocument() throws SAXException
    {
        // When the file holds no result bank entries, a default "moca" case analysis is added
        // before the base handler finishes the document.
        if (_doc.getResultBank().getChildCount() == 0)
        {
            CaseAnalysis p = _doc.getAppl().getComputeManager().getEngine("moca"). createEmptyCaseAnalysis("default");
            _doc.getResultBank().addDefautCaseAnalysis(p, "moca");
        }
        super.endDocument();

        Law lawTrans;
        Law lawTransDelay;
        Law lawTransFire;
        Iterator it;
        QLogTrans trans;
        // Each transition's "Delay" property still holds the law as read from the file, and both
        // new laws are derived from it.
        it = this.getDoc().getLogicalManager().iterator(DataTypes.TRANSS);
        while(it.hasNext())
        {
            trans = (QLogTrans)it.next();
            lawTrans = (Law)trans.getProperty("Delay");
            lawTransDelay = this.getPetri12DelayLaw(lawTrans, trans);
            lawTransFire = this.getPetri12FireLaw(lawTrans, trans);
            // A null law comes from the builders when a table argument names no existing place, or
            // when a fire law finds no downstream place.
            if(lawTransDelay == null)
            {
              throw new SAXException("Invalid transition delay for : "+trans.getExport());
            }
            if(lawTransFire == null)
            {
              throw new SAXException("Invalid transition fire for : "+trans.getExport());
            }
            // The same static helper is rebound to this transition; the type is set before each
            // action or compile call and selects how the next input is compiled.
            QCompilHelper _qCompil = this.getCompilHelper(trans);
            _qCompil.setType(2);
            _qCompil.action(
                (FormatLogicals)trans.getProperty("MsgIn")
                );
            _qCompil.setType(4);
            _qCompil.action(
                (FormatLogicals)trans.getProperty("MsgOut")
                );
            _qCompil.setType(2);
            lawTransDelay.compile(_qCompil);
            lawTransFire.compile(_qCompil);
            // The compiled delay law replaces the original "Delay" value, and the fire law is
            // added as "Fire".
            trans.setProperty("Delay", lawTransDelay);
            trans.setProperty("Fire", lawTransFire);
        }

        it = this.getDoc().getLogicalManager().iterator(DataTypes.VARS);
        while(it.hasNext())
        {
          Logical var = (Logical)it.next();
          // Every variable's flag is reset to 0 before any variable is evaluated.
          var.setFlag(0L);
        }
        PNetManager man = (PNetManager)_doc.getLogicalManager();
        // The evaluator runs over a new list filled from the manager's variables, one variable at
        // a time, with fv passed to every call.
        ArrayList vars = new ArrayList(man.logicals(DataTypes.VARS));
        Iterator vi = vars.iterator();
        ArrayList fv = new ArrayList();
        try
        {
          while(vi.hasNext())
          {
            Logical var = (Logical)vi.next();
             _doc.getLogicalManager().getRecursiveEvaluator().evaluateNamedData(var, fv);
          }
        } catch (GrifException ex)
        {
          // Evaluation errors are rethrown as SAX errors, so the document load fails.
          throw new SAXException(ex);
        }

    }



    /**
     * One instance is shared by every handler through this static field, and each getCompilHelper
     * call re-initialises it for the given document and owner.
     */
    private static QCompilHelper _qCompil = null;
    protected QCompilHelper getCompilHelper(Logical owner)
    {
      if(_qCompil == null)
      {
        _qCompil = new QCompilHelper();
      }
      // init runs on every call, so a helper returned earlier is now bound to the new owner as
      // well.
      _qCompil.init(_doc, owner);
      return _qCompil;
    }

    private Law getPetri12DelayLaw(Law law, QLogTrans owner)
    {
      // Each branch maps one source law ID to a "Delay12" law; any ID not listed keeps its ID and
      // has its parameters copied across unchanged at the end of the method.
      int id = law.getID();
      QNetManager man = (QNetManager)_doc.getLogicalManager();
      LawManager manager = LawManager.getManager("Delay12");
      Law rl = null;
      if(id == 11)
      {
        // Parameter 0 is evaluated to a number with the net's evaluate helper, and that number
        // becomes the value of law 0.
        ParamValue pv = (ParamValue)law.getParamAt(0);
        rl = manager.createLaw(0);
        rl.setParamAt(0, new ParamValue(0, manager,
                                        pv.getDoubleValue(man.getEvaluateHelper())));
        return rl;
      }
      else if(id == 12 || id== 13)
      {
        // Both IDs become law 0 with a zero value, and the source law's parameters are not read.
        rl = manager.createLaw(0);
        rl.setParamAt(0, new ParamValue(0, manager, 0.0));
        return rl;
      }
      else if(id == 1 || id == 6)
      {
        // Source ID 1 maps to law 0 and ID 6 to law 5. Parameter 0 holds the pair count and
        // parameter 1 holds the ID of the table whose arguments are read.
        rl = manager.createLaw(id == 1 ? 0 : 5);
        ParamValue pvMarq = (ParamValue)law.getParamAt(0);
        ParamValue pb = (ParamValue)law.getParamAt(1);
        PLogTab tab = (PLogTab)man.findByIdspace(DataTypes.TABS,
                                      new CvtLong((long)((Double)pb.getValue()).doubleValue()));
        StringBuffer sb = new StringBuffer();
        if(tab == null)
        {
          sb.append("-1");
        }
        else
        {
          ArrayList tabArg = (ArrayList)tab.getProperty("Args");
          long num = (long)((Double)pvMarq.getValue()).doubleValue();
          // The table must hold exactly two arguments per counted pair, a law then a place ID;
          // e.g. a count of 2 needs 4 arguments.
          if(tabArg == null || tabArg.size() != num * 2)
          {
            sb.append("-1");
          }
          else
          {
            // nested (#place>0?law:...) per (law, place) pair
            for(int i=0; i<tabArg.size(); i+=2)
            {
              // Pairs (L1,3),(L2,5) produce "(#3>0?L1:(#5>0?L2:1.7976931348623157E308))": the law
              // of the first listed place with a token applies, and Double.MAX_VALUE is used when
              // none has one.
              FormatLogicals currlaw = (FormatLogicals)tabArg.get(i);
              FormatLogicals cond = (FormatLogicals)tabArg.get(i+1);
              CvtLong numCond;
              try
              {
                numCond = new CvtLong(cond.toString());
              } catch(Exception ex)
              {
                // A place argument that is not an integer, or that names no existing place, makes
                // the whole conversion return null, which endDocument turns into an exception.
                return null;
              }
              if((PLogPlace)man.findByIdspace(DataTypes.PLACES, numCond) == null)
              {
                return null;
              }
              sb.append("(#");
              sb.append(cond.toString());
              sb.append(">0?");
              sb.append(currlaw.toString());
              sb.append(":");
            }
            sb.append(Double.MAX_VALUE);
            for(int i=0; i<tabArg.size(); i+=2)
            {
              sb.append(")");
            }
          }
        }
        // The text "-1" marks a missing table or wrong argument count; a launch error is recorded,
        // but the law is still built with "-1" as its expression.
        if(sb.toString().equals("-1"))
        {
          _doc.addLaunchError(
              ResCvt.getString("VERIFY_LAW_VERSION_ERROR") +
              owner.getExport() + "\n", false);
        }
        rl.setParamAt(0, new ParamNamed(
            manager.getParams(rl.getID())[0],
            manager,
            sb.toString()));
        return rl;
      }
      else if(id == 17)
      {

        // Same layout as IDs 1 and 6, but each table entry is a triple: main law, second law,
        // place ID, so the argument count must be three times the count parameter.
        ParamValue pvMarq = (ParamValue)law.getParamAt(0);
        ParamValue pb = (ParamValue)law.getParamAt(1);
        PLogTab tab = (PLogTab)man.findByIdspace(DataTypes.TABS,
                                      new CvtLong((long)((Double)pb.getValue()).doubleValue()));
        StringBuffer sb = new StringBuffer();
        StringBuffer sred = new StringBuffer();
        if(tab == null)
        {
          sb.append("-1");
        }
        else
        {
          ArrayList tabArg = (ArrayList)tab.getProperty("Args");
          long num = (long)((Double)pvMarq.getValue()).doubleValue();
          if(tabArg == null || tabArg.size() != num * 3)
          {
            sb.append("-1");
          }
          else
          {
            for(int i=0; i<tabArg.size(); i+=3)
            {
              FormatLogicals currlaw = (FormatLogicals)tabArg.get(i);
              // The place is the third item of each triple; only these places are checked here,
              // and the second loop below reuses them unchecked.
              FormatLogicals cond = (FormatLogicals)tabArg.get(i+2);
              PLogPlace p = null;
              CvtLong numCond;
              try
              {
                numCond = new CvtLong(cond.toString());
              } catch(Exception ex)
              {
                return null;
              }
              p = (PLogPlace)man.findByIdspace(DataTypes.PLACES, numCond);
              if(p == null)
              {
                return null;
              }
              // Builds the nested "ite(#place>0,law,...)" form for the first item of each triple;
              // e.g. (A,B,4) gives "ite(#4>0,A,1.7976931348623157E308)".
              sb.append("ite(#");
              sb.append(cond.toString());
              sb.append(">0,");
              sb.append(currlaw.toString());
              sb.append(",");
            }
            sb.append(Double.MAX_VALUE);
            for(int i=0; i<tabArg.size(); i+=3)
            {
              sb.append(")");
            }
            // Second expression: the same nesting built from the second item of each triple,
            // stored as parameter 1 of the result law.
            for(int i=0; i<tabArg.size(); i+=3)
            {
              FormatLogicals currlaw = (FormatLogicals)tabArg.get(i+1);
              FormatLogicals cond = (FormatLogicals)tabArg.get(i+2);
              sred.append("ite(#");
              sred.append(cond.toString());
              sred.append(">0,");
              sred.append(currlaw.toString());
              sred.append(",");
            }
            sred.append(Double.MAX_VALUE);
            for(int i=0; i<tabArg.size(); i+=3)
            {
              sred.append(")");
            }
          }
        }
        if(sb.toString().equals("-1"))
        {
          _doc.addLaunchError(
              ResCvt.getString("VERIFY_LAW_PARAM_NUMBER") +
              owner.getExport() + "\n", false);
        }
        // Source ID 17 always becomes law 16, even when the table check failed; in that case
        // parameter 1 is the empty string.
        rl = manager.createLaw(16);
        ParamNamed p = new ParamNamed(
            manager.getParams(rl.getID())[0],
            manager,
            sb.toString());
        ParamNamed pr = new ParamNamed(
            manager.getParams(rl.getID())[1],
            manager,
            sred.toString());
        rl.setParamAt(0, p);
        rl.setParamAt(1, pr);
        return rl;
      }
      else if(id == 7)
      {
        // Parameter 1 names a table that must hold exactly 12 arguments, one per month.
        ParamValue pb = (ParamValue)law.getParamAt(1);
        PLogTab tab = (PLogTab)man.findByIdspace(DataTypes.TABS,
                                      new CvtLong((long)((Double)pb.getValue()).doubleValue()));
        StringBuffer sb = new StringBuffer(256);
        if(tab == null)
        {
          sb.append("-1");
        }
        else
        {
          ArrayList tabArg = (ArrayList)tab.getProperty("Args");
          if(tabArg == null || tabArg.size() != 12)
          {
            sb.append("-1");
          }
          else
          {
            // month number (1..12) computed from time(), defined once per document
            PLogVar var = (PLogVar)man.findByNamespace(DataTypes.VARS, "month_Exp_Wow");
            // The month variable is created once per document and reused by every later transition
            // with this law ID.
            if(var == null)
            {
              var = new QLogVar("month_Exp_Wow", 1);
              var.setDoc(_doc);
              QCmdVarDefine cmd = new QCmdVarDefine(_doc, var,
                                             "1",
                                             "(((int(time()) / 730) % 12) + 1)");
              // The define command is run before the variable is added to the manager.
              cmd.firstdo();
              addDataToManager(DataTypes.VARS, var);
            }
            // Binary search on the month value: month m selects tabArg[m-1]; e.g. 4 fails "< 3",
            // passes "< 5", fails "== 3" and gets tabArg.get(3).
            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" < 7)");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" < 3)");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" == 1)");
            sb.append(", ");
            sb.append(tabArg.get(0));
            sb.append(", ");
            sb.append(tabArg.get(1));
            sb.append(")");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" < 5)");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" == 3)");
            sb.append(", ");
            sb.append(tabArg.get(2));
            sb.append(", ");
            sb.append(tabArg.get(3));
            sb.append(")");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" == 5)");
            sb.append(", ");
            sb.append(tabArg.get(4));
            sb.append(", ");
            sb.append(tabArg.get(5));
            sb.append(")");
            sb.append(")");
            sb.append(")");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" < 11)");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" < 9)");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" == 7)");
            sb.append(", ");
            sb.append(tabArg.get(6));
            sb.append(", ");
            sb.append(tabArg.get(7));
            sb.append(")");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" == 9)");
            sb.append(", ");
            sb.append(tabArg.get(8));
            sb.append(", ");
            sb.append(tabArg.get(9));
            sb.append(")");
            sb.append(")");
            sb.append(", ");

            sb.append("ite((");
            sb.append("month_Exp_Wow");
            sb.append(" == 11)");
            sb.append(", ");
            sb.append(tabArg.get(10));
            sb.append(", ");
            sb.append(tabArg.get(11));
            sb.append(")");
            sb.append(")");
            sb.append(")");
          }
        }
        if(sb.toString().equals("-1"))
        {
          _doc.addLaunchError(
              ResCvt.getString("VERIFY_LAW_PARAM_NUMBER") +
              owner.getExport() + "\n", false);
        }
        // Parameter 0 is reused from the source law, and parameter 1 becomes the generated month
        // expression.
        rl = manager.createLaw(7);
        ParamNamed p = new ParamNamed(
            manager.getParams(7)[1],
            manager,
            sb.toString());
        rl.setParamAt(0, law.getParamAt(0));
        rl.setParamAt(1, p);
        return rl;
      }
      else
      {
        rl = manager.createLaw(id);
      }
      // Fallback: assumes both families have the same parameter order for this ID.
      for(int i=0; i<law.getNbrParam(); i++)
      {
        rl.setParamAt(i, law.getParamAt(i));
      }
      return rl;
    }

    private Law getPetri12FireLaw(Law law, QLogTrans owner)
    {
      // Each branch maps one source law ID to a "Fire12" law; any ID not listed gets law -1.
      int id = law.getID();
      LawManager manager = LawManager.getManager("Fire12");
      Law rl = null;
      if(id == 11 || id== 12)
      {
        boolean multiSuc = true;
        Param a= null;
        int attrVal = 0;
        if(id == 11)
        {
          // ID 11 takes the value from parameter 1 and the place ID from parameter 2; ID 12 takes
          // them from parameters 0 and 1.
          a = law.getParamAt(1);
          attrVal = 2;
        }
        else if(id == 12)
        {
          a = law.getParamAt(0);
          attrVal = 1;
        }
        // The place ID is truncated to an int, e.g. 3.9 becomes 3, before being compared with
        // place IDs.
        double num = ((Double)((ParamValue)law.getParamAt(attrVal)).getValue()).intValue();
        // Conversion needs exactly two outgoing links; with any other count a version error is
        // recorded and law 1 is returned with default parameters.
        if(owner.getOutLinks().size() == 2)
        {
          if(!multiSuc)
          {
            rl = manager.createLaw(1);
            if(a instanceof ParamValue)
            {
              double eq = (Double)a.getValue();
              Iterator it = owner.getOutLinks().iterator();
              while(it.hasNext())
              {
                PLogLink link = (PLogLink)it.next();
                PLogPlace p = (PLogPlace)link.getDest();
                if(((CvtLong)p.getProperty("ID")).Long() < num)
                {
                  eq = 1 - eq;
                  break;
                }
              }
              rl.setParamAt(0, new ParamNamed(
                  0,
                  manager,
                  String.valueOf(eq)));
              return rl;
            }
            String eq = a.toString();
            Iterator it = owner.getOutLinks().iterator();
            while(it.hasNext())
            {
              PLogLink link = (PLogLink)it.next();
              PLogPlace p = (PLogPlace)link.getDest();
              if(((CvtLong)p.getProperty("ID")).Long() < num)
              {
                eq = "1.0" + " - " + a.toString();
                break;
              }
            }
            rl.setParamAt(0, new ParamNamed(
                0,
                manager,
                eq));
            return rl;
          }
          // Law 40 receives one parameter: the value text, a comma, then a reference to the
          // downstream place whose ID equals num.
          rl = manager.createLaw(40);
          ArrayList va = owner.getPlacesAvales();
          if(va.size() == 0)
          {
            // A transition with no downstream places gives null, which makes endDocument throw.
            return null;
          }
          QLogPlace falseP = null;
          for(Iterator it = va.iterator(); it.hasNext();)
          {
            QLogPlace pla = (QLogPlace)it.next();
            // If several downstream places share the ID, the last one found wins.
            if( ((CvtLong)pla.getProperty("ID")).Long() == num)
            {
              falseP=pla;
            }
          }
          if(falseP == null)
          {
            _doc.addLaunchError(
                ResCvt.getString("VERIFY_LAW_PARAM_VALUE_NOT_COMPATIBLE") +
                owner.getExport() + "\n", false);
            // No downstream place carries the ID: an error is recorded, and law 1 is returned with
            // default parameters.
            return manager.createLaw(1);
          }
          StringBuffer sb = new StringBuffer();
          sb.append(a.toString());
          sb.append(",");

          sb.append("/*#*/");
          sb.append("#");
          sb.append("$1$");

          final QLogPlace pfalse = falseP;
          ParamNamed paramTmp = new ParamNamed(
              0,
              manager,
              sb.toString());
          // The compiler callback compiles the text with the chosen place as the only placeholder
          // binding.
          paramTmp.compile(new FormatLogsCompiler()
          {
            @Override
            public boolean action(FormatLogicals log)
            {
              ArrayList al = new ArrayList();
              al.add(pfalse);
              log.compile(sb.toString(), al);
              return true;
            }
          });
          rl.setParamAt(0, paramTmp);
          return rl;
        }
        _doc.addLaunchError(
            ResCvt.getString("VERIFY_LAW_VERSION_ERROR") +
            owner.getExport() + "\n", false);
        return manager.createLaw(1);
      }
      else if(id== 13)
      {
        rl = manager.createLaw(1);
        StringBuffer sb = new StringBuffer();
        // The parameter count should be the outgoing link count minus one; a mismatch is only
        // recorded, and conversion goes on.
        if(law.getNbrParam() != (owner.getOutLinks().size()-1))
        {
          _doc.addLaunchError(
              ResCvt.getString("VERIFY_LAW_PARAM_NUMBER") +
              owner.getExport() + "\n", false);
        }
        // Parameter values are joined with ", " and the join stops at the first null parameter or
        // null value, e.g. 0.2, 0.5, null gives "0.2, 0.5".
        for(int i=0; i<law.getNbrParam(); i++)
        {
          Param p = law.getParamAt(i);
          if(p != null && p.getValue() != null)
          {
            sb.append(p.getValue().toString());
            if(i<law.getNbrParam()-1)
            {
              p = law.getParamAt(i + 1);
              if(p != null && p.getValue() != null)
              {
                sb.append(", ");
              }
              else
              {
                break;
              }
            }
          }
          else
          {
            break;
          }
        }
        rl.setParamAt(0, new ParamNamed(0, manager, sb.toString()));
        return rl;
      }
      else
      {
        rl = manager.createLaw(-1);
      }
      return rl;
    }

    protected FormatLogicals getPetri12garde(FormatLogicals fl)
    {
      String text = fl.getText();
      ArrayList logs = new ArrayList(fl.getLogicals());
      StringBuffer sb = new StringBuffer();
      String sep = " & ";
      // Trimmed text such as "or" alone is only 2 characters and keeps the " & " separator.
      String trimmed = text.trim();
      // A guard whose trimmed text is longer than 2 and whose first token is "or" or "ou" (any
      // case) is a disjunction. That keyword is dropped, and the rest is joined with " | ".
      if(trimmed.length() > 2)
      {
        String first = trimmed.split(" ")[0];
        if(first.equalsIgnoreCase("or") || first.equalsIgnoreCase("ou"))
        {
          sep = " | ";
        }
      }
      // Tokenising the raw text skips the leading spaces, so the first token here is the same
      // keyword that was checked on the trimmed text.
      StringTokenizer st = new StringTokenizer(text, " ");
      if(sep.equals(" | "))
      {
        st.nextToken();
      }
      String res = "";
      while(st.hasMoreTokens())
      {
        // Each dash becomes "!", so "or a -b" gives "a | !b" and "a -b" gives "a & !b"; the
        // referenced logicals are copied unchanged.
        sb.append(st.nextToken().replace('-', '!'));
        if(st.hasMoreTokens())
        {
          sb.append(sep);
        }
      }

      return new FormatLogicals(sb.toString(), logs);
    }

    protected FormatLogicals getPetri12affect(FormatLogicals fl)
    {
      String text = fl.getText();
      ArrayList logs = new ArrayList(fl.getLogicals());
      StringBuffer sb = new StringBuffer();
      StringTokenizer st = new StringTokenizer(text, " ");
      String res = "";
      while(st.hasMoreTokens())
      {
        String atom = st.nextToken();
        // A token holding a dash becomes a false assignment with every dash removed, any other
        // token a true one; e.g. "a -b" gives "a=true, b=false".
        if(atom.contains("-"))
        {
          sb.append(atom.replace("-", ""));
          sb.append("=false");
        }
        else
        {
          sb.append(atom);
          sb.append("=true");
        }
        if(st.hasMoreTokens())
        {
          sb.append(", ");
        }
      }

      return new FormatLogicals(sb.toString(), logs);
    }

    /**
     * Depth-first evaluation of a variable's "Define" formula: flag 1 marks a variable in
     * progress, flag 2 a finished one, so finished variables are skipped and reaching an
     * in-progress dependency means a cycle.
     */
    protected void evaluateVar(LogVar owner, PNetManager man) throws SAXException
    {
      if(owner.getFlag() == 2L)
      {
        return;
      }
      else
      {
        owner.setFlag(1L);
      }
      FormatLogicals fl = (FormatLogicals)owner.getProperty("Define");
      if(fl != null)
      {
            List deps = fl.getLogicals();
            if(deps != null)
            {
              Iterator it = deps.iterator();
              while(it.hasNext())
              {
                  Logical log = (Logical)it.next();
                  if(log instanceof LogVar)
                  {
                    if(log.getFlag() == 1L)
                    {
                      throw new SAXException("GRIF : Circular definition");
                    }
                    else
                    {
                      // Variable dependencies are evaluated first, so this evaluation sees their
                      // updated initial values.
                      this.evaluateVar((LogVar)log, man);
                    }
                  }
              }
            }
            CvtNumber nb = (CvtNumber)owner.getProperty("Init");
            // A formula that reports withDetach stores NaN instead of being evaluated.
            if(fl.withDetach())
            {
              nb.setValue(Double.NaN);
            }
            else
            {
              double value = Double.NaN;
              try
              {
                value = man.getEvaluateHelper().evaluate(fl);
              } catch (GrifException ex)
              {
                // An evaluation failure is shown in a dialog and not rethrown; the value stays
                // NaN.
                JOptionPane.showMessageDialog(Appl.getAppl(), ex.getMessage());
              }
              nb.setValue(value);
            }
      }
      // Reached also when there is no "Define" formula, so such variables are marked done without
      // any change.
      owner.setFlag(2L);
    }
}

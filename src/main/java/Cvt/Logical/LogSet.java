/*
 * Base for logicals that group other logicals. The Logicals property holds a FormatLogicals, and
 * the logicals attached to it are the set's children. A Desable flag switches the set off. XML
 * output is an element named by the subclass's getXMLKey, with Desable among its attributes and
 * the Logicals resource as indented content; reading restores Desable. Static helpers start from
 * any Logical's users and find the enabled sets whose Logicals format references it.
 */
package Cvt.Logical;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class LogSet extends Logical {

	public static final String PROP_LOGICALS ="Logicals";
	/**
	 * Boolean key: when true, isCorrect skips the set's own checks, and getLogSets and hasLogSet
	 * ignore the set.
	 */
	public static final String PROP_DESABLE ="Desable";

	/**
	 * New sets start with AutoName on and an empty Logicals format, so the Logicals property is
	 * present from construction on.
	 */
	public LogSet()
	{
		setProperty("AutoName", new CvtBool(true));

		setProperty(PROP_LOGICALS, new FormatLogicals(""));
	}

	public List<Logical> getLogChildren()
	{
	    FormatLogicals root = getFLProperty(PROP_LOGICALS);
	    return root.getAttachedLogicals();
	}

	@Override
	public void compilFormat(FormatLogsCompiler compil)
	{
	    super.compilFormat(compil);
	    FormatLogicals fl = getFLProperty(PROP_LOGICALS);
	    // The member list is handed to the compiler only after the inherited properties have been
	    // compiled.
	    compil.action(fl);
	}

	@Override
	public boolean isCorrect(StringBuffer titre, int erreur)
	{

        boolean b = super.isCorrect(titre, erreur);
        
        // Si le Set est desable, alors il n'y a rien a verifier, exit
        if (getBoolProperty(PROP_DESABLE))
            return true;

		FormatLogicals fl = getFLProperty(PROP_LOGICALS);
		// The check fails when the Logicals format reports withDetach(); one line "export :
		// message" is appended.
		if ((fl != null) && (fl.withDetach()))
		{
		    titre.append(getExport());
			titre.append(" : ");
			titre.append(ResCvt.getString("VERIFY_SET_DETACH"));
			titre.append("\n");
			b = false;    
		}

		return b;

	}



	public abstract String getXMLKey();


	@Override
	public void writeExternalXML(IndentWriter o) throws IOException
	{

		//create the element
		String typeName = getXMLKey();
		// Produces "<key attrs>", a newline, the content one indent level deeper, then a newline
		// and "</key>" back at the outer level.
		o.write("<");
		o.write(typeName);

		//write the attribut
		writeAttributXML(o);
		o.write(">\n");

		//writ te interne part of the indent
		o.addIndent(1);
		writeContentXML(o);

		//close the markup
		o.write("\n");
		o.addIndent(-1);
		o.write("</");
		o.write(typeName);
		o.write(">\n");
	}
	@Override
	public void writeAttributXML(IndentWriter o) throws IOException
	{
		super.writeAttributXML(o);
		writeAttributXML(o,this);
	}
	/**
	 * write the in content of the shape
	 */
	public void writeContentXML(IndentWriter o) throws IOException
	{
		writeContentXML(o,this);
	}

	@Override
	public void readExternalXML(Map attribut, XMLHelperReader helper) throws SAXParseException
	{
		super.readExternalXML(attribut, helper);
		readExternalXML(attribut, helper,this);
	}

	/**
	 * The static forms take the Logical explicitly, so the Desable attribute and the Logicals
	 * content can be written or read for any Logical; the instance methods call them with this.
	 */
	public static void writeAttributXML(IndentWriter o,Logical l) throws IOException
	{
	    l.writePropertyXML(o, PROP_DESABLE);
	}

	/**
	 * write the content of the shape
	 */
	public static void writeContentXML(IndentWriter o,Logical l) throws IOException
	{	
		l.writeFLRessource(o, PROP_LOGICALS, "");
	}
	public static void readExternalXML(Map attribut, XMLHelperReader helper,Logical l) throws SAXParseException
	{

		l.readBoolPropertyXML(attribut, helper, PROP_DESABLE);

	}


    public static List<? extends LogSet> getUsersLogSets(Logical l) {
        return getLogSets(l, LogSet.class);
    }
    
	/**
	 * Keeps each user of l that is a FormatLogicals whose parent is a classObj instance and not
	 * disabled. Every user must be a LogUser, and classObj must be LogSet or a subclass, or the
	 * casts throw. Null users give an empty list. No duplicate filtering is done.
	 */
	public static List<? extends LogSet> getLogSets(Logical l, Class classObj) {
        // Contient la liste des LogSets actifs qui utilisent ce logical
        List<LogSet> logiciels = new ArrayList<LogSet>();

		Collection users = l.getUsers();
		if (users != null)
		{
            for (Object o : users) {
                LogUser user = (LogUser) o;
			    if (user instanceof FormatLogicals) 
				{
                    Logical user_parent = ((FormatLogicals) user).getParent();
				    if (user_parent != null && classObj.isAssignableFrom(user_parent.getClass()))
					{
						LogSet lmsg = (LogSet) user_parent;
						if (!lmsg.getBoolProperty(LogSet.PROP_DESABLE))
						{
                            logiciels.add(lmsg);
						}
					}
				}
			}

		}
        return logiciels;
	}
	
	/**
	 * Runs the same test as getLogSets but returns at the first enabled match instead of building
	 * a list.
	 */
	public static boolean hasLogSet(Logical l) {
		return (hasLogSet(l, LogSet.class));
	}

	public static boolean hasLogSet(Logical l, Class classObj) {
		Collection users = l.getUsers();
		if (users != null) {
            for (Object o : users) {
                LogUser user = (LogUser) o;
				if (user instanceof FormatLogicals) {
					FormatLogicals msg = (FormatLogicals) user;
				    if (msg.getParent() != null && classObj.isAssignableFrom(msg.getParent().getClass() ))
                    {
						LogSet lmsg = (LogSet) msg.getParent();
						if (!lmsg.getBoolProperty(LogSet.PROP_DESABLE))
							return true;
					}
				}
			}
		}
		return false;
	}
}

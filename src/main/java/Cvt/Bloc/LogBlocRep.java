/*
 * Report block standing for a LogBlocRef elsewhere in the document. The reference is written as a
 * src attribute holding the referenced block's $Create value. On load, that number is resolved
 * through the reader's map of logicals and the report registers itself with the block. attach and
 * detach keep the block's report list in step with this link.
 */
package Cvt.Bloc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogNodeReport;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Classe LogBlocRep
 *
 */
public abstract class LogBlocRep extends LogBloc implements LogNodeReport
{
 	//
    // Fields
    //

	//Ref
    protected LogBlocRef  _ref;

    //
    // Constructors
    //
	public LogBlocRep  (){
		super ();
		setProperty ("AutoName", new CvtBool(true));
		// Stays null until setConnect, copy or readExternalXML sets it; writeAttributXML, attach
		// and detach all need it set.
		_ref = null;
	}

    public void copy (Logical cpy){
    	super.copy (cpy);
    	assert cpy instanceof LogBlocRep;
    	LogBlocRep cpyRep = (LogBlocRep)cpy;
    	// The copy points at the same LogBlocRef instance as the source of the copy.
    	_ref = cpyRep.getRef ();
    }

    //Ref
    public void writeAttributXML (IndentWriter iwr)
    throws IOException
    {
    	super.writeAttributXML (iwr);
    	iwr.write(" src=\"");
    	iwr.write (_ref.getProperty ("$Create").toString ());
    	iwr.write("\"");
    }

    //Ref
    public void readExternalXML (Map atts, XMLHelperReader hdlr)
    throws SAXParseException
    {
      super.readExternalXML (atts, hdlr);
	  // Parsing fails with "bad source" when the src number is absent from the reader's map or
	  // maps to something other than a LogBlocRef.
	  Logical ref = (Logical)hdlr.getLogicalsMap ().get(new Long(hdlr.getLongAttribut(atts, "src")));
	  if (ref != null && ref instanceof LogBlocRef)
	  {
		  _ref = (LogBlocRef)ref;
		  // Registers this report with its block as soon as it is loaded.
		  attach ();
	  }
	  else
		  throw new SAXParseException("bad source", hdlr.getLocator ());
    }

	public void setConnect (Logical ref){
		assert ref != null;
		_ref =  (LogBlocRef)ref;
	}

	public LogBlocRef getRef (){ return _ref; }

	public void attach(){
		_ref.addReport (this);
	}

	public void detach(){
		_ref.removeReport (this);
	}
}

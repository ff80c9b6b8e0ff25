/*
 * Ties a connector logical to a KConnectModel that supplies its base name, its correctness check,
 * its formulas and its XML body, and optionally to a private output variable. The model and the
 * connector point at each other: copy points a cloned model back at the new connector, and trash
 * unhooks the model before the base teardown. The output variable comes from linkStateVar or
 * createSpecialVar and is renamed by updateSpecialVar. attachs and detachs move it into and out of
 * the document's logical manager, together with the formats it compiles.
 */
package CyleVex.Doc;

import CyleVex.KDomain;

import Cvt.Bloc.LogConnect;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogVar;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class KLogConnect extends LogConnect implements KLogWithPrivateData
{
	protected KConnectModel _model;
	protected PLogVar _outVar; // variable privee associee si besoin est
	protected KLogConnect _associatedConvConnector;
	protected KLogConnect _associatedDivConnector;

	public KLogConnect()
	{
	}

	public String getBaseName()
	{
	    // Model ID 2 always uses a count of 1. Any other model, or no model, takes the integer
	    // from the KofN property, so KofN 3 gives getBaseName(3).
	    if ( _model != null && _model.getID() == 2)
	        return getBaseName(1);
		return getBaseName(((CvtLong)getProperty("KofN")).Int());
	}

	public Logical clone()
	{
		KLogConnect cl = new KLogConnect();
		cl.copy(this);
		return cl;
	}

	public void copy(Logical source) 
	{
		super.copy(source);
		// The source must be a KLogConnect with a non-null model. Its model is cloned, and the
		// clone is then pointed back at this connector.
		_model = ((KLogConnect)source).getModel().clone();
		_model.setLogConnect(this);
	}
	
    public void writeExternalXML(IndentWriter writer) throws IOException
    {
        // Emits a conex element whose attributes come from writeAttributXML and whose body is the
        // model's own XML, indented one level deeper.
        writer.write("<conex");
        writeAttributXML(writer);
        writer.write(">\n");
        writer.addIndent(1);
        _model.writeExternalXML(writer);
        writer.write("\n");
        writer.addIndent(-1);
        writer.write("</conex>");
    }

    public void readExternalXML(Map map, XMLHelperReader reader)
            throws SAXParseException
    {
        super.readExternalXML(map, reader);
        // The model attribute must be a decimal integer; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        int modelID = Integer.parseInt((String)map.get("model"));
        KConnectModel model;
        model = KConnectModel.getKConnectModel(modelID, this);
        // An ID that getKConnectModel does not recognise falls back to a KConnectBoolDiv model.
        if (model == null)
            model = new KConnectBoolDiv(this);
        // The model built here is attached only for documents whose DTD version is below 11; for
        // 11 and above this method leaves the connector's model as it was.
        if (reader.getDtdVersion() < 11)
            this.setModel(model);
    } // readExternalXML
    
    public boolean isCorrectForRdpConvert(StringBuffer sbWhy)
    {
        KConnectModel model = getModel();
        return model.isCorrect(sbWhy);
    }

// privates var

    public void detachs()
    {
    	// Does nothing without an output variable. Otherwise it removes the variable from the
    	// logical manager, notifies its users, then detaches the formats reached through its
    	// compilFormat.
    	if (_outVar != null)
    	{
    		_doc.getLogicalManager().removeLogical(new Logical[] { _outVar });
    		_outVar.fireUsersDetach();
    		_outVar.compilFormat(new FormatLogsCompiler()
    		{
				public boolean action(FormatLogicals format)
                {
    		        format.detachs();
                    return true;
                }	
    		});
    	}
    	
    }

	public void attachs()
    {
    	// Mirrors detachs: it re-registers the variable, notifies its users of the attach and
    	// re-attaches the formats reached through its compilFormat.
    	if (_outVar != null)
    	{
    		_doc.getLogicalManager().addLogical(new Logical[] { _outVar });
    		_outVar.fireUsersAttach();
    		_outVar.compilFormat(new FormatLogsCompiler()
    		{
				public boolean action(FormatLogicals format)
				{
    		        format.attachs();
                    return true;
                }
    		});
    	}
    }
    
    public boolean linkStateVar(int newstates)
    {
    	KDomain kd = getModel().getKDomain();
    	// Above two states the variable must already exist, found by the KDomain name in the
    	// private-variable namespace; with two or fewer, a fresh private variable is created and
    	// registered. Example: 3 states and no match returns false and leaves _outVar unchanged,
    	// while 2 states always returns true.
    	if (newstates > 2)
    	{
    		// recherche la variable correspondante
        	String varName = kd.getVariableName(this, 2); 
    		PLogVar var = (PLogVar) _doc.getLogicalManager().findByNamespace(DataTypes.VARSPRIV, varName);
    		if (var != null)
    		{
    			_outVar = var;
    			return true;
    		}
            // impossible de trouver la variable associee...
    		return false;
    	}
    	_outVar = kd.createSpecialVar(this, 2); 
		_outVar.setDoc(_doc);
    	_outVar.setProperty("Private", new CvtBool(true));
    	_doc.getLogicalManager().addLogical(new Logical[] { _outVar });
    	return true;
    }
    
    public void updateSpecialVar()
    {
        if (_outVar == null)
        	return;
        
    	KDomain kd = getModel().getKDomain();
        assert( _outVar != null);
        // Renames the output variable to the name the KDomain now derives for this connector;
        // nothing happens when there is no variable.
        String toName = kd.getVariableName(this, 2);
        _outVar.setProperty("Name", toName);
    }

    public void createSpecialVar()
    {
        // Precondition: no output variable yet. Unlike the creating branch of linkStateVar, this
        // does not add the variable to the logical manager; in this class, attachs is what
        // registers it.
        assert((_outVar == null));
        
    	KDomain kd = getModel().getKDomain();
        _outVar = kd.createSpecialVar(this, 2); 
        _outVar.setDoc(_doc);
    	_outVar.setProperty("Private", new CvtBool(true));
    }

    public PLogVar getOutVar()
    {
    	return _outVar;
    }

// Methode

	public KConnectModel getModel()
	{
		return _model;
	}

	public void setModel(KConnectModel model)
    {
		_model = model;
	}
	
    public void compilFormat(FormatLogsCompiler compil)
    {
    	// Base formats are compiled first, then the model's; a model must be set.
    	super.compilFormat(compil);
		_model.compilFormat(compil);
    
    } // compilFormat

	public void createFormula(Document doc)
	{
		_model.createFormula(doc);
	}
	
	public KLogConnect getAssociatedConvConnector() {
        return _associatedConvConnector;
    }

    public void setAssociatedConvConnector(KLogConnect associatedConnector) {
        this._associatedConvConnector = associatedConnector;
    }

    public KLogConnect getAssociatedDivConnector() {
        return _associatedDivConnector;
    }

    public void setAssociatedDivConnector(KLogConnect associatedDivConnector) {
        this._associatedDivConnector = associatedDivConnector;
    }

    public void trash()
	{
		// Clears the model's link to this connector before the base teardown, so the discarded
		// model no longer refers to it.
		if (_model != null)
		{
			_model.setLogConnect(null);
			_model = null;
		}
		super.trash();
	}	
	

}

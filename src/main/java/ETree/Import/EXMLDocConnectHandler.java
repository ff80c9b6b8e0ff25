/*
 * Extends the boolean XML connect handler with this package's element names. Opening tags listed
 * in startLogical are read as logical objects. Closing tags attach laws, register finished objects
 * with the data manager, or build matrix coefficients. Each closing tag first runs the inherited
 * endLogical and then the branch for its own name. Laws and coefficients are attached to the
 * logical stored under the parent's "@Log" attribute, so the enclosing element must already have
 * been read.
 */
package ETree.Import;

import Bool.Import.BooleanXMLDocConnectHandler;
import Bool.Law.ArlLawManager;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EMatrixCoeff;

import java.util.Map;

import org.xml.sax.SAXException;

public class EXMLDocConnectHandler extends BooleanXMLDocConnectHandler
{	
	public EXMLDocConnectHandler(XMLHelperReader aReader, String version, String baseVersion)
	{
		super(aReader,version,baseVersion);
	}

	protected void startLogical(String qname, Map attributes) throws SAXException
	{
		// Any name not in this list goes to the inherited handler. "coeff" is not listed here and
		// is only handled when it closes.
		if (qname.equals("ievt") || qname.equals("node") || qname.equals("seq")
				|| qname.equals("colievt") || qname.equals("barrier") || qname.equals("barrier-law")
				|| qname.equals("colseq") || qname.equals("conseq")
				|| qname.equals("acceptability") || qname.equals("link")
				|| qname.equals("matrixmod"))
			readLogical(attributes);
		else
			super.startLogical(qname, attributes);
	}

	protected void endLogical(String qname, Map attributes) throws SAXException
	{
		super.endLogical(qname,attributes);
		
		if ("law".equals(qname))
		{
			Logical log = (Logical) getFatherAttribut("@Log");
			// older DTD versions store laws that must be converted
			if(getBaseDtdVersion() < 5)
			{
				// The conversion reports problems by appending to aError instead of throwing. The
				// converted law is stored even when errors were reported.
				StringBuffer aError = new StringBuffer();
				Law  newlaw = ((ArlLawManager) LawManager.getManager("Aralia")).createAlbiziaNewLaw((Law)attributes.get("@Law"),aError);
				log.setProperty("Law", newlaw);
				if(aError.length() > 0)
				{
					// The logical's export text is appended so that the launch error names the
					// object, giving a message of the form "problem : <export>" plus a newline.
					aError.append(" : "+log.getExport());
					aError.append("\n");
		       		_doc.addLaunchError(aError.toString(),true);
		    	}
			}
			else
				log.setProperty("Law", attributes.get("@Law") );
		}else if ("conseq".equals(qname))
		{
			Logical log = getLogical(attributes);
			// 44: consequence data type
			addDataToManager(DataTypes.ETREE_CONSEQUENCES,log);
		}else if ("barrier-law".equals(qname))
		{
			Logical log = getLogical(attributes);
			// 48: barrier law data type
			addDataToManager(DataTypes.ETREE_BARRIER_LAWS,log);
		}else if ("acceptability".equals(qname))
		{
			Logical log = getLogical(attributes);
			// 49: acceptability data type
			addDataToManager(DataTypes.ETREE_ACCEPTABILITIES,log);
		}else if ("matrixmod".equals(qname))
		{
			Logical log = getLogical(attributes);
			// 50: matrix model data type
			addDataToManager(DataTypes.ETREE_MATRIX_MODELS,log);
        }else if (qname.equals("coeff"))
        { 
            // The enclosing element must have produced an ELogMatrixModel. The coefficient reads
            // its own attributes and takes the model as its parent before it is filed by type. A
            // RISK_KEY coefficient replaces the model's single risk key, while FREQUENCE and RISK
            // coefficients are appended. Any other type is read but never attached.
            ELogMatrixModel matMod = (ELogMatrixModel) getFatherAttribut("@Log");
            EMatrixCoeff coeff = new EMatrixCoeff();
            coeff.readExternalXML(attributes,this);
            coeff.setParent(matMod);
            switch (coeff.getType())
            {
                case RISK_KEY :
                    matMod.setRiskKey(coeff);
                    break;
                case FREQUENCE :
                    matMod.addFreqCoeff(coeff);
                    break;
                case RISK :
                    matMod.addRiskCoeff(coeff);
                    break;
                default:
                    break;
            }
        } 
	}
	
	public void endDocument() throws SAXException
	{
		super.endDocument();
		if(_startingState != 0)
			return;
	}
}

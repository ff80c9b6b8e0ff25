/*
 * Draws an output tag and builds its status bar and tooltip text from the logical behind it. The
 * tag is colour-coded in a single blue. setProperties hands the properties dialog to the connector
 * model of that logical. The text holds the export name and, when the tag has several inputs, a
 * K-of-N fraction; each part is gated by its own view or tooltip option.
 */
package CyleVex.Doc;

import CyleVex.KView;

import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Color;
import java.awt.event.MouseEvent;

public class KToolTagOutput extends ToolTagOutput
	{
	/**
	 * Clone la casse graphique
	 */
	public Object clone()
		{
		KToolTagOutput tag = new KToolTagOutput();
		tag.copy(this);
		return (Object)tag;
		}
	
	/**
	 * Affiche la boite de dialogue de ses proprietes
	 */	
	public void setProperties ()
		{
		// The logical must be a KLogConnect; the dialog itself belongs to its model.
		Document doc=getParentDoc();
		KLogConnect logical=(KLogConnect)doc.getMediator().getLogical(this);
		logical.getModel().setProperties(this);
		}
	
	/*************************************************************************************
	 * Renvoie les informations de l'outil
	 ************************************************************************************/ 
	public String getInfo() 
		{
		return getInfo(false);
		}
	public String getToolTip(MouseEvent event) 
		{
		return getInfo(true);
		}
	public String getInfo(boolean isToolTip) 
		{
		StringBuffer res = new StringBuffer(64);


		// Unlike the connector, this reads the parent document without a null check first.
		Logical log = getParentDoc().getMediator().getLogical(this);
		if (log == null) 
			return "Internal Error : no find logical information";
		
		Object objet;
		if ( ((ViewOrToolTipOption)getOption("Tag", "Name")).getValue(isToolTip)) 
			{
			String str = log.getExport();
			if(str.length() > 0)
				{
				res.append(str);
				res.append("\n");
				}
			}

		// The K-of-N part is controlled by the "Connector" option group, not the "Tag" group.
		if (((ViewOrToolTipOption)getOption("Connector", "KofN")).getValue(isToolTip)) 
			{
			int nbEntrees = ((LogConnect)log).getCountPrev();
			// With fewer than two inputs no fraction is shown; KofN 2 with 4 inputs appends "2/4".
			if (nbEntrees > 1) 
				{
				objet = log.getProperty("KofN");
				res.append(objet);
				res.append("/");
				res.append(nbEntrees);
				res.append("\n");
				}
			}
				
		return res.toString();
		}
	
	/*******************************************************************************
	 * DESIGN
	 ******************************************************************************/
	protected Color getColor(int colcode) 
		{
		// Codes 10, 11 and 12 all give the same blue, code 1 the view background, and the rest are
		// black.
		switch (colcode) 
			{
			case 1:		return KView.COLOR_BACKGROUND;
			case 10:	return __ColorBack;
			case 11:	return __ColorBack;
			case 12:	return __ColorBack;
			case 20:	return Color.black;
			case 21:	return Color.black;
			case 22:	return Color.black;
			case 30:	return Color.black;
			case 31:	return Color.black;
			case 32:	return Color.black;
			default:	return Color.black;
			}
		}	
	
	private static final Color __ColorBack  = new Color(100, 100, 255);
	}

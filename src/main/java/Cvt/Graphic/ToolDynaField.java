package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Box.BoxDynaArea;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCommentDynEdit;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Document;
import Cvt.Logical.LogDynaField;
import Cvt.Res.TxtIcon;
import Cvt.Util.Draw.TextPaintConfiguration;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;

public class ToolDynaField extends ToolComment implements ToolUtil
{
	static final Color COMMENT_COLOR_FOREGROUND = Color.black;

	/**
	 * Constructor for ToolDynaField */
	public ToolDynaField()
	{
	}

	/** Returns the inside leading between the border of the object and the text */
	public int getPreferedTxtBorder()
	{
		return 6*2;
	}

	/** Cloning operation */
	@Override
	public Object clone()
	{
		ToolDynaField gObj = new ToolDynaField();
		gObj.copy(this);

		return gObj;
	}

	/** Returns key type for XML */
	@Override
	public String getXMLType()
	{
		return "dyn";
	}

	/** Displays the properties dialog window of the item */
	@Override
	public void setProperties()
	{
		CmdCommentDynEdit cmd;
		LogDynaField log = (LogDynaField) getParentDoc().getMediator().getLogical(this);
		cmd = new CmdCommentDynEdit(m_ParentDoc,
				log);
		cmd.firstdo();
		m_ParentDoc.addCommandUndo(cmd);
	}

	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolComment#createDefaultFontconfig()
	 */
	protected TextPaintConfiguration createDefaultFontconfig()
	{
		TextPaintConfiguration fontconfig = new TextPaintConfiguration();
		fontconfig.setColor(Color.RED);
		fontconfig.setXAlignment(2);
		fontconfig.setYAlignment(2);
		// The "Size" option must be a Double. It is rounded and reduced by one, so 10.4 gives a 9
		// point font.
		int size = (int) Math.round(((Double) getOption(
				"CommentDyn", "Size")).doubleValue()) - 1;
		fontconfig.setFont(fontconfig.getFontName(), size, false, true);
		return fontconfig;
	}

	private String _lastTxt = "";
	
	/** Updates the resources of this graphic object according to the options defined in the files of the application.
	 * Vérifie si lesoptions du document ont été modifiées depuis le dernier appel et, le cas échéant, effectue
	 * une mise à jour des données de l'objet graphique. */
	@Override
	public void VerifyOptions(Graphics2D g)
	{
		if (m_ParentDoc != null)
		{
			String info = getInfo();
			// Only a change in the displayed text since the last call triggers a refresh, and then
			// the superclass check is skipped for this call. _lastTxt starts empty, so an empty
			// description never triggers it.
			if (!_lastTxt.equals(info))
			{
				_lastTxt = info;
				updateRessources(g);
				return;
			}
		}
		super.VerifyOptions(g);
	}

	protected int roundDelta = 5;

	/*
	 * (non-Javadoc) @see Cvt.Graphic.ToolComment#drawRoundRect(java.awt.Graphics2D)
	 */
	protected void drawRoundRect(Graphics2D g)
	{
		Color cSav = g.getColor();
		g.setColor(getFont().getColor());
		// Corner arcs are 5 units wide and high. The previous colour is restored afterwards.
		RoundRectangle2D ellipse = new RoundRectangle2D.Double(_x, _y, _width,
				_height, roundDelta, roundDelta);
		g.draw(ellipse);
		g.setColor(cSav);
	}

	/** Returns a string containing information related to this object */
	@Override
	public String getInfo()
	{
		LogDynaField log = (LogDynaField) getParentDoc().getMediator().getLogical(this);
		if (log == null) return ""; // TODO à gérer dans les true UML
		// Tabs become three spaces. A drawing with no logical object shows an empty text.
		return log.getDescription().replace("\t", "   ");
	}

	/** Returns the name to display associated with this graphic object */
	@Override
	public String getDisplayedName()
	{
		LogDynaField log = (LogDynaField) getParentDoc().getMediator().getLogical(this);
		if (log == null) return ""; // TODO à gérer dans les true UML
		return log.getCodeArea().replace("\t", "   ");
	}

	/** Creates in the UML model a draw page of action comment and in the given document, the logical and graphical links corresponding to this one */
	@Override
	public void create(Document doc)
	{
		Appl appl = doc.getAppl();
		// Propagate changes
		appl.getView().addClipArea((int) _x, (int) _y, (int) oldDx + 1, (int) oldDy + 1);
		BoxDynaArea box = new BoxDynaArea(appl);
		box.setDocument(doc);
		if (!box.DoModal()) return;
		String info = box.getComment();
		// A cancelled dialog or an empty comment ends without creating anything.
		if (info == null || info.length() == 0) return;

		// The document receives a clone; this instance is left out of the document.
		ToolDynaField tool = (ToolDynaField) this.clone();
		tool.setParentDoc(doc);
		CmdCreateLogicalUtil cmdLog = new CmdCreateLogicalUtil(doc, tool);
		cmdLog.firstdo();
		LogDynaField log = (LogDynaField) cmdLog.getCreatedLog();
		CmdCommentDynEdit cmdEdit = new CmdCommentDynEdit(doc, log, info);
		cmdEdit.firstdo();
		// When the edit changes nothing, the created logical object is removed again and nothing
		// is pushed for undo.
		if (cmdEdit.noEffect())
		{
			cmdLog.undo();
			return;
		}
		// Both commands are grouped, so one undo removes the logical object and its text together.
		CmdArray root = new CmdArray(doc);
		root.add(cmdLog);
		root.add(cmdEdit);
		doc.addCommandUndo(root);
	}

	private static Icon _icon = null;

	/** Returns an icon for the display of this graphic object */
	public Icon getDisplayedIcon()
	{
		// Created once and shared by every instance.
		if (_icon == null)
		{
			_icon = new TxtIcon("\u03B1" + " =");
			((TxtIcon) _icon).setColor(Color.RED);
		}
		return _icon;
	}
}

/*
 * Provides a tool that sets the "Neg" boolean property on a clicked block, but only where negation
 * makes sense. On a press it finds the graphic under the pointer and beeps instead of applying the
 * base tool when the block's domain cannot be negated or the block is oval. A block identifier
 * defers to the domain of the block it refers to. The tool is enabled only while the current
 * document's domain is a KDomainBool.
 */
package CyleVex.Doc;

import CyleVex.KAppl;
import CyleVex.KDomainBool;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolChangeBoolProperty;
import Cvt.Graphic.ToolGraph;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class KToolChangeNegProperty extends ToolChangeBoolProperty
	{
	public KToolChangeNegProperty(boolean b)
		{
		super("Neg",b);
		}

	public void onCreatePress(MouseEvent event, Document doc, 
		Graphics		  g)
		{
		// Recherche le graph concerne
		ToolGraph graph=doc.getGraphicManager().findToolGraphForConnection(event);
		
		// With nothing under the pointer the base behaviour runs, and the instanceof tests below
		// are then false for null.
		if(graph==null)
			super.onCreatePress(event,doc,g);

		if(graph instanceof KToolBloc)
			{
			KToolBloc bloc=(KToolBloc)graph;
			KLogBlocRef logBloc=
				(KLogBlocRef)graph.getParentDoc().getMediator().getLogical(graph);
			boolean canNegate=logBloc.getKDom().isNegatable();
			boolean isOval=bloc.isOval();
			// Both conditions must pass: a negatable domain and a non-oval block, otherwise the
			// press only beeps.
			if(!canNegate || isOval)
				Toolkit.getDefaultToolkit().beep();
			else
				super.onCreatePress(event,doc,g);
			}
		else if(graph instanceof KToolBlocId)
			{
			KLogBlocRep logBloc=
				(KLogBlocRep)graph.getParentDoc().getMediator().getLogical(graph);
			// The identifier's own logical is a KLogBlocRep, so the negatable check is made on the
			// KDom of the KLogBlocRef it refers to.
			if(!((KLogBlocRef)logBloc.getRef()).getKDom().isNegatable())
				Toolkit.getDefaultToolkit().beep();
			else
				super.onCreatePress(event,doc,g);
			}
		}

	/**
	 * Indique si l'outil peut etre activable actuellement
	 */
	public boolean canBeEnable() 
		{
		// A missing application or document disables the tool rather than failing.
		KAppl appl = (KAppl)Appl.getAppl(); 
		if (appl == null)
			return false;
		KDoc doc = (KDoc)appl.getDocument();
		if (doc == null)
			return false;
		return doc.getLogicalManager().getKDomain() instanceof KDomainBool;
		}
	}

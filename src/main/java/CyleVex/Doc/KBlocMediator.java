/*
 * Builds and registers the logical object behind each graphic element added to a document.
 * createLogical picks the logical class from the graphic's runtime type. addLogical then gives
 * blocks and connectors the next free ID from the data manager, names them after their export ID
 * and binds them to the document. For block graphics it also attaches a prototype instance.
 * Graphics that are neither blocks nor connectors go to the base mediator.
 */
package CyleVex.Doc;

import CyleVex.KDomain;

import Cvt.Bloc.BlocMediator;
import Cvt.Bloc.LogBlocRef;
import Cvt.Bloc.ToolBloc;
import Cvt.Bloc.ToolBlocId;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;

public class KBlocMediator
	extends BlocMediator {
	public KBlocMediator
		(Document doc,GraphManager gr,DataManager dt,boolean isImport) {
		super(doc, gr, dt,isImport);
	}
	
	public KBlocMediator(Document doc,GraphManager gr,DataManager dt) {
		super(doc,gr,dt);
	}


	public Logical createLogical(ToolGraph grf) {
		Logical log=null;
	
		if(grf instanceof ToolBloc) {
			// Report blocks are checked before the specific-logical factory, so they always get a
			// KLogBlocRep; addLogical's ToolBlocId branch depends on getting that type.
			if(grf instanceof NodeReport) {
				log=new KLogBlocRep();
			}
			else {
				log=KBlocManager.createSpecifLogical(grf);
				// When KBlocManager has no specific logical for this graphic, a plain KLogBlocRef
				// is used.
				if(log==null) {
					log = new KLogBlocRef();
				}
			}
		}
		else if(grf instanceof ToolConnect) {
			// The connector logical comes from the document's KDomain, so the domain decides which
			// connector class is built.
			log=((KDoc)_document).getLogicalManager().getKDomain().getLogConnect(grf);
		}
		else if(grf instanceof ToolLink) {
			log=new KLogLink();
		}
		else log=super.createLogical(grf);
		
		return log;
	}

	public Logical addLogical(ToolGraph grf)
	{
		Logical log=null;
		
	
		if(grf instanceof ToolBloc)	{	
			log = createLogical(grf);
			
			// The new ID is one past the last block ID the data manager reports; for example, a
			// last ID of 41 gives 42.
			CvtLong id = (CvtLong)log.getProperty("ID");
			id.setValue(
				getDataManager().getLastID(DataTypes.BLOCS) + 1);

			if(grf instanceof ToolBlocId)
			{
				// The cast to KLogBlocRep relies on this graphic also being a NodeReport, so that
				// createLogical built a report. The logical of the observed node becomes the
				// report's connected reference.
				LogBlocRef logRef=(LogBlocRef)
					getLogical(
						(ToolNode)((ToolBlocId)grf).getObserved());
				((KLogBlocRep)log).setConnect(logRef);
					
				log.setProperty("Name",
					log.getExportID());

				log.setDoc(_document);
				((KLogBlocRep)log).createSpecialVar();
			}
			else if(grf instanceof KToolBloc) {
				// Relies on createLogical having returned a KLogBlocRef for any KToolBloc.
				KLogBlocRef logRef = (KLogBlocRef)log;
				KDomain domain =((KDoc)getDoc()).getLogicalManager().getKDomain();
				QPrototype proto = null;
				// Every graphic reaching here is a KToolBloc, so the plain KToolBloc test must
				// stay last. It catches the blocks that match no subtype and uses the domain's
				// default block model.
				if(grf instanceof KToolBlocTeam) {
					proto = domain.getPrototype("Team_Rep");
				}
				else if(grf instanceof KToolBlocCCF) {
				proto = domain.getPrototype("Resource_CCF");
				}
				else 	if(grf instanceof KToolBlocSpare) {
				proto = domain.getPrototype("Spare_Parts");
				}
				else if(grf instanceof KToolBlocSuper) {
				proto = domain.getPrototype("Prototype_Complet");
				}else if(grf instanceof KToolBloc) {
					proto = domain.getPrototype(domain.getDefaultBlocModel());
				}
				// If the domain has no prototype of the chosen name, proto is null and getHelper
				// throws a NullPointerException.
				QPrototypeInstance instance = new QPrototypeInstance(
				proto.getHelper(),proto, logRef);
					
				logRef.setDoc(_document);
				instance.setUsedInCyleVex(true);
				instance.setUsedAsGroup(true);
				logRef.setProperty("Name",
				logRef.getExportID());
				instance.setUserName(logRef.getExportID());
				logRef.setProtoInstance(instance);
				logRef.createSpecialVar();
				logRef.connectToPrivateData();
			}
			else {assert false;}
		}
		else if(grf instanceof ToolConnect) 	{
			log = createLogical(grf);
			
			// Connectors take their IDs from a counter separate from the block one.
			CvtLong id = (CvtLong)log.getProperty("ID");
			id.setValue(
				getDataManager().getLastID(DataTypes.CONNECTORS) + 1);
			
			log.setProperty("Name",
				log.getExportID());
			log.setDoc(_document);
			((KLogConnect)log).createSpecialVar();
		}
	
		// The pair is registered with the manager only when _addToManager is set; otherwise the
		// caller gets an unregistered logical.
		if( (log != null) && _addToManager) addLogical(grf,log);
		
		// Only blocks and connectors produce a logical above; anything else is handled wholly by
		// the base class.
		if(log != null) return log;
		else return super.addLogical(grf);
	}
}

package CyleVex;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KBlocMediator;
import CyleVex.Doc.KConnectModel;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogConnect;
import CyleVex.Doc.KToolBloc;
import CyleVex.Doc.KToolBlocId;
import CyleVex.Doc.KToolConnect;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Biblio.BiblioUtil;
import Cvt.Bloc.LogBloc;
import Cvt.Cmd.CmdCommentDynEdit;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolDynaField;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalUtil;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.DOMUtility;
import Cvt.Util.ProtoZipUtility;
import Cvt.Util.XMLUtility;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogVar;
import Petri.Doc.PNetManager;

import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolPlace;
import Petri12.Prototype.ProtoHelper;
import Petri12.Prototype.QProtoHelper;
import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;
import Petri12.QDoc;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Description: classe abstraite permettant de factoriser une partie du travail
 * commun entre les domaines.
**/
public abstract class AbstractKDomain
	implements KDomain {
	public static final int STATE = 1;
	public static final int OUT = 2;

   // Quelques noms de prototypes bien connus
	public static final String targetName = "OUTPUT";
	public static final String sourceName = "INPUT";
	public static final String teamName = "Team_Rep";
	public static final String ccfName = "Resource_CCF";
	public static final String spare = "Spare_Parts";
	public static final String complet = "Prototype_Complet";

   // Les prototypes existants, indexés par leurs noms
	protected HashMap<String, QPrototype> _prototypes;

	// Les modèles de conversion des connect, indexés par leur numéro
	protected HashMap<Integer, KConnectModel> _connectModels;

	// modèle de conversion par défaut pour les blocs (nom du prototype)
	protected String _defaultBlocModel;

	// le modèle de conversion par défaut utilisé pour les connect
	protected int _defaultConnectModel;

	/**
	 * La vue associée au pack.
	**/
	protected static KAppl _appl;

	@Override
	public QPrototype getPrototype(String name) {
		return _prototypes.get(name);
	}

	@Override
	public Map<String, QPrototype> getPrototypes() {
		return _prototypes;
	}

	@Override
	public Map<Integer, KConnectModel> getConnectModels() {
		return _connectModels;
	}

	@Override
	public int getDefaultConnectModel() {
		return _defaultConnectModel;
	}

	@Override
	public boolean clear() {
		// Maps not yet created are skipped. The default models are not reset.
		if (_mapKtoQ != null) {
			_mapKtoQ.clear();
		}

		if (_prototypes != null) {
			_prototypes.clear();
		}

		if (_connectModels != null) {
			_connectModels.clear();
		}

		return true;
	}

	/**
	 * Fixer le nouveau modèle de conversion par défaut des connect.
	**/
	@Override
	public boolean setDefaultConnectModel(int connectModel) {
		// An unknown model is rejected and the current default kept. The state bar is refreshed
		// only on a change.
		if (_connectModels.containsKey(connectModel)) {
			_defaultConnectModel = connectModel;
			_appl.updateStateBar();
			return true;
		}

		return false;
	}

	@Override
	public String getDefaultBlocModel() {
		return _defaultBlocModel;
	}

	@Override
	public boolean setDefaultBlocModel(String name) {
		// An unknown name is rejected and the current default kept.
		if (_prototypes.containsKey(name)) {
			_defaultBlocModel = name;
			_appl.updateStateBar();
			return true;
		}

		return false;
	}

	/**
	 * Vérifier les prototypes
	**/
	@Override
	public void verifyBiblio()
		throws GrifException {
		// The list is emptied first so that prototypes from an earlier library do not remain after
		// a reload.
		_prototypes.clear();
		String dir = getBiblioPath();

		File biblio = new File(dir);

		if (!biblio.exists()) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_MISSING") +
									dir);
		}

		File index = new File(dir, "index.xml");

		// The index is rebuilt from the .zip files in the directory before it is read, so it
		// follows the directory contents.
		BiblioUtil.buildBiblioIndexFile(Appl.getAppl(), new File(dir), index,
										".zip");

		if (!index.exists()) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_MISSING") +
									index.getAbsolutePath());
		}

		Document index_file = DOMUtility.getInstance().XMLParse(index);

		if (index_file == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_INVALID") +
									index);
		}

		// On récupère les nodes file
		NodeList files = index_file.getElementsByTagName("file");

		for (int i = 0; i < files.getLength(); i++) {
			// On récupère chaque élément proto (biblio)
			NamedNodeMap attributes = files.item(i).getAttributes();

			// On pense à reconstruire le path complet
			StringBuffer flname = new StringBuffer();
			flname.append(index.getParentFile().getAbsolutePath());
			flname.append(File.separator);
			flname.append(attributes.getNamedItem("url").getNodeValue());
			String url = flname.toString();

			File proto_file = new File(flname.toString());

			// Prototype référencé dans l'index mais absent de la bibliothèque
			if (!proto_file.exists()) {
				StringBuffer message = new StringBuffer();
				message.append(proto_file.getName());
				message.append(" ");
				message.append(ResCyleVex.getString(
									   "DLG_LIBRARY_PROTONOTFOUND_IN_LIBRARY"));
				message.append(" ");
				message.append(getBiblioPath());
				message.append(".\n");
				message.append(ResCyleVex.getString(
									   "DLG_LIBRARY_PROTONOTFOUND_UNMANAGEABLE"));
				message.append("\n");
				// A missing file is reported and loading goes on with the next entry.
				_appl.addLaunchError(message.toString(), false);
			} else {
				InputSource proto_src = null;
				InputSource doc_src = null;

				// Si fichier xml
				if (XMLUtility.isXMLFile(proto_file)) {
					// For an XML prototype, its documentation file is the same path with "-doc"
					// appended.
					String file = url.toString() + "-doc";

					// un fichier xml pour chaque prototype.
					proto_src = new InputSource(url);
					doc_src = new InputSource(file);
				}
				// Si fichier zip
				else {
					ProtoZipUtility protozip = new ProtoZipUtility(url.toString(),
															  1);

					try {
						// On initialise la lecture de l'archive
						protozip.initRead();
					} catch (IOException io_e) {
						// A zip read failure aborts the whole verification, unlike a missing or
						// invalid prototype, which is only reported.
						throw new GrifException(io_e.getMessage());
					}

					proto_src = protozip.getProtoSource();
					doc_src = protozip.getDocSource();
				}

				QDoc proto_doc = new QDoc();
				proto_doc.setFlag(QDoc.PROTO);
				proto_doc.setAppl(_appl.getQAppl());
				proto_doc.initDoc();
				proto_doc.initWithQApplOption();
				QProtoHelper proto_helper = null;

				XMLHelperReader xml_reader = proto_doc.readXMLDoc(_appl,
																  doc_src,
																  1,
																  false, true);

				if (xml_reader != null) {
					Cvt.Document cvtDoc = xml_reader.getDoc();

					proto_helper = new QProtoHelper((QDoc)cvtDoc);
					QPrototype q_proto = new QPrototype(proto_helper);

					boolean flag = q_proto.readXML(xml_reader, proto_src);

					if (flag) {
						// On a duplicate name the first prototype loaded is kept and each later
						// one is reported.
						if (_prototypes.get(q_proto.getName()) != null) {
							StringBuffer message = new StringBuffer();
							message.append(q_proto.getName());
							message.append(" ");
							message.append(ResCyleVex.getString(
												   "DLG_LIBRARY_PROTO_DOUBLE"));
							message.append(" ");
							message.append(getName());
							message.append("\n");
							_appl.addLaunchError(message.toString(), false);
						} else {
							_prototypes.put(q_proto.getName(), q_proto);
						}
					} else {
						StringBuffer message = new StringBuffer();
						message.append(ResCyleVex.getString(
											   "DLG_LIBRARY_PROTO_ERROR"));
						message.append(" ");
						message.append(proto_file.getAbsolutePath());
						message.append(" ");
						message.append(ResCvt.getString("GLOBAL_IN"));
						message.append(getName());
						message.append("\n");
						_appl.addLaunchError(message.toString(), false);
					}
				} else {
					StringBuffer message = new StringBuffer();
					message.append(ResCyleVex.getString("DLG_LIBRARY_PROTO_ERROR"));
					message.append(" ");
					message.append(proto_file.getAbsolutePath());
					message.append(" ");
					message.append(ResCvt.getString("GLOBAL_IN"));
					message.append(getName());
					message.append("\n");
					_appl.addLaunchError(message.toString(), false);
				}
			}
		}

		//Maintenant, on va tester les proto permettant de soumettre un réseau de Petri
		verifyPrototypes();

		// Enfin, un "defaut" toujours utile
		initDefaultProto();
	}

	/**
	 * Il faut que les prototypes INPUT, OUTPUT, Prototype_Complet, Team_Rep,
	 * Spare_Parts et Resource_CCF existent.
	**/
	protected void verifyPrototypes()
		throws GrifException {
		if (getPrototype(sourceName) == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_PROTO_NOT_FOUND") +
									" : " + sourceName);
		}

		if (getPrototype(targetName) == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_PROTO_NOT_FOUND") +
									" : " + targetName);
		}

		if (getPrototype(complet) == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_PROTO_NOT_FOUND") +
									" : " + complet);
		}

		if (getPrototype(teamName) == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_PROTO_NOT_FOUND") +
									" : " + teamName);
		}

		if (getPrototype(spare) == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_PROTO_NOT_FOUND") +
									" : " + spare);
		}

		if (getPrototype(ccfName) == null) {
			throw new GrifException(ResCyleVex.getString("DLG_LIBRARY_PROTO_NOT_FOUND") +
									" : " + ccfName);
		}
	}

	// Simple default
	protected void initDefaultProto() {
		// HashMap iteration order is unspecified, so the chosen default is any prototype other
		// than INPUT and OUTPUT, not the first one by name. Once verifyPrototypes has passed,
		// other prototypes exist, so a default is always set.
		for (QPrototype proto : getPrototypes().values()) {
			String name = proto.getName();

			if (!name.equals(sourceName) && !name.equals(targetName)) {
				setDefaultBlocModel(name);
				break;
			}
		}
	}

	/**
	 * L'emplacement de la biblio de prototypes. Permet de la localiser lors de
	 * la vérification.
	**/
	public abstract String getBiblioPath();

	protected QDoc lastGeneratedDoc;

	@Override
	public QDoc getLastRDP() {
		return lastGeneratedDoc;
	}

	protected IdentityHashMap<Logical, Logical> _mapKtoQ;

	/**
	 * Création du réseau de Petri
	**/
	@Override
	public QDoc generateRDP(KDoc doc) {
		try {
			QDoc resDoc = null;
			KBlocManager manager = doc.getLogicalManager();
			// A new map is made on each generation. Places, variables and constants must be put
			// into it before switchUsed and createGraphics read it.
			_mapKtoQ = new java.util.IdentityHashMap<Logical, Logical>();

			// Création d'un document pour y mettre le RDP résultat
			resDoc = new QDoc();

			resDoc.setFlag(QDoc.BIGDOC);
			resDoc.setAppl(_appl.getQAppl());
			resDoc.initDoc();
			resDoc.initWithQApplOption();
			resDoc.getDocOptions().copy(
					doc.getDocOptions().cloneKey("Moca"));

			QNetManager netManager = (QNetManager)resDoc.getLogicalManager();

			/******* DUPLICATION ********/

			/**
			 * Tout d'abord, ou voit les état à duppliquer. Les variables
			 * privées ne peuvent pas, par définition, être des variables de
			 * connections. Qu'à cela ne tienne, on en vérifie que l'une des
			 * deux options (duppliquer ou transformer en var. publique)
			**/

			/**
			 * -------------- PLACES
			**/
			Page page = resDoc.pageAt(0);
			// The width is truncated to an int for the wrap test.
			int pageSize = page.getSize().width;
			int marge = 15;
			int x = marge;
			int y = 15;
			for (Iterator bl_it = manager.iterator(DataTypes.PLACES, DataTypes.PLACESPRIV); bl_it.hasNext(); ) {
				PLogPlace place = (PLogPlace)bl_it.next();
				PLogPlace place_copie = (PLogPlace)place.clone();
				place_copie.setDoc(resDoc);

				QToolPlace pl_tool = new QToolPlace();
				pl_tool.setParentDoc(resDoc);
				pl_tool.setParentPage(page);
				page.add(pl_tool);
				netManager.addLogical(new Logical[] {place_copie});
				resDoc.getMediator().addLogical(pl_tool, place_copie);
				_mapKtoQ.put(place, place_copie);

				// coord "rapide"
				if (x > pageSize) {
					x = marge;
					y += 70;
				}
				pl_tool.setCoord(x, y);
				x += 90;
			}

			// Petit comment juste pour le style
			LogComment log_com = null;
			ToolComment tool_com = null;
			resDoc.getDocOptions().setProperty("Comment",
											   "Size", new Double(18d));
			tool_com = new ToolComment();
			tool_com.setParentDoc(resDoc);
			tool_com.setParentPage(page);
			tool_com.setCoord(350.0, 350.0);
			log_com = (LogComment)resDoc.getMediator().addLogical(tool_com);
			log_com.setProperty("Desc",
								ResCyleVex.getString("EXPORT_PETRI_NET_PAGE_2"));
			page.add(tool_com);

			//			 --- STATIC VARIABLES ---
			PLogVar majean = null;
			PLogVar alien = null;
			for (Iterator var_it = manager.iterator(DataTypes.VARSPRIV); var_it
				 .hasNext(); ) {
				majean = (PLogVar)var_it.next();
				alien = (PLogVar)majean.clone();
				// Static variables are made public in the copy. Dynamic variables and constants
				// keep their own setting.
				alien.setProperty("Private", new CvtBool(false));
				alien.setDoc(resDoc);

				netManager.addLogical(new Logical[] {alien});
				_mapKtoQ.put(majean, alien);
			}

			// --- DYN VARIABLES ---

			/**
			 * Il nous faut les variables dynamiques à jour de tout le doc !
			 * Sinon, impossible de faire un switch propre.
			**/

			/**
			 * Ajout des variables dynamiques
			**/
			for (Iterator var_it = manager.iterator(DataTypes.VARS); var_it
				 .hasNext(); ) {
				majean = (PLogVar) var_it.next();
				alien = (PLogVar) majean.clone();
				alien.setDoc(resDoc);

				netManager.addLogical(new Logical[] {alien});
				_mapKtoQ.put(majean, alien);
			}

			// --- CONSTANTS ---
			for (Iterator cst_it = manager.iterator(DataTypes.CSTS); cst_it
				 .hasNext(); ) {
				PLogCst premoWanga = (PLogCst)cst_it.next();
				PLogCst secondWanga = (PLogCst)premoWanga.clone();
				secondWanga.setDoc(resDoc);

				netManager.addLogical(new Logical[] {secondWanga});
				_mapKtoQ.put(premoWanga, secondWanga);
			}

			// création des variables de connection
			createConnectVars(doc, resDoc);

			// Pour l'ensemble des variables dynamiques, on switch la map
			for (Iterator all_it = netManager.iterator(DataTypes.VARS); all_it
				 .hasNext(); ) {
				switchUsed((PLogVar) all_it.next(), resDoc, _mapKtoQ);
			}

			/**------------- TRANSITIONS    ------------*/
			CvtLong placeOffset = new CvtLong(1000l);
			CvtLong transOffset = new CvtLong(1000l);
			DocImagesList docImagesList = doc.getGenInfo().getImages();
			docImagesList = docImagesList.clone();
			resDoc.getGenInfo().setImages(docImagesList);

			for (Iterator it_b = manager.iterator(DataTypes.BLOCS); it_b.hasNext(); ) {
				LogBloc logBloc = (LogBloc)it_b.next();
				if (logBloc instanceof KLogBlocRef) {
					// Blocs that are not KLogBlocRef are skipped here. createGraphics casts every
					// KToolBloc logical to KLogBlocRef.
					QPrototypeInstance instance = ( (KLogBlocRef) logBloc).getProtoInstance();
					QPrototype proto = instance.getProtoModel();

					DocImage qImg = proto.getDocImage();
					if (qImg != null) {
						//On ajoute la dynimage si ce n'a pas encore été fait.
						if (docImagesList.getWithName(proto.getName()) == null) {
							DocImage img = qImg.clone();
							img.resizeImage(40, 30, resDoc.getAppl().getView().
											getBackground());
							img.setId( -1L);
							img.setUserKey(proto.getName());
							docImagesList.addImage(img);
						}
					}
				}
			}

			// Each source page gets a new page in the result, after page 0, which holds the places
			// and the comment.
			for (Iterator pgIt = doc.getPages().iterator(); pgIt.hasNext(); ) {
				Page srcPage = (Page) pgIt.next();
				assert srcPage != null;
				Page destPage = new Page(resDoc);
				destPage.setMngType(6);
				destPage.setSize(srcPage.getSize());
				destPage.setZoom(srcPage.getZoom());

				resDoc.getGraphicManager().addPage(destPage);
				resDoc.setCurrentPage(destPage);

				createGraphics((KBlocMediator)doc.getMediator(),
											   srcPage, destPage, resDoc, placeOffset, transOffset);
			}

			/**
			 * Zone optionnelle, définie par la fille représentante des proto.
			**/
			createSpecific(doc, resDoc, placeOffset, x, y);

			PNetManager manR = (PNetManager)resDoc.getLogicalManager();
			manR.setComputeTypes(doc.getLogicalManager().getComputeTypes());

			// Only set once the whole generation has succeeded.
			lastGeneratedDoc = resDoc;
			return resDoc;

		} catch (Exception ex) {
			Loggeur.log(Loggeur.SEVERE, ex);
			// On envoie une boite de dialogue pour que l'utilisateur sache qu'il y a un probleme.
			JOptionPane.showMessageDialog(_appl,
										  ResCvt.getString("GLOBAL_ERROR"));
		}
		return null;
	}

	class FormatLogsCompilerForSwitchMap
		implements FormatLogsCompiler {
		private Cvt.Document _destDoc;
		// La carte de KtoQ pour le switch
		private Map<Logical, Logical> _map;

		public FormatLogsCompilerForSwitchMap(Cvt.Document destDoc,
											  Map<Logical, Logical> map) {
			_destDoc = destDoc;
			_map = map;
		}

		@Override
		public boolean action(FormatLogicals fmt) {
			// On considère tout les logicals de ce formater.
			// On switch ceux qui ne sont pas déjà dans le document destination.
			List<Logical> logics = fmt.getLogicals();

			// Without a list nothing is switched and false is returned.
			if (logics == null) {
				return false;
			}

			for (Iterator<Logical> it = logics.iterator(); it.hasNext(); ) {
				Logical logical = it.next();

				// Logicals already owned by the result document are left in place, because the map
				// only has source logicals as keys.
				if (logical.getDoc() == _destDoc) {
					continue;
				}

				// The map is keyed by reference identity, so each source logical finds its own
				// copy even when another logical would compare equal to it.
				fmt.move(logical, _map.get(logical), true);
			}
			return true;
		}
	};

	abstract protected void createSpecific(KDoc pack, QDoc doc,
										   CvtLong placeOffset, int x, int y);

	abstract protected void createConnectVars(KDoc pack, QDoc destDoc);

	protected void switchUsed(CompilFormater formater, Cvt.Document destDoc,
							  Map<Logical, Logical> map) {
		formater.compilFormat(new FormatLogsCompilerForSwitchMap(destDoc, map));
	}

	// La reconstruction intelligente (graphique)
	protected void createGraphics(KBlocMediator mediatorSrc,
								  Page srcPage, Page destPage, Cvt.Document destDoc,
								  CvtLong placeOffset, CvtLong transOffset)
		throws Exception {

		destPage.setSize(srcPage.getSize());
		destPage.setZoom(srcPage.getZoom());
		// On recopie chaque élément graphique de la page source
		for (Iterator it1 = srcPage.iterator(); it1.hasNext(); ) {
			ToolGraph graph = (ToolGraph)it1.next();

			if (graph instanceof ToolGroup) {
				// On crée un groupe
				ToolGroup srcTool = (ToolGroup)graph;
				Group smallGroup = srcTool.getGroup();
				Group greatGroup = new Group(destDoc);
				greatGroup.setParentPage(destPage);

				// Et un toolGroup adéquat. On utilise l'appl qui s'en chargera pour nous.
				ToolGroup destTool = _appl.createNewToolGroup(greatGroup);
				greatGroup.setToolGroup(destTool);

				// The new group starts empty. The recursive call fills it.
				greatGroup.clear();
				greatGroup.setName(smallGroup.getName());
				destTool.setCoord(srcTool.getX(), srcTool.getY());
				initGraph(destTool, destPage, destDoc);

				// Et on descend dedans pour copier les enfants.
				createGraphics(mediatorSrc, smallGroup, greatGroup, destDoc, placeOffset,
							   transOffset);
			}

			if (graph instanceof KToolBloc) {
				// On place le bloc donné
				KToolBloc tbloc = (KToolBloc)graph;
				LogBloc logBloc = (LogBloc)mediatorSrc.getLogical(tbloc);
				QPrototypeInstance instance = ( (KLogBlocRef) logBloc)
					.getProtoInstance();
				if (instance != null) {
					ProtoHelper helper = instance.getHelper();

					helper.setDestinationX( (int) tbloc.getX());
					helper.setDestinationY( (int) tbloc.getY());

					// On reprend les offsets de places et de transitions courants
					instance.setNbDuplicatedPlaces(placeOffset.Int());
					instance.setNbDuplicatedTrans(transOffset.Int());

					instance.setUsedInCyleVex(true);

					DocImage docImage = null;
					// The image comes from the first entry in the list, resized to 40 by 30. It is
					// used only when a buffered image exists.
					if (tbloc.getBufferedImg() != null) {
						docImage = (tbloc.getImagesList().get(0)).resizeImage(
							40,
							30,
							destDoc.getAppl().getView().getBackground());
					}

					instance.copyToDocument(destDoc, destPage,
											_mapKtoQ,
											docImage);
					// On Memorise les offsets

					placeOffset.setValue(instance.getNbDuplicatedPlaces());
					transOffset.setValue(instance.getNbDuplicatedTrans());
				} else {
					new java.lang.Throwable().printStackTrace();
					assert false;
				}
			}

			if (graph instanceof ToolComment) {
				ToolGraph graphClone = (ToolGraph)graph.clone();
				graphClone.setParentDoc(destDoc);
				graphClone.setParentPage(destPage);
				LogicalUtil source = (LogicalUtil)mediatorSrc.getLogical(graph).
					clone();
				source.setDoc(destDoc);
				destDoc.getMediator().addLogical(graphClone, source);
				destPage.addGraph(graphClone);
				// De même, si c'est un dyncom, il faut le switch dans sa map selon self.
				if (source instanceof LogDynaField) {
					// A dynamic field copied from the source still refers to source logicals until
					// it is switched.
					switchUsed( (CompilFormater) source, destDoc, _mapKtoQ);
				}
			}

			if (graph instanceof ToolNode) {
				// Pour les connect et les bloc-refs, on ajoute
				// le commentaire dynamique associé
				KDoc oDoc = (KDoc)graph.getParentDoc();
				QDoc newDoc = (QDoc)destDoc;
				ToolDynaField tResult = getToolComment(graph, oDoc, newDoc,
													   destPage);
				// Only connects and blocs get a comment; other nodes return null.
				if (tResult != null) {
					destPage.addGraph(tResult);
					// ajout du commentaire sous un bloc ou entre deux connect...
					ToolNode tNode = (ToolNode)graph;
					Logical logicj = mediatorSrc.getLogical(tNode);

					// Il faut mettre le commentaire un peu "en dessous"
					double destX;
					double destY = tNode.getY(); ;

					// Si un bloc -> En dessous du bloc.
					if (graph instanceof KToolBloc) {
						KToolBloc tBloc = (KToolBloc)graph;
						destX = tNode.getX();
						// With no image the comment goes 35 below the bloc top. With an image it
						// goes 2 above the bottom of the node height.
						destY += (tBloc.getImageToDraw(logicj) == null ? 35 : (tNode.getHeight() - 2));
					} else {
						destX = tNode.getX() + 0;
						destY += 35;
					}
					tResult.setCoord(destX, destY);
				}
			}
		}
	}

	/**
	 * Crée dans le réseau de Petri le commentaire dynamique associé à un
	 * connect ou à un bloc.
	 */
	protected ToolDynaField getToolComment(ToolGraph toolG, KDoc oDoc,
										   QDoc newDoc,
										   Page destPage) {
		if (!(toolG instanceof KToolConnect ||
			  toolG instanceof KToolBloc || toolG instanceof KToolBlocId)) {
			return null;
		}

		ToolDynaField tdFcM = new ToolDynaField();
		tdFcM.setParentDoc(newDoc);
		tdFcM.setParentPage(destPage);
		LogDynaField dynaFieldM = (LogDynaField)newDoc.getMediator().addLogical(
			tdFcM);

		Logical valK = oDoc.getMediator().getLogical(toolG);

		if (toolG instanceof KToolConnect) {
			// A connect shows the value of its variable of kind 2. A bloc shows two lines, the
			// variables of kind 2 then 1.
			String varName = getVariableName( (KLogConnect) valK, 2);
			Logical log = newDoc.getLogicalManager().findByName(DataTypes.VARS,
				varName);

			// On possède une variable conforme et à jour, on demande donc que cette variable soit
			// utilisée dans le commentaire. VALUE, pas FORMULE.

			assert log != null:
				varName + " n'a pas \u00e9t\u00e9 cr\u00e9\u00e9 !";

			new CmdCommentDynEdit(newDoc, dynaFieldM,
								  getDynValueOfVar(varName)).firstdo();

			return tdFcM;
		} else
		if ( (toolG instanceof KToolBloc) || (toolG instanceof KToolBlocId)) {
			// VAR + BLOC : variable_os_xxx_xxx et CONF GENE
			String varName = getVariableName( (LogBloc) valK, 2);
			Logical log = newDoc.getLogicalManager().findByName(DataTypes.VARS,
				varName);

			assert log != null: varName + " n'a pas \u00e9t\u00e9 cr\u00e9\u00e9 !";

			String secondVarName = getVariableName( (LogBloc) valK, 1);

			log = newDoc.getLogicalManager().findByName(DataTypes.VARS,
				secondVarName);
			assert log != null: secondVarName + " n'a pas \u00e9t\u00e9 cr\u00e9\u00e9 !";

			StringBuffer buffer = new StringBuffer();
			buffer.append(getDynValueOfVar(varName));
			buffer.append("\n");
			buffer.append(getDynValueOfVar(secondVarName));

			new CmdCommentDynEdit(newDoc, dynaFieldM, buffer.toString()).firstdo();
		} else {
			return null;
		}

		return tdFcM;
	}

	// On crée le lien avec la page, et on ajoute l'élément graphique.
	protected void initGraph(ToolGraph e, Page page, Cvt.Document destDoc) {
		e.setParentDoc(destDoc);
		e.setParentPage(page);
		page.add(e);
	}

	protected String getNegation(LogBloc logBloc) {
		CvtBool prop;
		prop = (CvtBool)logBloc.getProperty("Neg");

		// A missing Neg property counts as not negated.
		if ( (prop != null) && (prop.Bool())) {
			return "!";
		}

		return "";
	}

	/**
	 * For example, "v" gives "v = $data.variable.name(v).value".
	 */
	protected String getDynValueOfVar(String variable) {
		StringBuffer changeValuePosit = new StringBuffer();
		changeValuePosit.append(variable);
		changeValuePosit.append(" = ");
		changeValuePosit.append("$data");
		changeValuePosit.append(".");
		changeValuePosit.append("variable");
		changeValuePosit.append(".");
		changeValuePosit.append("name");
		changeValuePosit.append("(");
		changeValuePosit.append(variable);
		changeValuePosit.append(").");
		changeValuePosit.append("value");
		return changeValuePosit.toString();
	}

	/**
	 * Same form as getDynValueOfVar, ending in ".definition", so the comment shows the formula
	 * rather than the value.
	 */
	protected String getDynFormulaOfVar(String variable) {
		StringBuffer changeValuePosit = new StringBuffer();
		changeValuePosit.append(variable);
		changeValuePosit.append(" = ");
		changeValuePosit.append("$data");
		changeValuePosit.append(".");
		changeValuePosit.append("variable");
		changeValuePosit.append(".");
		changeValuePosit.append("name");
		changeValuePosit.append("(");
		changeValuePosit.append(variable);
		changeValuePosit.append(").");
		changeValuePosit.append("definition");

		return changeValuePosit.toString();
	}
}

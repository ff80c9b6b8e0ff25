/*
 * A Petri net view that runs simulations through a Moca12Verifier error dialog, shown inside a
 * modal waiting box. It also accepts library prototypes dropped on it by drag and drop. A dropped
 * node's attributes give a file path. That file is read either as a plain XML file plus a "-doc"
 * companion, or as an archive through ProtoZipUtility. The prototype is then handed to
 * QAppl.selectedUsePrototype() at the drop point, converted to view coordinates. Any other
 * transfer falls back to PView's behaviour.
 */
package Petri12;

import Cvt.Appl;
import Cvt.Box.BoxParseFileError;
import Cvt.Ctrl.CtrlActionComponent;
import Cvt.Ctrl.EngineBoxWaiting;
import Cvt.Res.ResCvt;
import Cvt.Util.ProtoZipUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.XMLUtility;

import Moca.Moca12Verifier;

import Petri.Doc.PNetManager;
import Petri.PView;

import Petri12.Prototype.QBiblioTransferableNode;
import Petri12.Res.ResPetri12;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class QView extends PView {

	public QView(Appl appl) {
		super(appl);
	}

	@Override
	protected BoxParseFileError getSimulErrorDlg() {
		// The dialog is stored in the inherited field as well as returned.
		_simulErrorDlg = Moca12Verifier.getSimulErrorDlg();
		return _simulErrorDlg;
	}

	@Override
	protected boolean launchSimul(PNetManager mng) {

		// The action is created before the waiting box, so the box runs this same instance and
		// isResultOK() can be read after DoModal().
		final QLaunchSimuAction moca = new QLaunchSimuAction((QDoc) mng.getDoc(), getSimulErrorDlg());

		EngineBoxWaiting box = new EngineBoxWaiting(Appl.getAppl()) {

			@Override
			protected StoppableAction actionMoca() throws Exception {
				return moca;
			}

			@Override
			protected CtrlActionComponent createCtrlActionComponent() {
				return new CtrlActionComponent(false);
			}
		};

		box.setDefaultTitle(ResPetri12.getString("DLG_LAUNCH_SIMULATION"));
		// Returns false only when the box completes and the action reports a good result, and true
		// in every other case.
		if (box.DoModal()) {
			if (moca.isResultOK())
				return false;
		}
		return true;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor flavors[]) {
		// Accepts the transfer if any offered flavor is the prototype flavor, and otherwise defers
		// to PView.
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(QBiblioTransferableNode.protoFlavor)) {
				return true;
			}
		}
		return super.canImport(comp, flavors);
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		InputSource protoSource, docSource;
		if (t.isDataFlavorSupported(QBiblioTransferableNode.protoFlavor)) {
			Object o;
			try {
				o = t.getTransferData(QBiblioTransferableNode.protoFlavor);

				// Non-Node payloads and the "prototypes" and "directory" container nodes are
				// refused.
				if (!(o instanceof Node)) {
					return false;
				}
				Node node = (Node) o;
				String name = node.getNodeName();

				if ("prototypes".equals(name) || "directory".equals(name)) {
					return false;
				}
				NamedNodeMap map = node.getAttributes();

				// Path is BiblioPath, then the platform separator, then url. For example, "lib"
				// and "a.xml" give "lib/a.xml" on Unix.
				StringBuffer fname = new StringBuffer();
				fname.append(map.getNamedItem("BiblioPath").getNodeValue());
				fname.append(File.separator);
				fname.append(map.getNamedItem("url").getNodeValue());
				String sfname = fname.toString();

				File f = new File(sfname);
				if (XMLUtility.isXMLFile(f)) {
					protoSource = new InputSource(sfname);
					docSource = new InputSource(sfname + "-doc");
				} else {
					ProtoZipUtility ziputil = new ProtoZipUtility(sfname, 1);
					try {
						ziputil.initRead();
					} catch (IOException e1) {
						// An archive that can't be opened shows a message, but the drop is still
						// reported as handled.
						JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
						return true;
					}
					protoSource = ziputil.getProtoSource();
					docSource = ziputil.getDocSource();
				}
				
				
				// The pointer position relative to the view is the screen pointer minus the view's
				// screen origin. A pointer at (500,300) over a view at (100,50) gives (400,250),
				// before conversion to view coordinates.
				Point loc = MouseInfo.getPointerInfo().getLocation();
				Point loc2 = getLocationOnScreen();
				Point delta = new Point(loc.x - loc2.x, loc.y - loc2.y);
				convertToViewCoord(delta);

				((QAppl) getAppl()).selectedUsePrototype(protoSource, docSource, delta.x, delta.y);
			} catch (IOException e) {
				// Read and flavor errors only show a message, and the method still returns true
				// below.
				JOptionPane.showMessageDialog(this, ResPetri12.getString("DLG_MSG_PROTO_DROP_VIEW"));
			} catch (UnsupportedFlavorException e) {
				JOptionPane.showMessageDialog(this, ResPetri12.getString("DLG_MSG_PROTO_DROP_VIEW"));
				e.printStackTrace();
			}
			return true;
		}
		return super.importData(comp, t);
	}
}

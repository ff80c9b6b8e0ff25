/*
 * Shows the block library in a dialog, keeping one shared instance per kind of domain. getBiblio
 * picks the instance from the current document's domain and creates it on first request.
 * changeDomain swaps which instance is on screen when the domain changes. Each dialog wraps a
 * KBiblioPanel built from the application and is titled with the domain name.
 */
package CyleVex;

import CyleVex.Doc.KDoc;

import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Box.BoxDialog;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class KBiblio extends BoxDialog {
	public static final int BOOL  = 1;
	public static final int FLOAT = 2;
	
	BiblioPanel _biblioPanel;
	private Appl _appl;
	
	private static KBiblio _singleton      = null;
	private static KBiblio _singletonFloat = null;
	
	/**
	 * Returns null for any domain that is neither KDomainBool nor KDomainFloat.
	 */
	public static KBiblio getBiblio(JFrame f,Appl app){
		KDomain dom = ((KDoc)app.getDocument()).getLogicalManager().getKDomain();
		if(dom instanceof KDomainBool){
			if (_singleton==null)
				return _singleton = new KBiblio(f,app);
			else
				return _singleton;
		}else if(dom instanceof KDomainFloat){
			if (_singletonFloat==null)
				return _singletonFloat = new KBiblio(f,app);
			else
				return _singletonFloat;
		}
		return null;
	}
	
	private KBiblio(JFrame f,Appl app) throws HeadlessException {
		super(f);
		_appl = app;
		_biblioPanel = new KBiblioPanel(_appl);
		// The title is computed once here, so a cached instance keeps the domain name it had when
		// it was built.
		this.setTitle(getBiblioTitle());
		initComponent();
		addButtons();
	}
	
	protected String getBiblioTitle(){
		StringBuffer sb = new StringBuffer();
		sb.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
		sb.append(" ");
		KDoc doc = (KDoc)_appl.getDocument();
		sb.append(doc.getLogicalManager().getKDomain().getName());
		return sb.toString();
	}
	
	/**
	 * The dialog for the new domain is shown only if either instance was visible beforehand, and
	 * the instance of the other kind is hidden. When the needed instance does not exist yet,
	 * getBiblio builds it from the document's domain rather than from dom, so the document must
	 * already hold the new domain.
	 */
	public static void changeDomain(KAppl app,KDomain dom){
		boolean visible = false;
		if ((_singleton!=null && _singleton.isVisible()) ||
			(_singletonFloat!=null && _singletonFloat.isVisible())) visible = true;
		if(dom instanceof KDomainBool){
			if(_singletonFloat!=null) _singletonFloat.setVisible(false);
			if (visible){
				if (_singleton==null)
					KBiblio.getBiblio(app,app).setVisible(true);
				else
					_singleton.setVisible(true);
			}
		}
		if(dom instanceof KDomainFloat){
			if(_singleton!=null) _singleton.setVisible(false);
			if (visible){
				if (_singletonFloat==null)
					KBiblio.getBiblio(app,app).setVisible(true);
				else
					_singletonFloat.setVisible(true);
			}
		}
	}

	protected void initComponent() {
		// Closing only hides the dialog, so the cached instance stays reusable through getBiblio.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		this.setSize(280, 768);
		
		_root.add(_biblioPanel,BorderLayout.CENTER);

    this.getContentPane().add(_root);
	}

	public void flush() {
		_biblioPanel.flush();
	}

	public String getSelectedProto() {
		return _biblioPanel.getBiblioTree().getSelectedProto();
	}

	public String getJavaHelpID() {	
		return("Diagramme.Saisie.BlocBiblio");
	}
 }

/*
 * Library panel bound to the current document's domain. It takes its default library path from
 * that domain, builds a KBiblioTree that filters entries against the domain, and puts the domain
 * name in its titles.
 */
package CyleVex;

import CyleVex.Doc.KDoc;

import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioTree;
import Cvt.Res.ResCvt;

public class KBiblioPanel extends BiblioPanel {

	public KBiblioPanel(Appl app) {
		super(app);
	}
	
	public String getDefaultLibrary(){
		KDomain dom = ((KDoc)_appl.getDocument()).getLogicalManager().getKDomain();
		// The cast assumes the domain extends AbstractKDomain; any other KDomain would throw
		// ClassCastException here.
		return ((AbstractKDomain)dom).getBiblioPath();
	}

	protected String getBiblioTitle(){
		StringBuffer sb = new StringBuffer();
		sb.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
		sb.append(" ");
		KDoc doc = (KDoc)_appl.getDocument();
		sb.append(doc.getLogicalManager().getKDomain().getName());
		return sb.toString();
	}

	protected BiblioTree createBiblioTree(){
		KDomain dom = ((KDoc)_appl.getDocument()).getLogicalManager().getKDomain();
    	return new KBiblioTree(_document,this,dom);
	}	
	
	
	public String getRootTitle() {
		StringBuffer sb = new StringBuffer();
		sb.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
		sb.append(" ");
		KDoc doc = ((KDoc)_appl.getDocument());
		sb.append(doc.getLogicalManager().getKDomain().getName());
		return(sb.toString());
	}
}

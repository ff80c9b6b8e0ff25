package Computation;

import Computation.Bank.BankNode;
import Computation.Case.CaseAnalysis;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.CvtDesktop;
import Cvt.Util.FileUtility;

import java.io.File;

/**
 * A case analysis node is exported to one xml file. Any other node becomes a directory tree that
 * mirrors the bank, with one file per case analysis. Every sub-export is kept in _cmds so that
 * undo and redo reach it.
 */
public class CmdExportBankNodeToXMLSS extends Command {
	// BankNode to export
	private BankNode _bankNode;

	// extension for xmlss file (normal text string) !
	private static final String EXTENSION_XMLSS = "xml";
	
	private CmdArray _cmds;

	public CmdExportBankNodeToXMLSS(Document doc, BankNode bankNode) {
		super(doc);
		assert(bankNode != null);
		_bankNode = bankNode;

		_cmds = new CmdArray(doc);
	}

	@Override
	public void firstdo() {
		// object type 3 : case analysis
		if (_bankNode.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
			// export de la case
			File f = FileUtility.chooserSaveAsFile(_view, EXTENSION_XMLSS, null);
			// If the chooser is cancelled, nothing is exported and _cmds stays empty.
			if(f == null)
				return;

			CaseAnalysis ca = (CaseAnalysis) _bankNode;
			CmdExportCAToXMLSS cmdEx = ca.getCmdExportToXMLSS(_doc);
			cmdEx.setCa(ca);
			cmdEx.setFile(f);
			// The sub-command must not open the file itself, because it is opened once below,
			// after the export.
			cmdEx.setOpenFile(false);
			cmdEx.firstdo();
			_cmds.add(cmdEx);

			// Ouverture du fichier
			CvtDesktop.open(f);
		}
		// sinon c'est un repertoire
		else {
			// saisie du nom du repertoire
			File dir = FileUtility.chooserSaveAsDirectory(_view, null);
			if(dir == null)
				return;

			// The chosen directory must exist before children are written into it.
			dir.mkdirs();

			// The selected node gets no folder of its own; its children go straight into the
			// chosen directory.
			for(int i=0; i<_bankNode.getChildCount(); i++) {
				// export pour chaque BankNode
				BankNode child = _bankNode.getChildAt(i);
				exportDirToXmlss(child, dir);
			}
			// open dir
			CvtDesktop.open(dir);
		}

	}

	@Override
	public void undo() {
		_cmds.undo();
	}

	@Override
	public void redo() {
		_cmds.redo();
	}


	@Override
	public boolean isUndoable() {
		return true;
	}
	
	/*
	 * Creates folder and explore sub folder if necessary
	 * then executes the CmdExportCAToXMLSS if case analysis
	 */
	private void exportDirToXmlss(BankNode bankNode, File parentDir) {
		if(bankNode.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
			CaseAnalysis ca = (CaseAnalysis) bankNode;

			// name of the file
			String fname = bankNode.getDisplayedName() + "." + EXTENSION_XMLSS;
			// full name of the file
			String fullFname = parentDir.getAbsolutePath() + File.separator + fname;
			// File object
			File f = new File(fullFname);

			// exports ca
			CmdExportCAToXMLSS cmdEx = ca.getCmdExportToXMLSS(_doc);
			cmdEx.setCa(ca);
			cmdEx.setFile(f);
			cmdEx.setOpenFile(false);
			cmdEx.firstdo();
			_cmds.add(cmdEx);
		}
		else {
			String fname = bankNode.getDisplayedName();
			// full name of the dir
			String fullFname = parentDir.getAbsolutePath() + File.separator + fname;
			// full name
			File dir = new File(fullFname);
			// Folders with the same displayed name are merged, since mkdirs on an existing
			// directory does nothing.
			dir.mkdirs();

			// explore subdir
			for(int i=0; i<bankNode.getChildCount(); i++) {
				BankNode child = bankNode.getChildAt(i);
				exportDirToXmlss(child, dir);
			}
		}
	}

}

/*
 * Reuses the inherited simulation command and overrides only createBox, so results are shown in a
 * QMocaResultBox built on this command's parent window and document.
 */
package Petri12.Cmd;

import Computation.Ihm.CAResultBox;

import Cvt.Document;

import Moca.Computation.CmdComputeMoca;

import Petri12.Computation.Ihm.QMocaResultBox;

import javax.swing.JFrame;

/**
 * Classe qui lance une simulation
 * @see Petri12.Computation.Ihm.QMocaResultBox
 */
public class QCmdComputeMoca extends CmdComputeMoca{
	public QCmdComputeMoca(Document doc, JFrame parent) {
		super(doc,  parent);
	}

	public QCmdComputeMoca(Document doc, JFrame parent,boolean nodefine) {
		super(doc, parent,nodefine);
	}


	protected CAResultBox createBox() {
		return new QMocaResultBox(_parent, _doc);
	};
}

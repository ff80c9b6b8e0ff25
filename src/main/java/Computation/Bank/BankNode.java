package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Arbo.CvtTreeNode;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * Interface xml mapping compatible pour la bank
 */
public interface BankNode
        extends CvtTreeNode
 {
	// type d'objet
	public final static int TYPE_DIR = 0;
	/**
	 * Batch folder: the only type that can be computed in a multiple selection; edit and compute
	 * go to the engine named by its first child.
	 */
	public final static int TYPE_DIR_FOR_BATCH = 1;
	/**
	 * Frozen-curve folder: cannot be renamed, deleted, edited or computed from the tree.
	 */
	public final static int TYPE_DIR_FOR_FROZEN_CURVES = 2;
	/**
	 * Case analysis: rename and delete are disabled when the bank reports it as default.
	 */
	public final static int TYPE_CASE_ANALYSIS = 3;
	/**
	 * Bank root: only export stays enabled in the tree.
	 */
	public final static int TYPE_DIR_BANK_ROOT = 4;

	/**
	 * @return une copie de l'objet
	 */
	public BankNode clone();

	/**
	 * @return le type de l'objet.
	 */
	public abstract int getObjectType();

	/**
	 * Methode xml mapping
	 * 
	 * @param out
	 * @throws IOException
	 */
	public abstract void writeXml(IndentWriter out) throws IOException;

	/**
	 * enleve les resultats de cet objet ainsi que de ses fils
	 * 
	 */
	public abstract void clearResults();

	/**
	 * ajoute tous les CA situes a partir de la node dans la liste s
	 * 
	 * @param s
	 */
	public abstract void fillAllCA_Rec(Collection<CaseAnalysis> s);

	/**
	 * Ajoute un noeud de commande de lancement
	 * 
	 * @param descr
	 *            la node.
	 * @param index
	 *            index d'insertion dans les enfants.
	 */
	public abstract void addChild(BankNode descr, int index);

	/**
	 * Enleve une node de commande de lancement
	 * 
	 * @param index
	 *            de la node
	 */
	public abstract void removeChild(int index);

	/**
	 * @return le dossier parent de la node.
	 */
	public abstract BankNode getParent();
	
	
	/**
	 * @param i
	 * @return la i-ieme node
	 */
	public abstract BankNode getChildAt(int i);

	/**
	 * Fixe le dossier parent de cette node
	 */
	public abstract void setParent(BankNode p);

	/**
	 * Fixe le nom de la node.
	 * 
	 * @param n
	 */
	public abstract void setName(String n);

	/**
	 * @return le nom de la node.
	 */
	public abstract String getName();
}

package Cvt.Util;

/**
 * Interface permettant de signaler qu'un objet implement la methode clone() 
 */
public interface CvtCloneable extends Cloneable{
	/**
	 * @return Object Un clone independant de l'objet
	 */
	abstract Object clone();
}

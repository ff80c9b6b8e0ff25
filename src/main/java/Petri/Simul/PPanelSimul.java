package Petri.Simul;

import Cvt.Util.CvtJPanel;

import java.awt.LayoutManager;

/**
 * Classe mère de toutes les panels liés à la simulations (sauf les panels liées aux options)
 * 
 */
public class PPanelSimul extends CvtJPanel
	{
	/**
	 * The constructors are package-private, so only classes in Petri.Simul can create or extend
	 * this panel.
	 */
	PPanelSimul(LayoutManager layout)
		{
		super(layout);
		}
	
	PPanelSimul()
		{
		}
	
	/**
	 * à reprendre, méthode appelée lors d'une modification de la langue de l'interface
	 */
	public void refreshUI()
		{

		}
	}

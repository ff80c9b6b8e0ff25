/*
 * Waiting dialog shown while the Moca engine computes a case analysis. doCreate builds the panel
 * through createRefreshPanel, which creates the progress control component. action then asks the
 * subclass for the work through actionMoca and connects it to that component. The component drives
 * the title changes, the stop and resume buttons and the progress display. Subclasses only supply
 * actionMoca.
 */
package Moca;

import Computation.Case.CaseAnalysis;
import Computation.Ihm.CACtrlActionComponent;

import Cvt.Appl;
import Cvt.Box.BoxWaitCompute;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.GBC;
import Cvt.Util.ProgressingAction;
import Cvt.Util.StoppableAction;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
/**
 * Boîte de dialogue indiquant que le moteur MOCA effectue le calcul.
 * La boîte de dialogue donne des indications sur l'état d'avancement du calcul,
 * le temps de calcul ....
 */
public    abstract  class MocaBoxWaitingWithResults  extends    BoxWaitCompute

	{
	/**
	 * Created in createRefreshPanel and used by action, so the dialog must be built before action
	 * runs.
	 */
	CACtrlActionComponent        _ctrlComponent;
	/**
	 * Case analysis being computed; its name feeds the titles, and its Result file is removed on
	 * resume.
	 */
	private		    CaseAnalysis		_mocaCA;

    public  MocaBoxWaitingWithResults(final JDialog parent,final CaseAnalysis ca)
    {
    	super(parent,ca.getName());
        _mocaCA=ca;
    }


    public  MocaBoxWaitingWithResults(final JFrame parent,final CaseAnalysis ca)
    {
    	super(parent,ca.getName());
        _mocaCA=ca;
    }



    /**
     * Initialisation de la boîte de dialogue
     */
    @Override
    protected void doCreate()
    {
    	setTitle(_title);
    	setSize(260,150);
  	    createRefreshPanel();
        getContentPane().add(_root);
        addButtons(false,false,false);
        pack();
        centerBox();

	}



    /**
     * Creation du panneaux d'affichage imprimant le temps,
     * le retracage et une option de arret de calcul pour l'utilisateur
     */
    @Override
    protected void createRefreshPanel()
         {
    	  panel = new JPanel(new GridBagLayout());
    	  _label = new JLabel(""); //gerer par ctrlComponent

    	  final Appl appl = Appl.getAppl();
    	  // Without a running application the component gets a null document; the case analysis
    	  // fills both of the last two arguments.
    	  _ctrlComponent = new CACtrlActionComponent(((null!=appl)?appl.getDocument():null),_mocaCA,_mocaCA)
    	  {
    		  @Override
    		public void setCurrentProgress(final double pVal)
    		  {
    			  super.setCurrentProgress(pVal);
    			  // Only exact equality with the maximum switches the title to reading results;
    			  // e.g. with maximum 100, only the value 100 triggers it.
    			  if (pVal==_maxProgress)
    				  MocaBoxWaitingWithResults.this.setTitle(ResCvt.getString("DLG_COMPUTATION_CHRONO_READING_RESULTS")+" - "+_ca.getName());
    		  }
    		@Override
			   public void setMaximumProgress(final double pVal)
    		  {
    			  super.setMaximumProgress(pVal);
    			  // Each call that sets a maximum resets the title to the launch text followed by
    			  // the case name.
    			  MocaBoxWaitingWithResults.this.setTitle(ResCvt.getString("DLG_COMPUTATION_LAUNCH")+" - "+_ca.getName());
    		  }

    	  };

    	  _ctrlComponent.addActionListenerStop(new ActionListener()
    	     {
    		  @Override
			  public void actionPerformed(final ActionEvent e)
    			{
                	// Stopping only hides the dialog here.
                	setVisible(false);
    			}
    	     });

    	  _ctrlComponent.addActionListenerResume(new ActionListener()
   	     {
   		  @Override
		  public void actionPerformed(final ActionEvent e)
   			{
   			try{
   				// Resuming deletes the case's Result file; an IOException from getFile is only
   				// logged.
   				_mocaCA.getFile("Result").delete();
   			}
   			catch(final IOException excep)
   			{
   			   Loggeur.log(excep); //affichage erreurs en log
   			}

   			}
   	     });


    	  final JButton butMinimise = new JButton(ResIcon.getIcon("minimise.gif"));
    	  butMinimise.setBorder(null);
    	  butMinimise.setToolTipText(ResCvt.getString("GLOBAL_ICONIFY"));
          butMinimise.addActionListener(new ActionListener()
          {
              @Override
              public void actionPerformed(final ActionEvent evt)
              {
            	  // Routes the click to this dialog's own actionPerformed with the ICONIFIED
            	  // command.
            	  MocaBoxWaitingWithResults.this.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
            			  "ICONIFIED"));
              }
          });

          // The control component takes all spare space in column 0, and the minimise button stays
          // at the east side of column 1.
          panel.add(_ctrlComponent,new GBC(0,0).setFill(GBC.NONE).setAnchor(GBC.CENTER).
        		  setWeight(100,100).setInsets(5));
          panel.add(butMinimise,new GBC(1,0).setFill(GBC.NONE).setAnchor(GBC.EAST).setWeight(0,0).setInsets(5,0,5,10));
          _root.add(panel,BorderLayout.CENTER);
         }

    @Override
	protected   StoppableAction action()
    throws  Exception
    {
        final StoppableAction itemAction=actionMoca();

        // The action becomes controllable from the stop and resume buttons, and a
        // ProgressingAction also reports progress to the component, which drives the title changes
        // above.
        _ctrlComponent.setControlable(itemAction);
        if (itemAction instanceof ProgressingAction)
        	((ProgressingAction)itemAction).setProgressDisplayer(_ctrlComponent);
        return itemAction;
    }

    /**
     * Action servant à faire le traitement
     *
     * @return   StoppableAction
     * @throws   Exception
     */
    protected   abstract    StoppableAction    actionMoca()
    throws  Exception;

}

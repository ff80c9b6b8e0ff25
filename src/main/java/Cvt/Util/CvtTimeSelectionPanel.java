package Cvt.Util;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Three exclusive modes build computeTimeSt: "" for default, "from A to B step C", or "at
 * v1,v2,...".
 */
public class CvtTimeSelectionPanel extends CvtJPanel
{

	protected JRadioButton _defautRB;
	protected JRadioButton _iterationRB;
	protected JLabel _stepLbl;
	protected JTextField _step;
	protected JLabel _fromLbl;
	protected JTextField _from;
	protected JLabel _toLbl;
	protected JTextField _to;
	protected JRadioButton _listRB;
	protected JTextField _at;
	
	protected String computeTimeSt;
	
	// Nom de la clef a utiliser
	protected String _keyAtName = "GLOBAL_TIME_LIST";
	
	// Ne contient que la case a cocher "liste"
	protected boolean _atOnly;
	
	// Commence à 0 ou non
	protected boolean _startWith0 = false;
	
	// Ajout du bouton "par defaut" au control
	protected boolean _withDefault = false;
	
	// Placement du radio "at" avant les cases from to step
	protected boolean _atBeforeFromToStep = false;

	// Permet le changement partiel des informations de cet obet
	protected boolean _allowPartialChange = false;
	
	protected ButtonGroup _groupe;
	
	/**
	 * The setters for start-at-0, the key name and the list position are read inside create, so
	 * they must be called before it.
	 */
	public CvtTimeSelectionPanel()
	{
		super(new GridBagLayout());
	}
	
	public void setAtKeyName(String keyAt)
	{
		_keyAtName = keyAt;
	}
	
	public void setAtBeforeFromToStep(Boolean atBeforeFromToStep)
	{
		_atBeforeFromToStep = atBeforeFromToStep;
	}

	public void create(boolean atOnly, boolean withDefault)
	{
		_atOnly = atOnly;
		_withDefault = withDefault;
		
		_groupe = new ButtonGroup();
		
		_defautRB = new JRadioButton(ResCvt.getString("GLOBAL_BY_DEFAULT"));
		_groupe.add(_defautRB);
		_defautRB.addItemListener(
				new ItemListener()
				{
					@Override
					public void itemStateChanged(ItemEvent arg0)
					{
						if (arg0.getStateChange() == ItemEvent.SELECTED)
						{
							selectDefaut();
							applyPartialChange();
						}
					}
				}
		);
		
		_iterationRB = new JRadioButton(ResCvt.getString("GLOBAL_ITERATION"));
		_groupe.add(_iterationRB);
		_iterationRB.addItemListener(
				new ItemListener()
				{
					@Override
					public void itemStateChanged(ItemEvent arg0)
					{
						if (arg0.getStateChange() == ItemEvent.SELECTED)
						{
							selectFromToStep();
							applyPartialChange();
						}
					}
				}
		);
		
		_fromLbl = new JLabel(ResCvt.getString("GLOBAL_FROM"), JLabel.CENTER);
		_fromLbl.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		// When the list starts at 0, From only ever shows "0" and stays disabled, so a 2-column
		// field is enough.
		_from = new CvtJTextField(_startWith0?2:6);
		_from.setInputVerifier(
				new InputVerifier()
				{
					// The verifier always returns true, so focus is never held. It only pushes a
					// partial change when the field loses focus.
					@Override
					public boolean verify(JComponent arg0)
					{
						// On applique le changement partiel....
						CvtTimeSelectionPanel.this.applyPartialChange();
						return true;
					}
				}
		);
		
		_toLbl = new JLabel(ResCvt.getString("GLOBAL_TO"), JLabel.CENTER);
		_toLbl.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		_to = new CvtJTextField(6);
		_to.setInputVerifier(
				new InputVerifier()
				{
					@Override
					public boolean verify(JComponent arg0)
					{
						// On applique le changement partiel....
						CvtTimeSelectionPanel.this.applyPartialChange();
						return true;
					}
				}
		);
		
		_stepLbl = new JLabel(ResCvt.getString("GLOBAL_STEP"), JLabel.CENTER);

		_step = new CvtJTextField(3);
		_step.setInputVerifier(
				new InputVerifier()
				{
					@Override
					public boolean verify(JComponent arg0)
					{
						// On applique le changement partiel....
						CvtTimeSelectionPanel.this.applyPartialChange();
						return true;
					}
				}
		);
		
		_listRB = new JRadioButton(ResCvt.getString(_keyAtName));
		_listRB.addItemListener(
				new ItemListener()
				{
					@Override
					public void itemStateChanged(ItemEvent arg0)
					{
						if (arg0.getStateChange() == ItemEvent.SELECTED)
						{
							selectAt();
							applyPartialChange();
						}
					}
				}
		);

		_at = new CvtJTextField(15);
		_at.setInputVerifier(
				new InputVerifier()
				{
					@Override
					public boolean verify(JComponent arg0)
					{
						// On applique le changement partiel....
						CvtTimeSelectionPanel.this.applyPartialChange();
						return true;
					}
				}
		);

		_groupe.add(_listRB);
		setup();
	}
	
	protected void setup()
	{
		// Rows are computed this way. With the default button and the list after, the rows are
		// default 0, iteration 1, list 2. With the list before, the list takes 1 and iteration 2.
		// With atOnly, only the list row is added.
		int nDefaut = 0;
		
		if (_withDefault)
		{
			add(_defautRB, new GBC(0, nDefaut).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setInsets(5));
			nDefaut++;
		}
		
		int nIter = nDefaut;
		if (_atBeforeFromToStep)
			nIter++; // Si on doit être avant alors on decale de 1 (tout simplement)
		
		int nListe = nDefaut;
		if (!_atBeforeFromToStep && !_atOnly)
			nListe++;  // Alors si on doit être après alors on change d'une place
		
		add(createAtTimes(), new GBC(0, nListe).setAnchor(GridBagConstraints.WEST).setWeight(100.0, 0.0).setInsets(0).setFill(GridBagConstraints.HORIZONTAL));
		if (!_atOnly)
			add(createIteration(), new GBC(0, nIter).setAnchor(GridBagConstraints.WEST).setWeight(100.0, 0.0).setInsets(0).setFill(GridBagConstraints.HORIZONTAL));
		
		if (_atOnly)
		{
			// Si on demande de n'afficher que la zone "liste", plus besoin
			// de séléctionner l'icone.
			selectAt();
		}
	}
	
	protected JPanel createIteration()
	{
		JPanel pnlIteration = new CvtJPanel(new GridBagLayout());
		pnlIteration.add(_iterationRB, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setInsets(5));
		
		pnlIteration.add(_fromLbl, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setInsets(5));
		pnlIteration.add(_from, new GBC(2, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(5));

		pnlIteration.add(_toLbl, new GBC(3, 0).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setInsets(5));
		pnlIteration.add(_to, new GBC(4, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(5));

		pnlIteration.add(_stepLbl, new GBC(5, 0).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setInsets(5));
		pnlIteration.add(_step, new GBC(6, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(5));

		return pnlIteration;
	}
	
	protected JPanel createAtTimes()
	{
		JPanel pnlAt = new CvtJPanel(new GridBagLayout());
		pnlAt.add(_listRB, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setInsets(5));
		pnlAt.add(_at, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setInsets(5));
		
		return pnlAt;
	}
	
	/**
	 * Defini si on applique le changement en cours.
	 */
	protected void applyPartialChange()
	{
		if (_allowPartialChange)
		{
			// On applique que si les zones concernées ne sont pas vides.
			boolean bOk = false;
			if (_defautRB.isSelected())
			{
				bOk = true;
			}
			else if (_iterationRB.isSelected())
			{
				// Nothing is validated or saved while any of the three fields is empty, so no
				// error dialog appears while the user is still filling them.
				bOk = !_from.getText().isEmpty() && !_to.getText().isEmpty() && !_step.getText().isEmpty();
			}
			else if (_listRB.isSelected())
			{
				bOk = !_at.getText().isEmpty();
			}
			
			if (bOk)
			{
				// On transfere les infos de la partie IHM detailllé vers l'interieu
				// de cet objet
				try
				{
					copyFromCtrl();
				}
				catch (DialogException e)
				{
					// Dans le cas où il y a une erreur alors on affiche l'erreur en pop up en bloquant tout.
					JOptionPane.showMessageDialog(this, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
					// Focus goes back to the rejected field, and savePartialChange is skipped, so
					// computeTimeSt keeps its previous value.
					e.getSrc().requestFocus();
					// On arrete l'application partiel
					return;
				}
				
				// On applique le changement partiel à l'identique du ok final....
				savePartialChange();
			}
		}	
	}
	
	/**
	 * Effectue le changement partiel, à redefinir dans les classes filles.
	 */
	protected void savePartialChange()
	{
		// Ne fait rien ici.
	}
	
	/**
	 * Active ou non le changement partiel.
	 * @param bIsAllow le marqueur d'autorisation ou non.
	 */
	public void setWithPartialChange(boolean bIsAllow)
	{
		_allowPartialChange = bIsAllow;
	}
	
	/**
	 * Met le controle dans le cas ou le defaut est coché
	 */
	protected void selectDefaut()
	{
		_defautRB.setSelected(true);
		_from.setEnabled(false);
		_to.setEnabled(false);
		_step.setEnabled(false);
		_at.setEnabled(false);
	}

	/**
	 * Met le controle dans le cas ou la liste "at" est coché.
	 */
	protected void selectAt()
	{
		_listRB.setSelected(true);
		_at.setEnabled(true);

		_from.setEnabled(false);
		_to.setEnabled(false);
		_step.setEnabled(false);
	}

	/**
	 * Met le controle dans le cas ou les données "from to step" sont coché.
	 */
	protected void selectFromToStep()
	{
		_iterationRB.setSelected(true);
		_at.setEnabled(false);
		
		// With start-at-0, From is forced to "0" and cannot be edited.
		_from.setEnabled(!_startWith0);
		if (_startWith0)
		{
			_from.setText("0");
		}
		_to.setEnabled(true);
		_step.setEnabled(true);
	}
	
	/**
	 * Methode qui s'assure que la bonne case radio est activé.
	 */
	public void updateRadios()
	{
		// When no radio is selected, the enabled states are left unchanged.
		if (_defautRB.isSelected())
		{
			selectDefaut();
		}
		else if (_listRB.isSelected())
		{
			selectAt();
		}
		else if (_iterationRB.isSelected())
		{
			selectFromToStep();
		}				
	}
	
	public void copyFromCtrl() throws DialogException
	{
		if (_defautRB.isSelected())
		{
			computeTimeSt = "";
		}
		else if (_iterationRB.isSelected())
		{
			double fFrom = 0;
			try
			{
				fFrom = Double.parseDouble(_from.getText());
				// The rules are: From must be at least 0, To must be non-zero and at least From,
				// and Step must be above 0. For example, "0 to 0" is rejected. The DialogException
				// thrown here is caught below and rethrown with the same message and field.
				if (fFrom < 0) throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _from);
			}
			catch (Exception e)
			{
				throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _from);
			}

			try
			{
				double fTo = Double.parseDouble(_to.getText());
				if (fTo == 0 || fTo < fFrom) throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _to);
			}
			catch (Exception e)
			{
				throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _to);
			}

			try
			{
				double fStep = Double.parseDouble(_step.getText());
				if (fStep <= 0) throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _step);
			}
			catch (Exception e)
			{
				throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _step);
			}

			// The text is kept as typed, not reformatted, and computeTimeSt changes only once all
			// three checks pass. After an error, the previous value stays.
			StringBuffer sbFromToStep = new StringBuffer();
			sbFromToStep.append("from ").append(_from.getText());
			sbFromToStep.append(" to ").append(_to.getText());
			sbFromToStep.append(" step ").append(_step.getText());
			computeTimeSt = sbFromToStep.toString();
		}
		else if	(_listRB.isSelected())
		{
			// Contrôle de la zone "at".
			String sAt = _at.getText().trim();

			// contrôle vide ou ","
			if((sAt.length() == 0) || sAt.endsWith(","))
				throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);

			// Contrôle chaque valeur.
			java.util.StringTokenizer oStringTokenizer = new java.util.StringTokenizer(sAt, ",");
			String sValue = null;

			while(oStringTokenizer.hasMoreTokens())
			{
				sValue = oStringTokenizer.nextToken();
				try
				{

					Double.parseDouble(sValue.trim());
					if(Double.parseDouble(sValue.trim()) < 0.) // Pas de négatif.
						throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
				}
				catch(Exception e)
				{
					throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
				}
			}

			// Si la liste doit commencer à 0 et ne commence pas par 0,
			// on ajoute 0 en debut de chaine.
			String sAtWith0 = _at.getText();
			StringBuffer sbAt = new StringBuffer();
			sbAt.append("at ");
			// The check is on the value of the first entry, so a list such as "0.5,1" gets a 0.
			// "2,4" becomes "at 0,2,4".
			if (_startWith0)
				if (Double.parseDouble(new java.util.StringTokenizer(sAt, ",").nextToken().trim()) != 0.)
				{
					sbAt.append("0,");
				}
			sbAt.append(sAtWith0);

			computeTimeSt = sbAt.toString();
		}
	}

	public void copyToCtrl()
	{
		if (computeTimeSt != null && !computeTimeSt.equals(""))
		{
			//
			// on verifie si la chaine est correct ?
			//
			int nPosDebut;
			int nPosFin;
			
			try
			{
				if (computeTimeSt.startsWith("at"))
				{
					// Every "at" is removed, not just the prefix; what remains is the
					// comma-separated list.
					_at.setText(computeTimeSt.replace("at", "").trim());
					// On défini l'interface avec les bonnes données
					selectAt();
				}
				else if (computeTimeSt.startsWith("from"))
				{
					// 5 is the length of "from ". For "from 1 to 10 step 2", "to" is at 7, so From
					// is "1". "step" is at 13, so To is substring(9,13) "10", and Step starts at
					// 13+5=18, giving "2".
					nPosDebut = 5; // position calculée  pour 'computeTimeSt'
					
					nPosFin = computeTimeSt.indexOf("to");
					
					if (_startWith0)
					{
						_from.setText("0"); // il doit commencer à 0
						//
						// Le champ contenu dans cette variable est inutile car il doit commencer à 0
						//
					}
					else
					{
						_from.setText(computeTimeSt.substring(nPosDebut, nPosFin).trim());
					}

					nPosDebut = nPosFin + 2; // position calculée à partir du dernier to
					nPosFin = computeTimeSt.indexOf("step");

					_to.setText(computeTimeSt.substring(nPosDebut, nPosFin).trim());

					nPosDebut = nPosFin + 5; // position calculée à partir du dernier step

					_step.setText(computeTimeSt.substring(nPosDebut).trim());

					//
					// On défini l'interface avec les bonnes données
					//
					selectFromToStep();
				}
			}
			catch(Exception e)
			{
				// En cas d'exception on considere que la zone 'at' est a bon escient
				selectAt();
			}
		}
		else
		{
			// A null or empty string selects the list when atOnly is set. Otherwise it selects the
			// default button, or from/to/step when that button is not shown.
			if (_atOnly)
			{
				// Si on a la case à cocher ne pour la zone 'at', 
				selectAt();
			}
			else
			{
				// Alors par defaut on selectionne le bouton par défaut
				selectDefaut();
				
				if (!_withDefault)
					// Si on a pas le bouton par défaut dans cette fenetre
					// Alors on selectionne le choix par défaut à from to step
					selectFromToStep();
			}
		}
	}
	
	/**
	 * Retourne la valeur de la chaine generé par le controle.
	 * @return la chaine de calcul au format attendu
	 */
	public String getComputeTimeSt()
	{
		return computeTimeSt;
	}
	
	public void setComputeTimeSt(String computeTime)
	{
		computeTimeSt = computeTime;
	}

	public void setStartWith0(boolean bStartWith0)
	{
		_startWith0 = bStartWith0;
	}
	
	/**
	 * Rafraichie l'IHM si des controles ont été insérés avec des clefs de langue.
	 */
	public void refreshUI()
	{
		_defautRB.setText(ResCvt.getString("GLOBAL_BY_DEFAULT"));
		_iterationRB.setText(ResCvt.getString("GLOBAL_ITERATION"));
		_fromLbl.setText(ResCvt.getString("GLOBAL_FROM"));
		_toLbl.setText(ResCvt.getString("GLOBAL_TO"));
		_stepLbl.setText(ResCvt.getString("GLOBAL_STEP"));
		_stepLbl.setText(ResCvt.getString("GLOBAL_STEP"));
		_listRB.setText(ResCvt.getString(_keyAtName));
	}
	
	public static void main(String[] pArgs)
	{
		System.out.println("");
	}
}

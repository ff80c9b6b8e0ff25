package Tree;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * composant d'affichage & de saisie d'un temps de calcul
 * il permet de selectionner un temps partir d'une liste ou de le saisir 
 */
public class TDelayCombo extends JComboBox implements ChangeListener {

    // VARIABLES
    private TDelayCentralized _data;

	public TDelayCombo (TDelayCentralized data) {
        _data = data;
        setPreferredSize(new Dimension(80, 25));
        addItem("1");
        addItem("5");
        addItem("10");
        addItem("15");
        addItem("20");
        addItem("25");
        addItem("30");
		setEditable(true);
		// valide la valeur choisie ou saisie : elle doit etre strictement positive
		addItemListener(new ItemListener () {
            public void itemStateChanged (ItemEvent e) {
                int stateCode = e.getStateChange();
                // JComboBox also fires DESELECTED for the previous item, so only the newly
                // selected text is validated.
                if (stateCode != ItemEvent.SELECTED) return;
                double value = 0.;
                String val = (String) getSelectedItem();

				try {
					value = Double.parseDouble(val);
                    // Zero, negative values and unparsable text all take the error path, which
                    // restores the stored value.
                    if (value <= 0.) throw new NumberFormatException();
                    _data.setValue(value);
				} catch (NumberFormatException exc) {
					JOptionPane.showMessageDialog(Appl.getAppl(),
						ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"),
						ResCvt.getString("GLOBAL_ERROR"),
						JOptionPane.ERROR_MESSAGE);
					// This selection fires another SELECTED event. It carries the stored value, so
					// it parses and changes nothing.
					setSelectedItem(displayValue());
					requestFocus();
				}
			}
		});

        // la gestion des changements
        _data.addChangeListener(this);
        setSelectedItem(displayValue());
    }
    
    // INTERFACE
    public void stateChanged (ChangeEvent e) {
        if (e.getSource() != _data) return;
        setSelectedItem(displayValue());
    }
    
    /**
     * Double.toString turns 5 into "5.0", so the shown text may differ from the list entry "5".
     * Reparsing it gives the same value, and setValue then fires nothing.
     */
    protected String displayValue () {
		return Double.toString(_data.doubleValue());
    }

}

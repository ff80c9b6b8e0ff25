/*
 * Styles history cells by the row's iterator: instantaneous rows in italics, earlier rows coloured
 * by transition kind, and later rows in gray.
 */
package Petri.Simul;

import Cvt.Util.CvtBool;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimHistorical.HistoIterator;
import Petri.Doc.PSimTrans;
import Petri.Doc.PSimTransition;
import Petri.Doc.PSimulator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableRendererHstString extends DefaultTableCellRenderer {
  Font _plainFont, _italicFont;

  public Component getTableCellRendererComponent(JTable table, Object value,
                 boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    // Fonts are derived once from the renderer's font on first use and then reused.
    if (_italicFont == null) {
      _italicFont = getFont().deriveFont(Font.ITALIC);
      _plainFont = _italicFont.deriveFont(Font.PLAIN);
    }
    // JTable passes column -1 through unconverted, so the model's default branch returns the row's
    // HistoIterator.
    HistoIterator iter = (HistoIterator)table.getValueAt(row, -1);
    if (iter.isInstantaneous()) setFont(_italicFont);
    else                        setFont(_plainFont);
    // Earlier rows start in the stochastic colour and are recoloured only when a logical
    // transition is found.
    if (iter.isPrevious()) {
      Color color = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
      PSimTrans simtr = iter.getSimTrans();
      if ((simtr != null) && (simtr instanceof PSimTransition)) {
        PLogTrans trans = ((PSimTransition)simtr).getTrans();
        if (trans != null) {
          // Deterministic transitions are coloured as such, or in the equiprobability colour when
          // their Equi text is non-empty.
          if (((CvtBool)trans.getProperty("Moca@Determinist")).Bool()) {
            color = PSimulator.__COLOR_TRANS_VALID_DETERMINIST;
            if (trans.getProperty("Equi").toString().length() > 0)
              color = PSimulator.__COLOR_TRANS_VALID_EQUIPROBABILITY;
          }
        }
      }
      setForeground(color);
    } else {
      setForeground(Color.gray);
    }
    return this;
  }
}

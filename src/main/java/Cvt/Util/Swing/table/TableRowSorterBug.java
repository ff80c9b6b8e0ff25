/*
 * Shows a small window where a table of eight fixed rows is filtered through a `TableRowSorter`
 * driven by a combo box, and where a toggle button changes one row's text. The filter reads the
 * combo's current selection each time it runs. So combo changes refilter only because the listener
 * calls `sort()`. The button flips the model's shared `cape` flag and announces row 3 as updated.
 * With `sortsOnUpdates` on, the sorter then re-runs the filter for that row.
 */
package Cvt.Util.Swing.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

public class TableRowSorterBug {

    public static void main(String[] args) {
                JFrame frame = new JFrame();
                JPanel contentPanel = new JPanel(new BorderLayout());

                final JComboBox flightOptions = new JComboBox(new Object[]{"--", "Can fly", "Flightless"});
                flightOptions.setSelectedItem("--");
                final TestTableModel model = new TestTableModel();
                final TableRowSorter sorter = new TableRowSorter(model);
                // With this on, `rowsUpdated` events from the model make the sorter re-sort and
                // re-filter the updated rows; the button's `fireTableRowsUpdated` relies on it.
                sorter.setSortsOnUpdates(true);
                sorter.setRowFilter(new FlightFilter(flightOptions));

                // Flight option changes should cause the rows to be refiltered
                flightOptions.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The filter object itself never changes, so the sorter has no cue to
                        // refilter unless `sort()` is called here.
                        sorter.sort();
                    }
                });

                final JToggleButton switchCape = new JToggleButton("Add Cape");

                // Name updates should cause the rows to be resorted and refiltered
                switchCape.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        model.cape = !model.cape;
                        switchCape.setText(model.cape ? "Remove Cape" : "Add Cape");
                        // Only row 3's text depends on `cape`, so only that row is announced. For
                        // example, with "Can fly" selected and the cape added, row 3 becomes
                        // "BATFINK: with Cape" and is now included.
                        model.fireTableRowsUpdated(3, 3);
                    }
                });

                JTable table = new JTable(model);
                table.setRowSorter(sorter);

                contentPanel.add(flightOptions, BorderLayout.NORTH);
                contentPanel.add(new JScrollPane(table), BorderLayout.CENTER);
                contentPanel.add(switchCape, BorderLayout.SOUTH);

                frame.setContentPane(contentPanel);
                frame.addWindowListener(new WindowAdapter() {
                            // Closing the window ends the whole JVM.
                            public void	windowClosing(WindowEvent e) {
                                System.exit(0);
                            }
                        });
                frame.pack();
                frame.setVisible(true);
    }

    private static class FlightFilter extends RowFilter<TestTableModel, Integer> {

        private final JComboBox cb;

        public FlightFilter(JComboBox cb) {
            this.cb = cb;
        }

        /**
         * Rows whose column 0 is one of the three listed names pass only under "Can fly"; any
         * other name passes under any choice but "Can fly". For example, "PENGUIN" with
         * "Flightless" returns true.
         */
        @Override
        public boolean include(RowFilter.Entry<? extends TestTableModel, ? extends Integer> entry) {
            // Always include rows if no option is selected
            if ("--".equals(cb.getSelectedItem())) {
                return true;
            }

            Object name = entry.getValue(0);
            if ("RAVEN".equals(name) || "OWL".equals(name) || "BATFINK: with Cape".equals(name)) {
                return "Can fly".equals(cb.getSelectedItem());
            } else {
                return !"Can fly".equals(cb.getSelectedItem());
            }
        }
    }

    private static class TestTableModel extends AbstractTableModel {

        /**
         * Shared with the button listener and read only by `getValueAt` for row 3.
         */
        private boolean cape;

        public int getRowCount() {
            return 8;
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                switch (rowIndex) {
                    case 0: return "RACCOON";
                    case 1: return "PENGUIN";
                    case 2: return "PIGLET";
                    case 3: return "BATFINK: " + (cape ? "with Cape" : "Capeless");
                    case 4: return "WOLF";
                    case 5: return "JUGGERNAUT";
                    case 6: return "RAVEN";
                    case 7: return "OWL";
                    // Any row index outside 0 to 7 in column 0 throws.
                    default: throw new IllegalArgumentException();
                }
            }

            // Every column other than 0 shows the row index itself.
            return rowIndex;
        }
    }
}

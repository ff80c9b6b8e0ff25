/*
 * Drives the table of statistics blocks, adding a period-frequency column and a column for the set
 * of components a block covers after the shared block columns. Rows come from getLogical, are
 * shown through getValueAt and a button renderer, and are changed by returning command objects
 * from getModificationCommand. Editing the components column opens a selection dialog. The
 * dialog's tree selection and its "all elements" check box come back as a Map built in
 * retrieveObjectFromDialogBox, which getModificationCommand turns into one composite command that
 * sets both AllComps and Logicals.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Box.BoxSelectLogicals;
import Cvt.Box.CvtPanelSelectLogicals;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.LogicalSelectEditor;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtJPanel;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Filter;
import Cvt.Util.GBC;

import Petro.Doc.Blocs.OLogBlocStat;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Modele de table associé aux blocs de statistiques
 */
public class OModelTableBlocStat extends OModelTableBlocAbstract {
	/** Idx des colonnes spécifiques */
	protected final static int PERIOD_FQC_IDX = 4;
	/**
	 * Column 5 holds only a placeholder in getValueAt; its visible text comes from the renderer
	 * returned by getColumnCellRenderer.
	 */
	protected final static int LOGICALS_IDX = 5;

	public OModelTableBlocStat(Appl appl) {
		super(appl, PetroManager.getDataType(OLogBlocStat.class));
	}

	/**
	 * @see OModelTableBlocAbstract#isDataForMe(Logical)
	 */
	@Override
	protected boolean isDataForMe(Logical logical) {
		// Accepts a logical as a row only when it is a statistics block.
		return logical instanceof OLogBlocStat;
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// Two extra columns, which must fall at indices 4 and 5 for the switches in this class to
		// reach them.
		return super.getColumnCount() + 2;
	}

	/**
	 * @see OModelTableBlocAbstract#getDefaultCols()
	 */
	@Override
	public String getDefaultCols() {
		// The period frequency (4) is visible by default; the components column (5) is not.
		return "0,1,3,4";
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int column) {
		switch (column) {
		case PERIOD_FQC_IDX:
			return String.class;
		case LOGICALS_IDX:
			return String.class;
		default:
			return super.getColumnClass(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		switch (column) {
		case PERIOD_FQC_IDX:
			return ResPetro.getString("DLG_BLOC_STAT_PERIOD_FQC");
		case LOGICALS_IDX:
			return ResPetro.getString("DLG_BLOC_STAT_ELEMENTS");
		default:
			return super.getColumnName(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColPreferedSize(int)
	 */
	@Override
	public int getColPreferedSize(int column) {
		switch (column) {
		case PERIOD_FQC_IDX:
			return 40;
		case LOGICALS_IDX:
			return 25;
		default:
			return super.getColPreferedSize(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Logical logical = getLogical(rowIndex);
		switch (columnIndex) {
		case PERIOD_FQC_IDX:
			// Shows the formatted text of the PeriodFqc property; edits to it come back as a
			// String to getModificationCommand.
			return logical.getFLProperty("PeriodFqc").getFormatedText();
		case LOGICALS_IDX:
			// Placeholder only; the renderer builds the real text for this column from the row's
			// logical.
			return "...";
		default:
			return super.getValueAt(rowIndex, columnIndex);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCellEditor(int)
	 */
	@Override
	public TableCellEditor getColumnCellEditor(int columnIndex) {
		if (columnIndex == LOGICALS_IDX) {
			// A new editor is built on each call, using the component types and the OLogBlocStat
			// filter, the same pair the renderer uses to list components when AllComps is set.
			int types[] = PetroManager.getComponentTypes();
			Filter filter = OLogBlocStat.ALLOWED_FILTER;
			return new OComponentWithStatSelectEditor(this, "Logicals", filter, types);
		} else
			return null;
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCellRenderer(int)
	 */
	@Override
	public TableCellRenderer getColumnCellRenderer(int columnIndex) {
		if (columnIndex == LOGICALS_IDX) {
			return new TableCellRenderer() {
				// One button serves every cell, so each call resets its background, text and
				// tooltip before returning it.
				final JButton _rendererButton = new JButton("..."); // Le bouton sert d'editeur
				// Background captured once at creation and restored on each call to the shared
				// button.
				private final Color initialColor = _rendererButton.getBackground();

				@Override
				public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					_rendererButton.setBackground(initialColor);
					// View rows can differ from model rows when the table is sorted or filtered,
					// so the index is converted before the logical is fetched.
					row = table.convertRowIndexToModel(row);
					OLogBlocStat logical = ((OLogBlocStat) getLogical(row));
					// With AllComps false, the explicit Logicals list is shown. With it true, the
					// label is the "all" resource string and the tooltip lists every eligible
					// component.
					if (!logical.getBoolProperty("AllComps")) {
						FormatLogicals valFLList = logical.getFLProperty("Logicals");
						if (valFLList != null && valFLList.getLogicals() != null && valFLList.getLogicals().size() > 0) {
							List valList = valFLList.getLogicals();
							StringBuffer buf = new StringBuffer();
							StringBuffer infobuf = new StringBuffer("<html>");
							int size = valList.size();
							// Example: names A, B and C give the text "A,B,C" and the tooltip
							// "<html>A<br/>B<br/>C</html>"; separators go only between items.
							for (int i = 0; i < size; i++) {
								String tmp = ((Logical) valList.get(i)).getProperty("Name").toString();
								buf.append(tmp);
								infobuf.append(tmp);
								if (i < size - 1) {
									buf.append(",");
									infobuf.append("<br/>");
								}
							}
							infobuf.append("</html>");
							_rendererButton.setText(buf.toString());
							_rendererButton.setToolTipText(infobuf.toString());
						} else {
							// A null or empty list shows the same "..." as getValueAt.
							_rendererButton.setText("...");
							_rendererButton.setToolTipText("...");
						}
					} else {
						_rendererButton.setText(ResCvt.getString("GLOBAL_ALL"));
						StringBuffer infobuf = new StringBuffer("<html>");
						// The tooltip is rebuilt from the data manager on every paint, with the
						// same types and filter as the editor, and every name, the last included,
						// is followed by <br/>.
						Iterator iter = _dataManager.iterator(PetroManager.getComponentTypes());
						while (iter.hasNext()) {
							Logical logi2 = (Logical) iter.next();
							if (OLogBlocStat.ALLOWED_FILTER.matchFilter(logi2)) {
								infobuf.append(logi2.getProperty("Name").toString());
								infobuf.append("<br/>");
							}
						}
						infobuf.append("</html>");
						_rendererButton.setToolTipText(infobuf.toString());
					}
					return _rendererButton;
				}
			};
		}
		return super.getColumnCellRenderer(columnIndex);
	}

	/**
	 * @see OModelTableBlocAbstract#getModificationCommand(Object, Logical, int)
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object newVal, Logical src, int columnIndex) throws LogModifException {
		switch (columnIndex) {
		case PERIOD_FQC_IDX:
			return getFLCmdLogModifier(src, "PeriodFqc", (String) newVal);
		case LOGICALS_IDX:
			// The value is the Map built by retrieveObjectFromDialogBox, with keys "Logicals" (the
			// selected list) and "AllComps" (a Boolean).
			assert newVal instanceof Map;
			Map valMap = (Map) newVal;
			// Both properties go into one CmdModifierArray and are returned as a single command,
			// the AllComps change first and the list second.
			CmdModifierArray cmdArray = new CmdModifierArray(getDoc());
			boolean allcomps = ((Boolean) valMap.get("AllComps")).booleanValue();
			cmdArray.add(new CmdLogChgDataProperty(getDoc(), src, "AllComps", new CvtBool(allcomps)));
			List valList = (List) valMap.get("Logicals");
			// The list is not set directly: it is wrapped in a FormatLogicals with empty text and
			// handed to a compiler command bound to the component types.
			CmdLogModifierFLCollectionCompiler validator = new CmdLogModifierFLCollectionCompiler(getDoc(), src,
					PetroManager.getComponentTypes());
			validator.setNewValue("Logicals", new FormatLogicals("", valList));
			cmdArray.add(validator);
			return cmdArray;
		default:
			return super.getModificationCommand(newVal, src, columnIndex);
		}
	}

	/**
	 * Editeur de sélection de composants avec les statistiques
	 */
	private class OComponentWithStatSelectEditor extends LogicalSelectEditor {

		/**
		 * The property name, filter and types are those passed by getColumnCellEditor, which uses
		 * "Logicals" for the property.
		 */
		public OComponentWithStatSelectEditor(TableModelWithDataManager model, String valProperty, Filter filter,
				int[] logTypes) {
			super(model, valProperty, filter, logTypes);
		}

		/**
		 * @see LogicalSelectEditor#createBox(Window)
		 */
		@Override
		protected JDialog createBox(Window frame) {
			// Picks the dialog constructor that matches the owner's type. When the owner is
			// neither a frame nor a dialog, the box is created from Appl.getAppl() instead.
			if (frame instanceof JFrame)
				return new BoxSelectOComponentWithStatEditor((JFrame) frame);
			else if (frame instanceof JDialog)
				return new BoxSelectOComponentWithStatEditor((JDialog) frame);
			else
				return new BoxSelectOComponentWithStatEditor(Appl.getAppl());
		}

		@Override
		protected void initialiseDialogBox(Object valEdited, Logical src) {
			// After the base initialisation, sets the dialog's flag from the row's AllComps
			// property; copyToCtrl later pushes that flag into the check box.
			super.initialiseDialogBox(valEdited, src);
			((BoxSelectOComponentWithStatEditor) _dlg)._allComps = src.getBoolProperty("AllComps");
		}

		@Override
		protected Object retrieveObjectFromDialogBox() {
			BoxSelectOComponentWithStatEditor box = (BoxSelectOComponentWithStatEditor) _dlg;
			// The keys of this map must match the ones read in getModificationCommand.
			Map valMap = new HashMap();
			valMap.put("Logicals", box.getSelectedItems());
			valMap.put("AllComps", Boolean.valueOf(box._allComps));
			return valMap;
		}

		/**
		 * Selection dialog with an "all elements" check box above the component tree; _allComps
		 * carries the check box state into and out of the dialog.
		 */
		class BoxSelectOComponentWithStatEditor extends BoxSelectLogicals {
			public boolean _allComps;
			private JCheckBox _allCompsCtrl;

			public BoxSelectOComponentWithStatEditor(JDialog dlg) {
				super(dlg);
			}

			public BoxSelectOComponentWithStatEditor(JFrame frame) {
				super(frame);
			}

			public BoxSelectOComponentWithStatEditor(Window frame) {
				super(frame);
			}

			/**
			 * @see BoxSelectLogicals#doCreate()
			 */
			@Override
			protected void doCreate() {
				// Builds the tree here rather than in the base class, so its allowed-check goes to
				// this box's isAllowed and multi-selection is on before the tree is created.
				_logSelectionLists = new HashMap();
				_treePanel = new CvtPanelSelectLogicals(_grphMng) {
					@Override
					protected boolean isAllowed(Logical logical) {
						return BoxSelectOComponentWithStatEditor.this.isAllowed(logical);
					}
				};
				_treePanel.setMultiSelectionAllowed(true);
				_treePanel.doCreate();
				if (_inTablesdataTypes == null) {
					_allCompsCtrl = new JCheckBox(ResPetro.getString("DLG_BLOC_STAT_ALL_ELEMENTS"));
					// Listener sur la case à cocher
					_allCompsCtrl.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							// Ticking the box disables the tree, because the renderer ignores the
							// explicit list while AllComps is set.
							_treePanel.setEnabled(!_allCompsCtrl.isSelected());
						}
					});
					JPanel panel = new CvtJPanel();
					panel.add(_allCompsCtrl,
							new GBC((0), (0)).setAnchor(GridBagConstraints.NORTHWEST).setInsets(5, 5, 0, 0)
									.setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
					panel.add(_treePanel,
							new GBC((0), (1)).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH)
									.setWeight(100.0, 100.0));
					classicInit(panel);
				}
			}

			/**
			 * @see BoxSelectLogicals#copyToCtrl()
			 */
			@Override
			protected void copyToCtrl() {
				super.copyToCtrl(); // La copie de la tree.
				// The opposite state is set first so that doClick flips it to _allComps and fires
				// the listener, which matches the tree's enabled state; setSelected alone fires no
				// action event. Example: with _allComps true the box is set to false, then the
				// click makes it true and disables the tree.
				_allCompsCtrl.setSelected(!_allComps);
				_allCompsCtrl.doClick(); // Pour que ça marche !
			}

			/**
			 * @see BoxSelectLogicals#copyFromCtrl()
			 */
			@Override
			protected void copyFromCtrl() throws DialogException {
				super.copyFromCtrl(); // La copie de la tree.
				_allComps = _allCompsCtrl.isSelected(); // Copie de la case à cocher.
				// Tells the enclosing editor that editing has stopped, after both the tree
				// selection and _allComps have been copied.
				OComponentWithStatSelectEditor.this.fireEditionStopped();
			}

			/**
			 * @see BoxSelectLogicals#onCancel()
			 */
			@Override
			protected void onCancel() {
				super.onCancel();
				// Cancelling also cancels the table edit, so the cell is not left in editing
				// state.
				OComponentWithStatSelectEditor.this.fireEditionCanceled();
			}
		}
	}

}

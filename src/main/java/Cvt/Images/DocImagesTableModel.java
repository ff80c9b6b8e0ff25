/*
 * Table model that shows a DocImagesList as two columns: the user key, which can be edited, and
 * the last file, which is read-only in the table. The constructor keeps a reference to the list,
 * so edits go straight into its DocImage objects and fire a row-updated event.
 */
package Cvt.Images;

import Cvt.Res.ResCvt;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public class DocImagesTableModel extends AbstractTableModel {

	/** La liste d'images du document */
	private DocImagesList _imagesList;

	/**
	 * Constructeur
	 * @param imgList
	 */
	public DocImagesTableModel(DocImagesList imgList) {
		super();
		_imagesList = imgList;
	}

	/**
	 * Nombre de colonnes utilisées
	 */
	public int getColumnCount() {
		return 2;
	}

	/**
	 * Nombre de lignes = nombre d'images
	 */
	public int getRowCount() {
		return _imagesList.size();
	}

	/**
	 * Contenu de la cellule courante
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index is the image's position in the list. Any column other than 0 or 1 gives
		// null.
		switch (columnIndex) {
			case 0 : return _imagesList.get(rowIndex).getUserKey();
			case 1 : return _imagesList.get(rowIndex).getLastFile();
		}
		return null;
	}

	/**
	 * Only the key column can be edited in the table. Column 1's branch in setValueAt serves
	 * callers that set the file directly.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case 0 : {
				return true;
			}

			case 1 : {
				return false;
			}
		}

		return false;
	}

	/**
	 * Modification de la cellule courante
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		switch (columnIndex) {
			case 0 : {
				_imagesList.get(rowIndex).setUserKey((String)aValue);
				fireTableRowsUpdated(rowIndex, rowIndex);
				break;
			}

			case 1 : {
				// A null path leaves the row unchanged and fires no update.
				if (aValue == null) {
					break;
				}

				// Le nom est initialisé si nécessaire
				if (_imagesList.get(rowIndex).getUserKey().equals("")) {
					// An empty key is replaced by the file's base name, so "/img/logo.png" gives
					// "logo.png". A key that is already set is kept.
					try {
						_imagesList.get(rowIndex).setUserKey(new File((String)aValue).getName());
					} catch (Exception e) {
						assert false;
					}
				}

				// The path is stored before reading. If the file can't be read, encodeImageFile
				// returns null, so the image data becomes null while the path remains.
				_imagesList.get(rowIndex).setLastFile((String)aValue);
				_imagesList.get(rowIndex).setImageData(ImageUtilities.encodeImageFile((String)aValue));
				fireTableRowsUpdated(rowIndex, rowIndex);
				break;
			}
		}
	}

	/**
	 * Classe de chaque colonne
	 */
	public Class<?> getColumnClass(int columnIndex) {
		// Both columns, and any other index, report String.
		switch (columnIndex) {
			case 0 : return String.class;
			case 1 : return String.class;
		}
		return String.class;
	}

	/**
	 * Nom de chaque colonne
	 */
	public String getColumnName(int column) {
		switch (column) {
			// Headers come from resource keys, not literal text.
			case 0 : return ResCvt.getString("DLG_IMAGE_DESCRIPTION");
			case 1 : return ResCvt.getString("DLG_IMAGE_FILE");
		}

		return super.getColumnName(column);
	}
}

package Cvt.Images;

import Cvt.Cmd.Command;
import Cvt.Document;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Lorsque la liste des prototypes change
 */
public class CmdImagesListChange extends Command {
	protected DocImage _img;

	/** Ancienne liste d'images */
	protected DocImagesList _oldList;

	/** Nouvelle liste d'images */
	protected DocImagesList _newList;

	/** Liste des images enlevées */
	protected ArrayList<DocImage> _removed;

	/** Liste des images ajoutées */
	protected ArrayList<DocImage> _added;

	/** Liste des images modifiées */
	protected ArrayList<DocImage> _modified;

	/** Parent */
	protected Component _parent;

	/** Une image de base particulière */
	protected DocImage _specificImage;

	/**
	 * The parent's type decides which dialog constructor firstdo uses.
	 */
	public CmdImagesListChange(Document doc, JDialog parent) {
		super(doc);

		_parent = parent;
	}

	public CmdImagesListChange(Document doc, JFrame parent) {
		super(doc);

		_parent = parent;
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo() {
		BoxImageSelector dlg = null;
		_oldList = _doc.getGenInfo().getImages();
		// The dialog edits a clone, so cancelling leaves the document's list untouched. The
		// listeners are copied over so events fired by the new list reach the same observers.
		_newList = _oldList.clone();
		_newList.copyListeners(_oldList);

		// Boîte de sélection des images
		if (_parent instanceof JFrame) {
			dlg = new BoxImageSelector((JFrame)_parent, _newList, _doc);
		} else {
			dlg = new BoxImageSelector((JDialog)_parent, _newList, _doc);
		}

		// On spécifie l'image sélectionnée comme étant l'image de départ
		dlg.setSelectedImage(_specificImage);

		// On fait tourner la boite de dialogue
		if (dlg.DoModal()) {
			// The differences are computed once, here, and reused by every later redo and undo.
			computeRemoved();
			computeAdded();
			computeModified();

			// On garde l'image spécifique sélectionnée
			_specificImage = dlg.getSelectedImage();

			redo();
		} else {
			// A cancelled dialog marks the command as having no effect.
			withoutEffect = true;
		}
	}

	/**
	 * Images de l'ancienne liste absentes de la nouvelle
	 */
	protected void computeRemoved() {
		// Images are matched by id, not by instance: an image counts as removed when its id is
		// absent from the new list.
		_removed = new ArrayList<DocImage>();

		for (DocImage image : _oldList) {
			if (_newList.getWithId(image.getId()) == null) {
				_removed.add(image);
			}
		} // fin for : sur toutes les anciennes images
	}

	/**
	 * Images de la nouvelle liste absentes de l'ancienne
	 */
	protected void computeAdded() {
		_added = new ArrayList<DocImage>();

		for (DocImage image : _newList) {
			if (_oldList.getWithId(image.getId()) == null) {
				_added.add(image);
			}
		} // fin for : sur toutes les nouvelles images
	}

	/**
	 * Images présentes dans les deux listes dont le nom ou les données ont changé
	 */
	protected void computeModified() {
		_modified = new ArrayList<DocImage>();

		for (DocImage image : _newList) {
			// Images found only in the new list were counted as added, not modified.
			DocImage oldimage = _oldList.getWithId(image.getId());

			if (oldimage == null) {
				continue;
			}

			// Le nom a-t-il changé ?
			if (oldimage.getUserKey().equals(image.getUserKey()) == false) {
				_modified.add(image);
			}

			// L'image elle-même a-t-elle été remplacée ?
			{
				String curd, oldd;
				curd = image.getEncodedImage();
				oldd = oldimage.getEncodedImage();
				// Both null means the data is unchanged. A name change may already have listed
				// this image, and a data change lists it again, so it can be notified twice.
				if (curd == null && oldd == null) {
					continue;
				}

				// Si l'un des deux est null et que les 2 ne le sont pas : image
				// modifiée ...
				if ((curd == null && oldd != null) || (curd != null && oldd == null)) {
					_modified.add(image);
					continue;
				}

				// Cas général
				if (curd.equals(oldd) == false) {
					_modified.add(image);
				}
			}
		} // fin for : sur toutes les nouvelles images
	}

	public void setSelectedImage(DocImage image) {
		_specificImage = image;
	}

	/**
	 * Retourne l'image sélectionnée
	 * @return
	 */
	public DocImage getSelectedImage() {
		return _specificImage;
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	public boolean isUndoable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#redo()
	 */
	public void redo() {
		// The document holds the new list before any event fires, so listeners see the list in its
		// final state.
		_doc.getGenInfo().setImages(_newList);

		// On avertit des changement ...
		for (DocImage image : _removed) {
			_newList.fireImageRemove(image);
		}
		for (DocImage image : _added) {
			_newList.fireImageAdded(image);
		}
		for (DocImage image : _modified) {
			_newList.fireImageChanged(image);
		}

		refresh();
		_doc.setModified(true);
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo() {
		// Events are the inverse of redo: removed images are announced as added and added ones as
		// removed. They go through _newList, whose listener set was copied from the old list.
		_doc.getGenInfo().setImages(_oldList);

		// On avertit des changement ...
		for (DocImage image : _removed) {
			_newList.fireImageAdded(image);
		}
		for (DocImage image : _added) {
			_newList.fireImageRemove(image);
		}
		for (DocImage image : _modified) {
			_newList.fireImageChanged(image);
		}

		refresh();
		_doc.setModified(true);
	}
}

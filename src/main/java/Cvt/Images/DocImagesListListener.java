package Cvt.Images;

/**
 * Told when the images of a document's image list change.
 */
public interface DocImagesListListener {
	public void fireImageListChanged();

	public void fireImageChanged(DocImage image);

	public void fireImageAdded(DocImage image);

	public void fireImageRemove(DocImage image);
}

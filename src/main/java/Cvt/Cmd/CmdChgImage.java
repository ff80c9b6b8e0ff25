package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolDraw;
import Cvt.Images.CmdImagesListChange;
import Cvt.Images.DocImage;
import Cvt.Images.ToolNodeImagesList;

/**
 * A command to change the image on a node in the context
 * of a flowchart, interaction diagram, activity diagram, etc.
 * This command attempts to remember the previous and new images,
 * and the size of the image before and after change.
 */
public class CmdChgImage extends AbstractContextualCommand implements ContextualCommand
{
	/**
	 * The drawable whose image is changed.
	 */	
	ToolDraw    	 _grf ;
	
	/**
	 * Old width of the node prior to the image change.
	 */
	double          _oldWidth ;
	
	/**
	 * Old height of the node prior to the image change.
	 */
	double          _oldHeight ;
	
	/**
	 * New width of the node after the image change.
	 */
	double          _newWidth ;
	
	/**
	 * New height of the node after the image change.
	 */
	double          _newHeight ;
	
	/**
	 * Old image that was on the node prior to the change.
	 */
	DocImage		_oldImage ;
	
	/**
	 * New image that was added to the node after the change.
	 */
	DocImage 		_newImage;
	
	/**
	 * List of images on the node before the change.
	 */
	ToolNodeImagesList		_oldImagesList;
	
	/**
	 * List of images on the node after the change.
	 */
	ToolNodeImagesList		_newImagesList;

	/**
	 * Command to change the list of images on a node.
	 */
	CmdImagesListChange _imgListChg;
    
    /**
     * Create a new instance of this command.
     * @param doc The current document.
     */
    public CmdChgImage(Document doc)
    {
		super(doc) ;
    }

	/**
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	@Override
	public boolean isUndoable() 
	    { return true ; }

	/**
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	@Override
	public void firstdo() {
		// The command acts only on the first graphic of the list.
		populateGraphListIfEmpty() ;		
		// The first graphic must be a drawable. Otherwise nothing is changed and the command has
		// no effect.
		if (! verify()) {
			withoutEffect = true; // We cannot un-do that.			
			return;
		}
		_oldWidth = _grf.getWidth() ;
		_oldHeight = _grf.getHeight() ;
		_imgListChg = new CmdImagesListChange(_doc,_doc.getAppl());
		_oldImagesList = _grf.getImagesList();		
		// A null or empty list leaves _oldImage null and preselects no image.
		if(_oldImagesList != null && _oldImagesList.size() > 0)
		{
		    _oldImage = _oldImagesList.get(0);			
			_imgListChg.setSelectedImage(_oldImage);
		}
		// If the image list change reports no effect, the drawable is left untouched.
		_imgListChg.firstdo();
		if(_imgListChg.noEffect())
		{
			withoutEffect = true; // We cannot un-do that.
			return;	
		}		
		_newImage = _imgListChg.getSelectedImage();		
		if(_newImage != null)
		{
			// The new list holds only the chosen image, replacing every image that was on the
			// node.
			_newImagesList = new ToolNodeImagesList();
			_newImagesList.add(_newImage);
			if(_newImage.getImage() != null)
			{
				_newWidth = _newImage.getImage().getWidth(null);
				// The height is the image height plus the node's text height, truncated. For
				// example, 32 plus 14.6 gives 46.
				_newHeight = (int)(_newImage.getImage().getHeight(null)+ _grf.getDrawTxt().getHeight()) ;
			}
		}
		withoutEffect = false ; // We can undo that.
		// The list change has already run, so only the drawable is updated here.
		redoWithoutImgChg();
	}

	/**
	 * Return true if the first graphic in the container graphics list is 
	 * a fully functional "drawable".
	 * @return true if the first graphic in the container graphics list is 
	 * a fully functional "drawable", false otherwise. 
	 */
	protected boolean verify() {
	    if (_graphsList.size() > 0 && _graphsList.get(0) instanceof ToolDraw) {
		    _grf = (ToolDraw) _graphsList.get(0) ;
		    return true ;
		}
		return false ;
	}
	
	/**
	 * Apply the new images and size to the drawable without
	 * replaying the images list change command.
	 */
	private void redoWithoutImgChg() {
		addClipAreaWithGlue() ;
		_grf.setImagesList(_newImagesList);
		_grf.setWidth(_newWidth) ;
	 	_grf.setHeight(_newHeight) ;
	 	_grf.updateBufferedImgFromList();
		_grf.updateRessources(null) ;
		addClipAreaWithGlue() ;

	      // Indicate that document have been modified
		_doc.setModified(true) ;        
		
		refresh() ;
	}
	
	/**
	 * @see Cvt.Cmd.Command#undo()
	 */
	@Override
	public void undo() {
		addClipAreaWithGlue() ;
		// The list change is undone before the old list and size are restored.
		_imgListChg.undo();
		_grf.setImagesList(_oldImagesList);
	 	_grf.setWidth(_oldWidth) ;
	 	_grf.setHeight(_oldHeight) ;
	 	_grf.updateBufferedImgFromList();
		_grf.updateRessources(null) ;
		addClipAreaWithGlue() ;
        
			// Indique que le diagramme a ete modifie
		_doc.setModified(true) ;        
		
		refresh();
	}

	/**
	 * @see Cvt.Cmd.Command#redo()
	 */
	@Override
	public void redo() {
		// Redo replays the list change first, then applies the stored list and size.
		_imgListChg.redo();
		redoWithoutImgChg();
	}
	
	/** 
	 * Recompute the glue position, if any, before refreshing.
	 */
	@Override
	protected void refresh() {
		// The glue position is recomputed after a size change so it follows the node, and its new
		// area is repainted.
		if (_grf.isInGlue() ) {
			_grf.getGlue().computePosition(0) ;
	        _grf.getGlue().updateRessources(null) ;
			addClipAreaWithGlue() ;
	    }
		super.refresh() ;
	}
	
	/**
	 * Add the graphic area and the glue of the graphic to the area to be refreshed (added to the
	 * visual clipArea).
	 */
	protected void addClipAreaWithGlue() {
		addClipArea(_grf.getBounds(true)) ;
		if (_grf.isInGlue()) {
			addClipArea(_grf.getGlue()) ;
		}  
	}
}

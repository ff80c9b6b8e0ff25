/*
 * Resource bloc tool that suppresses the toolbar prototype popup and draws the resource background
 * from the prototype image when one exists.
 */
package CyleVex.Doc;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class KToolBlocRessource extends KToolBloc
{
    public void rightClickInToolBar(MouseEvent e)
    {
    }
    
    protected void drawRessourceBack(Graphics2D g2)
    {
        // Without an image, the base resource background is drawn instead.
        BufferedImage bufferedImg = getImageToDraw(getParentDoc().getMediator().getLogical(this));
        if (bufferedImg != null)
        {
            double x = _x;
            double y = _y;
            g2.drawImage(bufferedImg, null, (int)x, (int)y);
        }
        else
            super.drawRessourceBack(g2);
    }
	
}

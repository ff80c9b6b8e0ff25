/*
 * Embeds a PNG of a SIF's curve tool in a sheet, anchored at the given column and row. Like
 * SifImgTool, it renders the image, passes it through a temporary PNG file into the workbook's
 * pictures, then places it on the sheet's drawing.
 */
package SIL.Export.Xls;

import Cvt.Util.File.TemporaryFileCreator;

import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;

public class SifImgToolCourbe
{
        
    private SToolCourbe _tool;
    private SSIF _sif; 
    
    public SifImgToolCourbe(SSIF sif, SToolCourbe tool)
    {
        _tool = tool;
        _sif = sif;
    }
    
    public void export(Workbook workbook, Sheet sheet, int col, int row) throws IOException
    {
        //creation fichier
        File file;

        // Named with the SIF export ID. Deleted once read back into the workbook; deleteOnExit
        // covers the case where the export fails before that.
        file = TemporaryFileCreator.createTempFile("SToolCourbe_" + _sif.getExportID(), ".png");
        file.deleteOnExit();

        //génération de l'image
        BufferedImage pieImg = _tool.getImageWithWidth(450);
        ImageIO.write(pieImg, "png", file);
        
        //  chargement de l'image dans le wkbk
        InputStream my_banner_image;
        my_banner_image = new FileInputStream(file.getAbsolutePath());

        int my_picture_id = workbook.addPicture(IOUtils.toByteArray(my_banner_image), Workbook.PICTURE_TYPE_PNG);
        my_banner_image.close();
        file.delete();

        // chargement dans Xlsx
        CreationHelper helper = workbook.getCreationHelper();
        
        Drawing drawing = sheet.createDrawingPatriarch();
        ClientAnchor anchor = helper.createClientAnchor();
        anchor.setCol1(col);
        anchor.setRow1(row);
        
        Picture my_picture = drawing.createPicture(anchor, my_picture_id);
        
        // With no argument, resize keeps the picture at its native size, so the 450-wide render
        // sets its extent on the sheet.
        my_picture.resize();
    }
}

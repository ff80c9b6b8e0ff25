/*
 * Embeds a PNG snapshot of a SIF's full tool drawing in a sheet, anchored at a top-left cell. The
 * image is rendered, written to a temporary file, read back as bytes into the workbook's picture
 * store, then placed on the sheet's drawing and scaled.
 */
package SIL.Export.Xls;

import Cvt.Util.File.TemporaryFileCreator;

import SIL.Doc.SPart.PartID;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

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

public class SifImgTool
{
    private ToolSIF _tool;
    private SSIF _sif; 
    
    public SifImgTool(SSIF sif, ToolSIF tool)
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
        file = TemporaryFileCreator.createTempFile("ToolSIF_" + _sif.getExportID(), ".png");
        file.deleteOnExit();
        
        int sifActSize = _sif.getPart(PartID.ACTUATORS).getSons().size(), globImgRate = 3;
        double scaleCoef = 0.3;
        
        // SIFs with more than 8 actuators render at rate 2 and scale 0.4 instead of rate 3 and
        // 0.3; 9 actuators takes this branch, 8 does not.
        if(sifActSize > 8)  
        {
            globImgRate = 2;
            scaleCoef = 0.4;
        }
        
         //génération de l'image
        BufferedImage fullSIF = _tool.getFullSIFImage(globImgRate);
        
        ImageIO.write(fullSIF, "png", file);
        
        //  chargement de l'image dans le wkbk
        InputStream my_banner_image;
        my_banner_image = new FileInputStream(file.getAbsolutePath());

        int my_picture_id = workbook.addPicture(IOUtils.toByteArray(my_banner_image), Workbook.PICTURE_TYPE_PNG);
        my_banner_image.close();
        // The bytes are already held by the workbook, so the file is no longer needed.
        file.delete();

        // chargement dans Xlsx
        CreationHelper helper = workbook.getCreationHelper();
        
        Drawing drawing = sheet.createDrawingPatriarch();
        ClientAnchor anchor = helper.createClientAnchor();
        // Only the top-left corner is set; resize below works out the bottom-right corner from the
        // picture's size times scaleCoef.
        anchor.setCol1(col);
        anchor.setRow1(row);
        
        Picture my_picture = drawing.createPicture(anchor, my_picture_id);
        
        my_picture.resize(scaleCoef);
    }
}

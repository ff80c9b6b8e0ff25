/*
 * Lets the user browse and edit a DocImagesList. A single-selection table backed by
 * DocImagesTableModel sits above a JImagePanel preview in a vertical split. Selecting a row stores
 * that image in _imageSelected and previews it, and a model change re-reads the selected row the
 * same way. Double-clicking a row picks a replacement file, the add button appends chosen files,
 * and the remove button deletes the stored selection. Each of these re-selects a row afterwards so
 * the preview follows. A file is accepted only if its name maps to a GIF, PNG or JPEG MIME type.
 */
package Cvt.Images;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.ImageFileFilter;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ImagesPanel extends JPanel
{
  private JImagePanel _preview;

  private JTable _table;

  private DocImagesTableModel _imagesTableModel;

  private JButton _add;

  private JButton _remove;

  /**
   * Image of the current table row, kept in step by the selection and model listeners; the remove
   * button and the double-click handler act on it.
   */
  private DocImage _imageSelected;

  private DocImagesList _imagesList;

  public ImagesPanel(DocImagesList images)
  {
    super(new GridBagLayout());
    _imagesList = images;
    _preview = new JImagePanel();
    _imagesTableModel = new DocImagesTableModel(_imagesList);
    _table = new JTable(_imagesTableModel);
    // After a model change, such as the fireTableDataChanged calls below, re-reads the selected
    // row so the preview shows current data; a null entry makes the preview show its default
    // image.
    _imagesTableModel.addTableModelListener(new TableModelListener()
    {
      public void tableChanged(TableModelEvent e)
      {
        int r = _table.getSelectedRow();
        if (r >= 0)
        {
          _imageSelected = _imagesList.get(r);
          if (_imageSelected == null)
            _preview.setImage(null);
          else
            _preview.setImage(_imageSelected.getImage());
        }
      }
    });

    _table.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if ((e.getButton() == MouseEvent.BUTTON1) &&
          (e.getClickCount() == 2))
        {
          int r = _table.getSelectedRow();
          if (r < 0)
            return;

          // Starts the chooser in the folder of the file the selected image last came from.
          String path = (new File(_imageSelected.getLastFile())).getParent();

          File f = FileUtility.chooserOpenFileChooser(ImagesPanel.this,
            new ImageFileFilter(), path);

          if (f == null) return;
          if (!isGoodImage(f))
          {
            JOptionPane.showMessageDialog(ImagesPanel.this,
              ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
            return;
          }

          // Hands the new path to the model at column 1 of the double-clicked row.
          _imagesTableModel.setValueAt(f.getPath(), r, 1);
        }
      }
    });

    ListSelectionModel rowSM = _table.getSelectionModel();
    rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        int r = _table.getSelectedRow();
        if (r >= 0)
        {
          _imageSelected = _imagesList.get(r);
          _preview.setImage(_imageSelected.getImage());
        }
      }
    });
    // Selecting row 0 fires the listener above, so the first image is previewed at once; with an
    // empty list nothing is selected and the preview paints only its background.
    if (_table.getRowCount() > 0)
      rowSM.setSelectionInterval(0, 0);

    JScrollPane scroll = new JScrollPane(_table);
    scroll.setPreferredSize(new Dimension(200, 200));

    JPanel jp = new JPanel(new GridBagLayout());
    _add = new JButton(new ImageIcon(Appl.getImag("Global.Add")));
    _add.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        File[] file = FileUtility.chooserOpenFilesChooser(ImagesPanel.this,
          new ImageFileFilter(), null, true);
        if (file == null)
          return;

        // Files are added one by one; the first file that fails isGoodImage shows an error and
        // ends the loop, so earlier files stay added and later ones are skipped.
        for (int i = 0; i < file.length; i++)
        {
          if (isGoodImage(file[i]))
          {
            DocImage docImage = new DocImage();
            docImage.initializeFromFile(file[i]);
            _imagesList.addImage(docImage);
            _imagesTableModel.fireTableDataChanged();
            // Selects the newly appended last row, so after several files the last one added is
            // selected and previewed.
            _table.getSelectionModel().setSelectionInterval(_imagesList.size() -
              1, _imagesList.size() - 1);
          }
          else
          {
            JOptionPane.showMessageDialog(ImagesPanel.this, ResCvt.
              getString("DLG_MSG_FILE_OPEN_ERROR"));
            return;
          }
        }
      }
    });
    _add.setBorder(BorderFactory.createEtchedBorder());
    _add.setToolTipText(ResCvt.getString("GLOBAL_ADD"));

    _remove = new JButton(new ImageIcon(Appl.getImag("Global.Del")));
    _remove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        if (_imageSelected == null)
          return;
        _imagesList.removeImage(_imageSelected);
        // Cleared so that a second click before a new selection does nothing.
        _imageSelected = null;
        int r = _table.getSelectedRow();
        // Reuses the same row index for the new selection, stepping back one when that index is no
        // longer below the row count.
        if (r >= _table.getRowCount())
          r--;
        _imagesTableModel.fireTableDataChanged();
        _table.getSelectionModel().setSelectionInterval(r, r);
      }
    });
    _remove.setBorder(BorderFactory.createEtchedBorder());
    _remove.setToolTipText(ResCvt.getString("GLOBAL_REMOVE"));

    jp.add(_add, new GBC(0, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(
      0, 0).setInsets(0, 5, 0, 5));
    jp.add(_remove, new GBC(1, 0).setAnchor(GBC.EAST).setFill(
      GBC.NONE).setWeight(0, 0).setInsets(0, 5, 0, 5));

    JPanel gjp = new JPanel(new GridBagLayout());
    gjp.add(jp, new GBC(0, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(
      0, 0).setInsets(3));
    gjp.add(scroll, new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.BOTH).
      setInsets(3));

    CvtSplitPane spliter = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, gjp,
      _preview);
    spliter.setOneTouchExpandable(true);
    spliter.setDividerLocation(.7);
    add(spliter, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.BOTH));
  }

  public DocImage getSelectedImage()
  {
    return _imageSelected;
  }

  public void setSelectedImage(DocImage image)
  {
    // Finds the row by the image's id, so image must not be null; an index outside the list leaves
    // the selection unchanged, while a match fires the selection listener, which updates the
    // preview.
    int p = _imagesList.indexOf(image.getId());
    if ((p >= 0) && (p < _imagesList.size()))
      _table.getSelectionModel().setSelectionInterval(p,p);
  }
  /**
   * Judges by file name only: URLConnection's file-name map turns the extension into a MIME type,
   * e.g. photo.png gives image/png and passes, while an unknown extension gives null and fails;
   * the file's content is never read.
   */
  private boolean isGoodImage(File file)
  {
    FileNameMap fileNameMap = URLConnection.getFileNameMap();
    String mimeType = fileNameMap.getContentTypeFor(file.getAbsolutePath());
    if (mimeType != null)
    {
      if ((mimeType.equals("image/gif")) || (mimeType.equals("image/png")) ||
        (mimeType.equals("image/jpg")) || (mimeType.equals("image/jpeg")))
        return true;
    }
    return false;
  }
}

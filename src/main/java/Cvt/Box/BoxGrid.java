/*
 * Shows a dialog for grid settings: an enable checkbox, a size choice from 10 to 100 in steps of
 * 10, and a checkbox to draw the grid. One rule ties them together. The size and its label are
 * usable only while the grid is enabled, and drawing is allowed only when the grid is enabled and
 * the size is above 30; otherwise the draw box is cleared and disabled. The rule runs each time
 * the dialog is shown and on every change to the enable box or the size.
 */
package Cvt.Box;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BoxGrid extends BoxCvt implements ItemListener
{
   private Checkbox    m_chkEnable;
   private Checkbox    m_chkDraw;
   private Label       m_Label;
   private Choice      m_chcSize;
   
   private static final String title = "Definir la grille";
   private static final String activ = "Activer la grille";
   private static final String draw = "Afficher la grille";

   public boolean isEnableGrid()
   {
      return( m_chkEnable.getState() );
   }

   public void setEnableGrid(boolean bolEnable)
   {
      m_chkEnable.setState(bolEnable);
   }

   public boolean isDrawGrid()
   {
      return( m_chkDraw.getState() );
   }

   public void setDrawGrid(boolean bolDraw)
   {
      m_chkDraw.setState(bolDraw);
   }

   public int  getSizeGrid()
   {
      // Parses the selected item's text, so the result is one of the listed sizes, 10 through 100.
      return( Integer.parseInt( m_chcSize.getSelectedItem() ) );
   }

   public void setSizeGrid(int intSize)
   {
      m_chcSize.select(String.valueOf(intSize));
   }

   public BoxGrid( Frame parent )
   {
      super(parent, title);
      create();
   }

   /** The controls are built by the constructor, so the setters can run before the box shows. */
   public boolean DoModal()
   {
      setVisible(true);
      return getResponse();
   }

   protected void initialize()
   {
      GridBagLayout gridBag = new GridBagLayout();
      setLayout(gridBag);

      Panel pnlMain  = new Panel(gridBag);
      
      m_chkEnable = new Checkbox(activ);
      // Only the enable box and the size choice get this listener, so toggling the draw box does
      // not re-run the rule.
      m_chkEnable.addItemListener(this);
      contrainte(pnlMain, m_chkEnable, 0, 0, 3, 1);

      m_Label = new Label("Taille de la grille");
      contrainte(pnlMain, m_Label, 1, 1, 1, 1, 0, 20, 0, 0);
      m_chcSize = new Choice();
      m_chcSize.addItem("10");
      m_chcSize.addItem("20");
      m_chcSize.addItem("30");
      m_chcSize.addItem("40");
      m_chcSize.addItem("50");
      m_chcSize.addItem("60");
      m_chcSize.addItem("70");
      m_chcSize.addItem("80");
      m_chcSize.addItem("90");
      m_chcSize.addItem("100");
      m_chcSize.addItemListener(this);
      contrainte(pnlMain, m_chcSize, 2, 1, 1, 1);
      
      m_chkDraw = new Checkbox(draw);
      contrainte(pnlMain, m_chkDraw, 1, 2, 2, 1, 0, 20, 0, 0);

      contrainte(getContentPane(), pnlMain, 0, 0, 1, 1, 5, 5, 5, 5);
      pnlMain.setVisible(true);

      Panel pnlButt = new Panel(gridBag);
      contrainte(pnlButt, m_btCancel, 0, 0, 1, 1, 10, 5, 5, 0, 0);
      contrainte(pnlButt, m_btOK    , 1, 0, 1, 1, 10, 5, 5, 0, 0);
      contrainte(getContentPane(), pnlButt, 0, 1, 1, 1, 13, 5, 5, 5, 5);

      super.initialize();
   }

   public void setVisible(boolean bolVisible)
   {
      // Applying the rule before the dialog appears brings the values passed to the setters into
      // line: draw set on with size 30 shows draw unchecked and disabled, while size 40 keeps it.
      // Hiding the dialog changes nothing.
      if (bolVisible)
      {
         m_chcSize.setEnabled(m_chkEnable.getState());
         m_Label.setEnabled(m_chkEnable.getState());
         int intSize = Integer.parseInt(m_chcSize.getSelectedItem());
         if ( (intSize<=30) || (m_chkEnable.getState()==false) )
         {
            m_chkDraw.setState(false);
         }
         m_chkDraw.setEnabled ( (m_chkEnable.getState()) && (intSize>30) );
      }
      super.setVisible(bolVisible);
   }

   public void itemStateChanged(ItemEvent itc)
   {
        // Repeats the rule after each change. Unchecking enable disables the size, the label and
        // the draw box and clears draw. Choosing 30 or less clears and disables draw, while
        // choosing 40 or more only re-enables it and leaves it unchecked.
        m_chcSize.setEnabled(m_chkEnable.getState());
        m_Label.setEnabled(m_chkEnable.getState());
        int intSize = Integer.parseInt(m_chcSize.getSelectedItem());
        if ( (intSize<=30) || (m_chkEnable.getState()==false) )
        {
           m_chkDraw.setState(false);
        }
        m_chkDraw.setEnabled ( (m_chkEnable.getState()) && (intSize>30) );
   }


   public static void main(String args[])
   {
      Frame frt = new Frame();
      Dimension DimensionCte = frt.getSize();
      Dimension DimensionEcran = frt.getToolkit().getScreenSize();
      Point     Position = new Point();
      // A new frame is still 0 by 0, so its corner lands at the screen centre.
      Position.x = (DimensionEcran.width/2)-(DimensionCte.width/2);
      Position.y = (DimensionEcran.height/2)-(DimensionCte.height/2);
      frt.setLocation(Position);
      boolean bolEnable = true;
      boolean bolDraw = true;
      // With enable on and size 40, the draw setting survives the rule when the dialog opens; the
      // three values are read back only when DoModal returns true.
      int intSize = 40;
      BoxGrid bgr = new BoxGrid(frt);
      bgr.setEnableGrid(bolEnable);
      bgr.setDrawGrid(bolDraw);
      bgr.setSizeGrid(intSize);
      if (bgr.DoModal()==true)
      {
         bolEnable = bgr.isEnableGrid();
         bolDraw = bgr.isDrawGrid();
         intSize = bgr.getSizeGrid();
      }
      frt.dispose();
      System.exit(0);
   }
}

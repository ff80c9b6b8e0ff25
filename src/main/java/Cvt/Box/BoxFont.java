/*
 * Shows an AWT dialog for choosing a font by family, size and bold or italic style.
 * setSelectedFont loads a Font into the controls before the dialog is shown, and getSelectedFont
 * builds a new Font from them afterward. The size field checks itself on focus changes: its value
 * on entry is remembered and put back if the field is left with anything but a non-negative
 * integer. main runs the dialog once over a bare frame.
 */
package Cvt.Box;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;

public class BoxFont extends BoxCvt implements FocusListener
{
   private         Choice        m_ctrlName;
   private         TextField     m_ctrlSize;
   private         Checkbox      m_ctrlBold;
   private         Checkbox      m_ctrlItalic;
   private static final String   title = "Police";
   /**
    * Size field's value when it last gained focus; focusLost puts it back after bad input.
    */
   private         int           memoryInt;

   public BoxFont( Frame parent )
   {
      super(parent, title);
      // Used as the parent of the input-error message.
      m_Parent = parent;
   }

   protected void initialize()
   {
      GridBagLayout gridBag = new GridBagLayout();
      setLayout(gridBag);

      Panel pnlMain  = new Panel(gridBag);
      contrainte(pnlMain, new Label("Nom"), 0, 0, 1, 1, 0, 0, 0, 0);
      m_ctrlName = new Choice();
      // The name list holds every font family installed on this machine, so getSelectedFont
      // returns one of these names.
      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      String fontnames[] = env.getAvailableFontFamilyNames();      
      for (int i=0; i<fontnames.length; i++) 
      {
         m_ctrlName.add( fontnames[i] );
      }
      contrainte(pnlMain, m_ctrlName, 1, 0, 1, 1, 0, 0, 0, 0);

      contrainte(pnlMain, new Label("Taille"), 0, 1, 1, 1, 5, 0, 0, 0);
      m_ctrlSize = new TextField("", 3);
      // Both focus handlers ignore any source that is not a TextField.
      m_ctrlSize.addFocusListener(this);
      contrainte(pnlMain, m_ctrlSize, 1, 1, 1, 1, 17, 5, 0, 0, 0);

      contrainte(pnlMain, new Label("Style"), 0, 2, 2, 1, 5, 0, 0, 0);
      m_ctrlBold = new Checkbox("Gras");
      contrainte(pnlMain, m_ctrlBold, 1, 2, 1, 1, 17, 5, 0, 0, 0);
      m_ctrlItalic = new Checkbox("Italique");
      contrainte(pnlMain, m_ctrlItalic, 1, 3, 1, 1, 17, 0, 0, 0, 0);
      contrainte(this, pnlMain, 0, 0, 1, 1, 10, 10, 10, 15, 10);

      Panel pnlButt = new Panel(gridBag);
      contrainte(pnlButt, m_btCancel, 0, 0, 1, 1, 10, 5, 5, 0, 0);
      contrainte(pnlButt, m_btOK    , 1, 0, 1, 1, 10, 5, 5, 0, 0);
      contrainte(this   , pnlButt   , 0, 1, 2, 1, 13, 0, 0, 5, 5);

      super.initialize();
   }

   public void setSelectedFont( Font font )
   {
      String name = font.getFamily();
      // The choice lists family names, so the font's family name is selected.
      m_ctrlName.select(name);
      m_ctrlSize.setText(Integer.toString(font.getSize()));
      m_ctrlBold.setState(font.isBold());
      m_ctrlItalic.setState(font.isItalic());
   }

   public Font getSelectedFont( )
   {
	   String newFontName = m_ctrlName.getSelectedItem();
	   // parseInt throws NumberFormatException if the field is empty or not an integer, for
	   // example before setSelectedFont has filled it.
	   int  newFontSize = Integer.parseInt(m_ctrlSize.getText());
	   // The style bits follow Font's constants, 1 for BOLD and 2 for ITALIC, so checking both
	   // boxes gives 3, bold italic.
	   int  newFontStyle = 0;
	   if (m_ctrlBold.getState()) newFontStyle+=1;
	   if (m_ctrlItalic.getState()) newFontStyle+=2;
	   return(new Font(newFontName, newFontStyle, newFontSize));
   }

   public void focusGained( FocusEvent e )
   {
      Component objSource=e.getComponent();
      if (!(objSource instanceof TextField)) return;
      // No exception is caught here, so a NumberFormatException from non-integer text propagates
      // out of this handler.
      memoryInt=Integer.parseInt(((TextField)objSource).getText());
   }

   public void focusLost( FocusEvent fe )
   {
      Component objSource=fe.getComponent();
      if (!(objSource instanceof TextField)) return;
      try
      {
         int tempNb=Integer.parseInt(((TextField)objSource).getText());
         // A negative size is turned into the same exception, so it takes the same restore path as
         // text that does not parse; zero is accepted. For example, "-3" and "abc" both show the
         // error and put back the value remembered on focus gain.
         if (tempNb<0) throw(new NumberFormatException("inferieur a zero"));
         return;
      }
      catch(NumberFormatException nfe)
      {
        JOptionPane.showMessageDialog(m_Parent, "Entrer un entier possitif !", "Erreur de saisie", JOptionPane.ERROR_MESSAGE);
        ((TextField)objSource).setText(Integer.toString(memoryInt));
      }
   }

   public static void main(String args[])
   {
      Frame frt = new Frame();
      Dimension DimensionCte = frt.getSize();
      Dimension DimensionEcran = frt.getToolkit().getScreenSize();
      Point     Position = new Point();
      // A new frame is still 0 by 0, so this puts its corner at the screen centre: on a 1920 by
      // 1080 screen, at (960, 540).
      Position.x = (DimensionEcran.width/2)-(DimensionCte.width/2);
      Position.y = (DimensionEcran.height/2)-(DimensionCte.height/2);
      frt.setLocation(Position);
      BoxFont bft = new BoxFont(frt);
      Font fontTesting = new Font("SansSerif", Font.BOLD, 14);
      bft.setSelectedFont(fontTesting);
      if (bft.DoModal()==true)
        System.out.println("Response : Ok");
      frt.dispose();
      System.exit(0);
   }

}

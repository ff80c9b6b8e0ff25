/*
 * Shows a text pane backed by a StyleAide document, with a status label and a button below it.
 * Each caret move rewrites the label with the line, column and selection bounds, and the button
 * passes the current selection to StyleAide to restyle it.
 */
package Cvt.Util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.StyleContext;

public class ColorSyntaxDocument extends JFrame
        implements CaretListener,ActionListener {

private JTextPane monTextPane;
private JLabel monLabel;
private JButton monBouton;
private StyleAide style;

public ColorSyntaxDocument() {
        super("Aide");
        style = new StyleAide(new StyleContext()); //Create a style context for the style document
        monTextPane = new JTextPane();
        monTextPane.setDocument(style);
        monTextPane.addCaretListener(this);
        getContentPane().setLayout(new BorderLayout());
        setBounds(150,150,600,550);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        monLabel = new JLabel("Auncune ligne saisie...");

        monBouton = new JButton("change de style");
        monBouton.addActionListener(this);

        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1,2));

        p.add(monLabel);
        p.add(monBouton);


        getContentPane().add(p, BorderLayout.SOUTH);
        getContentPane().add(monTextPane,BorderLayout.CENTER);

        setVisible(true);

}

private int getCurrentLigne()
{
    // StyleAide turns the caret offset into a line number; one is added for display, and
    // getCurrentColonne does the same for the column.
    return style.getNumLigne(monTextPane.getCaretPosition()) + 1;
}

public int getCurrentColonne()
{
    return style.getNumColonne(monTextPane.getCaretPosition()) + 1;
}

@Override
public void caretUpdate(CaretEvent e)
{
     // Dot and mark are ordered so the label shows the lower offset first: dot 12 and mark 5 give
     // debut 5, fin 12.
     int mini = Math.min(e.getDot(), e.getMark());
     int maxi = Math.max(e.getDot(), e.getMark());

     monLabel.setText("Ligne numero : "+ getCurrentLigne() +
     " Colonne : " + getCurrentColonne() +
     " (debut : "+ mini +", fin : " + maxi + ")");
}

@Override
public void actionPerformed(ActionEvent e)
{
  int start = monTextPane.getSelectionStart();
  int end = monTextPane.getSelectionEnd();
  int mini = Math.min(start,end);
  // The selection becomes a start and a length: start 4 and end 10 give changeStyleSurligne(4, 6);
  // an empty selection gives length 0.
  int length = Math.max(start, end) - mini;
  style.changeStyleSurligne(mini,length);
}

public static void main(String args[])
    {
        new ColorSyntaxDocument();
    }

}

/*
 * Dialog that shows a JLawPanel above the standard buttons; OK is refused while the panel's
 * parameters fail validation, and other actions go straight to the base dialog.
 */
package Cvt.Law;

import Cvt.Box.BoxCvt;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

public class LawBox extends BoxCvt
{

   JLawPanel _panel;

   public LawBox(Frame pFrm, JLawPanel pPanel)
   {
      super(pFrm, ResCvt.getString("DLG_LAW_CHOICE"));
      _panel = pPanel;
   }

   public LawBox(Dialog pDlg, JLawPanel pPanel)
   {
      super(pDlg, ResCvt.getString("DLG_LAW_CHOICE"));
      _panel = pPanel;
   }

   protected void initialize()
   {
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(_panel, BorderLayout.CENTER);
      JPanel btns = addButtons(true);
      getContentPane().add(btns, BorderLayout.SOUTH);
      // The panel and buttons are added before the base setup and pack, so the dialog sizes itself
      // around them.
      super.initialize();
      pack();
   }

   public void actionPerformed(ActionEvent e)
   {
      if ("ok".equals(e.getActionCommand()) && !_panel.validateParams())
	 return;
      super.actionPerformed(e);
   }
}

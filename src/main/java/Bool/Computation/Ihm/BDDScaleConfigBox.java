/*
 * Dialog that edits four probability scale options of the "Aralia" group: Probabilityscales,
 * Probawscales, Probalbdeqscales and ProbaFscales. doCreate lays out one row per option with a
 * label, an IntervalCombobox, an interval field and a zone-name field. copyToCtrl loads the stored
 * values into those controls, and copyFromCtrl validates them and writes them back. A preset is
 * stored as its bare item name, while a user scale is stored as "USER;<intervals>;<names>";
 * createUserOption builds that string, and getIntervals and getNames split it. The public options
 * field must be assigned before either copy method runs, because both dereference it.
 */
package Bool.Computation.Ihm;

import Bool.Res.ResAralia;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * <p>Title: BDDScaleConfigBox</p>
 * <p>Description : Boite de configuration de l'echelle associe a une probabilite</p>
 */
public class BDDScaleConfigBox extends BoxDialogEX {
   /**
    * One combo per option key. Each combo enables, fills or clears the interval and name fields
    * passed to its constructor.
    */
   private IntervalCombobox _qCombo;
   private IntervalCombobox _wCombo;
   private IntervalCombobox _lbdEqCombo;
   private IntervalCombobox _FCombo;

   /**
    * Comma-separated numeric bounds of the scale. The text is only read back when the matching
    * combo is on USER.
    */
   private JTextField _qField;
   private JTextField _wField;
   private JTextField _lbdEqField;
   private JTextField _FField;

   /**
    * Comma-separated zone names. There must be exactly one name fewer than there are bounds in the
    * interval field.
    */
   private JTextField _qZoneNameField;
   private JTextField _wZoneNameField;
   private JTextField _lbdEqZoneNameField;
   private JTextField _FZoneNameField;

   /**
    * Source and destination of all four scale values. It is read in copyToCtrl and written in
    * copyFromCtrl.
    */
   public OptionsTools options;

    public BDDScaleConfigBox(JDialog parent)
    {
        super(parent);
    }


    /**
     * Builds a grid with four columns: labels, combos, interval fields and zone names. Row 0 holds
     * the headings, and rows 1 to 4 hold the q, w, lbdEq and F options in that order.
     */
    protected void doCreate()
    {
        // Composant de base
        JPanel main = new CvtJPanel();
        this.setTitle(ResAralia.getString("DLG_DATABOX_SCALES_ACTIVATION"));

        _qField= new CvtJTextField(15);
        _wField = new CvtJTextField(15);
        _lbdEqField = new CvtJTextField(15);
        _FField = new CvtJTextField(15);
        // All fields start disabled. The combo listener enables them only while USER is selected,
        // so preset values cannot be edited in place.
        _qField.setEnabled(false);
        _wField.setEnabled(false);
        _lbdEqField.setEnabled(false);
        _FField.setEnabled(false);

        _qZoneNameField= new CvtJTextField(15);
        _wZoneNameField = new CvtJTextField(15);
        _lbdEqZoneNameField = new CvtJTextField(15);
        _FZoneNameField = new CvtJTextField(15);
        _qZoneNameField.setEnabled(false);
        _wZoneNameField.setEnabled(false);
        _lbdEqZoneNameField.setEnabled(false);
        _FZoneNameField.setEnabled(false);

        // Each combo receives the fields of its own row, which its listener fills or enables.
        _qCombo = new IntervalCombobox(_qField, _qZoneNameField);
        _wCombo = new IntervalCombobox(_wField, _wZoneNameField);
        _lbdEqCombo = new IntervalCombobox(_lbdEqField, _lbdEqZoneNameField);
        _FCombo = new IntervalCombobox(_FField, _FZoneNameField);

        JLabel taddProba = new JLabel(ResAralia.getString("DLG_DATABOX_TAB_PROBA_TITLE"));
        JLabel lq = new JLabel(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_Q"));
        JLabel lw = new JLabel(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_W"));
        JLabel llbdEq = new JLabel(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_LBDEQ"));
        JLabel lF = new JLabel(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_F"));

        main.add(taddProba, new GBC(0, 0).setAnchor(GridBagConstraints.CENTER).setInsets(5));
        main.add(lq, new GBC(0, 1).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(lw, new GBC(0, 2).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(llbdEq, new GBC(0, 3).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(lF, new GBC(0, 4).setAnchor(GridBagConstraints.WEST).setInsets(5));

        JLabel l1 = new JLabel(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_ZONE_TITLE"));
        main.add(l1, new GBC(1, 0, 2, 1).setAnchor(GridBagConstraints.CENTER).setInsets(5));
        main.add(_qCombo, new GBC(1, 1).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_wCombo, new GBC(1, 2).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_lbdEqCombo, new GBC(1, 3).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_FCombo, new GBC(1, 4).setAnchor(GridBagConstraints.WEST).setInsets(5));

        main.add(_qField, new GBC(2, 1).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_wField, new GBC(2, 2).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_lbdEqField, new GBC(2, 3).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_FField, new GBC(2, 4).setAnchor(GridBagConstraints.WEST).setInsets(5));

        JLabel l2 = new JLabel(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_NAME_OF_ZONES_TITLE"));
        main.add(l2, new GBC(3, 0).setAnchor(GridBagConstraints.CENTER).setInsets(5));
        main.add(_qZoneNameField, new GBC(3, 1).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_wZoneNameField, new GBC(3, 2).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_lbdEqZoneNameField, new GBC(3, 3).setAnchor(GridBagConstraints.WEST).setInsets(5));
        main.add(_FZoneNameField, new GBC(3, 4).setAnchor(GridBagConstraints.WEST).setInsets(5));


        main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        classicInit(main);
    }


    /**
     * Any value beginning with "USER" selects USER first and then splits the stored string into
     * the two fields. For example, "USER;0,0.5,1;low,high" yields "0,0.5,1" and "low,high". Any
     * other value is passed to setSelectedItem, which on a non-editable JComboBox selects it only
     * if it equals one of the items NONE, PFD, PFH or USER.
     */
    protected void copyToCtrl()
    {
	super.copyToCtrl();

        String option;
        option=options.getProperty("Aralia", "Probalbdeqscales").toString();
        // Selecting USER fires the listener, which enables the fields. The text is set afterwards,
        // so the stored values are not overwritten by the listener.
        if (option.startsWith("USER"))
        {
            _lbdEqCombo.setSelectedItem("USER");
            _lbdEqField.setText(getIntervals(option));
            _lbdEqZoneNameField.setText(getNames(option));
        }
        else
            _lbdEqCombo.setSelectedItem(option);

        option=options.getProperty("Aralia", "Probawscales").toString();
        if (option.startsWith("USER"))
        {
            _wCombo.setSelectedItem("USER");
            _wField.setText(getIntervals(option));
            _wZoneNameField.setText(getNames(option));
        }
        else
            _wCombo.setSelectedItem(option);

        option=options.getProperty("Aralia", "Probabilityscales").toString();
        if (option.startsWith("USER"))
        {
            _qCombo.setSelectedItem("USER");
            _qField.setText(getIntervals(option));
            _qZoneNameField.setText(getNames(option));
        }
        else
            _qCombo.setSelectedItem(option);

        option=options.getProperty("Aralia", "ProbaFscales").toString();
        if (option.startsWith("USER"))
        {
            _FCombo.setSelectedItem("USER");
            _FField.setText(getIntervals(option));
            _FZoneNameField.setText(getNames(option));
        }
        else
            _FCombo.setSelectedItem(option);

    }


    /**
     * Writes the options in the order lbdEq, w, F, q. If createUserOption throws for one row, the
     * rows written before it are already stored and the remaining ones are not.
     */
    protected void copyFromCtrl() throws DialogException
    {
	super.copyFromCtrl();

        String option;

        option=_lbdEqCombo.getSelectedItem().toString();
        if (option.equals("USER"))
            option=createUserOption(_lbdEqField, _lbdEqZoneNameField);
        options.setProperty("Aralia", "Probalbdeqscales", option);

        option=_wCombo.getSelectedItem().toString();
        if (option.equals("USER"))
            option=createUserOption(_wField, _wZoneNameField);
        options.setProperty("Aralia", "Probawscales", option);

        option=_FCombo.getSelectedItem().toString();
        if (option.equals("USER"))
            option=createUserOption(_FField, _FZoneNameField);
        options.setProperty("Aralia", "ProbaFscales", option);

        option=_qCombo.getSelectedItem().toString();
        if (option.equals("USER"))
            option=createUserOption(_qField, _qZoneNameField);
        options.setProperty("Aralia", "Probabilityscales", option);


    }


    /**
     * The interval text must be non-blank and each comma token must parse as a double, counting i.
     * The name text must be non-blank, counting j tokens. i must equal j+1 because n bounds
     * delimit n-1 zones. For example, the PFD preset has 6 bounds and SILNAMES has 5 names, so it
     * passes. The result keeps the raw, untrimmed text, and each failure is reported against the
     * offending field.
     */
    private String createUserOption(JTextField FieldProba, JTextField FieldName) throws DialogException
    {
        String scale=FieldProba.getText();
        int i=0;

        //on verifie que la liste d'increments est correcte
        if (scale.trim().length()==0)
            throw (new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"),FieldProba));
        try
        {
            // StringTokenizer skips empty tokens, so "0,,1" counts as 2 bounds rather than
            // failing.
            StringTokenizer scalesTok = new StringTokenizer(scale,",");
            while (scalesTok.hasMoreElements())
            {
                Double.parseDouble(scalesTok.nextToken());
                i++;
            }
        }
        catch (Exception e)
        {  throw (new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"),FieldProba)); }

        //on verifie qu'il y a autant de noms que de zone
        String names=FieldName.getText();
        int j=0;
        if (names.trim().length()==0)
            throw (new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"),FieldName));
        StringTokenizer scalesTok = new StringTokenizer(names,",");
        while (scalesTok.hasMoreElements())
        {   scalesTok.nextToken();
            j++;
        }
        if (i!=j+1)
            throw (new DialogException(ResAralia.getString("DLG_MSG_DATABOX_SCALE_CONFIG_NB_OF_NAMES"),FieldName));
        else
        {
            StringBuffer rep2 = new StringBuffer();
            rep2.append("USER");
            rep2.append(";");
            rep2.append(scale);
            rep2.append(";");
            rep2.append(names);
            return rep2.toString();
        }
    }


    /**
     * Returns the second ';' token, or "" when the string has fewer tokens and nextToken throws.
     */
    private String getIntervals(String option)
    {
         try
         {
            StringTokenizer t=new StringTokenizer(option, ";");
            t.nextToken(); //pour USER
            return t.nextToken();
         }
         catch (Exception e)
         { return ""; }
    }


    /**
     * Returns the third ';' token, which holds the zone names, or "" when it is absent.
     */
    private String getNames(String option)
    {
         try
         {
            StringTokenizer t=new StringTokenizer(option, ";");
            t.nextToken(); //pour USER
            t.nextToken();
            return t.nextToken();
         }
         catch (Exception e)
         { return ""; }
    }




/**
 * Combobox dont le contenu est "NONE, PFD, PFH, USER"
 * Lorsqu'on choisit un item, on remplit les champs en conséquence ;
 * ils ne sont actifs que pour USER
 */
class IntervalCombobox extends JComboBox
{
    /**
     * The presets keep the bounds/names rule: each scale has 6 bounds and SILNAMES has 5 names.
     */
    private final static String PFDSCALE = "0,1E-4,1E-3,1E-2,1E-1,1";
    private final static String PFHSCALE = "0,1E-8,1E-7,1E-6,1E-5,1";
    private final static String SILNAMES = "SIL4,SIL3,SIL2,SIL1,SIL0";

      private JTextField _intervalField;
      private JTextField _nameField;


      public IntervalCombobox(JTextField field, final JTextField nameField)
      {
         super(new Object[]
               {"NONE", "PFD",  "PFH", "USER"});

         _intervalField = field;
         _nameField = nameField;

         addItemListener(new ItemListener ()
         { public void itemStateChanged(ItemEvent e)
            {
               // Each change of selection also fires a DESELECTED event for the previous item.
               // Only the SELECTED event is acted on.
               if (e.getStateChange() != ItemEvent.SELECTED)
                  return;

               String val = getSelectedItem().toString();
               boolean isPerso = val.equals("USER");
               _intervalField.setEnabled(isPerso);
               _nameField.setEnabled(isPerso);
               // USER keeps whatever text is already present, such as a preset previously shown.
               // It focuses and selects that text so that typing replaces it. NONE clears both
               // fields, and PFD or PFH fill in their preset values.
               if (isPerso)
               {
                  _intervalField.requestFocus();
                  String txt = _intervalField.getText();
                  if (txt.trim().length() > 0)
                  {
                     _intervalField.setSelectionStart(0);
                     _intervalField.setSelectionEnd(txt.length());
                  }
               }
               else if (val.equals("NONE"))
                   {
                       _intervalField.setText("");
                       _nameField.setText("");
                   }
               else if (val.equals("PFD"))
                   {
                       _intervalField.setText(PFDSCALE);
                       _nameField.setText(SILNAMES);
                   }
               else if (val.equals("PFH"))
                   {
                       _intervalField.setText(PFHSCALE);
                       _nameField.setText(SILNAMES);
                   }



            }
         }
         );

         // Displays a localized label for each item, while the item itself stays the key that is
         // compared and stored in the options.
         setRenderer(new BasicComboBoxRenderer()
         {
            // Composant d'affichage
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
               JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
               if (value.equals("USER"))
                  l.setText(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_USER"));
               else if (value.equals("NONE"))
                  l.setText(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_NONE"));
               else if (value.equals("PFD"))
                  l.setText(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_PFD"));
               else if (value.equals("PFH"))
                  l.setText(ResAralia.getString("DLG_DATABOX_SCALE_CONFIG_PFH"));
               return l;
            }
         }
         );
      }
   }


}

/*
 * Option item whose value is a delay law from the "Delay10" law manager, both when picked in a
 * dialog and when converted from its string form.
 */
package Petri.Option;

import Cvt.Law.Law;
import Cvt.Law.LawBox;
import Cvt.Law.LawManager;
import Cvt.Option.OptionItemLawAralia;
import Cvt.Option.PropertyUtility;
import Cvt.Option.PropertyUtilityString2Law;

import Petri.MoK10LawPanel;

public class OptionItemLawV10 extends OptionItemLawAralia {
    
    public OptionItemLawV10(String topic, int id_item, String libelle, String name, String def)
    {
        super(topic, id_item, libelle, name, def);
    }
    
    protected void selectLaw()
    {
        // The panel starts from a fresh law made by createLaw(-1). Only a confirmed dialog
        // returning a non-null law changes the value, so cancelling keeps the old one.
        MoK10LawPanel root = new MoK10LawPanel( LawManager.getManager( "Delay10" ) );
        root.setDataManager( _appl.getDocument().getLogicalManager() );
        root.setLaw(LawManager.getManager("Delay10").createLaw(-1), null);

        LawBox lb = new LawBox( _appl, root );

        if ( lb.DoModal() )
        {
            Law resulted_law = root.getLaw();
            if (resulted_law!=null)
                setComponentValue(resulted_law);
        }
    }
    
    protected PropertyUtility createPropertyUtility()
    {
        return new PropertyUtilityString2Law(this, "Delay10");
    }
}

/*
 * Lets the user choose a delay law for an option: selectLaw edits one in a modal dialog, and
 * createPropertyUtility converts between string and law through the same "Delay12" law manager.
 */
package Petri12.Option;

import Cvt.Law.Law;
import Cvt.Law.LawBox;
import Cvt.Law.LawManager;
import Cvt.Option.OptionItemLawAralia;
import Cvt.Option.PropertyUtility;
import Cvt.Option.PropertyUtilityString2Law;

import Petri12.MoK12LawPanel;

public class OptionItemLawV12 extends OptionItemLawAralia

{
  public OptionItemLawV12(String name, int orgaClass, String label, String key, String key2)
  {
    super(name, orgaClass, label, key, key2);
  }

  @Override
  protected void selectLaw()
  {
    MoK12LawPanel p;
    LawBox lb;
    Law manager;
    p = new MoK12LawPanel(LawManager.getManager("Delay12"));
    p.setDataManager(_appl.getDocument().getLogicalManager());
    p.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
    lb = new LawBox(_appl, p);
    // The component value changes only when the dialog is accepted and the panel returns a
    // non-null law; otherwise the previous value is kept.
    if (lb.DoModal())
    {
      manager = p.getLaw();
      if (manager != null)
        setComponentValue(manager);
    }
  }

  @Override
  protected PropertyUtility createPropertyUtility()
  {
    return new PropertyUtilityString2Law(this, "Delay12");
  }

}

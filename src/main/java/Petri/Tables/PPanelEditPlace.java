/*
 * Sets up the place-list panel with a PModelTablePlace model and a square PlaceIcon sized by
 * Appl.getIconSize(), and supplies no delete action.
 */
package Petri.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

import Petri.Res.PlaceIcon;

/**
 * Панель редактирования списка позиций.
 */
public class PPanelEditPlace extends PanelEditLogWithUsers
{
  public PPanelEditPlace(Appl it) {
    super(it);
    _icon = new PlaceIcon(false, Appl.getIconSize(), Appl.getIconSize());
  }

  protected void createModelLog() {
    m_modelLog = new PModelTablePlace(m_appl);
  }
  
  protected GrifAbstractAction createDelAction() {
    return null;
  }
}

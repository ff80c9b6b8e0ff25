/*
 * Renders combo box entries with the base renderer and puts a tooltip on the list for each
 * rendered row. The tooltip is that row's key text, looked up through ResCvt when multiLangue is
 * set, or the value's own text when no keys are given.
 */
package Cvt.Ctrl;

import Cvt.Res.ResCvt;
import Cvt.Util.Txt.TextWrapper;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class TooltipComboBoxRenderer extends BasicComboBoxRenderer  {

	  private List<String> _toolTipsKeys;
	  private boolean _multiLangue;

	  public TooltipComboBoxRenderer(List<String> toolTipsKeys, boolean multiLangue) {
	    _toolTipsKeys = toolTipsKeys;
	    _multiLangue = multiLangue;
	  }

	  public TooltipComboBoxRenderer(List<String> toolTipsKeys) {
	    this(toolTipsKeys, false);
	  }

	  /**
	   * A null array stays null, so the value-text fallback applies.
	   */
	  public TooltipComboBoxRenderer(String toolTipsKeys[]) {
		    this(toolTipsKeys != null ? Arrays.asList(toolTipsKeys) : null, false);
	  }

	  public TooltipComboBoxRenderer(String toolTipsKeys[], boolean multiLangue) {
	    this(toolTipsKeys != null ? Arrays.asList(toolTipsKeys) : null, multiLangue);
	  }

	  @Override
	  public Component getListCellRendererComponent(JList list,
	      Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	    if (_toolTipsKeys != null && _toolTipsKeys.size() > 0 ) {
	      // Index -1, or a row beyond the end of the key list, leaves the list's current tooltip
	      // unchanged.
	      if (index >= 0 && index < _toolTipsKeys.size()) {
	        list.setToolTipText(TextWrapper.wrapToHtml(_multiLangue ? ResCvt.getString(_toolTipsKeys.get(index)) : _toolTipsKeys.get(index), 60));
	      }
	    } else {
	        // Null and empty key lists both land here, and a null value gives an empty tooltip.
	        list.setToolTipText((value == null) ? "" : value.toString());
	    }
	    return this;
	  }
	}

/*
 * Swing panel that acts like a JLabel but shows multi-line text. An icon label sits in a
 * horizontal box next to a vertical box holding one JLabel for each "\n"-separated line, inside a
 * FlowLayout panel. Mnemonic and alignment getters read the first line label, so setText always
 * leaves at least one. Alignment, visibility and enabled state are copied to every child label,
 * and visibility and enabled state are read back from the icon label.
 */
package Cvt.Util;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

//JLabel similar to the swing control, but translating \n into CR
public class JCRLabel extends JPanel{
  Box                     _hBox;
  Box                     _vBox;
  JLabel                  _lblIcon;
  FlowLayout              _layout;
  /**
   * One label per displayed line; index 0 also holds the mnemonic and alignment settings.
   */
  ArrayList<JLabel>       _texts;

  public JCRLabel(String text, Icon icon, int horizontalAlignment) {
    init(text, icon, horizontalAlignment);
  }

  public JCRLabel(String text, int horizontalAlignment) {
    init(text, null, horizontalAlignment);
  }

  public JCRLabel(String text) {
    init(text, null, SwingConstants.LEFT);
  }

  public JCRLabel(Icon image, int horizontalAlignment) {
    init("", image, horizontalAlignment);
  }

  public JCRLabel(Icon image) {
    init("", image, SwingConstants.LEFT);
  }

  public JCRLabel() {
    init("", null, SwingConstants.LEFT);
  }

  protected void init(String text, Icon icon,
                      int horizontalAlignment){
    _layout = new FlowLayout();
    setLayout(_layout);
    _hBox = Box.createHorizontalBox();
    _vBox = Box.createVerticalBox();
    _lblIcon = icon != null ? new JLabel(icon) : new JLabel("");

    add(_hBox);
    _hBox.add(_lblIcon);
    _hBox.add(_vBox);

    // This placeholder exists so that setText can read the mnemonic and alignments from
    // _texts.get(0) before any real text is set; setText then replaces it.
    JLabel text1 = new JLabel("Text");
    _texts = new ArrayList<JLabel>();
    _texts.add(text1);
    _vBox.add(text1);

    setText(text);
    // Called after setText so the alignment reaches the labels that setText has just created.
    setHorizontalAlignment(horizontalAlignment);
    doLayout();
  }

  /**
   * Change le texte associe au label
   */
  public void setText(String strText) {
    _vBox.removeAll();
    // These are read before _texts is cleared because they are stored on the old first label.
    int mnemo = getDisplayedMnemonic();
    int hAlign = getHorizontalAlignment();
    int vAlign = getVerticalAlignment();

    _texts.clear();

    // StringTokenizer skips empty tokens, so "a\n\nb" gives two labels and blank lines are lost;
    // "" gives none.
    StringTokenizer st = new StringTokenizer(strText, "\n");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      JLabel lbl = new JLabel(token);
      lbl.setBorder(new EmptyBorder(0, 0, 0, 0));
      lbl.setDisplayedMnemonic(mnemo);
      lbl.setHorizontalAlignment(hAlign);
      lbl.setVerticalAlignment(vAlign);
      _texts.add(lbl);
      _vBox.add(lbl);
    }
    // garde au moins un label pour les accesseurs (mnemonic, alignements)
    if (_texts.isEmpty()) {
      JLabel lbl = new JLabel("");
      lbl.setBorder(new EmptyBorder(0, 0, 0, 0));
      lbl.setDisplayedMnemonic(mnemo);
      lbl.setHorizontalAlignment(hAlign);
      lbl.setVerticalAlignment(vAlign);
      _texts.add(lbl);
      _vBox.add(lbl);
    }
    doLayout();
  }

  public Icon getDisabledIcon() {
    return _lblIcon.getDisabledIcon();
  }

  public int getDisplayedMnemonic() {
    return _texts.get(0).getDisplayedMnemonic();
  }

  public int getDisplayedMnemonicIndex() {
    return _texts.get(0).getDisplayedMnemonicIndex();
  }

  public int getHorizontalAlignment() {
    return _texts.get(0).getHorizontalAlignment();
  }

  public Icon getIcon() {
    return _lblIcon.getIcon();
  }

  public String getText() {
    // Joins the line labels with "\n", so "a\n\nb" set earlier reads back as "a\nb".
    StringBuffer buf = new StringBuffer(_texts.size() * 40);
    int czText = _texts.size();
    for (int i = 0; i < czText; i++) {
      buf.append(_texts.get(i).getText());
      if (i < czText - 1) {
        buf.append("\n");
      }
    }
    return buf.toString();
  }

  public int getVerticalAlignment() {
    return _texts.get(0).getVerticalAlignment();
  }

  public void setDisabledIcon(Icon disabledIcon) {
    _lblIcon.setDisabledIcon(disabledIcon);
  }

  public void setIcon(Icon icon) {
    _lblIcon.setIcon(icon);
  }

  public void setDisplayedMnemonic(char aChar) {
    // Only the first line carries the mnemonic, so the index is counted within that line's text.
    _texts.get(0).setDisplayedMnemonic(aChar);
  }

  public void setDisplayedMnemonic(int key) {
    _texts.get(0).setDisplayedMnemonic(key);
  }

  public void setDisplayedMnemonicIndex(int index) throws IllegalArgumentException {
    _texts.get(0).setDisplayedMnemonicIndex(index);
  }

  public void setHorizontalAlignment(int v) {
    // LEFT, CENTER and RIGHT also set the FlowLayout alignment; other values such as LEADING leave
    // the layout unchanged but are still passed to every label below.
    switch (v) {
    case SwingConstants.LEFT:
      _layout.setAlignment(FlowLayout.LEFT);
      break;

    case SwingConstants.CENTER:
      _layout.setAlignment(FlowLayout.CENTER);
      break;

    case SwingConstants.RIGHT:
      _layout.setAlignment(FlowLayout.RIGHT);
      break;
    }
    doLayout();

    int czText = _texts.size();
    for (int i = 0; i < czText; i++)
      _texts.get(i).setHorizontalAlignment(v);

    _lblIcon.setHorizontalAlignment(v);
  }

  /**
   * Only the labels change; the FlowLayout has no vertical setting.
   */
  public void setVerticalAlignment(int v) {
    int czText = _texts.size();
    for (int i = 0; i < czText; i++)
      _texts.get(i).setVerticalAlignment(v);

    _lblIcon.setVerticalAlignment(v);
  }

  @Override
  public void setVisible(boolean aFlag) {
    int czText = _texts.size();
    for (int i = 0; i < czText; i++)
      _texts.get(i).setVisible(aFlag);
    _lblIcon.setVisible(aFlag);
  }
  @Override
  public boolean isVisible() {
    // Reports the icon label's state, which setVisible keeps equal to that of the line labels.
    return  _lblIcon.isVisible();
  }
  @Override
  public void setEnabled(boolean aFlag) {
    int czText = _texts.size();
    for (int i = 0; i < czText; i++)
      _texts.get(i).setEnabled(aFlag);
    _lblIcon.setEnabled(aFlag);
  }
  @Override
  public boolean isEnabled(){
    return _lblIcon.isEnabled();
  }
}

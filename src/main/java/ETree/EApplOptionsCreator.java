/*
 * Registers the application's options with an OptionManager, tab by tab: results, graph display,
 * initiating events, sequences, barriers and links. Each option is built as an item with a tab
 * key, a group number, a label key and a (section, name) key pair. It then gets a documentation
 * description key and is added with a default value and a boolean flag. Three existing "Link"
 * options are hidden. The automatic header height checkbox is wired to enable or disable the
 * manual header height field. The public constants are the section and name keys the options are
 * stored under.
 */
package ETree;

import Bool.Law.ArlLawManager;

import Cvt.Appl;
import Cvt.Law.LawManager;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboEnumWithDesc;
import Cvt.Option.OptionItemFieldDouble;
import Cvt.Option.OptionItemFieldLong;
import Cvt.Option.OptionItemLawAralia;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Option.ViewOrToolTipOption;

import ETree.Cmd.ECmdOrganisePage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class EApplOptionsCreator {
    /**
     * Section keys, the first half of each option's key pair. One section can span tabs, and one
     * tab can hold several sections; the barrier tab, for example, uses both K_BARRIER and
     * K_NODEBARRIER.
     */
    public static final String K_DISPLAY = "Display";
    public static final String K_INITEVENT = "InitEvent";
    public static final String K_NODEBARRIER = "NodeBarrier";
    public static final String K_SEQUENCE = "Sequence";
    public static final String K_BARRIER = "Barrier";
    public static final String K_INITEVENTCOLUMN = "InitEventColumn";
    public static final String K_SEQUENCECOLUMN = "SequenceColumn";
    public static final String K_ELINK = "ELink";

    /**
     * Option-name keys, the second half of the key pair. They are shared across sections, so WIDTH
     * alone identifies nothing. It is stored under K_INITEVENTCOLUMN, K_SEQUENCECOLUMN, K_SEQUENCE
     * and K_BARRIER, each with its own default.
     */
    public static final String ID = "ID";
    public static final String NAME = "Name";
    public static final String DESC = "Desc";
    public static final String LAW = "Law";
    public static final String LAW_DEFAULT_USED = "Law.Default.Used";

    /**
     * Name key for the default law item. It is registered for the InitEvent and Barrier sections
     * only, each next to a LAW_DEFAULT_USED checkbox in the same section.
     */
    public static final String DEFAULT_LAW = "Law.Default";

    public static final String HEIGHT = "Height";
    public static final String HEIGHT_AUTOMATIC = "AutomaticHeight";
    public static final String WIDTH = "Width";
    public static final String SIZE = "Size";
    public static final String POSITION = "Position";
    public static final String VERTICAL_SPACE = "VerticalSpace";
    public static final String SPECIFIC_LAW = "SpecificLaw";
    public static final String SUCCESSTYPE = "SuccessType";
    public static final String DISPLAY_PROBA = "DisplayProba";
    public static final String SHOW_COLUMN="ShowColumn";
    public static final String SHOW_HIDE_BUTTONS = "ShowHideButtons";
    public static final String CONSEQUENCE = "Consequence";
    public static final String NODE_VERTICAL_ALIGNEMENT = "NodeVerticalAlignement";
    public static final String SEQUENCE_BORDER = "SequenceBorder";
    public static final String DISPLAY_LEGEND = "DisplayLegend";

    /**
     * Adds every option in a fixed order, so each tab's items appear in the order their addOption
     * calls run. Two preconditions hold because results are used without checks: opm must already
     * hold the "Link" options hidden below, and a law manager named "Aralia" must be registered.
     */
    static public void createApplOptions(OptionManager opm,
                                         HashMap<String, Appl.ExternalPane> exPanes,OptionsTools tools) {
        // One variable is reused for every item. Each item gets its description, and any listener,
        // before it is handed to addOption.
        OptionItem option;
        
        option = new OptionItemCheckBool(
                "OPTION_TAB_008_OPTIONS",
                1,
                "OPTION_OPTION_RESULT_WITH_DESC",
                "Results", "Showdesc");
        option.setDocDescription("OPTION_DESC_OPTION_RESULT_WITH_DESC");
        // The flag after the default is true for most items. It is false here for the header
        // height fields, the initiating event size, position and column width, the sequence node
        // width, and the barrier node size and position.
        opm.addOption(option, new Boolean(true),true);

        // The results of these lookups are dereferenced directly, so the three "Link" options must
        // have been registered before this method runs. Hiding them leaves their stored values in
        // place.
        opm.getOptionItem("Link","Size").setVisible(false);
        opm.getOptionItem("Link","Arrow.Width").setVisible(false);
        opm.getOptionItem("Link","Arrow.Height").setVisible(false);

        option = new OptionItemCheckBool("OPTION_TAB_010_GRAPH",
                2,
                "OPTION_GRAPH_RETICULE",
                K_DISPLAY,"Reticule");
        option.setDocDescription("OPTION_DESC_GRAPH_DISPLAY_RETICULE");
        opm.addOption(option,Boolean.FALSE, true);

        option = new OptionItemFieldLong(
                "OPTION_TAB_010_GRAPH",
                2,
                "OPTION_LABEL_COLUMN_HEADER_HEIGHT",
                K_DISPLAY,HEIGHT);
        option.setDocDescription("OPTION_DESC_COLUMN_HEADER_HEIGHT");
        // The height field's component is captured now, before the checkbox is built. This lets
        // the checkbox listener reach it. It is final because an anonymous inner class can only
        // capture final locals in older Java.
        final JComponent ctrlHeaderHeight = option.getComponent();
        opm.addOption(option,new Long(30L), false);

        option = new OptionItemCheckBool(
                "OPTION_TAB_010_GRAPH",
                2,
                "OPTION_LABEL_COLUMN_HEADER_HEIGHT_AUTOMATIC",
                K_DISPLAY, HEIGHT_AUTOMATIC);
        option.setDocDescription("OPTION_DESC_COLUMN_HEADER_HEIGHT_AUTOMATIC");
        // The cast depends on OptionItemCheckBool exposing a JCheckBox as its component; any other
        // component type would throw ClassCastException here.
        final JCheckBox ctrlAutomaticHeight = (JCheckBox) option.getComponent();
        // The manual header height is only editable when automatic height is off
        ctrlAutomaticHeight.addItemListener(new ItemListener() {
            // Reads the box's current selection rather than the event's state, so selected and
            // deselected events both resolve to the branch matching what the user now sees.
            public void itemStateChanged(ItemEvent ev) {
                if(ctrlAutomaticHeight.isSelected()){
                    ctrlHeaderHeight.setEnabled(false);
                }
                else{
                    ctrlHeaderHeight.setEnabled(true);
                }
            }
        });
        opm.addOption(option,new Boolean(true), false);

        option = new OptionItemCheckBool("OPTION_TAB_010_GRAPH",
                2,
                "OPTION_LABEL_SHOW_COLUMN",
                K_DISPLAY,SHOW_COLUMN);
        option.setDocDescription("OPTION_DESC_SHOW_COLUMN");
        opm.addOption(option, Boolean.TRUE, true);

        option = new OptionItemCheckBool("OPTION_TAB_010_GRAPH",
                2,
                "OPTION_LABEL_SHOW_HIDE_BUTTONS",
                K_DISPLAY,SHOW_HIDE_BUTTONS);
        option.setDocDescription("OPTION_DESC_SHOW_HIDE_BUTTONS");
        opm.addOption(option, Boolean.TRUE, true);

        option = new OptionItemCheckBool("OPTION_TAB_010_GRAPH",
                2,
                "OPTION_LABEL_NODE_VERTICAL_ALIGNEMENT",
                K_DISPLAY,NODE_VERTICAL_ALIGNEMENT);
        option.setDocDescription("OPTION_DESC_NODE_VERTICAL_ALIGNEMENT");
        opm.addOption(option, Boolean.FALSE, true);

        // The tab description is set once per tab, before that tab's items are added.
        opm.setTabDescription("OPTION_TAB_100_INITEVENT",
                "OPTION_DESC_TAB_100_INITEVENT");

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_DIPLAY_NUMBER",
                K_INITEVENT,ID);
        option.setDocDescription("OPTION_DESC_DIPLAY_NUMBER");
        // ID and DESC default to ViewOrToolTipOption(false,true), while NAME and LAW below use the
        // one-argument form with true. The same pattern repeats for sequences and barriers, except
        // the barrier LAW item.
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_DIPLAY_NAME",
                K_INITEVENT,NAME);
        option.setDocDescription("OPTION_DESC_DIPLAY_NAME");
        opm.addOption(option, new ViewOrToolTipOption(true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_DIPLAY_DESC",
                K_INITEVENT,DESC);
        option.setDocDescription("OPTION_DESC_DIPLAY_DESC");
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_DIPLAY_LAW",
                K_INITEVENT,LAW);
        option.setDocDescription("OPTION_DESC_DIPLAY_LAW");
        opm.addOption(option, new ViewOrToolTipOption(true), true);

        // Kept in its own typed variable rather than the shared one. Its label key is reused below
        // as the title of the initiating event column width field.
        OptionItemCheckBool legendInitEvent = new OptionItemCheckBool("OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_LABEL_INIT_LEGEND",
                K_INITEVENT, DISPLAY_LEGEND);
        legendInitEvent.setDocDescription("OPTION_DESC_INIT_LEGEND");
        opm.addOption(legendInitEvent, new Boolean(true),true);

        // This checkbox and the default law item after it form a pair in the same section. The
        // barrier tab repeats the pair with a different default law.
        option = new OptionItemCheckBool("OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_LAW_USE_DEF",
                K_INITEVENT,LAW_DEFAULT_USED);
        option.setDocDescription("OPTION_DESC_LAWDEFUSE");
        opm.addOption(option, new Boolean(true),true);
        option = new OptionItemLawAralia(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_LAW_DEF",
                K_INITEVENT,DEFAULT_LAW);
        option.setDocDescription("OPTION_DESC_LAWDEF");
        // The default is a law object built by the "Aralia" manager from IDLAW_CST2. getManager's
        // result is used without a check, so that manager must be registered first.
        opm.addOption(option, LawManager.getManager(
                "Aralia").createLaw(ArlLawManager.IDLAW_CST2),true);

        option = new OptionItemFieldLong(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_LABEL_NODE_SIZE",
                K_INITEVENT,SIZE);
        option.setDocDescription("OPTION_DESC_NODE_SIZE");
        opm.addOption(option,new Long(35L), false);

        option = new OptionItemFieldDouble(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_LABEL_NODE_POSITION",
                K_INITEVENT,POSITION);
        option.setDocDescription("OPTION_DESC_NODE_POSITION");
        // A Double rather than a Long, so this item is an OptionItemFieldDouble. The barrier node
        // position below uses the same name key with a default of 20.0.
        opm.addOption(option,new Double(0.5), false);
        
        // Stored under K_INITEVENTCOLUMN, not K_INITEVENT. This keeps the column width (default
        // 120) apart from the node SIZE option (default 35) in the same tab.
        option = new OptionItemFieldLong(
                "OPTION_TAB_100_INITEVENT",
                2,
                "OPTION_LABEL_INIT_LEGEND", //Title like legend column
                K_INITEVENTCOLUMN, WIDTH);
        option.setDocDescription("OPTION_DESC_COLUMN_WIDTH");
        opm.addOption(option,new Long(120L), false);

        // The sequence tab mirrors the initiating event tab's ID, NAME and DESC items. It replaces
        // LAW with CONSEQUENCE and adds layout fields.
        opm.setTabDescription("OPTION_TAB_102_SEQUENCE","OPTION_DESC_TAB_102_SEQUENCE");

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_DIPLAY_NUMBER",
                K_SEQUENCE,ID);
        option.setDocDescription("OPTION_DESC_DIPLAY_NUMBER");
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_DIPLAY_NAME",
                K_SEQUENCE,NAME);
        option.setDocDescription("OPTION_DESC_DIPLAY_NAME");
        opm.addOption(option, new ViewOrToolTipOption(true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_DIPLAY_DESC",
                K_SEQUENCE,DESC);
        option.setDocDescription("OPTION_DESC_DIPLAY_DESC");
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_DISPLAY_CONSEQUENCE",
                K_SEQUENCE,CONSEQUENCE);
        option.setDocDescription("OPTION_DESC_DISPLAY_CONSEQUENCE");
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        // Two WIDTH options live on this tab. K_SEQUENCECOLUMN/WIDTH defaults to 200, and
        // K_SEQUENCE/WIDTH further down defaults to 120 with the false flag.
        option = new OptionItemFieldLong("OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_LABEL_COLUMN_WIDTH",
                K_SEQUENCECOLUMN,WIDTH);
        option.setDocDescription("OPTION_DESC_COLUMN_WIDTH");
        opm.addOption(option,new Long(200L), true);

        option = new OptionItemFieldLong("OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_LABEL_LINK_VERTICAL_SPACE",
                K_SEQUENCE, VERTICAL_SPACE);
        option.setDocDescription("OPTION_DESC_LINK_VERTICAL_SPACE");
        // The vertical space default is 10, registered under the same K_SEQUENCE section as the
        // border, node width, height and position items that follow.
        opm.addOption(option, new Long(10L), true);

        option = new OptionItemCheckBool("OPTION_TAB_102_SEQUENCE",
                                         2,
                                         "OPTION_LABEL_SEQUENCE_BORDER",
                K_SEQUENCE, SEQUENCE_BORDER);
        option.setDocDescription("OPTION_DESC_SEQUENCE_BORDER");
        opm.addOption(option, Boolean.TRUE, true);

        option = new OptionItemFieldLong("OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_LABEL_NODE_WIDTH",
                K_SEQUENCE,WIDTH);
        option.setDocDescription("OPTION_DESC_NODE_WIDTH");
        opm.addOption(option,new Long(120L), false);

        option = new OptionItemFieldLong("OPTION_TAB_102_SEQUENCE",
                2,
                "OPTION_LABEL_SEQUENCE_HEIGHT",
                K_SEQUENCE,HEIGHT);
        option.setDocDescription("OPTION_DESC_SEQUENCE_HEIGHT");
        // The sequence HEIGHT is a separate option from the header HEIGHT under K_DISPLAY; both
        // default to 30 but carry different flags.
        opm.addOption(option, new Long(30L), true);

        // The combo is filled from every constant of SequenceHorizontalALignement, in declaration
        // order.
        option = new OptionItemComboEnumWithDesc("OPTION_TAB_102_SEQUENCE",2,
                                                 "OPTION_LABEL_SEQUENCE_POSITION",
                K_SEQUENCE, POSITION,ECmdOrganisePage.SequenceHorizontalALignement.values());
        option.setDocDescription("OPTION_DESC_SEQUENCE_POSITION");
        // The default is stored as the constant's name string, not the enum value. Renaming CENTER
        // therefore changes the expected stored text as well.
        opm.addOption(option,ECmdOrganisePage.SequenceHorizontalALignement.CENTER.name(),
                                                    true);

        // Barrier options split across two sections. Display, law and column width items use
        // K_BARRIER, while node size and position use K_NODEBARRIER.
        opm.setTabDescription("OPTION_TAB_106_BARRIER","OPTION_DESC_TAB_106_BARRIER");

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_DIPLAY_NUMBER",
                K_BARRIER,ID);
        option.setDocDescription("OPTION_DESC_DIPLAY_NUMBER");
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_DIPLAY_NAME",
                K_BARRIER,NAME);
        option.setDocDescription("OPTION_DESC_DIPLAY_NAME");
        opm.addOption(option, new ViewOrToolTipOption(true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_DIPLAY_DESC",
                K_BARRIER,DESC);
        option.setDocDescription("OPTION_DESC_DIPLAY_DESC");
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_DIPLAY_LAW",
                K_BARRIER,LAW);
        option.setDocDescription("OPTION_DESC_DIPLAY_LAW");
        // Unlike the initiating event and sequence LAW items, the barrier LAW defaults to
        // ViewOrToolTipOption(false,true).
        opm.addOption(option, new ViewOrToolTipOption(false,true), true);
    
        option = new OptionItemCheckBool(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_LAW_USE_DEF",
                K_BARRIER,LAW_DEFAULT_USED);
        option.setDocDescription("OPTION_DESC_LAWDEFUSE");
        opm.addOption(option, new Boolean(true),true);

        option = new OptionItemLawAralia(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_LAW_DEF",
                K_BARRIER,DEFAULT_LAW);
        option.setDocDescription("OPTION_DESC_LAWDEF");
        opm.addOption(option, LawManager.getManager(
                "Aralia").createLaw(ArlLawManager.IDLAW_EXP),true);
        
        option = new OptionItemFieldLong("OPTION_TAB_106_BARRIER",
                2,
                "OPTION_LABEL_COLUMN_WIDTH",
                K_BARRIER,WIDTH);
        option.setDocDescription("OPTION_DESC_COLUMN_WIDTH");
        // The barrier column width defaults to 150 with the true flag. The initiating event column
        // width (120) is registered with false.
        opm.addOption(option,new Long(150L), true);
        
        
        option = new OptionItemFieldLong(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_LABEL_NODE_SIZE",
                K_NODEBARRIER,SIZE);
        option.setDocDescription("OPTION_DESC_NODE_SIZE");
        // The node size default is 7, against 35 for initiating event nodes, under the separate
        // K_NODEBARRIER section.
        opm.addOption(option,new Long(7L), false);
        option = new OptionItemFieldDouble(
                "OPTION_TAB_106_BARRIER",
                2,
                "OPTION_LABEL_NODE_POSITION",
                K_NODEBARRIER,POSITION);
        option.setDocDescription("OPTION_DESC_NODE_POSITION");
        opm.addOption(option,new Double(20.0), false);

        // Link display options use the K_ELINK section, which is distinct from the "Link" section
        // whose three items were hidden earlier.
        opm.setTabDescription("OPTION_TAB_104_LINK","OPTION_DESC_TAB_104_LINK");

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_104_LINK",
                2,
                "OPTION_DIPLAY_LAW",
                K_ELINK,LAW);
        option.setDocDescription("OPTION_DESC_DIPLAY_LAW");
        // The only item here using ViewOrToolTipOption(true,true). The other link items use the
        // one-argument form, with true for DISPLAY_PROBA and false for SUCCESSTYPE.
        opm.addOption(option, new ViewOrToolTipOption(true,true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_104_LINK",
                2,
                "OPTION_LABEL_LINK_DISPLAY_CST_PROBA",
                K_ELINK,DISPLAY_PROBA);
        option.setDocDescription("OPTION_DESC_LINK_DISPLAY_CST_PROBA");
        opm.addOption(option, new ViewOrToolTipOption(true), true);

        option = new OptionItemViewOrToolTip(
                "OPTION_TAB_104_LINK",
                2,
                "OPTION_LABEL_SUCCESSTYPE",
                K_ELINK,SUCCESSTYPE);
        option.setDocDescription("OPTION_DESC_SUCCESSTYPE");
        opm.addOption(option, new ViewOrToolTipOption(false), true);
    }
}

/*
 * Sets up the general display options of a Bloc application on an OptionManager in one static
 * call. It first hides three existing "Link" options, then adds items under three tabs: node, bloc
 * identifier and connector. Each item is built from a tab key, the value 2, a label key and a
 * category/property pair. It is then given a documentation description key and passed to addOption
 * with its default value and the flag true. The sections run in a fixed order, and each tab's
 * description is set before its first item.
 */
package Cvt.Bloc;

import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.ViewOrToolTipOption;

/**
 * Classe de définition d'options generales pour une appli Bloc.
 */
public abstract class BlocApplOptionsCreator {

	/**
	 * Création d'options generales pour une appli Bloc.
	 */
	public static void createApplOptions(OptionManager mgr) {
		// désactivation des Options
		mgr.getOptionItem("Link", "Arrow.Width").setVisible(false);
		mgr.getOptionItem("Link", "Arrow.Height").setVisible(false);
		mgr.getOptionItem("Link", "Size").setVisible(false);
		// Choice list shared by the Bloc and Connector size combos. Its entries are strings, while
		// the default passed to addOption is the Double 10, which corresponds to the first entry
		// "10".
		Object[] values = new Object[] { "10", "12", "14", "16", "18", "20" };
		// Blocs
		OptionItem item;
		item = new OptionItemComboDouble("OPTION_TAB_020_NODE",
				2, "OPTION_LABEL_SIZE", values, true, "Bloc", "Size");
		item.setDocDescription("OPTION_DESC_NODE_SIZE");
		mgr.addOption(item, new Double(10), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_020_NODE",
				2, "OPTION_DIPLAY_NAME", "Bloc", "Name");
		item.setDocDescription("OPTION_DESC_DIPLAY_NAME");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_020_NODE",
				2, "OPTION_DIPLAY_NUMBER", "Bloc", "Id");
		item.setDocDescription("OPTION_DESC_DIPLAY_NUMBER");
		// Unlike the Name and Desc items, which use the one-argument ViewOrToolTipOption, the Id
		// default passes two flags: true, then false.
		mgr.addOption(item, new ViewOrToolTipOption(true, false), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_020_NODE",
				2, "OPTION_DIPLAY_DESC", "Bloc", "Desc");
		item.setDocDescription("OPTION_DESC_DIPLAY_DESC");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		// BlocId
		mgr.setTabDescription("OPTION_TAB_021_BLOCID", "OPTION_DESC_BLOCID");
		item = new OptionItemViewOrToolTip("OPTION_TAB_021_BLOCID",
				2, "OPTION_BLOCID_NAME", "BlocId", "Name");
		item.setDocDescription("OPTION_DESC_BLOCID_NAME");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_021_BLOCID",
				2, "OPTION_BLOCID_DESC", "BlocId", "Desc");
		item.setDocDescription("OPTION_DESC_BLOCID_DESC");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_021_BLOCID",
				2, "OPTION_BLOCID_REF", "BlocId", "Ref");
		item.setDocDescription("OPTION_DESC_BLOCID_REF");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_021_BLOCID",
				2, "OPTION_BLOCID_LOC", "BlocId", "Location");
		item.setDocDescription("OPTION_DESC_BLOCID_LOC");
		// Location is the only BlocId item whose default passes false first and true second, the
		// reverse of the bloc Id default.
		mgr.addOption(item, new ViewOrToolTipOption(false, true), true);
		// Connecteurs
		mgr.setTabDescription("OPTION_TAB_025_CONN", "OPTION_DESC_CONNECTOR");
		item = new OptionItemComboDouble("OPTION_TAB_025_CONN",
				2, "OPTION_LABEL_SIZE", values, true,
				"Connector", "Size");
		item.setDocDescription("OPTION_DESC_LABEL_SIZE");
		mgr.addOption(item, new Double(10), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_025_CONN",
				2, "OPTION_LEFT_CONNECTOR_DRAW_NAME",
				"Connector", "Name");
		item.setDocDescription("OPTION_DESC_LEFT_CONNECTOR_DRAW_NAME");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_025_CONN",
				2, "OPTION_DISPLAY_K_OF_N",
				"Connector", "KofN");
		item.setDocDescription("OPTION_DESC_DISPLAY_K_OF_N");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		item = new OptionItemViewOrToolTip("OPTION_TAB_025_CONN",
				2, "OPTION_OUTPUTTAG_DRAW_NAME", "Tag",
				"Name");
		item.setDocDescription("OPTION_DESC_OUTPUTTAG_DRAW_NAME");
		mgr.addOption(item, new ViewOrToolTipOption(true), true);
		// The Tag Ref and Location options are plain boolean check boxes rather than
		// view-or-tooltip choices, so their defaults are Boolean values, both true here.
		item = new OptionItemCheckBool("OPTION_TAB_025_CONN",
				2, "OPTION_CONNECTOR_SOURCE_NAME",
				"Tag", "Ref");
		item.setDocDescription("OPTION_DESC_CONNECTOR_SOURCE_NAME");
		mgr.addOption(item, new Boolean(true), true);
		item = new OptionItemCheckBool("OPTION_TAB_025_CONN",
				2, "OPTION_CONNECTOR_SOURCE_PAGE",
				"Tag", "Location");
		item.setDocDescription("OPTION_DESC_CONNECTOR_SOURCE_PAGE");
		mgr.addOption(item, new Boolean(true), true);
	}

}

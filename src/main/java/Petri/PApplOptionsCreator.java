/*
 * Registers the application's option items with an OptionManager, grouped by tab key: place
 * display, transition display and default delay law, link display, and executable paths. Each item
 * is built from a tab key, a number, a label key and a section/key pair, gets a documentation
 * description key, and is then passed to addOption with its default value and true. The method is
 * static and keeps no state of its own; everything it produces lives in the manager it is given.
 */
package Petri;

import Cvt.Law.LawManager;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemPath;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Option.ViewOrToolTipOption;

import Petri.Option.OptionItemLawV10;

/**
 *  Creation of all specific dialogOptions
 */

public class PApplOptionsCreator 
{
	public static void createApplOptions( OptionManager opt, OptionsTools tools )
	{
		// Choices shared by the place and transition size combos; they are strings, while the
		// default passed to addOption is a Double.
		Object [] sz = { "10", "12", "14", "16", "18", "20" };
		
		// Options Place
		opt.setTabDescription( "OPTION_TAB_020_PLACE", "OPTION_DESC_PLACE" );
		
		// Stored under section "Place", key "Size"; the transition size below reuses the same
		// label key and choices under section "Trans".
		OptionItem oi = new OptionItemComboDouble( "OPTION_TAB_020_PLACE", 2,
			"OPTION_LABEL_SIZE", sz, true, "Place", "Size" );
				
		oi.setDocDescription( "OPTION_DESC_PLACE_SIZE" );
		// The default 10.0 matches the first combo entry, "10".
		opt.addOption( oi, new Double(10), true );


		
		// The constructor argument of ViewOrToolTipOption sets each default: name and jets get
		// true, the logical number gets false, and the transition items mirror this.
		oi = new OptionItemViewOrToolTip( "OPTION_TAB_020_PLACE", 2,
			"OPTION_DIPLAY_NAME", "Place", "Name" );
		oi.setDocDescription( "OPTION_DESC_PLACE_NAME" );
		opt.addOption( oi, new ViewOrToolTipOption(true),true );
			
		oi = new OptionItemViewOrToolTip( "OPTION_TAB_020_PLACE", 2,
							"OPTION_DIPLAY_NUMBER", "Place", "Logical" );
		oi.setDocDescription( "OPTION_DESC_PLACE_ID" );
		opt.addOption( oi, new ViewOrToolTipOption(false),true );
			
		oi = new OptionItemViewOrToolTip( "OPTION_TAB_020_PLACE", 2,
							"OPTION_PLACE_JETS_NUMBER", "Place", "Jets" );
		oi.setDocDescription( "OPTION_DESC_PLACE_JETS" );
		opt.addOption( oi, new ViewOrToolTipOption(true),true );
			
		// Plain check box stored under Place/NameOnShortCut, off by default.
		oi = new OptionItemCheckBool( "OPTION_TAB_020_PLACE", 2,
			"OPTION_PLACE_NAME_ON_REPORT", "Place", "NameOnShortCut" );
		oi.setDocDescription( "OPTION_DESC_PLACE_NAME_ON_REPORT" );
		opt.addOption( oi, new Boolean(false), true);
			
		
		// Options Transition
		opt.setTabDescription( "OPTION_TAB_025_TRANS", "OPTION_DESC_TRANS" );		

		// Kept in a typed OptionItemComboDouble variable rather than oi, but registered the same
		// way as the place size.
		OptionItemComboDouble oic = new OptionItemComboDouble( "OPTION_TAB_025_TRANS", 2,
			"OPTION_LABEL_SIZE", sz, true, "Trans", "Size" );
				
		oic.setDocDescription( "OPTION_DESC_TRANS_SIZE" );
		opt.addOption(oic,new Double(10),true );
			
		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			"OPTION_DIPLAY_NAME", "Trans", "Name" );
		oi.setDocDescription( "OPTION_DESC_TRANS_NAME" );
		opt.addOption( oi,new ViewOrToolTipOption(true), true);

		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			"OPTION_DIPLAY_NUMBER", "Trans", "Logical" );
		oi.setDocDescription( "OPTION_DESC_TRANS_ID" );
		opt.addOption( oi, new ViewOrToolTipOption(false),true );

		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			"OPTION_TRANS_MEM", "Trans", "Memory" );
		oi.setDocDescription( "OPTION_DESC_TRANS_MEM" );
		opt.addOption( oi,new ViewOrToolTipOption(true),true );

		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			"OPTION_TRANS_HISTO", "Trans", "Histo" );
		oi.setDocDescription( "OPTION_DESC_TRANS_HISTO" );
		opt.addOption( oi,new ViewOrToolTipOption(true),true );
			

		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			    "OPTION_TRANS_GUARD", "Trans", "MsgIn" );
		oi.setDocDescription( "OPTION_DESC_TRANS_MSGIN" );
		opt.addOption( oi, new ViewOrToolTipOption(true), true );

		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			    "OPTION_TRANS_AFFECT", "Trans", "MsgOut" );
		oi.setDocDescription( "OPTION_DESC_TRANS_MSGOUT" );
		opt.addOption( oi, new ViewOrToolTipOption(true), true );

			
			
		oi = new OptionItemViewOrToolTip( "OPTION_TAB_025_TRANS", 2,
			    "OPTION_DIPLAY_LAW", "Trans", "Law" );
		oi.setDocDescription( "OPTION_DESC_TRANS_LAW" );
		opt.addOption( oi, new ViewOrToolTipOption(true), true );
			
		// Check box Trans/Law.Default.Used, on by default, paired with the Trans/Law.Default item
		// that follows.
		oi = new OptionItemCheckBool( "OPTION_TAB_025_TRANS", 2,
			    "OPTION_LAW_USE_DEF", "Trans", "Law.Default.Used" );
		oi.setDocDescription( "OPTION_DESC_LAWDEFUSE" );
		opt.addOption( oi, new Boolean(true), true );
			
		oi = new OptionItemLawV10( "OPTION_TAB_025_TRANS", 2, "OPTION_LAW_DEF", "Trans", "Law.Default");
		oi.setDocDescription( "OPTION_DESC_LAWDEF" );
		// The default is a law built by the "Delay10" law manager with argument -1; the transition
		// dialog's law panel uses the same manager name, so both deal with the same family of
		// laws.
		opt.addOption( oi, LawManager.getManager("Delay10").createLaw(-1), true );

		// Options Link
		oi = new OptionItemCheckBool( "OPTION_TAB_030_LINK", 2, "OPTION_LINK_WEIGHT", "Link", "Weight" );
		// Both link options are check boxes on tab OPTION_TAB_030_LINK that default to true.
		oi.setDocDescription( "OPTION_DESC_LINK_WEIGHT" );
		opt.addOption( oi, new Boolean(true),true );		

		oi = new OptionItemCheckBool( "OPTION_TAB_030_LINK", 2, "OPTION_LINK_ARROW_RAISED", "Link", "Arrow.Raised" );
		oi.setDocDescription( "OPTION_DESC_LINK_ARROW_RAISED" );
		opt.addOption( oi, new Boolean(true),true );
		
		// Options Executable
		oi = new OptionItemPath( "OPTION_TAB_002_EXECUTABLES", 1, "OPTION_PATH_MOCA_RPF", "Compute", "MocaRPF" );
		// Path items use the number 1 where every other item here uses 2; this default path uses
		// backslash separators.
		oi.setDocDescription( "OPTION_DESC_PATH_MOCA_RPF" );
		opt.addOption( oi, "..\\Tools\\Moca10\\Moca0923.exe",true );		

		// No new item is built here: the item already registered under Compute/MocaRPC is looked
		// up and added again with a default path that uses forward slashes.
		oi = opt.getOptionItem( "Compute", "MocaRPC" );
		opt.addOption( oi, "../Tools/Moca10/Moca1014.exe" ,true);		
	}

	
}

/*
 * Builds a one-row status bar split into two equal halves: a left-aligned message label and a
 * right-aligned strip holding a coordinate readout and an image. Messages work as a stack: each
 * setMessage call saves the label's current text before replacing it, and restoreOldMessage brings
 * back the latest saved text. An optional clock panel built by addHour refreshes an HH:mm label
 * every minute through actionPerformed and keeps the long date string for getDay. The panels must
 * exist before setMessage or setCoord is called, since those methods work on the labels the panels
 * create.
 */
package Cvt.Ctrl;

import Cvt.Appl;
import Cvt.FontManager;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

/**
 * 
 * Liste d'etats moca.
 * 
 */
public class CvtStateBar extends JPanel implements ActionListener
{
	/**
	 * Fenetre.
	 */
	protected Appl _appl;
	
	/**
	 * Panel de l'heure en 24h.
	 */
	protected JPanel _hourPanel;
	
	/**
	 * L'heure, le jour.
	 */
	protected JLabel _hourLabel;

	/**
	 * Timer de rafraichissement.
	 */
	protected Timer _timer;
	
	/**
	 * Panel de la coord.
	 */
	protected JPanel _coordPanel;
	
	/**
	 * La coordonnee.
	 */
	protected JLabel _coordLabel;
	
	/**
	 * Le jour.
	 */
	protected String m_day;
	
	/**
	 * L'heure.
	 */
	protected String m_hour;
	
	/**
	 * Message d'etat.
	 */
	protected JLabel m_msgLabel;
	
	/**
	 * Stack des messages.
	 */
	protected Stack m_messages;
	
	
	/**
	 * Construit la liste vide.
	 */
	public CvtStateBar(Appl appl)
	{
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(0,0,0,0)));
		setLayout(new GridLayout(1,2));
		
		// The message panel is added first so it takes the left cell of the 1x2 grid, and
		// addStatesPanel fills the right cell. Both run before _appl and m_messages are assigned,
		// so neither may use those fields.
		addMsgsPanel();
		addStatesPanel();
		

		_appl = appl;
		
		m_messages = new Stack();
	}
	
	/**
	 * Acces au jour.
	 */
	public String getDay()
	{
		// Null until setHour has run; after that it holds the same date string that is shown as
		// the clock tooltip.
		return m_day;
	}
	
	/**
	 * Acces a l'heure.
	 */
	public String getHour()
	{
		// Set only by addHour from the first clock reading; later timer refreshes update the label
		// but not this field.
		return m_hour;
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed( ActionEvent e )
	{
		// Timer callback, fired every minute once addHour has started the timer; the null check
		// keeps it inert when no clock panel was built.
		if( _hourPanel != null )
		{
			setHour();
			_hourPanel.repaint();
		}
	}
	
	public void updateRessource()
	{
	}
	
	/**
	 * Arrete le timer.
	 */
	public boolean stopHour()
	{
		// Returns false when addHour never ran, because then there is no timer to stop.
		if( _timer == null )
			return false;
			
		_timer.stop();
		
		return true;
	}
	
	/**
	 * Ajoute la coord.
	 */
	public boolean setCoord( int i_x , int i_y )
	{
		// Returns false before addCoord has built the panel, so callers can tell that the readout
		// was not updated.
		if( _coordPanel == null )
			return false;
	
		if( _coordLabel == null)
			_coordLabel = new JLabel();
			
		// Example: (7, 1234) gives "   7/1234", since makeNumberString pads each number to four
		// characters.
		_coordLabel.setText( makeNumberString( i_x ) + "/" + makeNumberString( i_y ) );
		
		_coordPanel.repaint();
		
		return true;
	}
	
	/**
	 * Insertion d'un message.
	 * Le message precedent est empile.
	 */
	public boolean setMessage( String msg )
	{
		if( msg == null )
			msg = "";
		
		// The current text is pushed before the new one is shown, so the stack grows by one entry
		// per call; a null message has already been turned into an empty string.
		m_messages.push( m_msgLabel.getText() );
		m_msgLabel.setText( msg );
		
		return true;
	}

	/**
	 * Insertion d'un message.
	 * Le message precedent est empile.
	 */
	public boolean setMessage( String msg , Color color )
	{
		if( msg == null )
			msg = "";
		
		m_messages.push( m_msgLabel.getText() );
		
		m_msgLabel.setText( msg );
		// The colour set here stays after restoreOldMessage, which brings back only the text.
		m_msgLabel.setForeground( color );
		
		return true;
	}

	/**
	 * Insertion d'un message.
	 * Le message precedent est empile.
	 */
	public boolean setMessage( String msg , Color color , int style )
	{
		if( msg == null )
			msg = "";
		
		m_messages.push( m_msgLabel.getText() );
		
		m_msgLabel.setText( msg );
		m_msgLabel.setForeground( color );
		// Keeps the label's current point size and asks FontManager for a font of that size in the
		// given style.
		m_msgLabel.setFont( FontManager.addFont( m_msgLabel.getFont().getSize() , style ) );
		
		return true;
	}
	
	/**
	 * Acces au message dla status bar.
	 */
	public String getMessage()
	{
		return m_msgLabel.getText();
	}
	
	/**
	 * Restore de l'ancien message.
	 */
	public boolean restoreOldMessage()
	{
		// Must be paired with an earlier setMessage, because Stack.pop throws EmptyStackException
		// when nothing has been pushed.
		String msg = (String) m_messages.pop();
		m_msgLabel.setText( msg );
		
		return true;
	}

	/**
	 * Panneau des messages.
	 */
	protected boolean addMsgsPanel()
	{
		JPanel panel = new JPanel();

		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		// Every message method uses m_msgLabel, so this label must be created before any of them
		// is called.
		m_msgLabel = new JLabel();
		panel.add(m_msgLabel);
		
		add(panel);
		
		return true;
	}
	
	/**
	 * Panneau des differents etats.
	 */
	protected boolean addStatesPanel()
	{
		JPanel panel = new JPanel();

		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// FlowLayout places components in the order they are added, so the coordinate readout sits
		// to the left of the image.
		addCoord( panel );
		
		addLogo( panel );
		
		add(panel);
		
		return true;
	}
	
	/**
	 * L'heure dans la liste.
	 */
	protected boolean addHour( JPanel panel )
	{
		_hourPanel = new JPanel();
		_hourPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),BorderFactory.createEmptyBorder(0,10,0,10)));
		_hourPanel.setLayout(new BorderLayout());

		_hourLabel = new JLabel();
		setHour();
		// Fires every 60000 ms, that is once a minute, which is enough for an HH:mm display;
		// setHour has already run once, so the label is filled before the first tick.
		_timer = new Timer(60000,this);
		_timer.start();
		
		_hourPanel.add("Center",_hourLabel);
		panel.add(_hourPanel);

		m_hour = _hourLabel.getText();
		
		return true;
	}
	
	/**
	 * Les coordonnees.
	 */
	protected boolean addCoord( JPanel panel )
	{
		_coordPanel = new JPanel();
		_coordPanel.setLayout(new BorderLayout());

		_coordLabel = new JLabel();
		// Runs after _coordPanel is assigned so setCoord does not bail out; the readout starts as
		// "   0/   0".
		setCoord( 0 , 0 );
		
		_coordPanel.add( "Center" , _coordLabel );
		panel.add( _coordPanel );
		
		return true;
	}
	
	/**
	 * Convertit un nombre en sa chaine (0..9999)
	 */
	protected String makeNumberString( int i_num )
	{
		// Adds one space for each missing digit up to four characters: 7 gives "   7", 42 gives "
		// 42" and 1234 gives "1234". Numbers above 9999 get no padding and come out wider, and any
		// negative number gets three spaces, like a single digit.
		StringBuffer strbuff = new StringBuffer();
		
		if( i_num < 10 )
			strbuff.append( " " );
		
		if( i_num < 100 )
			strbuff.append( " " );
		
		if( i_num < 1000 )
			strbuff.append( " " );
		
		strbuff.append(i_num);
		
		return strbuff.toString();
	}
	
	/**
	 * Definition de l'heure du jour.
	 */
	protected boolean setHour()
	{
		if( _hourLabel == null )
			_hourLabel = new JLabel();

        // Each call reads the current time in the Paris time zone with the French locale, whatever
        // the machine's default zone is.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Paris"), Locale.FRANCE);

		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMin = calendar.get(Calendar.MINUTE);
		
		String sToDisplayHour = "";

		// Hour and minute are each zero-padded to two digits, so 9:05 becomes "09:05".
		if (nHour < 10)
		{
			sToDisplayHour += "0";
		}
		sToDisplayHour += String.valueOf(nHour);
		
		String sToDisplayMin = "";

		if (nMin < 10)
		{
			sToDisplayMin += "0";
		}
		sToDisplayMin += String.valueOf(nMin);

		String s = new String( sToDisplayHour + ":" + sToDisplayMin );
		
		_hourLabel.setText( s );
		
		int nDay = calendar.get(Calendar.DAY_OF_WEEK);
        int nDayMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int nMonth = calendar.get(Calendar.MONTH);
        int nCurrentYear = calendar.get(Calendar.YEAR);

        // The long form is day name, day of month, month name and year, built from resource
        // strings; it becomes the tooltip and is kept in m_day.
        s = new String(
			getDayName(nDay) + " " + 
			String.valueOf( nDayMonth ) + " " + 
			getMonthName(nMonth) + " " + 
			String.valueOf( nCurrentYear ) );
		
		_hourLabel.setToolTipText( s );
		
		m_day = s;

		return true;		
	}
	
	/**
	 * Definition du mois.
	 */	
	protected String getMonthName( int nMonth )
	{
		// Calendar.MONTH is zero-based, so JANUARY (0) maps to key _1 and DECEMBER (11) maps to
		// _12; any other value, such as UNDECIMBER, gives an empty string.
		switch( nMonth )
		{
			case Calendar.JANUARY : return ResCvt.getString("DLG_STATEBAR_MONTH_1");
			case Calendar.FEBRUARY : return ResCvt.getString("DLG_STATEBAR_MONTH_2");
			case Calendar.MARCH : return ResCvt.getString("DLG_STATEBAR_MONTH_3");
			case Calendar.APRIL : return ResCvt.getString("DLG_STATEBAR_MONTH_4");
			case Calendar.MAY : return ResCvt.getString("DLG_STATEBAR_MONTH_5");
			case Calendar.JUNE : return ResCvt.getString("DLG_STATEBAR_MONTH_6");
			case Calendar.JULY : return ResCvt.getString("DLG_STATEBAR_MONTH_7");
			case Calendar.AUGUST : return ResCvt.getString("DLG_STATEBAR_MONTH_8");
			case Calendar.SEPTEMBER : return ResCvt.getString("DLG_STATEBAR_MONTH_9");
			case Calendar.OCTOBER : return ResCvt.getString("DLG_STATEBAR_MONTH_10");
			case Calendar.NOVEMBER: return ResCvt.getString("DLG_STATEBAR_MONTH_11");
			case Calendar.DECEMBER : return ResCvt.getString("DLG_STATEBAR_MONTH_12");
		}
		return "";
	}
	
	/**
	 * Definition du jour.
	 */	
	protected String getDayName( int nDay )
	{
		// Calendar.DAY_OF_WEEK starts at SUNDAY = 1, so Sunday maps to key _1 and Saturday to _7;
		// values outside 1..7 give an empty string.
		switch( nDay )
		{
			case Calendar.SUNDAY  : return ResCvt.getString("DLG_STATEBAR_DAY_1");
			case Calendar.MONDAY  : return ResCvt.getString("DLG_STATEBAR_DAY_2");
			case Calendar.TUESDAY  : return ResCvt.getString("DLG_STATEBAR_DAY_3");
			case Calendar.WEDNESDAY : return ResCvt.getString("DLG_STATEBAR_DAY_4");
			case Calendar.THURSDAY : return ResCvt.getString("DLG_STATEBAR_DAY_5");
			case Calendar.FRIDAY  : return ResCvt.getString("DLG_STATEBAR_DAY_6");
			case Calendar.SATURDAY : return ResCvt.getString("DLG_STATEBAR_DAY_7");
		}
		return "";
	}
	
	/**
	 * Logo.
	 */
	protected boolean addLogo( JPanel panel )
	{
		// The image is loaded through the AWT toolkit from the path Appl.getImag returns, then
		// wrapped in an ImageIcon so a plain JLabel can show it.
		Image imgLogo = getToolkit().getImage( Appl.getImag("total.gif") );
		ImageIcon imgIcon = new ImageIcon( imgLogo );
		
		panel.add( new JLabel(imgIcon) );
		
		return true;
	}
}

package Cvt.Util;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <B>description :</B>
 * <em>
 * Panel that permits to visually configure all the parameters of a DigitsFormater
 * object.
 * </em>
 * @see DigitsFormater
 */
public class DigitsFormaterPanel extends CvtJPanel {

	/**
	 * The number of displayed digits after the separator.
	 */
	protected JTextField _nbDigitsAfter;
	
	/**
	 * The number of displayed digits before the separator.
	 */
	protected JTextField _nbDigitsBefore;
	
	/**
	 * Used to configure the "Post-Point Optional" option.
	 */
	protected JCheckBox _digitsAfterOptional;
	
	/**
	 * Used to configure the "Pre-Point Optional" option.
	 */
	protected JCheckBox _digitsBeforeOptional;
	
	/**
	 * Used to chose if the Digit Format tool has to use the Java toString option instead
	 * of the standard option.
	 */
	protected JCheckBox _useJAva;
	
	/**
	 * The upper value of the non-scientific digit format option.
	 */
	protected JTextField _endOfNonScientificInterval;
	
	/**
	 * The lower value of the non-scientific digit format option.
	 */
	protected JTextField _beginOfNonScientificInterval;
	
	/**
	 * The upper value for which all the low accyracy values will be displayed as 0.
	 */
	protected JTextField _zeroLimit;
	
	/**
	 * The fields stay empty until setDigitalFormat fills them.
	 */
	public DigitsFormaterPanel(){
		initPanel();
	}
	
	/**
	 * This method makes the panel gives components information 
	 * using a GBC object, and add all component to itself
	 */
	private void initPanel(){
		setLayout(new GridBagLayout());
		
		setBorder(new EmptyBorder(1, 5, 1, 5));

		int line = 0;
		
		_useJAva = new JCheckBox(ResCvt.getString("OPTION_DIGITSFORMAT_USE_JAVA"));
		_useJAva.setHorizontalTextPosition(SwingConstants.LEFT);
		add(_useJAva, new GBC(0, line, 4, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,2,5,5).setWeight(100, 0));
		// Disables the fields that Java formatting ignores. _zeroLimit stays enabled because
		// formatValue applies the zero limit before the java-format branch.
		_useJAva.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				boolean state = ((JCheckBox)e.getSource()).isSelected();
				
				// These fields are assigned further down in initPanel. The listener must not fire
				// before initPanel has finished.
				_nbDigitsAfter.setEnabled(!state);
				_nbDigitsBefore.setEnabled(!state);
				_digitsAfterOptional.setEnabled(!state);
				_digitsBeforeOptional.setEnabled(!state);
				_endOfNonScientificInterval.setEnabled(!state);
				_beginOfNonScientificInterval.setEnabled(!state);
			}
		});
		line++;
		
		JPanel p = new JPanel(new GridBagLayout());
		
		JLabel l1 = new JLabel(ResCvt.getString("OPTION_DIGITSFORMAT_BEFORE_SEP"));
		l1.setToolTipText(ResCvt.getString("OPTION_DESC_DIGITSFORMAT_BEFORE_SEP"));
		
		_nbDigitsBefore = new CvtJTextField(2);
		
		p.add(l1, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0));
		p.add(_nbDigitsBefore, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5));
		
		_digitsBeforeOptional = new JCheckBox(ResCvt.getString("OPTION_DIGITSFORMAT_BEFORE_OPTIONAL"));
		_digitsBeforeOptional.setToolTipText(ResCvt.getString("OPTION_DESC_DIGITSFORMAT_BEFORE_OPTIONAL"));
		_digitsBeforeOptional.setHorizontalTextPosition(SwingConstants.LEFT);
		p.add(_digitsBeforeOptional, new GBC(2, 0,2,1).setAnchor(GBC.WEST).setFill(GBC.NONE));
		
		add(p, new GBC(0,line,4,1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(100, 0));
		line ++;
		
		p = new JPanel(new GridBagLayout());
		
		JLabel l2 = new JLabel(ResCvt.getString("OPTION_DIGITSFORMAT_AFTER_SEP"));
		l2.setToolTipText(ResCvt.getString("OPTION_DESC_DIGITSFORMAT_AFTER_SEP"));
		
		_nbDigitsAfter = new CvtJTextField(2);

		p.add(l2, new GBC(0, line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0));
		p.add(_nbDigitsAfter, new GBC(1, line).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5));
		
		_digitsAfterOptional = new JCheckBox(ResCvt.getString("OPTION_DIGITSFORMAT_AFTER_OPTIONAL"));
		_digitsAfterOptional.setToolTipText(ResCvt.getString("OPTION_DESC_DIGITSFORMAT_AFTER_OPTIONAL"));
		_digitsAfterOptional.setHorizontalTextPosition(SwingConstants.LEFT);
		p.add(_digitsAfterOptional, new GBC(2, line,2,1).setAnchor(GBC.WEST).setFill(GBC.NONE));
		
		add(p, new GBC(0,line,4,1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5).setWeight(100, 0));
		line++;
		
		
		JLabel l3 = new JLabel(ResCvt.getString("OPTION_DIGITSFORMAT_LIMIT_LOW"));
		l3.setToolTipText(ResCvt.getString("OPTION_DESC_DIGITSFORMAT_LIMIT_LOW"));
		
		_beginOfNonScientificInterval = new CvtJTextField(5);
		
		add(l3, new GBC(0,line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		add(_beginOfNonScientificInterval, new GBC(1,line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));

		JLabel l4 = new JLabel(ResCvt.getString("OPTION_DIGITSFORMAT_LIMIT_HIGH"));
		l4.setToolTipText(ResCvt.getString("OPTION_DESC_DIGITSFORMAT_LIMIT_HIGH"));
		
		_endOfNonScientificInterval = new CvtJTextField(5);

		add(l4, new GBC(2,line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		add(_endOfNonScientificInterval, new GBC(3,line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		line++;

		JLabel l5 = new JLabel(ResCvt.getString("OPTION_DIGITSFORMAT_ZERO_LIMIT"));
		
		_zeroLimit = new CvtJTextField(5);

		add(l5, new GBC(0,line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		add(_zeroLimit, new GBC(1,line).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
	}
	
	
	/**
	 * This method builds a NEW Digit Format object and gives it its paramater values depending on
	 * this panel selected values.
	 * 
	 * @return, the new configured DigitsFormater object. In case of an exception, the values set
	 * before the error are kept and the others stay at their defaults.
	 */
	public DigitsFormater getNewDigitalFormat(){
		// verify() parses the same five fields with the same parsers. Calling it first keeps parse
		// errors from reaching the catch below.
		DigitsFormater df = new DigitsFormater();
		
		// Only the flag and the zero limit are set in this case. The typed digit counts and
		// scientific limits are not read, and keep the default settings.
		if(_useJAva.isSelected()){
			df.setUseJavaFormat(true);
			try{
				df.setZeroLimit(Double.parseDouble(_zeroLimit.getText()));
			}catch(Exception e){
				System.err.println("Unexpexted Error Digital Format");
			}
			return df;
		}
		
		try{
			df.setUseJavaFormat(false);
			df.setDigitsAfterSeparator(Integer.parseInt(_nbDigitsAfter.getText()));
			df.setDigitsBeforeSeparator(Integer.parseInt(_nbDigitsBefore.getText()));
			df.setDigitsAfterSeparatorOptional(_digitsAfterOptional.isSelected());
			df.setDigitsBeforeSeparatorOptional(_digitsBeforeOptional.isSelected());
			df.setScientificEndLimit(Double.parseDouble(_endOfNonScientificInterval.getText()));
			df.setScientificBeginLimit(Double.parseDouble(_beginOfNonScientificInterval.getText()));
			df.setZeroLimit(Double.parseDouble(_zeroLimit.getText()));
			
			// Skipped when a parse fails, so the formatters then keep the patterns built by the
			// constructor.
			df.reconstructDF();
		}catch(Exception e){
			System.err.println("Unexpexted Error Digital Format");
		}
		
		return df;
	}
	
	/**
	 * Configurs the panel regarding to the given DigitsFormater object.
	 * 
	 * @param df, the DigitsFormater to use to configure the panel : the screen values and the 
	 * format object will be fixed thank to all this object parameters.
	 */
	public void setDigitalFormat(DigitsFormater df){
		// setSelected fires the change listener when the state changes, so the dependent fields
		// are enabled or disabled to match.
		_useJAva.setSelected(df.isUsedJavaFormat());
		
		_nbDigitsAfter.setText(String.valueOf(df.getNbApresVirgule()));
		_nbDigitsBefore.setText(String.valueOf(df.getNbAvantVirgule()));
		_beginOfNonScientificInterval.setText(String.valueOf(df.getLimiteBasseSimpleScientif()));
		_endOfNonScientificInterval.setText(String.valueOf(df.getLimiteHauteSimpleScientif()));
		_digitsAfterOptional.setSelected(df.isApresOptionnel());
		_digitsBeforeOptional.setSelected(df.isAvantOptionnel());
		// String.valueOf gives values such as "1.0E-16", which Double.parseDouble reads back in
		// getNewDigitalFormat and verify.
		_zeroLimit.setText(String.valueOf(df.getZeroLimit()));
	}
	
	/**
	 * Verifies all the option textfields holding a number. If a selectet option is a 
	 * JTextField holding a non number, this method throws a DialogException 
	 * knowing the bad formated field. 
	 *  
	 * @throws DialogException to show a warning dialog and to notify the bad entry field. 
	 */
	public void verify()throws DialogException{
		// tf is reassigned before each parse, so the exception names the field that failed. Empty
		// text fails too. The digit fields reject decimals such as "4.0".
		JTextField tf = null;
		
		// When Java formatting is selected, getNewDigitalFormat reads only the zero limit and keeps
		// the default if it does not parse.
		if(_useJAva.isSelected())
			return;
		
		try{
			tf = _beginOfNonScientificInterval;
			Double.parseDouble(_beginOfNonScientificInterval.getText());
			tf = _endOfNonScientificInterval;
			Double.parseDouble(_endOfNonScientificInterval.getText());
			tf = _nbDigitsBefore;
			Integer.parseInt(_nbDigitsBefore.getText());
			tf = _nbDigitsAfter;
			Integer.parseInt(_nbDigitsAfter.getText());
			tf = _zeroLimit;
			Double.parseDouble(_zeroLimit.getText());
		}catch(NumberFormatException nfe){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"),tf);
		}
	}
}

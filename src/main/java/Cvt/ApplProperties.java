package Cvt;

import java.util.Properties;

public class ApplProperties extends Properties {
	
	public ApplProperties() {
		super();
	}
	
	/**
	 * Lookups through getProperty fall back to this defaults table when a key is missing here.
	 */
	public ApplProperties(Properties defaults) {
		super(defaults);
	}
	
	public void writeStringProperty(String key, String value) {
		setProperty(key,value);
	}
	
	public void writeLongProperty(String key, long value) {
		setProperty(key,Long.toString(value));
	}
	
	public void writeDoubleProperty(String key, double value) {
		setProperty(key,Double.toString(value));
	}
	
	public void writeBooleanProperty(String key, boolean value) {
		setProperty(key,new Boolean(value).toString());
	}

	public String readStringProperty(String key, String defaultValue) {
		return getProperty(key,defaultValue);
	}
	
	public long readLongProperty(String key, long defaultValue) {
		// The default is turned into a string and parsed back, so an absent key yields
		// defaultValue; a stored value that is not a valid long throws NumberFormatException.
		return Long.parseLong(getProperty(key,Long.toString(defaultValue)));
	}
	
	public double readDoubleProperty(String key, double defaultValue) {
		// A stored value that is not a number throws NumberFormatException.
		return (new Double(getProperty(key,Double.toString(defaultValue)))).doubleValue();
	}
	
	public boolean readBooleanProperty(String key, boolean defaultValue) {
		Boolean pwd=new Boolean(defaultValue);
		// Boolean(String) is true only for "true", ignoring case, so any other stored text reads
		// as false rather than as the default.
		pwd=new Boolean(getProperty(key,pwd.toString()));
		return pwd.booleanValue();
	}

	  /**
	   * Escape a string so that it can be written into a properties file
	   */
	  public static String saveConvert(String theString,
              boolean escapeSpace) {
      int len = theString.length();
      int bufLen = len * 2;
      // If len * 2 overflows to a negative number, the capacity is clamped to Integer.MAX_VALUE.
      if (bufLen < 0) {
          bufLen = Integer.MAX_VALUE;
      }
      StringBuffer outBuffer = new StringBuffer(bufLen);
  
      for(int x=0; x<len; x++) {
          char aChar = theString.charAt(x);
          // Handle common case first, selecting largest block that
          // avoids the specials below
          if ((aChar > 61) && (aChar < 127)) {
              // The range 62 to 126 holds only one character that needs escaping, the backslash;
              // '=' (61), ':', '#' and '!' all fall below it.
              if (aChar == '\\') {
                  outBuffer.append('\\'); outBuffer.append('\\');
                  continue;
              }
              outBuffer.append(aChar);
              continue;
          }
          switch(aChar) {
              case ' ':
                  // A leading space is always escaped: " ab" becomes "\ ab", while "a b" stays
                  // unchanged unless escapeSpace is set.
                  if (x == 0 || escapeSpace)
                      outBuffer.append('\\');
                  outBuffer.append(' ');
                  break;
              case '\t':outBuffer.append('\\'); outBuffer.append('t');
                        break;
              case '\n':outBuffer.append('\\'); outBuffer.append('n');
                        break;
              case '\r':outBuffer.append('\\'); outBuffer.append('r');
                        break;
              case '\f':outBuffer.append('\\'); outBuffer.append('f');
                        break;
              case '=': // Fall through
              case ':': // Fall through
              case '#': // Fall through
              case '!':
                  outBuffer.append('\\'); outBuffer.append(aChar);
                  break;
              default:
                  if ((aChar < 0x0020) || (aChar > 0x007e)) {
                      outBuffer.append('\\');
                      outBuffer.append('u');
                      outBuffer.append(toHex((aChar >> 12) & 0xF));
                      outBuffer.append(toHex((aChar >>  8) & 0xF));
                      outBuffer.append(toHex((aChar >>  4) & 0xF));
                      outBuffer.append(toHex( aChar        & 0xF));
                  } else {
                      outBuffer.append(aChar);
                  }
          }
      }
      return outBuffer.toString();
	  }
  
  	  private static char toHex(int nibble) {
  	     // The mask keeps the index within 0..15.
  	     return hexDigit[(nibble & 0xF)];	  
  	  }
  
  	  /** A table of hex digits */
  	  private static final char[] hexDigit = {
  	     '0', '1', '2', '3', '4', '5', '6', '7',
  	     '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  	  };

}

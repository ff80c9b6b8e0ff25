/*
 * Holds a component's position (part, channel, index in channel, index in group) together with its
 * textual code, and converts in both directions: one constructor parses a code into the position
 * fields, the other builds the code from a position. Ordering, equality and hashing use only the
 * position fields, never the code string, so two codes that parse to the same place compare equal.
 * convert2010Code maps an older code form onto the same positions, always in CHANEL1 apart from
 * solvers.
 */
package SIL.Doc;

import Cvt.Util.CvtCloneable;

import java.util.Arrays;
import java.util.List;

public class SComponentCode implements Comparable<SComponentCode>, CvtCloneable
{
    private String _code;

    private SPart.PartID _part;
    
    private SChanel.ChanelID _chanel;

    /**
     * Zero-based position in the channel; stays -1 when a solver code is parsed.
     */
    private int _indexInChanel = -1;

    /**
     * 0 marks a primary actuator, while 1 and 2 stand for the suffixes "a" and "b"; parsed sensor
     * and solver codes keep -1.
     */
    private int _indexInGroup = -1;

    public SComponentCode(String code)
    {
        _code = code;
        contructFromCode();
    }

    public SComponentCode(SPart.PartID part, SChanel.ChanelID chanel, int indexInChanel, int indexInGroup)
    {
        _part = part;
        _chanel = chanel;
        _indexInChanel = indexInChanel;
        _indexInGroup = indexInGroup;
        constructFromPlace();
    }

    /**
     * Parses a code made of a prefix, a 1-based channel number, ".", a 1-based index and, for
     * actuators, an optional "a" or "b". Example: the actuator prefix followed by "2.3a" gives
     * channel values()[1], group 1 and index in channel 2. A non-solver code without "." makes
     * indexOf return -1, and the substring call then throws.
     */
    private void contructFromCode()
    {
        if (_code.equals(SPart.PartID.SOLVERS.getCodePrefix()))
        {
            _part = SPart.PartID.SOLVERS;
            return;
        }
        
        // Any first character other than the actuator prefix is taken as a sensor; the character
        // is not checked further.
        if (_code.substring(0, 1).equals(SPart.PartID.ACTUATORS.getCodePrefix()))
            _part = SPart.PartID.ACTUATORS;
        else
            _part = SPart.PartID.SENSORS;

        int idx = _code.indexOf(".");
        int chanelIdx = Integer.parseInt(_code.substring(1, idx));
        _chanel = SChanel.ChanelID.values()[chanelIdx - 1];

        if (_part == SPart.PartID.ACTUATORS)
        {
            // An actuator without a suffix is primary and gets group 0, which keeps it distinct
            // from the -1 used for sensors.
            _indexInGroup = 0;
            if (_code.endsWith("a"))
                _indexInGroup = 1;
            else if (_code.endsWith("b"))
                _indexInGroup = 2;

            if (_indexInGroup == 0)
                _indexInChanel = Integer.parseInt(_code.substring(idx + 1, _code.length())) - 1;
            else
                _indexInChanel = Integer.parseInt(_code.substring(idx + 1, _code.length() - 1)) - 1;
        }
        else
        {
            _indexInChanel = Integer.parseInt(_code.substring(idx + 1, _code.length())) - 1;
        }
    }

    /**
     * Writes the channel and index back as 1-based numbers. Solvers and a null channel give the
     * prefix alone, and a group of 0 or -1 adds no suffix.
     */
    private void constructFromPlace()
    {
        StringBuffer s = new StringBuffer();
        s.append(_part.getCodePrefix());

        if ((_part != SPart.PartID.SOLVERS) && (_chanel != null))
        {
            s.append(_chanel.getIdxInPart() + 1);
            s.append(".");
            s.append(_indexInChanel + 1);
            if (_indexInGroup > 0)
                s.append((_indexInGroup == 1) ? "a" : "b");
        }
        _code = s.toString();
    }

    /**
     * The copy is rebuilt by reparsing the code string, not by copying the fields.
     */
    public Object clone()
    {
        return new SComponentCode(_code);
    }


    public String getCode()
    {
        return _code;
    }

    public SPart.PartID getPart()
    {
        return _part;
    }

    public SChanel.ChanelID getChanel()
    {
        return _chanel;
    }

    public int getIndexInChanel()
    {
        return _indexInChanel;
    }

    public int getIndexInGroup()
    {
        return _indexInGroup;
    }

    public boolean isSecondary()
    {
        return (_indexInGroup > 0);
    }

    /**
     * Orders by the part's position in PartID.values(), then by channel index (a null channel
     * counts as -1), then by index in channel, then by group. Example: two actuators in the same
     * channel with indexes 2 and 5 give -3. A null argument returns -1, so null sorts after this
     * code.
     */
    public int compareTo(SComponentCode o)
    {
        if (o == null)
            return -1;
        if (o == this)
            return 0;

        int part = Arrays.asList(SPart.PartID.values()).indexOf(getPart()) -
                Arrays.asList(SPart.PartID.values()).indexOf(o.getPart());
        if (part != 0)
            return part;
        int chanel = ((getChanel() == null) ? -1 : getChanel().getIdxInPart()) -
                ((o.getChanel() == null) ? -1 : o.getChanel().getIdxInPart());
        if (chanel != 0)
            return chanel;
        int icompInChanel = getIndexInChanel() - o.getIndexInChanel();
        if (icompInChanel != 0)
            return icompInChanel;
        return getIndexInGroup() - o.getIndexInGroup();
    }

    /**
     * Only objects of exactly this class can match, and equality follows compareTo, so the code
     * strings themselves are never compared.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj.getClass().equals(getClass()))
        {
            return (compareTo((SComponentCode) obj) == 0);
        }
        else
            return false;
    }

    /**
     * Uses the same fields as compareTo, so codes that are equal get equal hashes.
     */
    public int hashCode()
    {
        int h = (_part == null) ? 0 : _part.hashCode();
        h = 31 * h + ((_chanel == null) ? -1 : _chanel.getIdxInPart());
        h = 31 * h + _indexInChanel;
        return 31 * h + _indexInGroup;
    }

    public String toString()
    {
        return getCode();
    }

    /**
     * Every result other than the solvers is in CHANEL1. The second char is a 1-based index. A two-char code is a primary
     * actuator, and the third char gives the group. Example: second and third chars "2" and "1"
     * give index 1, group 1.
     */
    public static SComponentCode convert2010Code(String code2010)
    {
        if (code2010.equals("APS")) return new SComponentCode(SPart.PartID.SOLVERS, null, -1, -1);

        // Only the second character is parsed, so only single-digit indexes can be read. Example:
        // "C3" gives a sensor with index 2.
        int idx = Integer.parseInt(code2010.substring(1, 2)) - 1;
        if (code2010.startsWith("C"))
             return new SComponentCode(SPart.PartID.SENSORS, SChanel.ChanelID.CHANEL1, idx, -1);

        if (code2010.length() == 2)
            return new SComponentCode(SPart.PartID.ACTUATORS, SChanel.ChanelID.CHANEL1, idx, 0);
        
        int igrp = Integer.parseInt(code2010.substring(2, 3));
        return new SComponentCode(SPart.PartID.ACTUATORS, SChanel.ChanelID.CHANEL1, idx, igrp);
    }
}

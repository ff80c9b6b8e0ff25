package Cvt.Util;

/**
 * <B>description :</B>
 * <em>
 * Equivlent to an Enum class but adds the notion of description of an enum value
 * </em>
 */
public interface EnumWithDesc {
	
	public String name();
	
	public int ordinal();
	
	/**
	 * Enums already provide name() and ordinal(), so an enum only needs to add these two methods.
	 */
	public String getDesc();
	
	public EnumWithDesc[] getValues();
}

package Cvt.Logical;

/**
 * Evenement pour ne signaler qu'un seul changement de propriété
 */
public class LogEventOneProp extends LogEvent
{
	protected String _property = null;
	protected Object _oldValue = null;
	protected Object _newValue = null;




	/**
	 * Construit l'événement.
	 *
	 * @param logical	l'objet logical qui a changé de propriété
	 * @param property	le nom de la propriété
	 * @param oldValue	l'ancienne valeur de la propriété
	 * @param newValue	la nouvelle valeur de la propriété
	 */
	public LogEventOneProp(Logical logical, String property, Object oldValue, Object newValue)
	{
		this(logical);
		_property = property;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	/**
	 * Construit l'événement
	 * @param logical
	 */
	private LogEventOneProp(Logical logical)
	{
		// A null logical gives model index -1 instead of a lookup. The four-argument constructor
		// always goes through this path.
		this(logical, logical != null ? LogEvent.getModelIndex(logical) : -1);
	}

	public LogEventOneProp(Logical logical, boolean needIndex)
	{
		// When false, no index lookup is made and -1 is passed on.
		this(logical, needIndex ? LogEvent.getModelIndex(logical) : -1);
	}

	public LogEventOneProp(Logical logical, int modelIndex)
	{
		super(logical, modelIndex);
	}




	/**
	 * @see Cvt.Logical.LogEvent#getProperties()
	 */
	public String[] getProperties()
	{
		// These getters always build a new one-element array, so index 0 of properties, old values
		// and new values describes the same change.
		return new String[]{ _property };
	}

	/**
	 * @see Cvt.Logical.LogEvent#getOldValues()
	 */
	public Object[] getOldValues()
	{
		return new Object[]{ _oldValue };
	}

	/**
	 * @see Cvt.Logical.LogEvent#getNewValues()
	 */
	public Object[] getNewValues()
	{
		return new Object[]{ _newValue };
	}

	/**
	 * Outrepasse la valeur précèdente de cet évenement par la valeur indiquée
	 * @param object	la valeur précèdente à forcer
	 */
	public void setOldValue(Object object)
	{
		_oldValue = object;
	}

	public void setNewValue(Object object)
	{
		_newValue = object;
	}
}

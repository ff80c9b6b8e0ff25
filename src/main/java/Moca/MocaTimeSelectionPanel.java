package Moca;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtTimeSelectionPanel;
import Cvt.Util.Math.TimeUnit;

import java.util.StringTokenizer;

/**
 * Panel de selection des temps pour le moca
 */
public class MocaTimeSelectionPanel extends CvtTimeSelectionPanel
{

	/**
	 * Document pour les changement partiel
	 */
	protected Document _doc;

	/** Type */
	protected long _type = 0L;

	/** Unite */
	protected String _unit = TimeUnit.HOUR.name();

	public MocaTimeSelectionPanel()
	{
		super();

		_keyAtName = "DLG_DATABOX_TIMES_LIST";

		_atBeforeFromToStep = true;
	}

	/**
	 * @param doc Document utilise pour les changements partiel
	 */
	public void setDocument(Document doc)
	{
		_doc = doc;
	}

	public void setTimeType(long type)
	{
		_type = type;
	}

	public Long getTimeType()
	{
		return _type;
	}

	public void setTimeUnit(String st)
	{
		_unit = st;
	}

	public String getTimeUnit()
	{
		return _unit;
	}





	/**
	 * Recuperer les donnees du controles
	 * 
	 * @throws DialogException
	 */
	@Override
	public void copyFromCtrl() throws DialogException
	{
		if (_listRB.isSelected())
		{
			String st = _at.getText().trim();

			// Empty input and a trailing comma are rejected here, because StringTokenizer skips
			// empty tokens and would let "1,2," pass. "1,,2" still passes.
			if (st.length() == 0 || st.endsWith(","))
				throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);

			// Verifier la chaine de caractere
			StringTokenizer strToken = new StringTokenizer(st, ",");
			String token;
			while (strToken.hasMoreTokens())
			{
				token = strToken.nextToken();

				// Only one trailing "-" is dropped before parsing, so "5-" is checked as 5.
				if (token.endsWith("-"))
					token = token.substring(0, token.length() - 1);

				try
				{
					Double.parseDouble(token.trim());

					// Negative times are refused. The catch below rethrows every failure with the
					// same message.
					if (Double.parseDouble(token.trim()) < 0)
						throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
				}
				catch (Exception e)
				{
					throw new DialogException(ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _at);
				}
			}

			// The raw text is stored, not the parsed tokens, so "-" suffixes and spacing are kept.
			st = _at.getText().trim();

			StringBuffer buffer = new StringBuffer();
			buffer.append("at ");

			// With "2,4" this gives "at 0,2,4". A list whose first value is already zero, such as
			// "0,1", gets no extra zero.
			String first = new StringTokenizer(st, ",").nextToken().trim();
			if (first.endsWith("-"))
				first = first.substring(0, first.length() - 1);
			if (_startWith0 && Double.parseDouble(first.trim()) != 0)
				buffer.append("0,");

			buffer.append(st);

			computeTimeSt = buffer.toString();
		}
		else
			super.copyFromCtrl();
	}

	/**
	 * Sauver la selection des changements
	 */
	@Override
	protected void savePartialChange()
	{
		if (null == _doc)
			return;

		// The single command is wrapped in a CmdArray, applied, then pushed for undo.
		CmdArray array = new CmdArray(_doc);
		array.add(new CmdChgMoca12Time(_doc, getComputeTimeSt()));

		array.firstdo();
		_doc.addCommandUndo(array);
	}



}

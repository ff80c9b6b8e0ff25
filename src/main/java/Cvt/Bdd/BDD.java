/*
 * Opens a JDBC connection from the "Bdd" option group, runs the configured query and turns each
 * row into a BDDRecord kept in a BDDRecords set, then notifies the registered listeners. connect
 * must run before initialise, because initialise uses the statement that connect creates. Only a
 * completed initialise sets the ready flag. Lookups convert a string id to the configured id type
 * before searching the records.
 */
package Cvt.Bdd;

import Cvt.Logging.Loggeur;
import Cvt.Logical.LogCst;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.CvtDimension;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class BDD
{
	
	public BDD(OptionsTools optionsTools)
	{
		_options = optionsTools;
		_listeners = new ArrayList<BDDChangeListerner>();
		// Starts with an empty set, so getRecords does not return null before initialise runs.
		_records = new BDDRecords();
	}
	
	/**
	 * Connection a la base de donnees
	 */
	public void connect() throws Exception
	{
		// Cleared first so that a reconnection leaves the object not ready until initialise
		// succeeds again.
		_isReady = false;
		if(_connection!=null)
		{
			// Any earlier connection is closed before a new one is opened; a close error is only
			// printed.
			try {
				_connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		String oracleJavaDriver =  (String)_options.getProperty("Bdd", "Driver");
		String oracleJdbcUrl = (String)_options.getProperty("Bdd", "Url");
		String user = (String)_options.getProperty("Bdd", "Login");
		String password = (String)_options.getProperty("Bdd", "Pass");
		String additionalOptionnalProperties = (String)_options.getProperty("Bdd", "Props");
		// A blank Props option connects with login and password alone; otherwise the pairs are
		// added to a Properties object along with them.
		if(additionalOptionnalProperties.trim().equals(""))
		{
			_connection = BDDUtil.getConnect(oracleJavaDriver, oracleJdbcUrl, user,password);
		}else
		{
			Properties connectionProperties = new Properties();
			connectionProperties.put("user",user);
			connectionProperties.put("password",password);
			try {
				// Props holds comma-separated key=value pairs, e.g. "a=1,b=2" gives a to "1" and b
				// to "2".
				StringTokenizer st = new StringTokenizer(additionalOptionnalProperties,",");
				while(st.hasMoreElements())
				{
					String elem = (String) st.nextElement();
					StringTokenizer st2 = new StringTokenizer(elem,"=");
					// A pair without "=" makes nextToken throw; the catch below logs it, stops
					// parsing, and the connection is still attempted with the pairs read so far.
					String key = st2.nextToken();
					String value = st2.nextToken();
					if(value.contains("\\"))
					{
						StringBuffer sb = new StringBuffer();
						int index = value.indexOf("\\");
						//on a trouve un caractere special
						sb.append(value.substring(0, index));
						
						// The character after the first backslash picks the escape, e.g. x\ty
						// becomes x, a tab, then y; an unlisted character is dropped along with
						// the backslash, and the rest of the value is copied as written.
						String c = value.substring(index+1,index+2);
						if(c.equals("t"))
						{
							sb.append("\t");
						}else if (c.equals("b"))
						{
							sb.append("\b");
						}else if (c.equals("n"))
						{
							sb.append("\n");
						}else if (c.equals("f"))
						{
							sb.append("\f");
						}else if (c.equals("r"))
						{
							sb.append("\r");
						}else if (c.equals("\\"))
						{
							sb.append("\\");
						}
						sb.append(value.substring(index+2));
						connectionProperties.put(key ,sb.toString());
					} else
					{
						connectionProperties.put(key ,value);
					}
				}
			} catch(Exception e) 
			{
				Loggeur.log(Loggeur.SEVERE,"option de connection incorrecte "+additionalOptionnalProperties);
			}
			_connection = BDDUtil.getConnect(oracleJavaDriver, oracleJdbcUrl, connectionProperties);
		}
		// This statement is kept for initialise to run the query.
		_statement = BDDUtil.getStatement(_connection);
		
	}

	/**
	 * On initialise la base de donnees en faisant la requete
	 * et en creant les enregistrements
	 */
	public void initialise() throws SQLException {
		//on execute la requete
		assert(_connection!=null):"il n'y avait pas de connection";
		String request = (String)_options.getProperty("Bdd", "Request");
		
		// Kept in a field because createBTPRecords reads rows from it.
		_resultSet = _statement.executeQuery(request);
		createBTPRecords();
		// Not reached if record creation throws, so the flag stays false.
		_isReady = true;
	}	
	
	/**
	 * on ferme la connection a la base
	 */
	public void closeConnection() {
		if (_connection != null)
		{
			try {
				_connection.close();
				// Nulled so a later connect does not close it again.
				_connection = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * on va preparer l'ensemble des enregistrements 
	 * @throws SQLException
	 */
	public void createBTPRecords() throws SQLException {
		
		String idfield = (String)_options.getProperty("Bdd", "Idfield");
		String namefield = (String)_options.getProperty("Bdd", "Namefield");
		String valuefield = (String)_options.getProperty("Bdd", "Valuefield");
		String descfield = (String)_options.getProperty("Bdd", "Descfield");
		// Descfield may be null or empty, in which case every description is "".
		String matrixdiv = (String)_options.getProperty("Bdd", "Dimfield");
		assert(idfield!=null && namefield!=null && valuefield!=null && matrixdiv!=null);
		_records = new BDDRecords();
	
		Map idMap = new HashMap();
		Map nameMap = new HashMap();
		int index = 0;
		while (_resultSet.next())
		{
			// Counts every row, including skipped ones, starting at 1; it is the row number shown
			// in conflict messages.
			index++;
			Object id;
			id = _resultSet.getObject(idfield);
			String name = _resultSet.getString(namefield);
			// Rows with a null name are skipped without any conflict check.
			if(name==null)
			{
				continue;
			}
			// JDBC getDouble gives 0 for SQL NULL, so such rows get 0.0.
			Double value = _resultSet.getDouble(valuefield);
			String desc = "";
			if(descfield!=null && !descfield.equals("")) {
				desc = _resultSet.getString(descfield);
			}
			// The dimension text is upper-cased and matched to a constant name, e.g. "other" gives
			// OTHER; an unknown name throws IllegalArgumentException.
			CvtDimension dim = CvtDimension.valueOf(_resultSet.getString(matrixdiv).toUpperCase());
			BDDRecord record = new BDDRecord(id, name, value, desc, dim);
			// put returns the record already stored under that id, so a second row with the same
			// id ends the load with an SQLException; names are checked the same way.
			BDDRecord oldidrecord = (BDDRecord) idMap.put(id,record);
			if(oldidrecord!=null) {
				throw new SQLException(ResCvt.msgFormat("DLG_MSG_BDD_ID_CONFLICT", index, record, oldidrecord));
			}
			BDDRecord oldnamrecord = (BDDRecord) nameMap.put(name,record);
			if(oldnamrecord!=null) {
				throw new SQLException(ResCvt.msgFormat("DLG_MSG_BDD_NAME_CONFLICT", index, record, oldnamrecord));
			}
			_records.addRecord(new BDDRecord(id, name, value, desc, dim));
		}
		// An empty result, or one where every name is null, is an error, so initialise then leaves
		// the object not ready.
		if (_records.getRecordsCount()==0)
		{
			throw new SQLException(ResCvt.getString("DLG_MSG_BDD_RESULT_ERROR"));
		}
		// Reached only after all rows are read without conflict.
		fireListeners();
	}
	
	/**
	 * on retourne l'ensemble des enregistrements
	 * @return
	 */
	public BDDRecords getRecords() {
		return _records;
	}

	/**
	 * on retourne l'enregistrement concerne par la constante.
	 * @param cst
	 * @param warning
	 * @return
	 */
	public BDDRecord getRecordForCst(LogCst cst, boolean warning) 
	{
		String strID = (String)cst.getProperty("Idbdd");
		return getRecordByStringID(strID,warning);
	}
	
	public BDDRecord getRecordByStringID(String strID, boolean warning)
	{
		Object id = getIDFromString(strID,warning);
		if(id!= null)
		{
			return _records.getRecord(id);
		}
		return null;
	}
	
	
	
	
	public Object getIDFromString(String strID, boolean warning)
	{
		// An empty or null id gives null and leaves the ready flag unchanged.
		if(strID==null || strID.equals(""))
		{
			return null;
		}
		// Idtype is matched case-insensitively and unknown types fall back to String; it must
		// match the objects getObject returned, since an Integer 12 is not equal to a Long 12 in
		// the map lookup.
		String type = (String)_options.getProperty("Bdd", "Idtype");
		try{
			if (type.equalsIgnoreCase("INTEGER"))
			{
				return new Integer(strID);
			} else if (type.equalsIgnoreCase("FLOAT"))
			{
				return new Float(strID);
			} else if (type.equalsIgnoreCase("LONG"))
			{
				return new Long(strID);
			} else if (type.equalsIgnoreCase("DOUBLE"))
			{
				return new Double(strID);
			} else if (type.equalsIgnoreCase("STRING"))
			{
				return new String(strID);
			} else
			{
				return new String(strID);
			}
		}catch (java.lang.NumberFormatException e)
		{
			// The dialog appears only when warning is true, but the ready flag is cleared either
			// way.
			if (warning) {
				StringBuffer sb = new StringBuffer();
				sb.append(ResCvt.getString("DLG_MSG_BDD_ID_TYPE_ERROR"));
				sb.append(" ");
				sb.append(type);
				JOptionPane.showMessageDialog(null, sb.toString(),ResCvt.getString("GLOBAL_WARNING"),JOptionPane.WARNING_MESSAGE);
			}
			_isReady = false;
			return null;
		}

	}
	
	public boolean isReady()
	{
		return _isReady;
	}

	/**
	 * ajoute un listener sur l'objet de bdd
	 * @param listerner
	 */
	public void addListener(BDDChangeListerner listerner) {
		// A listener equal to one already registered is not added twice.
		if(!_listeners.contains(listerner))
		{
			_listeners.add(listerner);
		}
	}
	
	/**
	 * on va fire les listeners pour prevenir
	 * d'un changement dans les records
	 */
	public void fireListeners()
	{
		Iterator<BDDChangeListerner> it = _listeners.iterator();
		while(it.hasNext())
		{
			(it.next()).fireRecordsChange();
		}
	}
	
	protected Connection _connection;
	protected Statement _statement;
	
	protected OptionsTools _options;
	
	protected ResultSet _resultSet;
	
	protected BDDRecords _records;
	
	protected boolean _isReady = false;
	
	protected ArrayList<BDDChangeListerner> _listeners;
}

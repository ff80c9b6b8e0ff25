/*
 * Static JDBC helpers that load a driver class by name and open a connection, create a statement,
 * run a query, and insert a row built from literal values. The statement, query and insert helpers
 * catch SQLException and return null or false, so callers must check the result. The constants
 * give driver class names, SQL column type strings, integer type codes and the CSV URL prefix.
 * main is a standalone sample that connects through the ODBC driver and inserts six rows into one
 * table.
 */
package Cvt.Bdd;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class BDDUtil
{
	public static final String	DRIVERS_ORACLE 		= "oracle.jdbc.driver.OracleDriver";
	public static final String	DRIVERS_ODBC 		= "sun.jdbc.odbc.JdbcOdbcDriver";
	public static final String	DRIVERS_CSV 		= "org.relique.jdbc.csv.CsvDriver";
	
	public static final String	INTEGER				= "INTEGER";
	public static final String	FLOAT				= "FLOAT";
	public static final String	STRING				= "VARCHAR(32)";

	public static final int		INTTYPE				= 1;
	public static final int		FLOATTYPE			= 2;
	public static final int		STRINGTYPE			= 3;
	
	public static final String CSV_URL_BASE = "jdbc:relique:csv:";

	
	public static Connection getConnect(String driver, String urlb, String user, String password)throws Exception
	{	
		// Loading the class lets the driver register with DriverManager, which older drivers need
		// before getConnection can find them.
		Class.forName(driver);
		return(DriverManager.getConnection(urlb, user, password));
	}	
	public static Connection getConnect(String driver, String urlb, Properties props)throws Exception
	{	
		Class.forName(driver);
		return(DriverManager.getConnection(urlb, props));
	}
	
	public static Statement getStatement(Connection cnx) 
	{	
		try{
			return(cnx.createStatement());
		}catch (SQLException e){
			return null;
		}
	}
	
	/**
	 * Values are pasted into the SQL text as given, so strings must already carry their single
	 * quotes, as in main, and must follow the table's column order since no column list is
	 * written. Example: table T with values {"1", "'A'"} gives INSERT INTO T VALUES (1, 'A').
	 */
	public static boolean addRecord(Statement sttm, String table, String values[]) 
	{	
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO ");
		sb.append(table); 		
		sb.append(" VALUES (");
		for (int i=0 ; i<values.length ; i++)
		{
			 sb.append(values[i]);
			 // The separator goes after each value except the last.
			 if (i<values.length -1) sb.append(", ");
		 }
		sb.append(")");
		try{
			sttm.executeUpdate(sb.toString());
			return true;
			}catch (SQLException e){ e.printStackTrace();return false;}
	}
	
	public static ResultSet executeQuery(Statement sttm, String cmd)
	{	
		try{
			return(sttm.executeQuery(cmd));}
		catch (SQLException e){ 
			// A failed query gives null rather than an exception.
			return null;
		}
	}
	
	
	public static void main (String[] args)
	{
		Connection cnx = null;
		try{cnx = getConnect(DRIVERS_ODBC, "jdbc:odbc:BTP", "toto","titi");}
		catch (Exception e){ e.printStackTrace();}	
		// If getConnect threw, cnx is still null and the sample stops here.
		if (cnx==null){System.out.println("Connection Problème"); return;}

		Statement sttm = BDDUtil.getStatement(cnx);
		
		addRecord(sttm, "BTPTABLE", new String[]{"1", "'LBD_A1'", "0.001", "'Lambda des composant A1'"});
		addRecord(sttm, "BTPTABLE", new String[]{"2", "'MU_A1'", "0.01", "'Mu des composant A1'"});
		addRecord(sttm, "BTPTABLE", new String[]{"3", "'LBD_A2'", "0.002", "'Lambda des composant A2'"});
		addRecord(sttm, "BTPTABLE", new String[]{"4", "'DIRAC_A2_Rep'", "10", "'un dirac'"});
		addRecord(sttm, "BTPTABLE", new String[]{"5", "'LBD_A3'", "0.0001", "'Lambda des composant A3'"});
		addRecord(sttm, "BTPTABLE", new String[]{"6", "'LBD_A4'", "0.004", "'Lambda des composant A4'"});
	}
}

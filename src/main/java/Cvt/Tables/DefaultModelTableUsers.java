/*
 * Reduces the user table to two columns: the user-readable name and the "@Localisation" property
 * of each row's Logical. Rows come from _users, and any other column index gives the error label
 * as its header and null as its value.
 */
package Cvt.Tables;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

public class DefaultModelTableUsers 
	extends ModelTableUsers
{
	public DefaultModelTableUsers( Appl appl )
	{
		super( appl );
	}
	

	@Override
	public int getColumnCount()
	{
		return 2 ;
	}

	@Override
	public String getColumnName( int i )
	{
        switch ( i )
        {
            case 0 : return ResCvt.getString("GLOBAL_NAME");
            case 1 : return ResCvt.getString("GLOBAL_LOCALIZATION");

        }
        // Reached for any index other than 0 or 1, and returns a translated error label instead of
        // throwing.
        return ResCvt.getString("GLOBAL_ERROR");
	}

	public int getRowCount()
	{
		return _users.size() ;
	}

	public Object getValueAt( int row, int col )
	{
		assert _src != null ;
		
    	Logical logical = getLogical( row );
    	
        if ( col == 0 )
        	return logical.getUserUnderstandableName() ;
        
        if ( col == 1 )
        	return logical.getProperty( "@Localisation" ).toString() ;
        	
    
        return null ;
	}
}

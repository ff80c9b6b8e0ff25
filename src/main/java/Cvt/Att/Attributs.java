/*
 * Holds an ordered list of attributes, hands out ids from a running counter and notifies
 * registered AttributListeners of adds, removals and changes. addAttribut takes its id from the
 * counter, while the KeepingID variants keep the caller's id and raise the counter past it so
 * later ids do not collide. Lookups by id, name or position scan the list linearly. The list order
 * is the row order the table model reports, which is why removals notify listeners before the
 * entry is taken out.
 */
package Cvt.Att;

import Cvt.Logging.Loggeur;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

public class Attributs {

    protected ArrayList<Attribut> _attributs;

    /**
     * Next id that addAttribut hands out; the KeepingID methods raise it past each id they insert.
     */
    protected int counter = 0;

    public Attributs() {

        _attributs = new ArrayList<>();
    }

    public Attribut getAttribut( int id ) {

        Iterator iter = _attributs.iterator();

        while ( iter.hasNext() ) {

            Attribut att = (Attribut)iter.next();

            if ( att.getId() == id ) {
                return att;
            }
        }

        return null;
    }

    /**
     * Names match ignoring case and the first match wins; null when none matches.
     */
    public Attribut getAttribut( String name ) {

        Iterator iter = _attributs.iterator();

        while ( iter.hasNext() ) {

            Attribut att = (Attribut)iter.next();

            if ( att.getName().equalsIgnoreCase( name ) ) {
                return att;
            }
        }

        return null;
    }

    /**
     * Matches by id, not by identity, so an object with the same id finds the stored entry's
     * position; -1 when absent.
     */
    public int indice( Attribut att ) {
    	
    	for ( int i = 0; i < _attributs.size(); i++ ) {
    		Attribut  attCurrent = _attributs.get(i);
    		if ( attCurrent.getId() == att.getId() ) {
    			return i;
    		}
    	}
    	
    	return -1;
    }

    public void writeExternalXML( IndentWriter w )
        throws IOException {

        w.write( "<atts>" );
        w.addIndent( 1 );
        Iterator iter = _attributs.iterator();
        while ( iter.hasNext() ) {
            Attribut att = (Attribut)iter.next();
            att.writeExternalXML( w );
            w.write( "\n" );
        }
        w.addIndent( -1 );
        w.write( "</atts>" );
    }

    public void addAttribut( Attribut att ) {
        // Any id the caller set is overwritten.
        att.setId( counter++ );
        _attributs.add( att );

        fireAttributAdd(att);
    }

    public void addAttributKeepingID( Attribut att ) {

        Attribut att1 = getAttribut(att.getId());
        // An entry with the same id takes att's name, domain, default and interval; nothing is
        // inserted and no event fires.
        if (att1 != null) {
            att1.copy(att);
        } else {
            // Example: with counter 3, inserting id 7 sets counter to 8, so the next addAttribut
            // gets id 8.
            counter = Math.max(counter, att.getId() + 1);
            _attributs.add( att );

            fireAttributAdd(att);
        }
    }
    
    public void addAttributKeepingID( Attribut att, int indice ) {

        Attribut att1 = getAttribut(att.getId());
        // For an existing id the stored entry takes att's fields, att is removed if present and
        // inserted at indice, and listeners get one bulk change instead of a row event.
        if (att1 != null) {
            att1.copy(att);
            _attributs.remove(att);
            _attributs.add(indice, att);
            fireAttributChangeAll();
            
        } else {
            counter = Math.max(counter, att.getId() + 1);
            _attributs.add( indice, att );

            fireAttributAdd(att);
        }
    }    
    
    public Iterator<Attribut> iterator() {
    	
    	return _attributs.iterator();
    }

    public int size() {
       return _attributs.size();
    }

    public Attribut getAttributByIndex(int index) {
        return _attributs.get(index);
    }
    
    public Attribut removeAttributByIndex(int index) {
       Attribut att = _attributs.get(index); 
       // Listeners are told before the removal so they can still look the row up through indice.
       fireAttributRemove(att);
       return _attributs.remove(index);
    }
    
    public boolean removeAttribut(Attribut att) {
       fireAttributRemove(att);
    	return _attributs.remove( att );
    }

    public Attributs clone() {

        Attributs out = new Attributs();

        Iterator iter = _attributs.iterator();
        while ( iter.hasNext() ) {
            // Clones keep their ids, so the new set's counter ends one above the largest id;
            // listeners are not carried over.
            out.addAttributKeepingID( (Attribut)((Attribut)iter.next()).clone() );
        }

        return out;
    }

    public void copy( Attributs atts ) {

        Iterator iter = atts.iterator();

        while ( iter.hasNext() ) {

            Attribut att = (Attribut) iter.next();
            // Entries are matched by name; unknown ones go through addAttribut, which gives the
            // passed object a new id from this set's counter.
            Attribut att1 = getAttribut(att.getName());

            if (att1 == null) {
                addAttribut(att);
            } else {
                att1.copy(att);
            }
        }
    }


    EventListenerList listenerList = new EventListenerList();
	/**
	 * One event object shared by all single-attribute fire methods; its attribute is overwritten
	 * on each notification, so listeners should not keep it.
	 */
	AttributEvent attEvent = null;

	public void addAttributListener(AttributListener l) {
		
    	// EventListenerList stores alternating class and listener entries, hence the step of two
    	// from the end.
    	Object[] listeners = listenerList.getListenerList();
		
    	/* Process the listeners last to first, notifying
    	 * those that are interested in this event
    	 */
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		// A listener already registered is logged and not added a second time, so it does not
    		// get duplicate notifications.
    		if (l==(AttributListener)listeners[i+1]) {
				Loggeur.log(Loggeur.SEVERE, "NetManager::addAttributListener(l) with l already added ...");
				return;    
    		}
    	}    			
    			
		listenerList.add(AttributListener.class, l);		
	}

	public void removeAttributListener(AttributListener l) {
		listenerList.remove(AttributListener.class, l);				
	}
		
    protected void fireAttributAdd(Attribut att) {
    	
    	Object[] listeners = listenerList.getListenerList();
    	
    	/* Process the listeners last to first, notifying
    	 * those that are interested in this event
    	 */
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		if (listeners[i] == AttributListener.class) {
    			if (attEvent == null) {
    				attEvent = new AttributEvent(this, att);
    			} else {
    				// Reusing the event keeps its original source, which is always this set.
    				attEvent._att = att;
    			}
    			
    			((AttributListener)listeners[i+1]).addAttribut(attEvent);
    		}
    	}
   
    }
		
    protected void fireAttributRemove(Attribut att) {
    	Object[] listeners = listenerList.getListenerList();
    	
    	/* Process the listeners last to first, notifying
    	 * those that are interested in this event
    	 */
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		if (listeners[i] == AttributListener.class) {
    			if (attEvent == null) {
    				attEvent = new AttributEvent(this, att);
    			} else {
    				attEvent._att = att;
    			}
    			
    			((AttributListener)listeners[i+1]).removeAttribut(attEvent);
    		}
    	}
   
    }

    public void fireAttributChange(Attribut att) {
    	Object[] listeners = listenerList.getListenerList();
    	
    	/* Process the listeners last to first, notifying
    	 * those that are interested in this event
    	 */
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		if (listeners[i] == AttributListener.class) {
    			if (attEvent == null) {
    				attEvent = new AttributEvent(this, att);
    			} else {
    				attEvent._att = att;
    			}
    			
    			((AttributListener)listeners[i+1]).changeAttribut(attEvent);
    		}
    	}
    }

    /**
     * Used after entries move or change in bulk; listeners get no event and must reread
     * everything.
     */
    public void fireAttributChangeAll() {
    	Object[] listeners = listenerList.getListenerList();
    	
    	/* Process the listeners last to first, notifying
    	 * those that are interested in this event
    	 */
    	for (int i = listeners.length-2; i>=0; i-=2) {
    		if (listeners[i] == AttributListener.class) {
    	
    			((AttributListener)listeners[i+1]).changeAttributs();
    		}
    	}
    }
}

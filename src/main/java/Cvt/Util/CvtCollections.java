/*
 * Static helpers over raw collections: a set difference, and an indented debug dump to a Writer
 * where nested collections recurse with two more spaces and PrintDebug elements print themselves.
 */
package Cvt.Util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class CvtCollections {

	/**
	 * Retourne les objets de la première liste qui ne sont pas dans la seconde
	 */
	public static java.util.Collection diff(java.util.Collection list1, java.util.Collection list2) {       
		// Keeps list1's order and its duplicates, testing each element with list2.contains, that
		// is by equals.
		ArrayList ret = new ArrayList();

        Iterator it1 = list1.iterator();
        while(it1.hasNext()) {
        	Object o = it1.next();
        	if(!list2.contains(o)) {
        		ret.add(o);
        	}
        }

		return ret;
	}

	/**
	 * Writes a header with class name and size, then one line per element; a null element reaches
	 * o.toString() and throws NullPointerException.
	 */
	protected static void print(java.util.Collection collection, Writer w, String indent) throws IOException {
		w.write(indent);
		w.write(collection.getClass().getName());
		w.write(" [size=");
		w.write(Integer.toString(collection.size()));
		w.write("]\n");
		
		Iterator it = collection.iterator();
		while(it.hasNext()) {
			Object o = it.next();
			if(o instanceof java.util.Collection) {
				print((java.util.Collection) o, w, indent + "  ");;
			} else {
				// PrintDebug elements get the enclosing collection as context; the Iterator form
				// below calls printDebug(w) without it.
				if(o instanceof PrintDebug) {
					w.write(indent);
					((PrintDebug) o).printDebug(w, collection);
					w.write("\n");
				} else {
					w.write(indent);
					w.write(o.toString());
					w.write("\n");
				}
			}
		}
	}
	
	public static void print(java.util.Collection collection, Writer w) throws IOException {
		print(collection, w, "");
	}
	
	
	/**
	 * Unlike the Collection form, prints no header line for the top level.
	 */
	protected static void print(Iterator it, Writer w, String indent) throws IOException {
		while(it.hasNext()) {
			Object o = it.next();
			if(o instanceof java.util.Collection) {
				print((java.util.Collection) o, w, indent + "  ");;
			} else {
				if(o instanceof PrintDebug) {
					w.write(indent);
					((PrintDebug) o).printDebug(w);
					w.write("\n");;
				} else {
					w.write(indent);
					w.write(o.toString());
					w.write("\n");;
				}
			}
		}
	}
	
	public static void print(Iterator it, Writer w) throws IOException {
		print(it, w, "");
	}
}

/*
 * Checks the consistency of every logical in a document and collects all problems before failing
 * once. verifyImplementationFL resets the shared static error list, then for each logical asks it
 * to verify its user links, gathers its format logicals through compilFormat, and checks each
 * one's parent, detach flag and the back-links of the logicals it uses. It then walks the
 * logical's fields by reflection to find format logicals that compilFormat did not report. The
 * private error helpers append to the static list, so they only work after verifyImplementationFL
 * has created it.
 */
package Cvt;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.RecupFL;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.LogPropParent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentVerifier {
	private static List<GrifException> errors = null;
	private static void error(String msg){
		errors.add(new GrifException(msg));
	}
	private static void error(Logical logical, String msg){
		errors.add(new GrifException(logical.getExport() + " " + msg));
	}
	private static void error(Logical logical, FormatLogicals format, String msg){
		errors.add(new GrifException(logical.getExport() + " " + format.getFormatedText() + " - " + msg));
	}
	private static void error(Logical logical, FormatLogicals format, Logical parent, String msg){
		errors.add(new GrifException(logical.getExport() + " " + format.getFormatedText() + " - fl utilisant le log " + parent.getExport() + " : " + msg));
	}
	public static void verifyImplementationFL(Document doc) throws GrifException{
		errors = new ArrayList<GrifException>();
		for(Iterator it = doc.getLogicalManager().iterator(DataTypes.LOGICALS); it.hasNext() ; ){
			Logical logical = (Logical)it.next();
			StringBuffer sb = new StringBuffer();
			// verifyUserAndUsed writes its findings into the buffer; any text at all becomes one
			// error.
			logical.verifyUserAndUsed(sb);
			if(sb.length()>0)
				error(sb.toString());
			List<FormatLogicals> fls = new ArrayList<FormatLogicals>();
			// RecupFL fills fls with the format logicals the logical declares; this list is the
			// reference that the reflective walk below compares against.
			logical.compilFormat(new RecupFL(fls));
			for(FormatLogicals format : fls){
				if(format.getParent() == null)
					error(logical, format, "fl dont le parent est null");
				else if(format.getParent() != logical)
					error(logical, format, "fl dont le parent n'est pas le bon "+format.getParent().getExport());
				if(format.withDetach())
					error(logical, format, "fl with detach");
				List<Logical> parents = format.getLogicals();
				if(parents != null)
					for(Logical parent : parents){
						// Each logical a format uses must list the current logical among its
						// parent users, otherwise the missing back-link is reported.
						Collection users = parent.getParentUsers();
						if(users==null) 
							error(logical, format, parent, "liste de parentUser null");
						else if(!users.contains(logical))
							error(logical, format, parent, "liste de parentUser ne contenant pas le log parent");
					}
			}
			// Objects already visited, so shared or cyclic references between property objects are
			// walked once.
			ArrayList<Object> stackSeen = new ArrayList<Object>();
			try {
				getFormatLogicals(logical, fls, stackSeen, null, logical);
			} catch (IllegalArgumentException e) {
				// A reflection failure ends the walk for this logical only; it is printed, not
				// added to the errors, and the loop moves on to the next logical.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// All collected errors are thrown together, so the caller sees every problem rather than
		// only the first.
		if(errors.size()>0)
			throw new GrifExceptionList(errors);
	}
	
	/**
	 * Handles one value reached during the walk: a format logical is checked against fls, a
	 * LogPropParent is descended into field by field, and any other value is ignored.
	 */
	private static void getFormatLogicals(Logical logical, List<FormatLogicals> fls, List<Object> stackSeen, 
			String name, Object obj) throws IllegalArgumentException, IllegalAccessException{
		if(obj == null)
			return;
		if(obj instanceof FormatLogicals){
			FormatLogicals format = (FormatLogicals)obj;
			if(format!=null && !fls.contains(format))
				error(logical, format, "FormatLogical ["+name+"] non traité par le compilFormat");
		} else if(obj instanceof LogPropParent){
			if(stackSeen.contains(obj))
				return;
			stackSeen.add(obj);
			// parcours de la hierarchie des classes
			Class c = obj.getClass();
			// Walks up to but excluding Object, so fields declared in superclasses are checked
			// too.
			for(; c!=Object.class; c = c.getSuperclass()){
				Field fields[] = c.getDeclaredFields();
				for(Field field : fields){
					getFormatLogicals(logical, fls, stackSeen, obj, field);
				}
			}
		}
	}
	
	/**
	 * Handles one field of a property object: reads it even if private and dispatches on its
	 * declared type.
	 */
	private static void getFormatLogicals(Logical logical, List<FormatLogicals> fls, List<Object> stackSeen, 
			Object classe, Field field) throws IllegalArgumentException, IllegalAccessException{
		Class type = field.getType();
		field.setAccessible(true); // acces aux champs prives
		if(classe instanceof Logical){
			// These fields link to other logicals; following them would leave the current logical
			// and could loop back.
			if(field.getName().equals("_users") || field.getName().equals("_parentUsers"))
				return; // on va boucler (plus bas)
		}
		
		if(FormatLogicals.class.isAssignableFrom(type)){
			FormatLogicals format = (FormatLogicals)field.get(classe);
			if(format!=null && !fls.contains(format))
				error(logical, format, "FormatLogical ["+field.getName()+"] non traité par le compilFormat");
		} else if(Collection.class.isAssignableFrom(type)){
			Collection coll = (Collection)field.get(classe);
			if(coll!=null){
				for(Object obj : coll){
					// Logicals held in collections or maps are skipped so the walk stays within
					// the current logical's own properties; for maps the entry key text is used as
					// the name in messages.
					if(obj instanceof Logical)
						continue;
					getFormatLogicals(logical, fls, stackSeen, field.getName(), obj);
				}
			}
		} else if(Map.class.isAssignableFrom(type)){
			Map map = (Map)field.get(classe);
			if(map!=null){
				for(Map.Entry obj : (Set<Map.Entry>)map.entrySet()){
					if(obj.getValue() instanceof Logical)
						continue;
					getFormatLogicals(logical, fls, stackSeen, obj.getKey().toString(), obj.getValue());
				}
			}
		} else if(LogPropParent.class.isAssignableFrom(type)){
			Object obj = field.get(classe);
			if(obj != null){
				if(obj instanceof Logical)
					return;
				getFormatLogicals(logical, fls, stackSeen, field.getName(), obj);
			}
		}
	}
}

package Cvt.Option;

import Cvt.Law.Law;
import Cvt.Law.LawProfiler;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtColor;
import Cvt.Util.DigitsFormater;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Option store keyed by objKey + "$" + optID, e.g. "grid$color". Each option keeps the class of
 * its default value, and only values of exactly that class are accepted. _indice is a revision
 * counter advanced by loads, copies and updates.
 */
public class OptionsTools implements CvtCloneable, OptionsToolsInterface
{
    public static final String KEY_ID_SEPARATOR = "$";

    /**
     * HashMap qui contient les options
     */
    protected HashMap <String,OptionTools>  	_optionsMap = new HashMap<String,OptionTools>();

    /**
     * HashMap qui contient les outils utiliser pour le Profile. Si une option n'a pas une Classe qui est dans la HashMap
     * il n'est pas enregistre. Associe une classe a un objet
     */
    protected HashMap                    _profilers = new HashMap();

    //*****************************************************************

    /**
     * Indice pour gerer l'enregistrement
     */
    protected long		         _indice;

    //*****************************************************************

    public OptionsTools()
    {
        // Profilers are looked up by exact class, so an option whose default is a subclass of a
        // registered class is neither read nor written. Enums need no profiler: they are written
        // and read by constant name.
        super();

        // declaration des profiles connus

        addOptionToolsProfiler(String.class,new StringProfiler());

        addOptionToolsProfiler(Double.class,new DoubleProfiler());
        addOptionToolsProfiler(Long.class,  new LongProfiler());
        addOptionToolsProfiler(Boolean.class, new BooleanProfiler());

        addOptionToolsProfiler(DigitsFormater.class,  new DigitsFormatProfiler());
        addOptionToolsProfiler(ViewOrToolTipOption.class,  new ViewOrToolTipProfiler());
        addOptionToolsProfiler(DoubleListOption.class,  new DoubleListProfiler());
        addOptionToolsProfiler(StringListOption.class,  new StringListProfiler());
        addOptionToolsProfiler(PageFormatOption.class,  new PageFormatProfiler());
        addOptionToolsProfiler(CvtColor.class,  new CvtColorProfiler());

        addOptionToolsProfiler(Integer.class,new IntegerProfiler());

        addOptionToolsProfiler(Law.class,new LawProfiler());
        addOptionToolsProfiler(FormatLogicals.class,  new FormatLogicalProfiler());

        //  mise a zero
        _indice = (long)0;
    }

    /**
     * Lecture d'option ds XML 
     * @param _attribs
     */
    public void readExternalXML(Map _attribs) throws Exception
    {
        // All three attributes must be present; a missing one throws NullPointerException from
        // toString.
        String key_= _attribs.get("key").toString();
        String keyID_=_attribs.get("id").toString();
        String svalue_=_attribs.get("value").toString();

        // Only options already defined are loaded; an unknown key/id pair is ignored without a
        // log.
        Object obj_ = getProperty(key_,keyID_);
        if (obj_==null) return;

        Class c_ = obj_.getClass();
        // Enums are stored by constant name, as writeExternalXML writes them; an unknown name is
        // logged and the current value kept.
        if (c_.isEnum())
        {
            try {
                setProperty(key_,keyID_,Enum.valueOf( c_,svalue_ ));
            }
            catch(Exception ex)
            {
                Loggeur.log(Loggeur.WARNING,"Wrong value for : "+key_+"-"+keyID_);
            }
        }
        else
        {
	        // The current value always has the default's class (setProperty enforces it), so this
	        // picks the same profiler writeExternalXML used. Parse errors thrown by a profiler,
	        // such as NumberFormatException from DoubleProfiler, leave this method.
	        Object obj = getOptionToolsProfiler( obj_.getClass() ).readProfileXML(svalue_);
    	    if (obj==null) 
    	    {
    	        Loggeur.log(Loggeur.WARNING,"Wrong value for : "+key_+"-"+keyID_);
    	    }
    	    else 
    	        if (!"".equals(obj))
    	        {
    	            // Only a String profiler can yield "", so an empty string is never stored from
    	            // XML. Only this branch advances _indice; enum values read above leave it
    	            // unchanged.
    	            setProperty(key_,keyID_,obj);
    	            _indice ++;
    	        } 
        }
    }

    /**
     * Hook for extra attributes on the opening tag; anything written must begin with a space since
     * it follows the entity name directly. Writes nothing here.
     */
    public void writeAttibutsXML(IndentWriter out) throws IOException {
    }

    /**
     * Ecriture des options dans XML
     * @param out
     * @throws IOException
     */
    public void writeExternalXML(IndentWriter out) throws IOException
    {
        // Output shape: <options> then one <option key="k" id="i" value="v"/> per line, then
        // </options>. Options come in HashMap iteration order, not definition order.
        out.write("<");
        out.write( getOptionsEntityName() );  // "options"
    			writeAttibutsXML(out);        // attributs specifiques
            out.write(">\n");

            out.addIndent(1);
            Iterator it=_optionsMap.values().iterator();
            while (it.hasNext())
            {
                OptionTools opt = (OptionTools)it.next();
                Class c_ = opt.defValue.getClass();
                // Enum values are written by constant name so readExternalXML can restore them
                // with Enum.valueOf.
                if (c_.isEnum())
                    opt.writeExternalXML(out,((Enum)opt.value).name());
                else
                {
                    // Ecrit que que l'on connait le type a ecrire
                    OptionToolsProfiler otp = getOptionToolsProfiler(c_);
                    // Options whose default class has no profiler are skipped entirely, including
                    // the trailing newline.
                    if (otp==null) continue;
                    opt.writeExternalXML(out,otp);
                }
                out.write("\n");
            }
            out.addIndent(-1);
        out.write("</");
        out.write(getOptionsEntityName());
        out.write(">");

    }


    /**
     * Clone un objet
     * @param obj
     * @return null si probleme
     */
    protected static Object cloneObject(Object obj)
    {
        // Copies via CvtCloneable.clone when available, otherwise through an in-memory
        // serialization round trip, which needs the whole object graph to be Serializable. Any
        // failure prints the stack trace and returns null; a null input comes back as null.
        Object ret = null;

        if (obj instanceof CvtCloneable dobj) ret = dobj.clone();
        else
            try {
                // ecriture dans un flot memoire
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                oos.close();

                // lecture dans un flot memoire
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                ObjectInputStream ois = new ObjectInputStream(bais);
                ret =ois.readObject();
                ois.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return ret;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public OptionsTools clone()
    {
        // The fresh instance registers its own profilers, which are then replaced by a shallow
        // copy of this table, so both instances share the same profiler objects.
        OptionsTools clone = new OptionsTools();

        clone._profilers = (HashMap)_profilers.clone();

        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            OptionTools opt = (OptionTools)it.next();
            String cle= opt.keyObj+KEY_ID_SEPARATOR+opt.keyID;
            // The rebuilt key equals the original because it is built the same way as in
            // defineProperty.
            clone._optionsMap.put(cle, opt.clone());
        }

        // Copying _indice makes the clone report the same revision as its source.
        clone._indice=_indice;

        return clone;
    }

    /**
     * Clone by clef uniquement
     * @param keys
     * @return
     */
    public OptionsTools cloneKey(String... keys)
    {
        return cloneKey(Arrays.asList(keys));
    }

    /**
     * Clone by clef uniquement
     * @param keysObj
     * @return
     */
    private OptionsTools cloneKey(List<String> keysObj)
    {
        // Selects options by object key only; every option ID under a listed key is kept. An empty
        // key list yields a clone with profilers but no options.
        OptionsTools clone = new OptionsTools();

        clone._profilers = (HashMap)_profilers.clone();

        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            OptionTools  opt = (OptionTools)it.next();
            if (!keysObj.contains(opt.keyObj)) continue;

            String cle= opt.keyObj+KEY_ID_SEPARATOR+opt.keyID;
            clone._optionsMap.put(cle, opt.clone());
        }

        clone._indice=_indice;

        return clone;
    }

    /**
     * Copie des properties
     *
     * @param options
     */
    public void copy( final OptionsTools options )
    {
        // The profiler table is replaced by the source's even when no value changes.
        _profilers = (HashMap)options._profilers.clone();
        Iterator it=null;

        // parcours de options
        boolean modif_=false; // indique si change

        it=options._optionsMap.values().iterator();
        while (it.hasNext())
        {
            final OptionTools opt =(OptionTools) it.next();
            Object obj_= getProperty(opt.keyObj, opt.keyID);

            // si change old object et modif d'etat
            if (opt.value!=null && !opt.value.equals(obj_))
            {
                // Only non-null source values that differ are copied. Source options not defined
                // here are refused by setProperty with a SEVERE log, and options defined only here
                // keep their values. Copying keeps the two instances from sharing mutable values.
                setProperty(opt.keyObj, opt.keyID, cloneObject(opt.value));
                if (!modif_) modif_=true;
            }

        }
        // The revision advances once per call, and only if something changed.
        if (modif_) changeIndice();
    }

    /**
     * Mise a jour des option similaire dans 2 tools
     *
     * @param options
     */
    public void updateExisting( final OptionsToolsInterface options )
    {
        // parcours
        boolean modif_=false; // indique si change

        // Walks this instance's options, so options the other side has in addition are ignored. A
        // null from the other side means it lacks the option, and the local value is kept.
        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            final OptionTools opt =(OptionTools) it.next();
            final Object obj_= options.getProperty(opt.keyObj, opt.keyID);

            // si change old object et modif d'etat
            if (obj_!=null && !obj_.equals(  this.getProperty(opt.keyObj, opt.keyID) ))
            {
                setProperty(opt.keyObj, opt.keyID, cloneObject(obj_));
                if (!modif_) modif_=true;
            }

        }
        if (modif_) changeIndice();
    }

    /**
     * @return Returns if all property are same. 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object  o)
    {
        // Only options defined here are compared, so options present only in o are not checked and
        // a.equals(b) can differ from b.equals(a).
        if (!(o instanceof OptionsToolsInterface)) return false;

        return equalsBut((OptionsToolsInterface)o,null);
    }

    /**
     * @return Returns if all property are same, except those whose keyID is in keyIDs.
     */
    public boolean equalsBut(OptionsToolsInterface optObj, List<String> keyIDs)
    {
        if (optObj==null) return false;

        final OptionsToolsInterface  o= optObj;

        if (o==this) return true;
        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            // keyIDs excludes by option ID across every object key; a null list excludes nothing.
            final OptionTools opt = (OptionTools)it.next();

            // test if the keyI is not exclude
            if (keyIDs!=null && keyIDs.contains(opt.keyID)) continue;

            // test properties values
            final Object obj1 = opt.getProperty();
            final Object obj2 = o.getProperty(opt.keyObj,opt.keyID);

            // Identical references, including both null, count as equal; an option that is null
            // here but set in o is a difference.
            if (obj1==obj2) continue;
            if (obj1==null && obj2!=null) return false;
            if (obj1!=null && !obj1.equals(obj2)) return false;
        }
        return true;
    }


    /**
     * Recuperation des clef
     */
    public Set<String> getKeys()
    {return _optionsMap.keySet(); }

    //***************************************************************************
    //
    //      ecriture / lecture : profiler
    //
    //***************************************************************************

    /**
     * String profile
     */
    public class StringProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {return p.getProperty(prefix);}

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,(String)obj);}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        { return XMLEscape.fromXML(svalue,true);}

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {return new String(XMLEscape.toXML(((String) obj),true));}
    }


    /**
     * Double profile
     */
    public class DoubleProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {
            // A missing or unparseable entry returns null so readProfile falls back to the
            // default; the XML reader below throws instead.
            String sval = p.getProperty(prefix);
            if (sval==null) return null;
            try { return new Double(sval); }
            catch (NumberFormatException ex) {return null;}
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,obj.toString());}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        { return new Double(svalue); }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {return new String(obj.toString());}
    }

    /**
     * Integer profile
     */
    public class IntegerProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval==null) return null;
            try { return new Integer(sval); }
            catch (NumberFormatException ex) {return null;}
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,obj.toString());}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        { return new Integer(svalue); }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {return new String(obj.toString());}
    }
    
    /**
     * Long profile
     */
    public class LongProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval==null) return null;
            try { return new Long(sval); }
            catch (NumberFormatException ex) {return null;}
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,obj.toString());}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        { 
        	// XML also accepts true/false in any case as 1/0, e.g. value="TRUE" reads as 1L.
        	if (svalue.equalsIgnoreCase("true")) return new Long(1);
        	if (svalue.equalsIgnoreCase("false")) return new Long(0);

            return new Long(svalue);
        }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {return new String(obj.toString());}
    }

    /**
     * Boolean profile
     */
    public class BooleanProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval==null) return null;
            // Boolean parsing never throws: any text other than "true" in any case gives false, so
            // a bad entry reads as false rather than the default.
            try { return new Boolean(sval); }
            catch (NumberFormatException ex) {return null;}
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,obj.toString());}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        { return new Boolean(svalue); }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {return new String(obj.toString());}
    }

    /**
     * Color Profiler
     */
    public class CvtColorProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval==null) return null;
            // Colors are stored as the decimal text of getRGB() and rebuilt from that int.
            try { return new CvtColor(Integer.parseInt(sval)); }
            catch (NumberFormatException ex) {return null;}
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,String.valueOf(((CvtColor)obj).getRGB()));}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        {
            return new CvtColor(Integer.parseInt(svalue));
        }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {return String.valueOf(((CvtColor) obj).getRGB());}
    }

    /**
     * View OR ToolTip Profiler
     */
    public class ViewOrToolTipProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p, String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval == null)
                return null;

            // The Properties entry holds the same text as the XML attribute, so both paths go
            // through readFromXML and writeToXML.
            final ViewOrToolTipOption option = new ViewOrToolTipOption();
            option.readFromXML(sval);

            return option;
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p, String prefix, Object obj)
        {
            p.setProperty(prefix, ((ViewOrToolTipOption) obj).writeToXML());
        }

        // lecture depuis XML
        public Object readProfileXML(String svalue)
        {
            final ViewOrToolTipOption option = new ViewOrToolTipOption();
            option.readFromXML(svalue);
            return option;
        }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {
            return new String(((ViewOrToolTipOption) obj).writeToXML());
        }
    }

    /**
     * Profiler StringListOption
     */
    public class StringListProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p, String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval == null)
                return null;

            final StringListOption option = new StringListOption();
            option.readFromXML(sval);

            return option;
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p, String prefix, Object obj)
        {
            p.setProperty(prefix, ((StringListOption) obj).writeToXML());
        }

        // lecture depuis XML
        public Object readProfileXML(String svalue)
        {
            final StringListOption option = new StringListOption();
            option.readFromXML(svalue);
            return option;
        }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {
            return new String(((StringListOption) obj).writeToXML());
        }
    }

    /**
     * Profiler DoubleListOption
     */
    public class DoubleListProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p, String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval == null)
                return null;

            final DoubleListOption option = new DoubleListOption();
            option.readFromXML(sval);

            return option;
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p, String prefix, Object obj)
        {
            p.setProperty(prefix, ((DoubleListOption) obj).writeToXML());
        }

        // lecture depuis XML
        public Object readProfileXML(String svalue)
        {
            final DoubleListOption option = new DoubleListOption();
            option.readFromXML(svalue);
            return option;
        }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {
            return new String(((DoubleListOption) obj).writeToXML());
        }
    }

    /**
     * Profiler PageFormatOption
     */
    public class PageFormatProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p, String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval == null)
                return null;

            final PageFormatOption option = new PageFormatOption();
            option.readFromXML(sval);

            return option;
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p, String prefix, Object obj)
        {
            p.setProperty(prefix, ((PageFormatOption) obj).writeToXML());
        }

        // lecture depuis XML
        public Object readProfileXML(String svalue)
        {
            final PageFormatOption option = new PageFormatOption();
            option.readFromXML(svalue);
            return option;
        }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {
            return new String(((PageFormatOption) obj).writeToXML());
        }
    }

    /**
     * Profil des options des fonctions
     */
    public class FormatLogicalProfiler implements OptionToolsProfiler
    {
        // methode pour s'initialiser pour un OO
        public Object readProfile(Properties p,String prefix)
        {
            String sval = p.getProperty(prefix);
            if (sval==null) return null;
            try { return new FormatLogicals(sval); }
            catch (NumberFormatException ex) {return null;}
        }

        // methode pour enregistrer pour un OO
        public void writeProfile(Properties p,String prefix,Object obj)
        {p.setProperty(prefix,obj.toString());}

        //lecture depuis XML
        public Object readProfileXML(String svalue)
        { return new FormatLogicals(svalue); }

        // ecriture en XML
        public String writeProfileXML(Object obj)
        {
            // Writes the "$Create" property of each Logical joined by ';', e.g. "a;b" for two. No
            // logicals, or withDetach(), give an empty string. writeProfile uses toString()
            // instead, so the two stored forms can differ.
            FormatLogicals of =(FormatLogicals)obj;
            StringBuffer sb_ = new StringBuffer();
            List <Logical> fs =of.getLogicals();
            if (fs==null || of.withDetach()) return sb_.toString();

            boolean isOne=false;

            for (Logical ll_ : fs)
            {                   
                if (isOne) sb_.append(';');
                else isOne=true;
                sb_.append(ll_.getProperty("$Create"));
            }    
            return sb_.toString(); 
        }
    }


    /**
     * Ajoute d'un class Object transcripteur
     * @param c_
     * @param profiler
     */
    public void addOptionToolsProfiler(Class c_ ,OptionToolsProfiler profiler)
    {
        // One profiler per exact class; registering a class again replaces the previous profiler.
        _profilers.put(c_,profiler);
    }

    /**
     * Recherche l'interface d"ecriture pour un objet donnee
     * @param c_
     * @return null si le tollProfiler n'existe pas
     */
    protected OptionToolsProfiler getOptionToolsProfiler(Class c_)
    {
        // Exact class match only, with no lookup through superclasses or interfaces; null when
        // absent.
        return (OptionToolsProfiler)_profilers.get(c_);
    }

    /**
     * @see OptionsToolsInterface#readProfile(java.util.Properties)
     */
    public void readProfile(Properties p)
    {
        // Properties keys are objKey$optID, as in the option map. A missing or unparseable entry
        // resets the option to a copy of its default, so the default object itself is never
        // shared. The revision advances even if nothing changed.
        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            OptionTools opt = (OptionTools) it.next();
            String cle= opt.keyObj+KEY_ID_SEPARATOR+opt.keyID;

            OptionToolsProfiler otp = getOptionToolsProfiler(opt.defValue.getClass());
            if (otp==null) continue;

            // Ecrit specifique recherche puis inialise
            Object obj= otp.readProfile(p,cle);
            // initialise quand meme
            if (obj==null) obj = cloneObject(opt.defValue);
            opt.setProperty(obj);
        }

        // modification d'indice
        changeIndice();
    }

    /**
     * @see OptionsToolsInterface#writeProfile(java.util.Properties)
     */
    public void writeProfile(Properties p)
    {
        // Only options whose default class has a profiler are written. The revision advances
        // although this instance is unchanged.
        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            OptionTools opt = (OptionTools) it.next();
            String cle= opt.keyObj+KEY_ID_SEPARATOR+opt.keyID;

            OptionToolsProfiler otp = getOptionToolsProfiler(opt.defValue.getClass());
            if (otp==null) continue;

            // Ecrit specifique
            otp.writeProfile(p,cle,opt.value);
        }

        // modification d'indice
        changeIndice();
    }

    /**
     * ajout dans le Map
     * @see OptionsToolsInterface#defineProperty(java.lang.String, java.lang.String, java.lang.Object)
     */
    public void defineProperty(String objKey, String optID, Object defaultValue)
    {
        // Assertions only run with -ea; without them null arguments pass unchecked.
        assert(objKey!=null) : "key null";
        assert(optID!=null) : "ID null";
        assert (defaultValue!=null) : "default value null";

        // construction de la cle
        String cle= objKey+KEY_ID_SEPARATOR+optID;

        OptionTools opt = _optionsMap.get(cle);

        // Always builds a new option, so redefining an existing pair drops its current value for a
        // copy of the new default.
        opt= new OptionTools(objKey,optID,defaultValue);
        _optionsMap.put(cle,opt);
    }

    /**
     * remove a Property
     * @param objKey
     * @param optID
     */
    public void removeProperty(String objKey, String optID)
    {
        assert(objKey!=null) : "key null";
        assert(optID!=null) : "ID null";

        // construction de la cle
        String cle= objKey+KEY_ID_SEPARATOR+optID;
        // Removing an undefined pair does nothing.
        _optionsMap.remove(cle);
    }

    /**
     * @see OptionsToolsInterface#setProperty(java.lang.String, java.lang.String, java.lang.Object)
     */
    public void setProperty(String objKey, String optID, Object value)
    {
        assert(objKey!=null) : "key null";
        assert(optID!=null) : "ID null";
        assert (value!=null) : "value null";

        //recherche
        String cle= objKey+KEY_ID_SEPARATOR+optID;

        OptionTools opt = _optionsMap.get(cle);
        // Setting an undefined pair is logged as SEVERE and ignored; the pair must be defined
        // first.
        if (opt==null)
        {
            Loggeur.log(Loggeur.SEVERE,"Option ("+objKey+", "+optID+")"+" no more used");
            return;
        }

        // A value of another class than the default (e.g. an Integer for a Long option) is refused
        // and the old value kept; with -ea, OptionTools.setProperty fails its assertion first.
        if (!opt.setProperty(value))
        {
            Loggeur.log(Loggeur.WARNING,"Option ("+objKey+", "+optID+") no correct value ["+value+"]");
        }

    }

    public Object getProperty(String objKey, String optID)
    {
        assert(objKey!=null) : "key null";
        assert(optID!=null) : "ID null";

        //recherche
        String cle= objKey+KEY_ID_SEPARATOR+optID;
        OptionTools opt = _optionsMap.get(cle);
        // Null for an undefined pair.
        if (opt==null) return null;
        return opt.getProperty();
    }

    public boolean isProperty(String objKey, String optID)
    {
        // An undefined pair reads as false; a non-Boolean value throws ClassCastException.
        Boolean val=(Boolean)getProperty(objKey,optID);
        return (val!=null && val.booleanValue());
    }

    public long getLongProperty(String objKey, String optID)
    {
        // An undefined pair throws NullPointerException; narrowing truncates, e.g. a Double 3.7
        // gives 3.
        return ((Number)getProperty(objKey,optID)).longValue();
    }

    public int getIntProperty(String objKey, String optID)
    {
        return ((Number)getProperty(objKey,optID)).intValue();
    }

    public double getFloatProperty(String objKey, String optID)
    {
        return ((Number)getProperty(objKey,optID)).doubleValue();
    }

    public boolean hasProperty(String objKey, String optID)
    {
        assert(objKey!=null) : "key null";
        assert(optID!=null) : "ID null";

        String cle= objKey+KEY_ID_SEPARATOR+optID;
        return (OptionTools)_optionsMap.get(cle)!=null;
    }

    /**
     * @return Returns the _indice.
     */
    public long getIndice()
    {
        return _indice;
    }

    /**
     * Incremente l'indice (remis a 1 en cas de depassement)
     */
    public void changeIndice()
    {
        // At Long.MAX_VALUE the counter restarts at 1, so 0 is only seen before the first
        // increment.
        if (_indice<Long.MAX_VALUE) _indice++;
        else
        {
            _indice=(long)1;
            Loggeur.log( getClass(),Loggeur.SEVERE, "   RaZ Indice of OptionsTools");
        }
    }

    /**
     * Noms des balises XML
     */
    public String getOptionsEntityName() {return "options";}
    public String getOptionEntityName() {return "option";}

    public String toString()
    {
        StringBuffer sb_ = new StringBuffer();
        Iterator it=_optionsMap.keySet().iterator();
        while (it.hasNext())
        {
            // Prints the composite key objKey$optID under the label keyID.
            String cle = (String)it.next();
            sb_.append("keyID=");
            sb_.append(cle);
            sb_.append(", value=");
            sb_.append(_optionsMap.get(cle));
            sb_.append("\n");
        }
        return sb_.toString();
    }

    /**
     * Une option : cle objet, identifiant, valeur par defaut et valeur courante
     */
    public class OptionTools implements CvtCloneable
    {
        /**
         * Inner class: each option is bound to its enclosing OptionsTools, which supplies the XML
         * entity name.
         */
        public String keyObj;
        public String keyID;
        public Object defValue;
        public Object value;
        short flag;
        static final long serialVersionUID = -8684014477134530673L;

        public OptionTools() {}

        public OptionTools(String keyObj, String keyID, Object defValue)
        {
            this.keyObj=keyObj;
            this.keyID=keyID;
            this.defValue=defValue;
            // The current value starts as a copy so changing it never alters defValue; it is null
            // if the copy fails.
            value=OptionsTools.cloneObject(defValue);
            flag=0;
        }

        public OptionTools clone()
        {
            try {
                // super.clone copies the fields, then both values are copied so the clone shares
                // no mutable value. Returns null when cloning is not supported.
                OptionTools clone = (OptionTools)super.clone();
                clone.defValue=OptionsTools.cloneObject(defValue);
                clone.value=OptionsTools.cloneObject(value);
                return clone;
            }
            catch (CloneNotSupportedException ex) {return null;}
        }

        /**
         * Affecte la valeur si elle est du meme type que la valeur par defaut
         * @return false si le type est different
         */
        public boolean setProperty(Object value)
        {
            // Exact class equality: subclasses and boxed numbers of another type are refused.
            if (value.getClass()==defValue.getClass())
            {
                this.value=value;
                return true;
            }
            assert false;
            return false;
        }

        public Object getProperty()
        {
            return value;
        }

        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
        {
            // Field order must match writeExternal: keyObj, keyID, defValue, value.
            keyObj=in.readUTF();
            keyID=in.readUTF();
            defValue=in.readObject();
            value=in.readObject();
        }

        public void writeExternal(ObjectOutput out) throws IOException
        {
            out.writeUTF(keyObj);
            out.writeUTF(keyID);
            out.writeObject(defValue);
            out.writeObject(value);
        }

        public void readExternal(HashMap attribs)
        {
            keyObj=attribs.get("key").toString();
            keyID=attribs.get("id").toString();
            // The raw attribute object is stored without class check or profiler conversion.
            value=attribs.get("value");
        }

        public void writeExternalXML(IndentWriter out, OptionToolsProfiler otp) throws IOException
        {
            writeExternalXML(out,otp.writeProfileXML(value));
        }

        public void writeExternalXML(IndentWriter out, String svalue) throws IOException
        {
            out.write("<");
            out.write(OptionsTools.this.getOptionEntityName());
            out.write(" key=\"");
            out.write(keyObj);
            out.write("\" id=\"");
            out.write(keyID);
            out.write("\" value=\"");
            // svalue is written as given, so escaping is up to the profiler; keys and IDs are
            // written unescaped.
            out.write(svalue);
            out.write("\"/>");
        }

        public String toString()
        {
            return String.valueOf(value);
        }
    }

    /**
     * Compilation des formats logiques contenus dans les options
     */
    public void compilFormat(FormatLogsCompiler compiler)
    {
        Iterator it=_optionsMap.values().iterator();
        while (it.hasNext())
        {
            OptionTools opt = (OptionTools)it.next();
            // Only FormatLogicals values are handed to the compiler, in map iteration order.
            if (opt.value instanceof FormatLogicals)
                compiler.action((FormatLogicals)opt.value);
        }
    }
    }

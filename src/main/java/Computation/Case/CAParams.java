/*
 * Holds the option set of a case analysis and an optional model modifier. Almost every property,
 * profile, comparison and format call is passed unchanged to the private CAOptionsTools, so option
 * behaviour lives there. Cloning copies both parts, and XML writing puts the options and then the
 * modifier inside a caparams element.
 */
package Computation.Case;

import Computation.Batch.ModelModifier;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Option.OptionToolsProfiler;
import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.SAXException;

/**
 * representes general parameters used in a {@link CaseAnalysis}
 * */
public class CAParams implements OptionsToolsInterface
{

	 /**
	  * Created with the instance, so it is not null for a new CAParams; clone replaces it with a
	  * copy rather than sharing it.
	  */
	 private CAOptionsTools _optionsTools = new CAOptionsTools(   );
	 /**
	  * Optional; null means there is no modifier, and both clone and writeExternalXML skip it in
	  * that case.
	  */
	 private ModelModifier _modelModifier;

	 /////////////////////////////////////////
	 // gestion of ParameterValue           //
	 /////////////////////////////////////////

	 public void defineProperty( String key, String qualifier, Object defaultValue )
	 {
	 	_optionsTools.defineProperty( key, qualifier, defaultValue );
	 }

	 public void setProperty( String key, String qualifier, Object value )
	 {
	 	_optionsTools.setProperty( key, qualifier, value );
	 }

	 public Object getProperty( String key, String qualifier )
	 {
	 	return _optionsTools.getProperty( key, qualifier );
	 }

	 public boolean isProperty( String key, String qualifier )
	 {
	 	return _optionsTools.isProperty( key, qualifier );
	 }

	 public double getFloatProperty( String key, String qualifier )
	 {
	 	return _optionsTools.getFloatProperty( key, qualifier );
	 }

	 public long getLongProperty( String key, String qualifier )
	 {
	 	return _optionsTools.getLongProperty( key, qualifier );
	 }

	 public void copyOptionsTools( OptionsTools otherOptions )
	 {
	 	// Makes the same updateExisting call as the updateExisting method below, so the two behave
	 	// alike when given an OptionsTools.
	 	_optionsTools.updateExisting( otherOptions );
	 }


	 /////////////////
	 // cloning     //
	 /////////////////

	 /**
	  * clone other CAparams
	  * and its {@link #getModelModifier() model modifier}
	  * */
	 public CAParams clone(   )
	 {
	 	CAParams p = new CAParams(   );
	 	// The clone gets its own options map with cloned entries, so setting a property on the
	 	// copy leaves this instance's map unchanged.
	 	p._optionsTools = this._optionsTools.clone(   );
	 	// The modifier is cloned only when present; otherwise the copy keeps its default null.
	 	if( _modelModifier != null )
	 		p._modelModifier = this._modelModifier.clone(   );

	 	return p;
	 }

	 public CAOptionsTools cloneoption( )
	 {
		// Returns a copy of the options alone, without the model modifier.
		return _optionsTools.clone();
	 }

	 ///////////////
	 // params IO //
	 ///////////////

	 public void writeExternalXML( IndentWriter s )
	 throws IOException
	 {
	 	s.write( "<caparams>\n" );
	 	// The indent goes up after the opening tag and back down before the closing tag, so the
	 	// option and modifier XML sit one level deeper.
	 	s.addIndent( 1 );
	 	_optionsTools.writeExternalXML( s );
	 	s.write("\n");

	 	if( _modelModifier != null )
	 	{
	 		_modelModifier.writeExternalXML( s );
	 	}

	 	s.addIndent( -1 );
	 	s.write( "\n</caparams>" );
	 }

	 public void readExternalXML( Map      map,
	 							  XMLHelperReader xreader )
	 throws SAXException
	 {
	 	// do nothing
	 }

	 public void readOptionXML( Map      map,
	 							  XMLHelperReader xreader )
	 throws Exception
	 {
		 // Only the map is passed to the options reader; xreader is not used here.
		 _optionsTools.readExternalXML(map);
	 }


	 /////////////////////
	 // model modifier  //
	 /////////////////////

	 public void setModelModifier( ModelModifier modifier )
	 {
	 	_modelModifier = modifier;
	 }

	 public ModelModifier getModelModifier(   )
	 {
	 	return _modelModifier;
	 }



	 ///////////
	 // utils //
	 ///////////

	 public void addOptionToolsProfiler( Class c, OptionToolsProfiler profiler )
	 {
	 	_optionsTools.addOptionToolsProfiler( c, profiler );
	 }


	 public void readProfile( Properties properties )
	 {
	 	_optionsTools.readProfile( properties );
	 }

	 public void writeProfile( Properties properties )
	 {
	 	_optionsTools.writeProfile( properties );
	 }

	 public OptionsTools cloneKey( String ... keys )
	 {
	 	return _optionsTools.cloneKey( keys );
	 }


	 public boolean equalsOptions( OptionsToolsInterface other )
	 {
	 	// Compares the wrapped CAOptionsTools to other with equals, so the result depends on how
	 	// that equals treats the type of argument.
	 	return _optionsTools.equals( other );
	 }


	 public void compilFormat( FormatLogsCompiler compiler )
	 {
	 	_optionsTools.compilFormat( compiler );
	 }

	 public boolean equalsBut( OptionsToolsInterface other, List<String> toIgnore )
	 {
	 	return _optionsTools.equalsBut( other, toIgnore );
	 }

	 public void updateExisting( OptionsToolsInterface other )
	 {
	 	_optionsTools.updateExisting( other );
	 }



}

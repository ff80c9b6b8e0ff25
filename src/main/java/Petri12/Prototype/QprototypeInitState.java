/*
 * Holds a list of initial-state names and the index of the default one, and writes them as an
 * initvar element with one initval per name. clone() gives a shallow copy of the list plus the
 * default index.
 */
package Petri12.Prototype;

import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.ArrayList;

public class QprototypeInitState {
  
  protected ArrayList _initVars = new ArrayList();
  protected int _initDefault = 0;
  
  public QprototypeInitState(){}      
      
  public QprototypeInitState clone(){
    QprototypeInitState other = new QprototypeInitState();
    other.copy(this);
    return other;
  }

  protected void copy(QprototypeInitState other){
  	_initVars = (ArrayList)other._initVars.clone();
  	_initDefault = other._initDefault;
  }
  
  public int getInitDefault(){
  	return _initDefault;
  }
  
  public void setInitDefault(int index){
  	_initDefault = index;
  }
      
  public void addInitState(String initState, boolean newDefault){
  	_initVars.add(initState);
  	// indexOf returns the first equal entry, so a duplicate name makes the earlier copy the
  	// default.
  	if(newDefault) setInitDefault(_initVars.indexOf(initState));
  }
  
  public ArrayList getInitVars(){ return _initVars; }
  
  public void setInitVars(ArrayList initVars){
  	_initVars = initVars;
  }
  
  public void writeInitXML(IndentWriter writer) throws IOException {
      
      // An empty list writes nothing, not even an empty initvar.
      if(_initVars.size() == 0) return;
      
      IndentWriter out = writer;
      out.write("<initvar>\n");
      out.addIndent(1);
      for(int i=0; i < _initVars.size(); i++){
      	String curInit = (String)_initVars.get(i);
      	out.write("<initval name=\""); 
      	out.write(XMLEscape.toXML(curInit));
      	// Only the entry at the default index gets def="true".
      	if(_initDefault == i) out.write("\" def=\"true");
      	out.write("\"/>\n");
      }
      out.addIndent(-1);
      out.write("</initvar>");
      out.write("\n");
 }

}

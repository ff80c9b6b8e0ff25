/*
 * Specializes the glue-group creation command so that the tag inputs and outputs it creates are
 * BToolTagInput and BToolTagOutput objects. Both constructors pass the document, position and
 * optional input and output counts straight to the base command. The base class obtains its tags
 * through the two overridable factory methods.
 */
package TalveVel.Cmd;

import TalveVel.Doc.BToolTagInput;
import TalveVel.Doc.BToolTagOutput;

import Cvt.Bloc.CmdCreateGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Document;

import java.awt.geom.Point2D;

public class BCmdCreateGlueGroup extends CmdCreateGlueGroup
{
 /* BCmdCreateGlueGroup(Document, Point2D)                                */
 /*-----------------------------------------------------------------------*/
 public BCmdCreateGlueGroup(Document doc, Point2D point)
  {
  super(doc, point);
  }

 /* BCmdCreateGlueGroup(Document, Point2D, int, int)                      */
 /*-----------------------------------------------------------------------*/
 public BCmdCreateGlueGroup(Document doc, Point2D point, int nbIn, int nbOut)
  {
  super(doc, point, nbIn, nbOut);
  }

 /* createTagOutPut()                                                     */
 /*-----------------------------------------------------------------------*/
 protected ToolTagOutput createTagOutPut()
  {  return( (new BToolTagOutput()) );  }

 /* createTagInPut()                                                      */
 /*-----------------------------------------------------------------------*/
 protected ToolTagInput createTagInPut()
  {  return( (new BToolTagInput()) );  }
 }

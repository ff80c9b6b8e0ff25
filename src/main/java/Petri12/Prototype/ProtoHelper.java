/*
 * Gives prototype code access to an evaluator, a data provider and the document, plus a readable
 * and writable destination point in x and y.
 */
package Petri12.Prototype;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Moca12ManagerEx;

public interface ProtoHelper
{
  public Moca12ManagerEx getEvaluator();

  public DataManager getDataProvider();

  public Document getDocument();

  public int getDestinationX();

  public int getDestinationY();

  public void setDestinationX(int v);

  public void setDestinationY(int v);

}

/*
 * Exception for law errors, with or without a message.
 */
package Cvt.Law;

import Cvt.GrifException;

public class LawException extends GrifException
{
  public LawException()
  {}

  public LawException(String pMsg)
  {
    super(pMsg);
  }
}

/*
 * Builds the view for a BoolMultiAppl through the ViewOneLogSelection constructor, then replaces
 * the inherited background and contour colours with white and a dark grey-green.
 */
package Bool;

import java.awt.Color;

//*****************************************************************************
//  class BoolMultiView
//*****************************************************************************
public class BoolMultiView extends ViewOneLogSelection 
{
   public BoolMultiView(BoolMultiAppl mainAppl)
   {
      super(mainAppl);

      //Customise colours
      _viewBackground = Color.white;
      _viewContour    = new Color(30,60,60);
   }
}

/*
 * Marker type for the filters that Filters holds, including Filters itself.
 */
package Cvt.Util;


public interface FilterComposite extends Filter {

}

/*
 * Three-valued boolean property: TRUE, FALSE or UNDEF when unset.
 */
package Cvt.Logical;

public enum BoolProperty {
    TRUE, FALSE, UNDEF
}

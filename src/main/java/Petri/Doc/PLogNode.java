package Petri.Doc;

import Cvt.Logical.LogNode;

/**
 * Node of a Petri net (place or transition), joined by PLogLink.
 */
public abstract class PLogNode extends LogNode {
}

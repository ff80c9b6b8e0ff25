package Cvt;

import java.util.LinkedHashMap;

/**
 * A HashMap that gives back its entries in the order they were put.
 */
public class CvtHashMap<K, V> extends LinkedHashMap<K, V> {
}

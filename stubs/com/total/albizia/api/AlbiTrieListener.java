// Stand-in for the BDD engine's uncertainty-propagation listener.
package com.total.albizia.api;

public interface AlbiTrieListener {
}

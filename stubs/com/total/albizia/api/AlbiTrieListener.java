// Stand-in for the BDD engine's uncertainty-propagation listener: it receives the values of each try.
package com.total.albizia.api;

import java.io.IOException;
import java.util.Collection;

public interface AlbiTrieListener {
	void beginTrie(long seed, Collection<? extends AlbiParameter> parameters, Collection<? extends AlbiNode> nodes) throws IOException;
	void endTrie(long seed, Object exception) throws IOException;
	AlbiResultHandler getResultHandler();
}

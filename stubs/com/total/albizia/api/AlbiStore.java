// Stand-in for the BDD engine's model store (formulas, laws, parameters read from a DAG text).
package com.total.albizia.api;

import com.total.albizia.store.Store;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

public abstract class AlbiStore {
	public enum Format { ARALIA, OPENPSA, SIMTREE21 }
	public enum Indexing { ATTRIBUTE_INDEXING }

	public static AlbiStore createStore() { return new Store(); }

	public abstract boolean loadStream(Format format, Reader reader, String name, AlbiErrorHandler handler);
	public abstract void saveFile(Format format, String path) throws IOException;
	public abstract Map<String, AlbiNode> getVariables();
	public abstract Map<String, AlbiParameter> getParameters();
	public abstract AlbiParameter getParameter(String name);
	public abstract Map<String, AlbiCCF> getCCFs();
	public abstract String getAttribute(String name);
	public abstract void computeIndex(Indexing indexing);
	public abstract List<AlbiNode> getSortedLeaves();
}

// Stand-in for the BDD engine's configurable result callback.
package com.total.albizia.api;

public interface AlbiResultDefineHandler extends AlbiResultHandler {
	void setDisplay(Displayable d, boolean b);
}

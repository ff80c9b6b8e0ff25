// Stand-in for the engine's call-back interface: gives the code to check or evaluate and the data it names.
package com.total.moca;

public interface MoK12HlpEvaluateCode {
	String getCode();
	String findVariable(String name);
	String findTab(String name);
	int findPlace(int id);
}

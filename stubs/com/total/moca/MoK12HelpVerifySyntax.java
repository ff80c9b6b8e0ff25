// Stand-in for the engine's syntax-only checker: every name is taken as a known variable or table.
package com.total.moca;

public class MoK12HelpVerifySyntax implements MoK12HlpVerifyCode {
	private int _target = 1;
	private String _code = "";

	public void setTarget(int target) {
		_target = target;
	}

	public int getTarget() {
		return _target;
	}

	public void setCode(String code) {
		_code = code;
	}

	public String getCode() {
		return _code;
	}

	public String findVariable(String name) {
		return "F";
	}

	public String findTab(String name) {
		return "F[]${}";
	}

	public int findPlace(int id) {
		return 0;
	}
}

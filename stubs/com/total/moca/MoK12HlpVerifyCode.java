// Stand-in for the engine's call-back interface used when checking code: adds the target (kind of code).
package com.total.moca;

public interface MoK12HlpVerifyCode extends MoK12HlpEvaluateCode {
	int getTarget();
}

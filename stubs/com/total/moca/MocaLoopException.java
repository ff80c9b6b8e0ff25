// Stand-in for the engine's exception raised when a run reaches its loop limit.
package com.total.moca;

public class MocaLoopException extends MocaException {
}

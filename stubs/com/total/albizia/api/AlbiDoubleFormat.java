// Stand-in for the BDD engine's number format.
package com.total.albizia.api;

public interface AlbiDoubleFormat {
}

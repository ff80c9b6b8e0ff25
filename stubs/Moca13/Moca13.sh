#!/bin/sh
# Stand-in of the Monte Carlo executable: runs com.total.moca.MocaBatch (stubs/) on the project's compiled classes.
root=$(cd "$(dirname "$0")/../.." && pwd)
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$root/target/classes" com.total.moca.MocaBatch "$@"

#!/bin/sh
# Stand-in of the external Markov engine (MarkXPR), reached by the option's default path ../Tools/Markov/mark-xpr1.2.exe: runs Markov.Computation.MarkXPREngine (stubs/Markov/Computation) on the data and command files.
exec java -cp "$(dirname "$(readlink -f "$0")")/../../target/classes" Markov.Computation.MarkXPREngine "$@"

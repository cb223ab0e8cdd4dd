#!/usr/bin/env bash
# README command 2: compiles every source, the excluded ones too, and prints the count of
# compiler errors per file, most first, then the total: the progress figure for session notes.
cd "$(dirname "$0")/.." || exit 1
mvn -B -q -Pall-sources process-classes 2>&1 \
    | sed -n 's/^\[ERROR\] \(\/[^ :]*\.\(java\|kt\)\)[:].*/\1/p' \
    | sed "s|^$PWD/||" | sort | uniq -c | sort -rn \
    | awk '{ print; total += $1; files++ } END { printf "%d errors in %d files\n", total, files }'

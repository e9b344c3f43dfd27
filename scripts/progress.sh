#!/usr/bin/env bash
# Progress: builds the app (src/main/java), then compiles the files waiting in src/excluded/java against
# it, Kotlin and Java each on its own (kotlinc sees Java declarations but reports nothing in Java bodies;
# javac sees no Kotlin class of the waiting files), and prints the errors per file and their totals.
# Javac errors that name a class declared in a waiting .kt file are counted apart. The cut library parts
# of classes in the build (same path in src/main/java) are fragments, not classes, and are left out.
# Usage: bash scripts/progress.sh [-v] [build dir] (a build dir of its own, e.g. target-progress, lets it
# run beside another build).
cd "$(dirname "$0")/.."
verbose=; T=target
for a in "$@"; do if [ "$a" = -v ]; then verbose=1; else T=${a%/}; fi; done
mkdir -p "$T"; T=$(cd "$T" && pwd)
mvn -B -DbuildDir="$T" compile > "$T/progress-app.log" 2>&1 || { echo "the app does not build: $T/progress-app.log"; exit 1; }
S="$T/progress-src"; rm -rf "$S"; mkdir -p "$S"
(cd src/excluded/java && find . -type f | while read -r f; do
  [ -f "../../main/java/$f" ] || { mkdir -p "$S/$(dirname "$f")"; cp "$f" "$S/$f"; }; done)
P="-B -DbuildDir=$T -Dmain.src=$S -Pprogress -Dmaven.compiler.useIncrementalCompilation=false"
mvn $P -Dprogress.kotlin.phase=compile -Dmaven.compiler.skipMain=true compile > "$T/progress-kotlin.log" 2>&1
mvn $P -Dprogress.kotlin.phase=none -Dmaven.compiler.failOnError=false compile > "$T/progress-java.log" 2>&1
grep -rhoE '^\s*(public |internal |private |abstract |open |data |sealed |enum |annotation |inner )*(class|interface|object) [A-Z][A-Za-z0-9_]*' \
  --include='*.kt' "$S" | awk '{print $NF}' | sort -u > $T/kt-classes.txt
grep -E '^(\[ERROR\]|e:) .*\.kt:[0-9]+' $T/progress-kotlin.log | awk '!seen[$0]++' | sed -E 's#^(\[ERROR\]|e:) (file://)?##; s#:([0-9]+):[0-9]+ #\t#' > $T/progress-kotlin.txt
grep -E '^\[ERROR\] /.*\.java:\[[0-9]+' -A2 $T/progress-java.log | awk -v kt="$T/kt-classes.txt" '
  BEGIN { while ((getline c < kt) > 0) K[c] = 1 }
  /^\[ERROR\] \/.*\.java:\[/ { if (f) out(); f = $2; sub(/:\[.*/, "", f); msg = $0; next }
  { msg = msg " " $0 }
  function out(  m, n, i, ktdep) { ktdep = 0
    if (match(msg, /symbol: +(class|variable|method) +[A-Za-z0-9_]+/)) { split(substr(msg, RSTART, RLENGTH), p, " "); if (p[3] in K) ktdep = 1 }
    if (match(msg, /(package|class) [A-Za-z0-9_.]+ does not exist/)) { n = split(substr(msg, RSTART, RLENGTH), p, " "); m = p[2]; sub(/.*\./, "", m); if (m in K) ktdep = 1 }
    print f "\t" (ktdep ? "kt" : "java"); f = "" }
  END { if (f) out() }' > $T/progress-java.txt
root="$PWD/"
{ cut -f1 $T/progress-kotlin.txt | sed "s#$S/#src/excluded/java/#; s#$root##" | awk '{print $0 "\tkotlin"}'
  sed "s#$S/#src/excluded/java/#; s#$root##" $T/progress-java.txt; } | sort | uniq -c | sort -k2,2 -k3,3 |
  awk '{printf "%6d  %-7s %s\n", $1, $3, $2}' > $T/progress.txt
[ -n "$verbose" ] && cat $T/progress.txt
echo "files with errors: $(awk '{print $3}' $T/progress.txt | sort -u | wc -l)"
echo "kotlin errors:     $(wc -l < $T/progress-kotlin.txt)"
echo "java errors:       $(grep -c 'java$' $T/progress-java.txt)"
echo "java errors about Kotlin classes (counted apart): $(grep -c 'kt$' $T/progress-java.txt)"
echo "per file: $T/progress.txt; compiler output: $T/progress-kotlin.log, $T/progress-java.log"

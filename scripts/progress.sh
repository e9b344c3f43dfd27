#!/usr/bin/env bash
# Progress: compiles src/main/java together with src/excluded/java, Kotlin and Java each on its own
# (kotlinc sees Java declarations but reports nothing in Java bodies; javac sees no Kotlin class), and
# prints the errors per file and their totals. Javac errors that name a class declared in a .kt file
# are counted apart: they go away once Kotlin compiles. Usage: bash scripts/progress.sh [-v]
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B -Pprogress -Dprogress.kotlin.phase=compile -Dmaven.compiler.skipMain=true compile > target/progress-kotlin.log 2>&1
mvn -B -Pprogress -Dprogress.kotlin.phase=none -Dmaven.compiler.failOnError=false compile > target/progress-java.log 2>&1
grep -rhoE '^\s*(public |internal |private |abstract |open |data |sealed |enum |annotation |inner )*(class|interface|object) [A-Z][A-Za-z0-9_]*' \
  --include='*.kt' src/main/java src/excluded/java | awk '{print $NF}' | sort -u > target/kt-classes.txt
grep -E '^(\[ERROR\]|e:) .*\.kt:[0-9]+' target/progress-kotlin.log | awk '!seen[$0]++' | sed -E 's#^(\[ERROR\]|e:) (file://)?##; s#:([0-9]+):[0-9]+ #\t#' > target/progress-kotlin.txt
grep -E '^\[ERROR\] /.*\.java:\[[0-9]+' -A2 target/progress-java.log | awk -v kt=target/kt-classes.txt '
  BEGIN { while ((getline c < kt) > 0) K[c] = 1 }
  /^\[ERROR\] \/.*\.java:\[/ { if (f) out(); f = $2; sub(/:\[.*/, "", f); msg = $0; next }
  { msg = msg " " $0 }
  function out(  m, n, i, ktdep) { ktdep = 0
    if (match(msg, /symbol: +(class|variable|method) +[A-Za-z0-9_]+/)) { split(substr(msg, RSTART, RLENGTH), p, " "); if (p[3] in K) ktdep = 1 }
    if (match(msg, /(package|class) [A-Za-z0-9_.]+ does not exist/)) { n = split(substr(msg, RSTART, RLENGTH), p, " "); m = p[2]; sub(/.*\./, "", m); if (m in K) ktdep = 1 }
    print f "\t" (ktdep ? "kt" : "java"); f = "" }
  END { if (f) out() }' > target/progress-java.txt
root="$PWD/"
{ cut -f1 target/progress-kotlin.txt | sed "s#$root##" | awk '{print $0 "\tkotlin"}'
  sed "s#$root##" target/progress-java.txt; } | sort | uniq -c | sort -k2,2 -k3,3 |
  awk '{printf "%6d  %-7s %s\n", $1, $3, $2}' > target/progress.txt
[ "$1" = "-v" ] && cat target/progress.txt
echo "files with errors: $(awk '{print $3}' target/progress.txt | sort -u | wc -l)"
echo "kotlin errors:     $(wc -l < target/progress-kotlin.txt)"
echo "java errors:       $(grep -c 'java$' target/progress-java.txt)"
echo "java errors about Kotlin classes (counted apart): $(grep -c 'kt$' target/progress-java.txt)"
echo "per file: target/progress.txt; compiler output: target/progress-kotlin.log, target/progress-java.log"

#!/usr/bin/env bash
# generate-sources step of the Maven build: unpacks the AARs onto the class path, links the app's
# and the libraries' resources with Debian's aapt2 (numeric ids pinned by src/main/stable-ids.txt),
# writes R for the app and each library package, and the file Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
APP=com.pelderex.vespasnoop
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/flat $T/classes $T/test-classes $T/generated-sources/r
T=$(cd $T && pwd)

# AAR lists from maven-dependency-plugin: one class path line, no final newline.
list() { tr ':' '\n' < "$1"; echo; }
main_aars=$(list $T/aars-main.txt | grep . || true)
test_aars=$(list $T/aars-test.txt | grep . | grep -vxF -f <(echo "$main_aars") || true)

unpack() { # aar, classes dir
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    touch "$dir/.done"
  fi
  echo "$dir"
}

lib_dirs=()
for a in $main_aars; do lib_dirs+=("$(unpack "$a" $T/classes)"); done
for a in $test_aars; do unpack "$a" $T/test-classes >/dev/null; done
# the classes dir may have been cleaned while target/aar stayed: unpack the jars again
if [ ! -d $T/classes/androidx ]; then
  for d in "${lib_dirs[@]}"; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  done
fi

# aapt2 2.19 knows no <macro>: put each macro's value in place (material >= 1.12).
unmacro() {
  local res=$1 f
  grep -rlq '<macro ' "$res" 2>/dev/null || return 0
  local defs; defs=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$res")
  local sedf; sedf=$(mktemp)
  echo "$defs" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1"|\2"|g; s|@macro/\1<|\2<|g#' > "$sedf"
  grep -rl -e '@macro/' -e '<macro ' "$res" | while read -r f; do
    sed -i -E -f "$sedf" -e '/<macro name=/d' "$f"
  done
  rm -f "$sedf"
}

# The framework extension: API 30-35 public resources that framework-res.apk lacks.
if [ ! -f $T/android-ext.apk ] || [ scripts/android-ext/res/values/public.xml -nt $T/android-ext.apk ]; then
  aapt2 compile --dir scripts/android-ext/res -o $T/flat/android-ext.zip
  aapt2 link -o $T/android-ext.apk --manifest scripts/android-ext/AndroidManifest.xml $T/flat/android-ext.zip
fi

inputs=()
packages=()
for d in "${lib_dirs[@]}"; do
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$T/flat/$(basename "$d").zip
    if [ ! -f "$z" ]; then unmacro "$d/res"; aapt2 compile --dir "$d/res" -o "$z"; fi
    inputs+=(-R "$z")
  fi
done
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip

rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt2 link -o $T/resources.ap_ -I $FW -I $T/android-ext.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --stable-ids src/main/stable-ids.txt --auto-add-overlay --no-version-vectors --warn-manifest-validation \
  "${inputs[@]}" -R $T/flat/app.zip --output-text-symbols $T/R.txt

# Library code reads its own R: each package gets an R whose nested classes extend the app's.
R=$T/generated-sources/r/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"
types=$(grep -oE 'public static class [a-z_]+' "$R" | awk '{print $4}')
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = "$APP" ] && continue
  out=$T/generated-sources/r/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$out"
done

# Where Robolectric finds the manifest and the linked resources.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
EOF

#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin:build-classpath has
# listed the resolved AAR files in target/aar/main.txt (compile scope) and target/aar/all.txt (all scopes). It
#   0. unpacks each AAR into target/aar/{main,test}/<artifact>/ (skipped when already done);
#   1. puts the AARs' classes (classes.jar, libs/*.jar) into target/classes (main) and target/test-classes (test),
#      so kotlinc, javac and surefire see them (Maven itself never puts an .aar on a class path);
#   2. compiles src/main/res + every AAR's res/ with Debian's aapt into target/app.ap_ and generates R.java
#      for the app package and for every AAR package that has resources (--extra-packages);
#   3. writes com/android/tools/test_config.properties (what the Android Gradle plugin writes) so
#      Robolectric loads the app's manifest and compiled resources.
# Usage: android-res.sh <basedir> <framework-res.apk used as aapt -I> [extra R packages, colon-separated]
set -euo pipefail
BASE=${1:?basedir}; FRAMEWORK=${2:?framework jar/apk for aapt -I}; APP_EXTRA=${3:-}
T=$BASE/target
AAR=$T/aar
GEN=$T/generated-sources/aapt
mkdir -p "$GEN"

# 0. unpack the AARs listed by maven-dependency-plugin:build-classpath (main.txt: compile scope, all.txt: all)
unpack_list() { # $1 = list file, $2 = scope dir; prints nothing
  tr ':' '\n' < "$1" | while read -r f; do
    [ -n "$f" ] || continue
    n=$(basename "$f" .aar); d=$AAR/$2/$n
    if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
      # aapt2-only syntax that Debian's aapt (v1) rejects: <id name="x"/> -> <item name="x" type="id"/>;
      # a format on a framework attr inside <declare-styleable> ("android:x has already been defined")
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
          -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item name="\1" type="id"/>#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        # Debian's framework-res.apk is API 29: attributes added later (android:lStar, API 31) are unknown to it
        # (in a styleable it becomes a local attr of the same field name, ColorStateListItem_android_lStar);
        # folders for API 30 and up use such attributes throughout: left out (the base folders stay)
        find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9].*' -exec rm -rf {} +
        find "$d/res" -name '*.xml' -exec sed -i -E \
          -e 's#[[:space:]]android:lStar="[^"]*"##g' \
          -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
          -e '/<item name="android:lStar"/d' {} +
        # aapt v1 wants an id declared before a layout refers to it: let each reference declare it
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        # aapt2-only <macro> (material 1.12): put each macro's value where @macro/name is used, then drop it
        if grep -rqs '<macro ' "$d/res"; then python3 - "$d/res" <<'PY'
import os, re, sys
files = [os.path.join(r, f) for r, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macros = {}
for p in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(p).read()))
for p in files:
    t = open(p).read(); o = t
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    for _ in range(5):
        t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    if t != o: open(p, 'w').write(t)
PY
        fi
      fi
      touch "$d/.done"
    fi
  done
}
unpack_list "$AAR/main.txt" main
tr ':' '\n' < "$AAR/main.txt" | sort > "$AAR/main.sorted"
tr ':' '\n' < "$AAR/all.txt" | sort | comm -23 - "$AAR/main.sorted" | paste -sd: - > "$AAR/test.txt"
unpack_list "$AAR/test.txt" test

# 1. classes: unpacked once into target/aar-classes/{main,test} (a marker per AAR), then copied afresh into
#    target/classes and target/test-classes at every build, so no class of a source file that has gone stays behind
for scope in main test; do
  dest=$T/aar-classes/$scope
  [ -d "$AAR/$scope" ] || continue
  mkdir -p "$dest/META-INF/aar-unpacked"
  for d in "$AAR/$scope"/*/; do
    marker=$dest/META-INF/aar-unpacked/$(basename "$d")
    [ -f "$marker" ] && [ "$marker" -nt "$d/.done" ] && continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    touch "$marker"
  done
done
rm -rf "$T/classes" "$T/test-classes"
cp -a "$T/aar-classes/main" "$T/classes"
if [ -d "$T/aar-classes/test" ]; then cp -a "$T/aar-classes/test" "$T/test-classes"; fi
mkdir -p "$T/test-classes/com/android/tools"

# 2. resources: app first (it overrides), then the AARs; packages of AARs that declare resources get an R class
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for scope in main test; do
  [ -d "$AAR/$scope" ] || continue
  for d in "$AAR/$scope"/*/; do
    if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
EXTRA=$( { printf '%s\n' "${PKGS[@]}"; tr ':' '\n' <<< "$APP_EXTRA"; } | grep . | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" \
  -F "$T/app.ap_"

# 3. Robolectric build-system config (same keys as the Android Gradle plugin's test_config.properties)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#PKGS[@]} R packages, $(( (${#RES_ARGS[@]} / 2) )) res dirs -> $T/app.ap_"

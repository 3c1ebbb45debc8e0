#!/usr/bin/env bash
# Run by the Maven build (generate-sources) after maven-dependency-plugin has copied the AARs to
# target/aar (main) and target/aar-test (test only). Puts each AAR's classes on the class path
# (target/classes or target/test-classes) and runs aapt once: R.java for the app and for every
# library package, and target/resources.ap_ that Robolectric loads.
set -euo pipefail
BASE=$1
OUT=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN="$OUT/generated-sources/r"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT/classes" "$OUT/test-classes"

explode() {  # $1 = folder of *.aar, $2 = class folder: unzip each AAR, then its jars into $2
  local a d j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$1/x/$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
explode "$OUT/aar" "$OUT/classes"
explode "$OUT/aar-test" "$OUT/test-classes"

res=(); pkgs=()
for d in "$OUT"/aar/x/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "${d%/}/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep . | sort -u | paste -sd: -)

# the app's res first: the first -S wins
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res[@]}" -I "$FW" \
  -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"

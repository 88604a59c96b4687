#!/usr/bin/env bash
# Maven helper (run from generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, merges their classes into target/classes, compiles all res/ with aapt into one
# resources apk + R.java (app package and every library package), and writes Robolectric's
# com/android/tools/test_config.properties.  Needs: aapt, android-framework-res, unzip.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD; T=$B/target; FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S "$B/src/main/res"); assets=(); pkgs=()
if [ -d src/main/assets ]; then assets=(-A "$B/src/main/assets"); fi
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then assets+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | { grep -vx "$APP_PKG" || true; } | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS

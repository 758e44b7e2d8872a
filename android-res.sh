#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after maven-dependency-plugin has
# copied every AAR dependency to target/aars/<scope>/. It
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (test-scope AARs, e.g. androidx.test:monitor: target/test-classes);
#  2. runs Debian's aapt once over the app's res + every AAR's res (app first: it wins), making
#     R.java for the app package and, via --extra-packages, for each library package that has
#     resources (library bytecode reads android.support.compat.R etc.), plus a binary resource apk;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where that apk is.
set -euo pipefail
shopt -s nullglob
base=$(cd "${1:-.}" && pwd)
target="$base/target"
manifest="$base/src/main/AndroidManifest.xml"   # the app's layout: adjust these three if it differs
res="$base/src/main/res"
assets="$base/src/main/assets"
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt or $fw missing: apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

rm -rf "$target/aar"
res_args=(-S "$res")
pkgs=()
for aar in "$target"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  out="$target/classes"
  if [ "$scope" = test ]; then out="$target/test-classes"; fi
  mkdir -p "$out"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(manifest_pkg "$d/AndroidManifest.xml")"); fi
done

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen"
opts=()
if [ ${#pkgs[@]} -gt 0 ]; then opts+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
if [ -d "$assets" ]; then opts+=(-A "$assets"); fi
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" "${opts[@]}" \
  -I "$fw" -J "$gen" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$(manifest_pkg "$manifest")
PROPS
rm -rf "$target/aars"   # copied afresh by each build: a dropped or upgraded AAR leaves nothing here

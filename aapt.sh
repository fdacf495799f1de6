#!/usr/bin/env bash
# Makes R (the app's and each AAR's that has resources) and the resource APK Robolectric reads.
# $1: the build folder (target), $2: framework-res.apk to link against.
set -e
out=$1
args=() packages=()
for aar in $(find "$out/aar/main" -type d -name x | sort); do
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets ${extra:+--extra-packages "$extra"} -I "$2" \
  -J "$out/generated-sources/r" -F "$out/app-res.apk"

#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that it copied to target/aars: their classes go to
# target/classes, their res/ to Debian's aapt, which writes R for the app and for each library, and
# the resources .ap_ that Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
out=target
res=()
packages=""
mkdir -p "$out/aar" "$out/classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.daltetec.sounds.to.share --extra-packages "${packages#:}" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$out/resources.ap_" com.daltetec.sounds.to.share \
  > "$out/classes/com/android/tools/test_config.properties"

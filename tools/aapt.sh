#!/usr/bin/env bash
# Build step: unpacks the AARs' classes, stages every resource folder for Debian's aapt v1, writes R
# and the resource package Robolectric reads, and builds the native stand-ins from stubs/native.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
st=$out/staged
rm -rf "$st" "$out/generated-sources/r"
mkdir -p "$st" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/native"

pkgs=sp.openconnect:com.blongho.country_data
args=(-S "$st/app" -S "$st/stubs")
cp -r "$root/src/main/res" "$st/app"
cp -r "$root/stubs/res" "$st/stubs"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$out/aar-unpacked/$name
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
  done
  pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$(ls -A "$tmp/res" 2>/dev/null)" ]; then
    cp -r "$tmp/res" "$st/$name"
    args+=(-S "$st/$name")
  fi
done

# aapt v1 knows no navigation type, no forward "@id/" references and no framework newer than API 29.
find "$st" -mindepth 2 -maxdepth 2 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
for d in "$st"/*/navigation*; do [ -d "$d" ] && mv "$d" "${d/navigation/xml}"; done
find "$st" -name '*.xml' -path '*/values*' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/' \
  -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/' {} +
find "$st" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' -e 's/@navigation\//@xml\//g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --custom-package com.ixmetec.dvpn --extra-packages "$pkgs"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.ixmetec.dvpn
PROPS

for lib in openconnect stoken; do
  gcc -shared -fPIC -o "$out/native/lib$lib.so" "$root/stubs/native/empty.c"
done

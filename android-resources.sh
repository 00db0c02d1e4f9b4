#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aar: their classes go on the class path, their
# resources are linked with the app's by aapt, which writes R for the app and for each library
# package, and the resource table that Robolectric loads.
# Usage: android-resources.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/classes" "$out/test-classes"
packages=()
res_args=()
unpack() { # <aar> <classes dir>
    local aar=$1 dest=$2 name tmp
    name=$(basename "$aar" .aar)
    tmp="$out/aar-res/$name"
    mkdir -p "$tmp"
    unzip -qo "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)")
    if [ -d "$tmp/res" ]; then
        # aapt v1 does not know AAPT2's <id name="x"/> shorthand
        sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item name="\1" type="id"\/>/g' "$tmp"/res/values*/*.xml 2>/dev/null || true
        res_args+=(-S "$tmp/res")
    fi
}
for aar in "$out"/aar/main/*.aar; do unpack "$aar" "$out/classes"; done
for aar in "$out"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$out/test-classes"; done
rm -f "$out"/aar/main/*.aar "$out"/aar/test/*.aar
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/app.ap_"

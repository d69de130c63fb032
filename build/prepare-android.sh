#!/usr/bin/env bash
# Unpacks the library AARs (Maven puts none on a class path) and runs Debian's aapt to make R
# for the app and every library package, and the resources package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aar-files/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    into="$T/classes"
    [ -f "$T/aar-files/main/$name.aar" ] || into="$T/test-classes"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$into" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]
    done
    if [ "$into" = "$T/classes" ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        [ -d "$dir/assets" ] && res_args+=(-A "$dir/assets")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's Manifest.java is already a source file.
rm -f "$T/generated-sources/r/com/quavebex/dominos/Manifest.java"

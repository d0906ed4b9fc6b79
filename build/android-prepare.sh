#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to target/aar:
# unpacks them, joins their classes in target/aar-libs/aars.jar, runs Debian's aapt over the app's and
# their resources (R for the app and each library package, and the resource package that Robolectric
# reads), and points Robolectric at that package and the manifest.
set -euo pipefail
base=$1
out=$base/target
manifest=$base/src/main/AndroidManifest.xml
rm -rf "$out/aar-x" "$out/aar-classes" "$out/aar-libs" "$out/gen"
mkdir -p "$out/aar-x" "$out/aar-classes" "$out/aar-libs" "$out/gen" "$out/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$out"/aar/*.aar; do
    dir=$out/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/aar-classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$out/aar-classes/META-INF"
(cd "$out/aar-classes" && jar cf "$out/aar-libs/aars.jar" .)
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/gen" -F "$out/resources.ap_" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" "$manifest" \
    > "$out/test-classes/com/android/tools/test_config.properties"

#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class path, then runs Debian's aapt
# once to generate R (for the app and each library with resources) and the resource apk that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; done
    fi
    # the old support library lends ShowcaseView its classes only; its resources clash with androidx
    if [ "$name" != support-compat ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FW -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.brinotro.bloknot
PROPS

#!/usr/bin/env bash
# Maven's side of an Android build, run in generate-sources (see pom.xml):
# 1. unpacks each AAR that maven-dependency-plugin copied to target/aars; its classes.jar (and
#    libs/*.jar) go into target/classes, so javac, kotlinc and the tests see them (test-only
#    AARs into target/test-classes);
# 2. copies each AAR's res/, leaving out what Debian's aapt (v1, API 29) can't read:
#    resource folders for API 30 and up, and what build/sanitize_res.py rewrites;
# 3. links src/main/res with those into target/generated-sources/r (R.java for the app and for
#    every library package) and target/resources.ap_ (the resource package Robolectric loads);
# 4. writes com/android/tools/test_config.properties, which points Robolectric at them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r"
res_args=(-S "$root/src/main/res")
packages=()
for aar in "$t"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -d "$t/classes"
        done
        rm -rf "$t/classes/META-INF"
        if [ -d "$dir/res" ]; then
            find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' \
                -exec rm -rf {} +
            python3 "$root/build/sanitize_res.py" "$dir/res"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
# Test-only AARs: their classes go into target/test-classes.
mkdir -p "$t/test-classes"
for aar in "$t"/test-aars/*.aar; do
    [ -e "$aar" ] && [ ! -e "$t/aars/$(basename "$aar")" ] || continue
    unzip -qq -o -j "$aar" classes.jar -d "$t/test-aar"
    unzip -qq -o "$t/test-aar/classes.jar" -d "$t/test-classes"
done
rm -rf "$t/test-classes/META-INF"
# Library packages whose R the code names but whose AAR has no resources of its own.
packages+=(com.karumi.dexter)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=maa.greenscreen_effect.background_changer
PROPS

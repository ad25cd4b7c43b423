#!/usr/bin/env bash
# Build step run by Maven (initialize): Maven puts no AAR on a class path, so this unpacks the
# AARs that dependency:copy-dependencies left in target/aars, puts their classes into
# target/classes, links the app's and every AAR's res/ with Debian's aapt into R sources and a
# resources apk, makes the database asset from src/main/sql/threeR.sql, and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
gen=$target/generated-sources/r
assets=$target/assets
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen" "$assets" "$target/aar"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

rm -f "$assets/threeR.sqlite"
sqlite3 "$assets/threeR.sqlite" < "$base/src/main/sql/threeR.sql"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -A "$assets" -I "$framework" -J "$gen" -F "$target/resources.apk" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$target/resources.apk
android_custom_package=com.elvirio.threeR.android
PROPS

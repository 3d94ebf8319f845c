#!/usr/bin/env bash
# Makes R (milk.calender.R and one R per library package) and the resource apk with Debian's aapt,
# from src/main/res and the res/ of each AAR that Maven unpacked into $1/aar, puts the AARs'
# classes beside the app's, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")" && pwd)
aars=$target/aar
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

# Each AAR unpacked into a folder of its own.
for aar in "$aars"/files/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
# androidx.test's monitor, which Robolectric needs, on the test class path.
unzip -qo "$aars"/test/monitor-*.aar classes.jar -d "$aars/test/monitor"

res=(-S "$root/src/main/res")
packages=()
for dir in "$aars"/files/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview.R is part of the sources already.
    [ -n "$package" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*')
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" \
    --custom-package milk.calender \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=milk.calender
PROPS

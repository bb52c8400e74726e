#!/usr/bin/env bash
# Compiles the plugin's resources with aapt at the ids of the committed R.java (package 0x72):
# a first pass lists what the resources define, build/ResIds.java pins those names to R.java's
# ids (values/public.xml), a second pass builds the apk and the library R classes, and the apk
# and those classes are rewritten from aapt's package 0x7f to 0x72. Robolectric reads the apk
# through com/android/tools/test_config.properties.
set -euo pipefail
target=${1:-target}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=src/main/AndroidManifest.xml
rjava=src/main/java/com/ralbemex/plugin/yocial_square/R.java
main_package=com.ralbemex.plugin.yocial_square
ids="java build/ResIds.java"

res=()
for d in src/main/res stubs/res "$target"/aar-res/*/; do [ -d "$d" ] && res+=(-S "$d"); done
packages=com.jd.android.sdk.partnerlib
[ -f "$target/aar-res/packages.txt" ] && packages=$packages:$(paste -sd: "$target/aar-res/packages.txt")
aapt_package() {
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" "$@"
}

rm -rf "$target/res-pass1" "$target/res-gen" "$target/generated-sources/r"
mkdir -p "$target/res-pass1" "$target/res-gen/values" "$target/generated-sources/r"
aapt_package -J "$target/res-pass1" --output-text-symbols "$target/res-pass1" "${res[@]}"
$ids public "$target/res-pass1/R.txt" "$rjava" "$target/res-gen/values"

aapt_package -J "$target/generated-sources/r" --output-text-symbols "$target/res-pass1" \
  --extra-packages "$packages" -F "$target/resources.ap_" -S "$target/res-gen" "${res[@]}"
$ids check "$target/res-pass1/R.txt" "$rjava"
rm "$target/generated-sources/r/${main_package//.//}/R.java"
$ids java "$target/generated-sources/r"
$ids apk "$target/resources.ap_" "$target/resources.apk"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.apk
android_merged_manifest=$(pwd)/$manifest
android_custom_package=$main_package
PROPS

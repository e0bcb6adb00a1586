#!/usr/bin/env bash
# Android part of the Maven build: puts the classes of the AAR dependencies on the class paths,
# compiles and links the resources with Debian's aapt2 (R classes, resources.ap_ for Robolectric),
# compiles the stand-in .aidl interfaces with Debian's aidl and writes Robolectric's test config.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/android"
rm -rf "$work" "$target/generated-sources/r" "$target/generated-sources/aidl"
mkdir -p "$work/res" "$work/compiled" "$target/classes" "$target/test-classes" \
  "$target/generated-sources/r" "$target/generated-sources/aidl"

unpack_classes() { # aar, destination folder
  local aar="$1" dest="$2" tmp="$work/tmp"
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
}

packages=""
libs=()
for aar in "$target"/aars/main/*.aar; do
  name="$(basename "$aar" .aar)"
  unpack_classes "$aar" "$target/classes"
  dir="$work/res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  # cardview's R is kept as source in the project, with its ids made stable below.
  if [ "$pkg" != "androidx.cardview" ]; then packages="$packages:$pkg"; fi
  if [ -d "$dir/res" ]; then
    { grep -rl 'android:lStar' "$dir/res" || true; } | xargs -r sed -i '/android:lStar/d'
    aapt2 compile --dir "$dir/res" -o "$work/compiled/$name.zip"
    libs+=(-R "$work/compiled/$name.zip")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  if [ -f "$target/aars/main/$(basename "$aar")" ]; then continue; fi
  unpack_classes "$aar" "$target/test-classes"
done

# The ids of the committed androidx/cardview/R.java, kept by the linked resource table.
stable="$work/stable-ids.txt"
awk '/static final class/ {type=$5} /public static final int [a-zA-Z_]+ = [0-9]+;/ {
       gsub(";", "", $7); if (type == "style") gsub("_", ".", $5); if (type != "styleable") printf "rs.browser:%s/%s = 0x%08x\n", type, $5, $7 }' \
  "$base/src/main/java/androidx/cardview/R.java" > "$stable"

aapt2 compile --dir "$base/src/main/res" -o "$work/compiled/app.zip"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  -o "$work/resources.ap_" --java "$target/generated-sources/r" \
  --extra-packages "${packages#:}" --auto-add-overlay --no-version-vectors \
  --stable-ids "$stable" -A "$base/src/main/assets" \
  "${libs[@]}" -R "$work/compiled/app.zip"

# Core reads ColorStateListItem_android_lStar, which the framework table here lacks.
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 sed -i -E \
  's/^( *public static final int )ColorStateListItem_lStar=([0-9]+);/&\n\1ColorStateListItem_android_lStar=\2;/'

# stubs/aidl only declares the platform types that the interfaces name.
find "$base/stubs" -path "$base/stubs/aidl" -prune -o -name '*.aidl' -print0 | xargs -0 -r -n1 \
  aidl -I"$base/stubs" -I"$base/stubs/aidl" -o"$target/generated-sources/aidl"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$work/resources.ap_
android_custom_package=rs.browser
PROPS

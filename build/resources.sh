#!/usr/bin/env bash
# Puts the classes of each unpacked AAR on the class path and compiles the app's resources with
# those of the AARs (Debian's aapt), giving R.java for every package and the resource package
# that Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
framework=$1
top=$(pwd)
t=${2:-$top/target}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # folder of copied AARs: each is unzipped into a folder of its own name
  for a in "$1"/*.aar; do
    [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"
  done
}
[ -d "$t/aar/main" ] && unpack "$t/aar/main"
[ -d "$t/aar/test" ] && unpack "$t/aar/test"
unjar() { # dir of an unpacked AAR, class output folder
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -x "META-INF/MANIFEST.MF" -d "$2" || [ $? -eq 11 ]; } 2>/dev/null
  done
  return 0
}
res=(-S "$top/src/main/res")
pkgs=()
for d in "$t"/aar/main/*/; do
  unjar "$d" "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt knows the framework of API 29; lStar (API 31) is declared under a plain name that keeps
    # the R.styleable field the library reads.
    # <id> tags and framework attributes given a format are newer than Debian's aapt: rewritten in
    # the unpacked copy.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' -e 's/android:lStar/lStar/g' \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
for d in "$t"/aar/test/*/; do [ -d "$d" ] || continue; unjar "$d" "$t/test-classes"; done
pkgs+=(com.common.module app)
extra=$(IFS=:; echo "${pkgs[*]}")
# the app's assets merged with the AARs' (pdfbox-android reads its glyph lists from there)
rm -rf "$t/assets"; mkdir -p "$t/assets"
for d in "$t"/aar/main/*/assets "$top/src/main/assets"; do [ -d "$d" ] && cp -r "$d/." "$t/assets/"; done
assets=(-A "$t/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.lorsaria.aiessaywriter
PROPS

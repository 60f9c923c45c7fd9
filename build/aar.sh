#!/usr/bin/env bash
# Unpacks the AARs that Maven lists (target/aar-*.txt), runs aapt over the app and their resources,
# and writes the R classes, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
main=$(tr ':' ' ' < $t/aar-main.txt)
res=() packages=()
unpack() {  # $1 aar, $2 folder for its classes
  local dir=$t/aar/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"
  done
  true
}
for aar in $main; do
  unpack "$aar" $t/classes
  dir=$t/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in $(tr ':' ' ' < $t/aar-test.txt); do
  case " $main " in *" $aar "*) ;; *) unpack "$aar" $t/test-classes;; esac
done
manifest=$(pwd)/src/main/AndroidManifest.xml
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$(pwd)/$t/resources.ap_
android_custom_package=com.valrolio.couple.photo.editor.photo_suit
PROPS

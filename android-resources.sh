#!/usr/bin/env bash
# Run by Maven before compiling: merges the classes of the AARs that Maven copied into the class paths,
# then makes the R classes and the resource table (for Robolectric) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar/unpacked $t/generated/r
res=() packages=()
for scope in main test; do
  classes=$t/classes; [ $scope = test ] && classes=$t/test-classes
  mkdir -p $classes
  for aar in $t/aar/$scope/*.aar; do
    dir=$t/aar/unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $classes
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 refuses <id name=.../> and android:lStar (newer than its framework-res).
      find "$dir/res" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e '/<attr name="android:lStar"\s*\/>/d' {} +
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p $t/generated/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/generated/r -name R.java)
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ixrovia.salfa
PROPS

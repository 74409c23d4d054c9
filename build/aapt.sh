#!/bin/bash
# Unpacks the AAR libraries and runs aapt once to make R for the app and each library.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/generated-sources/r $T/test-classes/com/android/tools
RES=() PKGS=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p $T/aar/$n
  (cd $T/aar/$n && jar xf ../../aar-files/$n.aar)
  if [ -d $T/aar/$n/res ] && [ -n "$(ls -A $T/aar/$n/res)" ]; then
    RES+=(-S $T/aar/$n/res)
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.mirelix.bike
P

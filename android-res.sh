#!/bin/sh
# Run by Maven (antrun, generate-sources). Unpacks the AARs that maven-dependency-plugin copied
# to target/aar (main) and target/aar-test (test only), puts their classes on the class path by
# unzipping them into target/classes / target/test-classes, links app + library resources with
# Debian's aapt into one resource APK, compiles the R classes, and points Robolectric at it all.
set -eu
T=target FW=/usr/share/android-framework-res/framework-res.apk
PKGS=cn.com.elrotor.mobile.speech:cn.com.elrotor.mobile.xiangwen   # extra R packages of the app
rm -rf $T/aar-x $T/r-src && mkdir -p $T/aar-x $T/r-src $T/classes $T/test-classes/com/android/tools
S=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $aar .aar)
  unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
for aar in $T/aar-test/*.aar; do   # test-only AARs: classes only
  d=$T/aar-x/test-$(basename $aar .aar)
  unzip -qo $aar -d $d && unzip -qo $d/classes.jar -d $T/test-classes
done
# aapt v1 (Android 10) knows neither aapt2's <id name=".."/> nor android:lStar (API 31), takes no
# format on a framework attr in a styleable, and needs @+id for an id that a layout names first
find $T/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find $T/aar-x -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
A=; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I $FW -J $T/r-src --extra-packages $PKGS -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r-src -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.com.elrotor.mobile.xhnnews
P

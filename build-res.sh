#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, merges their classes into target/classes
# and runs Debian's aapt over the app's res/ and every AAR's res/ to make the R classes.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r
res= pkgs=com.gardenor.afast
for aar in aars/*.aar; do
  d=${aar%.aar}
  unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ ! -d "$d/res" ] || res="$res -S $d/res"
  [ ! -s "$d/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
[ ! -d ../src/main/assets ] || res="$res -A ../src/main/assets"
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J generated-sources/r -F app.ap_

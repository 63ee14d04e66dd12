#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes) and links all
# resources with Debian's aapt into target/resources.ap_, with an R for the app and each library.
set -e
cd "$(dirname "$0")"
t=target; rm -rf $t/aar-x $t/gen-r; mkdir -p $t/aar-x $t/classes $t/gen-r
res=(); pkgs=com.tencent.qcloud.tim.uikit
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen-r -F $t/resources.ap_ --extra-packages "$pkgs"

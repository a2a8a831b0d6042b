#!/bin/bash
# Run by Maven in generate-sources from the project root.
# Unpacks each AAR that Maven copied into target/aars: its classes into target/classes, its res for aapt; then aapt makes R for the app and each library package.
set -e
mkdir -p target/classes
cd target/aars
resargs=(); pkgs=()
for a in *.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$a")
  [ -f "$d/classes.jar" ] && (cd ../classes && jar xf "../aars/$d/classes.jar")
  [ -d "$d/res" ] && resargs+=(-S "aars/$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
cd ..
rm -rf classes/META-INF
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${resargs[@]}" -A ../src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_

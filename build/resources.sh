#!/bin/bash
# Puts each AAR's classes on the class path (target/classes) and makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-res
dirs=(); pkgs=()
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar); a=$T/aar/$n
  rm -rf "$a" && unzip -qo "$f" -d "$a"
  [ -f "$a/classes.jar" ] && (cd $T/classes && unzip -qo "../../$a/classes.jar")
  if [ -d "$a/res" ] && [ -n "$(ls "$a/res")" ]; then
    rm -rf "$T/aar-res/$n" && cp -r "$a/res" "$T/aar-res/$n"
    # Debian's aapt (v1) takes no <id name="…"/> in values files
    grep -rl '<id ' "$T/aar-res/$n" | xargs -r sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/g'
    dirs+=(-S "$T/aar-res/$n")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${dirs[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_

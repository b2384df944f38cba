#!/usr/bin/env bash
# Unzips the support AARs (classes into target/classes, res for aapt) and makes R with Debian's aapt.
set -euo pipefail
T=target; X=$T/aar-x; mkdir -p $X $T/classes $T/generated-sources/r src/main/assets
res=(); pkgs=()
for a in $T/aars/*.aar; do
  d=$X/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  ${extra:+--extra-packages $extra}

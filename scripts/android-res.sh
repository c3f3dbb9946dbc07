#!/usr/bin/env bash
# Puts the unpacked AARs' classes into the build output and runs Debian's aapt over the app's and
# the libraries' resources: R classes for every package with resources, and the resources apk
# that Robolectric reads (through com/android/tools/test_config.properties).
set -euo pipefail
target=$1; framework=$2; m2=$3
root=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes; gen=$target/generated-sources/r; libres=$target/aar-res
mkdir -p "$classes" "$gen" "$libres"
res_args=(); pkgs=()
for f in "$target"/aar-files/*.aar; do
  d=$target/aars/$(basename "$f" .aar)
  [ "$f" -nt "$d" ] || continue
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes"
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    rm -rf "${libres:?}/$name"; cp -r "$aar/res" "$libres/$name"
    # Debian's aapt (Android 10) rejects three forms that current library resources use.
    find "$libres/$name" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
       s#(<declare-styleable.*?</declare-styleable>)#my $b=$1; $b=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $b=~s/<attr format="[^"]*" (name="android:)/<attr $1/g; $b#gse' {} +
    find "$libres/$name" -name '*.xml' -path '*/layout*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    res_args+=(-S "$libres/$name")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# ASM comes with Robolectric (test scope, resolved before this step): the newest version present.
commons=$(ls "$m2"/org/ow2/asm/asm-commons/*/asm-commons-*.jar | sort -V | tail -1)
v=$(basename "$(dirname "$commons")")
java -cp "$m2/org/ow2/asm/asm/$v/asm-$v.jar:$commons" "$root/scripts/Jetify.java" "$classes/com/scwang"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.eldatia.lite
PROPS

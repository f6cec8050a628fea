#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path and
# compiles src/main/res with the AARs' res through Debian's aapt into R and resources.ap_,
# which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
base=$1
out=$2
aars=$out/aars
ex=$out/aar-x
gen=$out/generated-sources/r
ids=$out/aar-ids/res/values
assets=$out/merged-assets
rm -rf "$ex" "$gen" "$out/aar-ids" "$assets"
mkdir -p "$ex" "$gen" "$ids" "$assets" "$out/classes" "$out/test-classes/com/android/tools"

packages=()
resdirs=()
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=$ex/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    resdirs+=(-S "$dir/res")
    # aapt v1 wants <item type="id"> and no format on redefined android: attrs
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*")\s*format="[^"]*"#\1#g' \
      -e 's#(<attr )format="[^"]*"\s*(name="android:[^"]*")#\1\2#g' {} +
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"

# every @id/ named anywhere gets declared, so a reference before its definition resolves
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$ex"/*/res "$base/src/main/res" 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/aar_ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.raldaro.telematic$' | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resdirs[@]}" -S "$out/aar-ids/res" \
  -A "$assets" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.raldaro.telematic
EOF

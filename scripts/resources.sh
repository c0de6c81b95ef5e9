#!/usr/bin/env bash
# generate-sources step: unpacks the AAR dependencies, makes R and the resource apk with Debian's aapt,
# and writes the test config Robolectric reads.  $1 = Maven's build directory.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
aars="$out/aar"; gen="$out/generated-sources/r"; ids="$out/aar-ids/values"
mkdir -p "$aars" "$gen" "$ids" "$out/classes" "$out/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
pkgs=()
echo '<resources>' > "$ids/ids.xml"
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
  dir="$aars/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"; done
    # what aapt 1 rejects in AndroidX resources
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -f "$dir/R.txt" ] && awk '$2=="id"{print "  <item type=\"id\" name=\""$3"\"/>"}' "$dir/R.txt" >> "$ids/ids.xml"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# test-only AARs (androidx.test): their classes for the tests
for aar in $(tr ':' '\n' < "$out/aars-test.txt" | grep -vxF -f <(tr ':' '\n' < "$out/aars.txt")); do
  dir="$aars/test-$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    mkdir -p "$dir" "$out/test-classes"; unzip -q -o "$aar" classes.jar -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$out/test-classes"; touch "$dir/.done"
  fi
done
echo '</resources>' >> "$ids/ids.xml"
sort -u -o "$ids/ids.tmp" "$ids/ids.xml"; { echo '<resources>'; grep '<item' "$ids/ids.tmp"; echo '</resources>'; } > "$ids/ids.xml"; rm "$ids/ids.tmp"
res_args+=(-S "$(dirname "$ids")")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$fw" -J "$gen" -F "$out/resources.ap_"
app_r="$gen/space/dualmeta32/R.java"
sed -i 's/public static final class/public static class/' "$app_r"
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pkg" = space.dualmeta32 ] && continue
  d="$gen/${pkg//.//}"; mkdir -p "$d"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends space.dualmeta32.R.$t {}"; done
    echo "}"; } > "$d/R.java"
done
# the sample app that the tests install
aapt package -f -M "$base/src/test/sample/AndroidManifest.xml" -I "$fw" -F "$out/test-classes/sample.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=space.dualmeta32
PROPS

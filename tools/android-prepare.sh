#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
#  1. unpacks each AAR of the class path (classes.jar and libs/*.jar into target/aar-classes, res/ and the manifest
#     into target/aar/<name>), jetifying the ones built against the old support library;
#  2. rewrites the two things Debian's aapt 1 can't read in the AARs' res;
#  3. runs aapt: R.java for the app and every library package, and the resource apk for Robolectric;
#  4. builds the empty native library libmsaoaidsec.so that MyApp loads (stubs/native);
#  5. writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/native" "$t/test-classes/com/android/tools"

stamp="$t/aar/.unpacked"
if [ ! -f "$stamp" ] || [ "$t/deps.classpath" -nt "$stamp" ]; then
  rm -rf "$t/aar" "$t/aar-classes" && mkdir -p "$t/aar" "$t/aar-classes"
  tr ':' '\n' < "$t/deps.classpath" | grep '\.aar$' | while read -r aar; do
    name=$(basename "$aar" .aar)
    d="$t/aar/$name"
    mkdir -p "$d"
    case "$name" in
      refresh-*)
        java -cp "$t/jetifier/*" "$base/tools/Jetify.java" "$aar" "$d/jetified.aar"
        aar="$d/jetified.aar" ;;
    esac
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$t/aar-classes"
    done
    if [ -d "$d/res" ]; then
      # aapt 1 knows <item type="id"> but not the aapt2 form <id name="x"/>
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      # aapt 1 wants an id declared before a layout refers to it; @+id declares it where it is used
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      # a framework attr named inside a styleable may not be given a format again
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' {} +
      # android:lStar is API 31; framework-res here is API 29: a local float attr keeps the styleable's index
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      find "$d/res" -name '*.xml' -path '*color*' -exec sed -i -E 's#android:lStar="[^"]*"##g' {} +
    fi
  done
  touch "$stamp"
fi
# javac and the tests read the AAR classes from the output dir; kotlinc reads them from target/aar-classes
cp -r "$t/aar-classes/." "$t/classes/"

res_args=(-S "$base/src/main/res")
packages=()
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
# the app keeps its own Manifest.java (the permission names); aapt's copy would be a second class of that name
rm -f "$t/generated-sources/r/com/tellevex/smile/android/app/Manifest.java"

gcc -shared -fPIC -o "$t/native/libmsaoaidsec.so" "$base/stubs/native/msaoaidsec.c"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.tellevex.smile.android.app
PROPS

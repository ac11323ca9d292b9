#!/usr/bin/env bash
# Build step run by maven-antrun-plugin in generate-sources: unpacks the AARs onto the class path,
# links the Android resources with aapt into R sources and target/resources.ap_, writes Robolectric's
# test_config.properties, and builds the stand-in for the native library faxdelib with gcc.
set -euo pipefail
base="$1"; out="$2"
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r" "$out/native" "$out/classes/com/android/tools"
res_args=(); pkgs="app:app.client.core:app.main.core"
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out/classes" -x 'META-INF/*' 2>/dev/null || true; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$pkgs" -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=de.pridalin.freefax
EOP
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" -o "$out/native/libfaxdelib.so" "$base/stubs/native/faxdelib.c"

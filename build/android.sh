#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs (classes onto the class path, res to aapt),
# links src/main/res with Debian's aapt into the resource package Robolectric loads, writes the
# libraries' R classes, and builds the native stand-ins of stubs/native with gcc.
# Usage: android.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
B=$1
FRAMEWORK=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
APP_ID=com.superhub.proxypro
R_PACKAGE=com.belnovio.hubpro
cd "$ROOT"

# 1. AARs: classes.jar (and libs/*.jar) into the class output, res into aar/NAME/res.
mkdir -p "$B/classes" "$B/aar"
packages=()
res_args=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$B/classes" && unzip -qo "$jar")
    done
    # aapt 1 does not know aapt2's short form of id items.
    if [ -d "$dir/res/values" ]; then
      sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# 2. Link the resources. aapt 1 wants attr as type 0x01, the app's R has it at 0x04: attrs are pinned at
# 0x7f01xxxx in public.xml and the two types are swapped back after linking (swap_types.py).
gen="$B/generated-sources/r"
if [ ! -f src/main/AndroidManifest.xml ]; then echo "android.sh: no manifest yet, resources not linked" >&2; exit 0; fi
aside="$B/generated-r-app"
rm -rf "$gen" "$aside" "$B/res-link"
mkdir -p "$gen" "$aside" "$B/res-link"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors --rename-manifest-package "$APP_ID" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -F "$B/res-link/app.ap_" -J "$gen"
python3 build/swap_types.py "$B/res-link/app.ap_" "$B/resources.ap_" "$gen"
# The app's own R classes are the committed ones: keep the generated ones aside, for comparing.
for own in com/belnovio/hubpro com/belnovio/ad com/smart/smart_base com/library/vpncore/base com/library/ikev2 com/quick/qucik_http; do
  if [ -f "$gen/$own/R.java" ]; then
    mkdir -p "$aside/$own"; mv "$gen/$own/R.java" "$aside/$own/R.java"
  fi
done

# 3. Where Robolectric finds the resource package, manifest and assets. As in a packaged app, the manifest's
# package is the application id; the R classes stay in the manifest's own package.
mkdir -p "$B/classes/com/android/tools"
sed "s/package=\"$R_PACKAGE\"/package=\"$APP_ID\"/" src/main/AndroidManifest.xml > "$B/AndroidManifest.xml"
cat > "$B/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$B/resources.ap_
android_merged_manifest=$B/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=$R_PACKAGE
EOF

# 4. Native stand-ins, for this machine's architecture.
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$B/native"
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$B/native/lib$(basename "$c" .c).so" "$c"
done

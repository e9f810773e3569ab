#!/usr/bin/env bash
# Build step run by Maven (generate-sources): brings in Capacitor's Android runtime from npm,
# unpacks the AARs' classes onto the class path and links all resources with Debian's aapt into
# the resource package that Robolectric reads.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
cap="$base/node_modules/@capacitor/android/capacitor/src/main"
[ -d "$cap" ] || (cd "$base" && npm install --no-audit --no-fund --loglevel=error)

mkdir -p "$out/classes" "$out/aar" "$out/assets" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
resdirs=(-S "$base/src/main/res" -S "$cap/res")
packages=com.getcapacitor.android
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
        # Debian's aapt 1 knows ids declared as <item type="id">, not the newer <id> tag
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        # nor android:lStar (core 1.7.0 and later)
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -exec sed -i -e 's/ android:lStar="[^"]*"//' -e '/<item name="android:lStar">.*<\/item>/d' -e '/<attr name="android:lStar"\/>/d' {} +
    fi
    # Plaid's Link screen (Material themes) can't run under Robolectric, and aapt 1 can't link its res.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$dir" != */sdk-core-* ]]; then
        resdirs+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

cp -r "$cap/assets/." "$base/src/main/assets/." "$out/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${resdirs[@]}" \
    -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$packages:com.localytics.androidx:com.solberia.plugins.biometrics.capacitorpluginbiometrics:com.qualevik.fidosdklib"
# The R classes committed with the sources keep their ids (res/values/public.xml); aapt's copies go.
(cd "$base/src/main/java" && find . -name R.java) | while read -r r; do rm -f "$out/generated-sources/r/$r"; done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=com.lorsatix.plynk
PROPS

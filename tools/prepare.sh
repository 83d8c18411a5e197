#!/usr/bin/env bash
# Fetches and unpacks the AARs (classes.jar for the class path, res/ for aapt2), then builds the
# resource table with Debian's aapt2: the R classes under build/gen and the apk Robolectric loads.
# Runs before Maven builds the project, because Maven resolves the AARs' classes.jar at its start.
set -euo pipefail
cd "$(dirname "$0")/.."
build=build
framework=/usr/share/android-framework-res/framework-res.apk

mvn -q dependency:copy@aars
for aar in "$build"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
done

# The libraries whose classes read their own R, with the packages those R classes live in.
libraries="core:androidx.core appcompat-resources:androidx.appcompat.resources appcompat:androidx.appcompat
fragment:androidx.fragment lifecycle-runtime:androidx.lifecycle.runtime lifecycle-viewmodel:androidx.lifecycle.viewmodel
savedstate:androidx.savedstate navigation-common:androidx.navigation.common navigation-runtime:androidx.navigation
navigation-fragment:androidx.navigation.fragment constraintlayout:androidx.constraintlayout.widget
alipaysdk-android:com.alipay.sdk"
rm -rf "$build/res" "$build/gen" && mkdir -p "$build/res" "$build/gen"
links=() packages=com.privetec.sdk.seayooaccount:com.privetec.sdk.seayoostore
for entry in $libraries; do
    name="${entry%%:*}"
    aapt2 compile --dir "$build/aar/$name/res" -o "$build/res/$name.zip"
    links+=(-R "$build/res/$name.zip")
    packages="$packages:${entry#*:}"
done
aapt2 compile --dir src/main/res -o "$build/res/app.zip"
[ -d src/main/assets ] && assets=(-A src/main/assets) || assets=()
aapt2 link -o "$build/res/resources.apk" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --java "$build/gen" "${assets[@]}" --auto-add-overlay --extra-packages "$packages" "${links[@]}" -R "$build/res/app.zip"

# Robolectric finds the resource apk through this file on the test class path.
mkdir -p "$build/test-resources/com/android/tools"
echo "android_resource_apk=$PWD/$build/res/resources.apk" > "$build/test-resources/com/android/tools/test_config.properties"

#!/usr/bin/env bash
# Android build step that Maven lacks: unpacks the AARs that dependency:copy-dependencies put in
# target/aars (classes onto the class path), runs aapt over the app's and the AARs' resources
# (R.java and a resource APK), and writes the config that Robolectric reads.
set -euo pipefail
base=$1; target=$2
main=$base/src/main
aars=$target/aars; unpacked=$target/aar
mkdir -p "$unpacked" "$target/libclasses" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # test-only AARs (androidx.test) go on the test class path alone
    case "$name" in androidx.test*) out=$target/test-classes;; *) out=$target/libclasses;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" || [ $? -eq 11 ]; }
    done
  fi
  case "$name" in androidx.test*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

cp -r "$target/libclasses/." "$target/classes/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" \
  -A "$main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.talvazo.applite.android
PROPS

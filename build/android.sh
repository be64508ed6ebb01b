#!/usr/bin/env bash
# Android resources for the Maven build, run by exec-maven-plugin in generate-sources.
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aars, rewrites the resource syntax
# that Debian's aapt (v1) can't read, runs aapt over src/main/res and the libraries' res/ to make
# the R classes (app and every library package) and the resource APK, puts the libraries' classes
# on the class path and writes the file through which Robolectric finds the resources.
# Usage: android.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "android.sh: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android.sh: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }

aar_dir=$target/aar
gen=$target/generated-sources/r
mkdir -p "$aar_dir" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out=$aar_dir/$name
  if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    if [ -d "$out/res" ]; then
      # aapt v1 rewrites: <id name>, <macro>, android: attrs with a format, forward @id references
      find "$out/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' \
        -e '/<macro /d' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
      if [ -d "$out/res/layout" ]; then
        find "$out/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      fi
    fi
    touch "$out"
  fi
  # classes: Robolectric's test-only AARs on the test class path, the rest beside the app's classes
  case $name in
    monitor|espresso-*) unzip -q -o "$out/classes.jar" -d "$target/test-classes" ;;
    *) [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$target/classes"
       [ -d "$out/res" ] && res_args+=(-S "$out/res")
       pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
       [ -n "$pkg" ] && packages+=("$pkg") ;;
  esac
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.apk" "${extra[@]}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
EOF

#!/usr/bin/env bash
# Prepares the Android parts that Maven cannot: unpacks the AARs that the build copied to
# target/aars, puts their classes on the class path (target/classes, target/test-classes) and
# links the app's resources with theirs into target/resources.ap_ and R.java, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
res_dirs=(); pkgs=()
for f in "$t"/aars/*.aar; do
  n=$(basename "$f" .aar)
  case $n in monitor-*|tracing-*) out=$t/test-classes;; *) out=$t/classes;; esac
  d=$t/aar/$n; mkdir -p "$d" "$out"; unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = "$t/classes" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt (v1) knows <item type="id"> but not the newer <id> tag.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_dirs+=(-S "$d/res")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_dirs[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$t")/resources.ap_
android_custom_package=com.pos.goe
PROPS

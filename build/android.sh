#!/usr/bin/env bash
# Puts the androidx AARs on the class paths and builds the resources with Debian's aapt
# (run by Maven in generate-sources; see README).
set -euo pipefail
T=target; U=$T/aar; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$GEN"; mkdir -p "$U" "$GEN" $T/classes $T/test-classes $T/assets

# Unzip each AAR, then its classes.jar and libs/*.jar into the output folders.
for aar in $T/aars-test/*.aar; do
  name=$(basename "$aar" .aar); out=$T/test-classes
  [ -f "$T/aars-main/$name.aar" ] && out=$T/classes
  unzip -qo "$aar" -d "$U/$name"
  for jar in "$U/$name"/classes.jar "$U/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x META-INF/MANIFEST.MF
  done
done

# aapt 1 (API 29) does not know some newer syntax and framework names in the AARs' resources.
res=(-S src/main/res); pkgs=()
for d in "$U"/*; do
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/android:clipToOutline/d' -e '/@android:color\/system_/d' -e '/android:lStar/d' \
    -e 's#@android:dimen/system_app_widget_background_radius#16dp#g' {} +
  res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_

# The hand-written R.java is the app's only R: every id in it must be the one aapt gave.
APP=com/calsaren/widgets/R.java
grep -o 'int [a-zA-Z_]* = 0x[0-9a-f]*' src/main/java/$APP | while read -r _ name _ id; do
  grep -q "int $name=$id;" "$GEN/$APP" || { echo "R.java: $name is not $id in aapt's R" >&2; exit 1; }
done
rm "$GEN/$APP"
# The dropped android:lStar keeps its index name, which androidx.core reads.
find "$GEN" -name R.java -exec sed -i \
  's/\(int ColorStateListItem_lStar=\([0-9]*\);\)/\1 public static final int ColorStateListItem_android_lStar=\2;/' {} +
javac -nowarn -d $T/classes $(find "$GEN" -name R.java)

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.calsaren.widgets
PROPS

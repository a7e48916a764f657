#!/usr/bin/env bash
# android-prep.sh BASEDIR BUILD_DIR DEPS_FILE
#
# Called by Maven (exec-maven-plugin, phase generate-sources). It
#  1. unpacks every AAR listed in DEPS_FILE (output of dependency:list with
#     outputAbsoluteArtifactFilename=true, includeTypes=aar) into BUILD_DIR/android/aar/,
#  2. puts the AAR classes (classes.jar + libs/*.jar) into BUILD_DIR/classes (compile/runtime
#     scope AARs) or BUILD_DIR/test-classes (test scope AARs), so javac and surefire see them,
#  3. runs Debian's aapt against API 29 framework-res.apk over src/main/res plus the AARs' res,
#     writing R.java for the app package and for every AAR package that has resources
#     (--extra-packages) to BUILD_DIR/generated-sources/r, and the compiled resources to
#     BUILD_DIR/android/resources.ap_,
#  4. writes BUILD_DIR/test-classes/com/android/tools/test_config.properties so that Robolectric
#     (binary resources mode) finds the manifest, the resource apk and the R package.
set -euo pipefail

BASEDIR=$(cd "$1" && pwd)
BUILD=$2
DEPS=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: $tool not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

mkdir -p "$BUILD"
BUILD=$(cd "$BUILD" && pwd)
OUT=$BUILD/android
AARDIR=$OUT/aar
GEN=$BUILD/generated-sources/r
mkdir -p "$OUT" "$AARDIR" "$GEN" "$BUILD/classes" "$BUILD/test-classes"

# --- 1+2: unpack AARs (skipped when the list did not change since the last run) -------------
# dependency:list lines look like "   group:artifact:aar[:classifier]:version:scope:/abs/path.aar"
# (dependency:list keeps the resolution order: an AAR before its own dependencies; that order is
# also the resource overlay priority below, after the app's own res)
grep -E ':aar:' "$DEPS" | sed 's/^ *//' > "$OUT/aars.txt"
if ! cmp -s "$OUT/aars.txt" "$OUT/aars.done" || [ ! -f "$BUILD/classes/.aar-classes" ] \
   || [ ! -f "$BUILD/test-classes/.aar-classes" ]; then
  rm -rf "$AARDIR"; mkdir -p "$AARDIR"; : > "$OUT/aar-dirs.txt"; : > "$OUT/aar-classes.txt"
  while IFS= read -r line; do
    path=${line##*:}
    rest=${line%:*}; scope=${rest##*:}
    IFS=: read -r g a _ <<<"$line"
    name="$g.$a"
    dir=$AARDIR/$name
    mkdir -p "$dir"
    echo "$dir" >> "$OUT/aar-dirs.txt"
    unzip -q -o "$path" -d "$dir"
    case "$scope" in test) dest=$BUILD/test-classes ;; *) dest=$BUILD/classes ;; esac
    echo "$scope" > "$dir/.scope"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -Z1 "$jar" | grep '\.class$' | sed "s#\$# $name#" >> "$OUT/aar-classes.txt"
      unzip -q -o "$jar" -d "$dest"
    done
    # a module descriptor in target/classes would turn the app into a module for javac
    rm -f "$dest/module-info.class" "$dest/META-INF/MANIFEST.MF"
    find "$dest/META-INF" -path '*/versions/*/module-info.class' -delete 2>/dev/null || true
  done < "$OUT/aars.txt"
  # one directory holds all AAR classes: a class shipped by two AARs is overwritten (last one wins)
  dups=$(awk '{print $1}' "$OUT/aar-classes.txt" | sort | uniq -d | grep -v '^module-info' || true)
  [ -z "$dups" ] || echo "android-prep: WARNING: classes in more than one AAR (last unpacked wins): $(echo "$dups" | head -5 | tr '\n' ' ')" >&2
  cp "$OUT/aars.txt" "$OUT/aars.done"
  touch "$BUILD/classes/.aar-classes" "$BUILD/test-classes/.aar-classes"
fi

# --- 3: resources ------------------------------------------------------------------------------
# Attributes of the android namespace that API 29 framework-res lacks (android:lStar of core >= 1.7)
# make aapt fail. In the AARs' values files, <attr name="android:X"/> (declare-styleable entries)
# becomes <attr name="android_X"/>, a local attr defined once in compat-res: the generated
# R.styleable field keeps its name (Foo_android_X), which the library code reads at run time
# (core's ColorStateListInflaterCompat reads ColorStateListItem_android_lStar). Theme/style items
# <item name="android:X"> are dropped.
if [ ! -s "$OUT/framework-attrs.txt" ]; then
  "$AAPT" dump resources "$FRAMEWORK_RES" \
    | sed -n -E 's/.*spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+): flags=0x[4-7c-f][0-9a-f]{7}.*/\1/p' \
    | sort -u > "$OUT/framework-attrs.txt"
fi
RES_ARGS=()
EXTRA_PKGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
while IFS= read -r dir; do
  [ "$(cat "$dir/.scope")" = test ] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -f "$dir/.res-fixed" ]; then
      # aapt (v1) knows <item type="id" name="x"/> but not aapt2's short form <id name="x"/>
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
      grep -rhoE 'name="android:[A-Za-z0-9_]+"' "$dir/res" --include='*.xml' \
        | sed -E 's/^name="android:([A-Za-z0-9_]+)"/\1/' | sort -u \
        | comm -23 - "$OUT/framework-attrs.txt" > "$dir/.unknown-attrs" || true
      while IFS= read -r attr; do
        [ -n "$attr" ] || continue
        echo "android-prep: $(basename "$dir"): android:$attr is not in API 29 framework-res, using local attr android_$attr" >&2
        find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 sed -i -E \
          -e "s#<attr [^>]*name=\"android:$attr\"[^>]*/>#<attr name=\"android_$attr\"/>#g" \
          -e "s#<item [^>]*name=\"android:$attr\"[^>]*>[^<]*</item>##g"
      done < "$dir/.unknown-attrs"
      touch "$dir/.res-fixed"
    fi
    RES_ARGS+=(-S "$dir/res")
  fi
  # every AAR whose R.txt is non-empty has code that reads its own <package>.R at run time
  if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then EXTRA_PKGS+=("$pkg"); fi
done < "$OUT/aar-dirs.txt"
COMPAT_RES=$OUT/compat-res
rm -rf "$COMPAT_RES"
if cat "$AARDIR"/*/.unknown-attrs 2>/dev/null | grep -q .; then
  mkdir -p "$COMPAT_RES/values"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    cat "$AARDIR"/*/.unknown-attrs | sort -u | grep . | while IFS= read -r attr; do
      echo "    <attr name=\"android_$attr\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
    done
    echo '</resources>'
  } > "$COMPAT_RES/values/android_compat_attrs.xml"
  RES_ARGS+=(-S "$COMPAT_RES")
fi
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
EXTRA=$(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"

# --- 4: Robolectric build-system API ---------------------------------------------------------
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF

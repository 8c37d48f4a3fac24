#!/bin/bash
# Build step run by Maven (generate-sources): copies the sources that are in the build, puts the
# classes of the AndroidX AARs on the class path (target/classes) and compiles the resources with
# Debian's aapt into the R classes and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
EXCLUDED=${2:-build/excluded.txt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 1. sources: src/main/java less the files named in build/excluded.txt
rm -rf $T/src && mkdir -p $T/src
(cd src/main/java && find . -type f | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^\s*$' "$EXCLUDED"; echo /) \
  | (cd src/main/java && xargs cp --parents -t "$T/src")

# 2. AARs copied by maven-dependency-plugin into target/aar-files
mkdir -p $T/classes $T/aar-res
rm -rf $T/aar && mkdir -p $T/aar && for f in $T/aar-files/*.aar; do unzip -qo "$f" -d "$T/aar/$(basename "$f" .aar)"; done
# the app's R packages: every imported R, and the package of each file that uses R unimported
r_packages() {
  grep -rhoE '^import [a-z0-9_.]+\.R;?\s*$' "$T/src" | cut -d' ' -f2 | sed -E 's/\.R;?\s*$//'
  grep -rlE '(^|[^.a-zA-Z0-9_])R\.(id|layout|string|drawable|color|dimen|style|anim|attr|styleable|array|xml|font|raw|mipmap|integer|bool|menu)\b' "$T/src" \
    | xargs -r grep -LE '^import [a-z0-9_.]+\.R;?\s*$' | xargs -r grep -hoE '^package [a-z0-9_.]+' | cut -d' ' -f2
}
packages=(com.caldazo.hulk $(r_packages || true))
res_dirs=()
for d in $T/aar/*/; do
  name=$(basename "$d")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$T/aar/$name/classes.jar")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ]; then
    rm -rf "$T/aar-res/$name" && cp -r "$d/res" "$T/aar-res/$name"
    # what Debian's aapt (API 29) can't read: <id name=".."/> tags and the API 31 attribute lStar
    find "$T/aar-res/$name" -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item name="\1" type="id"/>|g' -e '/android:lStar/d' {} +
    res_dirs+=(-S "$T/aar-res/$name")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# 3. resources
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FRAMEWORK" -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/app.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar, which the lStar lines dropped
# above leave out: it gets the index of the styleable's own lStar attribute
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

#!/usr/bin/env bash
# Build step run by Maven (generate-sources):
#  1. mirrors src/main/java into target/src-in as symlinks, less the files that the pom's
#     not-in-build list names, so that the Kotlin and the Java compiler see the same sources;
#  2. unpacks each AAR that Maven copied to target/aars: its classes (and libs/*.jar) into
#     target/classes, its res/ for aapt;
#  3. runs aapt on src/main/res and the AARs' res: R classes for the main package and each
#     other package whose R the code imports, and target/resources.ap_ (with src/main/assets) for Robolectric;
#  4. builds the stand-in for the native library that the app loads by name (stubs/native).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r

# 1. sources
sed -n '/^<!-- not-in-build/,/^-->/p' pom.xml | grep '^src/' > $T/not-in-build.txt || true
rm -rf $T/src-in
cp -rs "$PWD/src/main/java" $T/src-in
while IFS= read -r f; do rm -f "$T/src-in/${f#src/main/java/}"; done < $T/not-in-build.txt

# 2. AARs
res=()
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $T/classes 2>/dev/null || true
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true; done
    # Debian's aapt (v1) reads neither <id name=".."/> nor a format on an android: attribute
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done

# the other packages whose R the project's code imports, less those whose R file is in the build
for p in $(grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?\s*$' src/main/java | sed 's/import //;s/\.R;\?\s*$//' | sort -u); do
  [ -e "$T/src-in/${p//.//}/R.java" ] || pkgs+=("$p")
done
# and the packages of files that use their own package's R without importing one
for f in $(grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|color|drawable|mipmap|dimen|style|styleable|anim|raw|array|attr)\.' src/main/java); do
  grep -qE '^import [a-zA-Z0-9_.]+\.R;?\s*$' "$f" && continue
  p=$(sed -n 's/^\s*package \([a-zA-Z0-9_.]*\).*/\1/p' "$f" | head -1)
  [ -n "$p" ] && [ ! -e "$T/src-in/${p//.//}/R.java" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.rensano.android.activity' | sort -u | paste -sd: -)

# 3. resources
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# 4. the native library that the app loads by name (stand-in, see stubs/native)
mkdir -p $T/native
gcc -shared -fPIC -o $T/native/libmsaoaidsec.so stubs/native/msaoaidsec.c

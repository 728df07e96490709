#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: unpacks the AARs that the pom lists (their classes
# onto the class path, their res/ to aapt), then has Debian's aapt link the resources, generate R for the
# app and every package whose R the code imports, and write the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
# one run at a time: two runs side by side would write into each other's target/generated-sources
mkdir -p target; exec 8>target/.android-sh.lock; flock 8
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose R the code imports, beside the app's own and the AARs'.
CODE_R_PACKAGES=$(tr '\n' ':' < build/r-packages.txt)

unpack() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out=$T/aar/$name
    if [ ! -f "$out/.done" ]; then
      rm -rf "$out"; mkdir -p "$out"
      unzip -q -o "$aar" -d "$out"
      # aapt v1 refuses <id name="x"/> in values: the same id written as an item.
      if [ -d "$out/res" ]; then
        find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      fi
      for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || true
      done
      touch "$out/.done"
    fi
  done
}
mkdir -p $T/aar-classes $T/test-aar-classes $T/classes $T/generated-sources/r
unpack $T/aars $T/aar-classes
unpack $T/test-aars $T/test-aar-classes
# The compiler's class path holds target/classes: the AARs' classes go there too.
cp -r -u $T/aar-classes/. $T/classes/

res_args=(-S src/main/res)
packages=""
for d in $T/aar/*/; do
  name=$(basename "$d")
  case " $(ls $T/test-aars 2>/dev/null | sed 's/\.aar$//' | tr '\n' ' ') " in *" $name "*) continue;; esac
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
packages="${packages#:}:${CODE_R_PACKAGES%:}"

gen=$(mktemp -d $T/r.XXXXXX)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I "$FRAMEWORK" -J "$gen" -F "$gen.ap_" \
  --extra-packages "$packages"
rm -rf $T/generated-sources/r && mv "$gen" $T/generated-sources/r && mv "$gen.ap_" $T/resources.ap_

# ../shared/gaps reads src/main/java and target/generated-sources: a copy of stubs/ lets it see the stand-ins.
rm -rf $T/generated-sources/stubs && mkdir -p stubs && cp -r stubs $T/generated-sources/stubs
echo "$(cat $T/jars-classpath.txt):$PWD/$T/aar-classes" > $T/classpath.txt

# R is compiled here, into target/classes: the first commit's own R files stay out of the build.
find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt

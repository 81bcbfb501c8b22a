#!/bin/bash
# Makes the app's resources with Debian's aapt (run by Maven in generate-sources, from the project root).
# The AARs that Maven copied into target/aar are unpacked: their classes go onto the class path
# (androidx.test's monitor into the test classes), their res/ into aapt as overlays, and aapt writes
# their R classes too. Every name of the old src/main/.../R.java that the resources define keeps its
# value there: a first aapt pass tells which names res/ defines, and public.xml pins those.
set -e
export LC_ALL=C
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OLD_R=src/main/java/com/brivanix/qmqclient/R.java
T=target
rm -rf $T/aar/x $T/res $T/pass1 $T/generated-sources/r
mkdir -p $T/aar/x $T/classes $T/test-classes $T/pass1 $T/generated-sources/r

OVERLAYS=() PACKAGES=()
for aar in $T/aar/*.aar; do
  dir=$T/aar/x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  case "$dir" in *monitor) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ "$out" = $T/classes ]; then
    OVERLAYS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")

cp -r src/main/res $T/res
aapt package -f -M src/main/AndroidManifest.xml -S $T/res "${OVERLAYS[@]}" -I $FRAMEWORK \
     --auto-add-overlay -m -J $T/pass1

# names that the resources define: type name value, from the first pass
defined() { awk '/public static final class [a-z]+ /{t=$5} /public static final int [A-Za-z_0-9]+ *= *0x/{
  gsub(/[=;]/," "); print t, $5, $6}' "$1"; }
defined $T/pass1/com/brivanix/qmqclient/R.java | sort > $T/pass1/names
defined $OLD_R | sort > $T/pass1/old
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  join -o 1.1,1.2 <(awk '{print $1"/"$2, $3}' $T/pass1/old | sort) <(awk '{print $1"/"$2}' $T/pass1/names | sort) |
    awk '{split($1,a,"/"); printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", a[1], a[2], $2}'
  echo '</resources>'
} > $T/res/values/public.xml
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '$1=="id"{printf "  <item type=\"id\" name=\"%s\"/>\n", $2}' $T/pass1/names
  echo '</resources>'
} > $T/res/values/pinned_ids.xml

aapt package -f -M src/main/AndroidManifest.xml -S $T/res "${OVERLAYS[@]}" -I $FRAMEWORK \
     --auto-add-overlay ${EXTRA:+--extra-packages $EXTRA} -A src/main/assets -F $T/resources.ap_ -m -J $T/generated-sources/r

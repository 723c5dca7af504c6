#!/usr/bin/env bash
# Runs Debian's aapt once over the app's res/ and every AAR's res/ (unpacked by the pom into target/aar):
# writes R.java into target/generated-sources/r for the app's package, every package whose R the code imports
# and every AAR's package, the resource package that Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
gen="$t/generated-sources/r"
# each AAR: classes.jar's classes into target/classes (the compile and test class path), res/ and manifest into target/aar/NAME
mkdir -p "$t/aar" "$t/classes"
for d in "$t"/aar/*/; do [ -e "$d" ] && [ ! -e "$t/aar-files/$(basename "$d").aar" ] && rm -rf "$d" || true; done
for a in "$t"/aar-files/*.aar; do
  [ -e "$a" ] || continue
  d="$t/aar/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$a" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  fi
done
rm -rf "$gen"; mkdir -p "$gen" "$t/robolectric/com/android/tools" "$t/robolectric/assets"
# the packages whose R the project's code imports (one list; every one gets the same R)
app_pkgs=$(cat "$base/build/r-packages.txt" | grep -v '^#' | tr '\n' ':' | sed 's/:$//')
res_args=(-S "$base/src/main/res")
aar_pkgs=""
if [ -d "$t/aar" ]; then
  for d in "$t"/aar/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # support 28 (android.support.*) and androidx 1.0 define the same resources (aapt refuses the enum/flag attrs twice):
    # only androidx's res are linked; the support packages get the same R written into them (same names)
    case "$pkg" in android.support.*) [ -n "$pkg" ] && aar_pkgs="$aar_pkgs:$pkg"; continue;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res_args+=(-S "$d/res")
      [ -n "$pkg" ] && aar_pkgs="$aar_pkgs:$pkg"
    elif [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then
      aar_pkgs="$aar_pkgs:$pkg"
    fi
  done
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$app_pkgs$aar_pkgs" \
  -F "$t/robolectric/resources.ap_"
cat > "$t/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/robolectric/resources.ap_
android_merged_assets=${assets[1]:-$t/robolectric/assets}
android_custom_package=com.wm.priberix
P
# ButterKnife's R2: the same constants as R under the class name R2, for the packages whose code names it
if [ -f "$base/build/r2-packages.txt" ]; then
  for p in $(grep -v '^#' "$base/build/r2-packages.txt"); do
    d="$gen/${p//.//}"
    [ -f "$d/R.java" ] && sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
  done
fi
# Kotlin Android Extensions stand-ins (see build/kae-pending/): one whose view classes are all in the build is compiled
# from target/generated-sources/r; the others wait (they name project views that are still excluded).
if [ -d "$base/build/kae-pending" ]; then
  for k in "$base"/build/kae-pending/*.kt; do
    [ -e "$k" ] || continue
    ok=1
    for c in $(sed -n 's/^val View\.[A-Za-z0-9_]*: \([A-Za-z0-9_.]*\) get().*/\1/p' "$k" | grep -v '^android\.' | sort -u); do
      p=${c//.//}
      if [ ! -f "$t/src-in-build/$p.java" ] && [ ! -f "$t/src-in-build/$p.kt" ] && [ ! -f "$base/stubs/$p.java" ] \
         && [ ! -f "$base/stubs/$p.kt" ] && [ ! -f "$t/classes/$p.class" ]; then ok=0; break; fi
    done
    if [ $ok = 1 ]; then mkdir -p "$gen/kae"; cp "$k" "$gen/kae/"; fi
  done
fi

#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources, after the
# gmavenplus step in pom.xml has unzipped every AAR to target/aar/{main,test}/<groupId>.<artifactId>/
# (and put its classes.jar on Maven's class paths) and maven-dependency-plugin has copied tool jars to target/tools/.
#   0. stage the sources that build: src/main/java less the files named in build-excluded.txt, and write
#      ARouter's route tables for them (tools/arouter-tables.sh);
#   1. jetify, in place, AAR jars that still name android.support classes (ARouter, SmartRefreshLayout, Tencent map);
#   2. unshade kotlin-android-extensions for kotlin-maven-plugin's unshaded compiler;
#   3. aapt (v1): R.java for the app and every library package, and the binary resource APK Robolectric loads;
#   4. com/android/tools/test_config.properties, which tells Robolectric where those are.
# Needs: java 17 (runs tools/Remap.java as a source file), unzip, aapt, android-framework-res (.ci/run installs them).
# usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE
set -euo pipefail
B=$1 T=$2 PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
TOOLS=$T/tools
remap() { java "$B/tools/Remap.java" "$@"; }

# 0. staged sources (the exclusion list only shrinks: a file leaves it when it compiles and is joined)
rm -rf "$T/staged" && mkdir -p "$T/staged"
(cd "$B/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' \
  | grep -vxF -f <(sed -e 's/[[:space:]]*#.*//' -e '/^$/d' "$B/build-excluded.txt") \
  | xargs -r -d '\n' cp --parents -t "$T/staged")
mkdir -p "$T/generated-sources/r"
bash "$B/tools/arouter-tables.sh" "$T/staged" "$T/generated-sources/r"

# The pre-AndroidX names that ARouter 1.5.2, SmartRefreshLayout 2.0.6 and the Tencent map SDK use (AGP's jetifier
# does this with its full map).
JETIFY=(android/support/v4/app/ActivityOptionsCompat=androidx/core/app/ActivityOptionsCompat
        android/support/v4/app/ActivityCompat=androidx/core/app/ActivityCompat
        android/support/v4/app/Fragment=androidx/fragment/app/Fragment
        android/support/annotation/=androidx/annotation/
        android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout
        android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout
        android/support/v4/content/ContextCompat=androidx/core/content/ContextCompat
        android/support/v4/view/NestedScrolling=androidx/core/view/NestedScrolling
        android/support/v4/view/ScrollingView=androidx/core/view/ScrollingView
        android/support/v4/view/ViewCompat=androidx/core/view/ViewCompat
        android/support/v4/view/AccessibilityDelegateCompat=androidx/core/view/AccessibilityDelegateCompat
        android/support/v4/view/accessibility/=androidx/core/view/accessibility/
        android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
        android/support/v4/widget/NestedScrollView=androidx/core/widget/NestedScrollView
        android/support/v4/widget/ExploreByTouchHelper=androidx/customview/widget/ExploreByTouchHelper
        android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView)
SUPPORT_NAMES='android/support/(v4/app/(Fragment|ActivityCompat|ActivityOptionsCompat)|annotation/|design/|v7/widget/|v4/content/ContextCompat|v4/view/|v4/widget/)'

# 1. AAR jars (once per unzip: marker file)
for jar in "$T"/aar/*/*/classes.jar "$T"/aar/*/*/libs/*.jar; do
  [ -f "$jar" ] && [ ! -f "$jar.jetified" ] || continue
  # grep -c, not grep -q: with pipefail, -q's early exit kills unzip (SIGPIPE) and the test reads as false
  if unzip -p "$jar" '*.class' | grep -a -c -E "$SUPPORT_NAMES" > /dev/null; then
    remap "$jar" "$jar.tmp" "${JETIFY[@]}" && mv "$jar.tmp" "$jar"
  fi
  touch "$jar.jetified"
done

# 2. tool jars
[ -f "$TOOLS/kotlin-android-extensions-unshaded.jar" ] || remap "$TOOLS/kotlin-android-extensions.jar" \
  "$TOOLS/kotlin-android-extensions-unshaded.jar" org/jetbrains/kotlin/com/intellij/=com/intellij/

# 3. aapt. aapt v1 predates the short <id name="x"/> form (savedstate 1.1, lifecycle 2.3): spell it out first.
for v in "$T"/aar/main/*/res/values*/*.xml; do
  if grep -q '<id ' "$v"; then sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"; fi
done
# app res first (highest priority), then each library's res as an overlay
res=(-S "$B/src/main/res") pkgs=()
for d in "$T/aar/main"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # a library needs its own R class when it had resources (its R.txt is not empty)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${res[@]}" -I "$FW" \
  $([ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets") \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$T/resources.ap_"

# 4. Robolectric's build-system properties (read from the test class path)
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prep: R for $PKG + ${#pkgs[@]} library packages, $(( ${#res[@]} / 2 )) res dirs"

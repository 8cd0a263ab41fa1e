#!/bin/bash
# Unzips the AARs' classes into the class folder, stages the sources that are built
# (src/main/java, the stand-ins in stubs/, the apklib's sources) less the files the
# README leaves out, and makes R with aapt.
set -e
t=$1
mkdir -p "$t/classes" "$t/generated-sources/r"
src=$(cd "$t" && pwd)/generated-sources/app
res=(); pk=()
for a in "$t"/aar/*.aar "$t"/aar/*.apklib; do
  [ -f "$a" ] || continue
  d=${a%.*}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$t/classes" && unzip -qo "$d/classes.jar")
  [ "${a##*.}" = apklib ] || for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$t/classes" && unzip -qo "$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# The sources: every file of src/main/java and stubs/*/ but those the README lists as left out.
rm -rf "$src.new"; mkdir -p "$src.new"
for d in src/main/java stubs/* "$t"/aar/*.apklib; do
  d=${d%.apklib}; [ -d "$d/src" ] && d=$d/src
  [ -d "$d" ] && (cd "$d" && find . \( -name '*.java' -o -name '*.kt' \) -exec cp -p --parents -t "$src.new" {} +)
done
# The apklib was written for an older framework, whose LinearLayout had no method of this name.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$src.new"/com/viewpagerindicator/IcsLinearLayout.java
sed -n 's/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' README.md | while read -r f; do rm -rf "$src.new"/$f; done
rm -rf "$src"; mv "$src.new" "$src"
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$t/resources.ap_"

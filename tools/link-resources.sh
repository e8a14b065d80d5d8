#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AndroidX AARs are copied to target/aar. With Debian's aapt2
# it compiles the app's resources with the AARs', links them into target/app.apk (assets inside, for
# Robolectric), writes R for the library packages to target/generated-sources/aapt, and puts the AARs'
# classes into target/classes. Every number in the committed R classes is pinned with --stable-ids,
# and the build fails when a linked number differs from them.
set -euo pipefail
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
T=target; W=$T/aapt; GEN=$T/generated-sources/aapt
COMMITTED_R="src/main/java/com/example/texturesdesignerwhite/R.java src/main/java/androidx/fragment/R.java"
rm -rf "$W" "$GEN"; mkdir -p "$W/lib" "$W/flat" "$W/android/res/values" "$GEN" "$T/classes"

# framework-res.apk is API 29: the newer framework attributes that core and the manifest use get a
# package of their own, with their framework ids.
echo '<manifest package="android"/>' > "$W/android/AndroidManifest.xml"
cat > "$W/android/res/values/public.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/>
    <attr name="dataExtractionRules" format="reference"/><public type="attr" name="dataExtractionRules" id="0x0101063e"/>
</resources>
XML
aapt package -f -x -M "$W/android/AndroidManifest.xml" -S "$W/android/res" -F "$W/android-extra.apk"

overlays=(); packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar); dir=$W/lib/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$dir/res" -o "$W/flat/$name.zip"
        overlays+=(-R "$W/flat/$name.zip")
    fi
    # androidx.fragment's R is committed; the other packages whose R.txt lists resources get one.
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.fragment ]; then packages+=("$package"); fi
done
aapt2 compile --dir src/main/res -o "$W/flat/app.zip"

link() {
    aapt2 link -I "$FW" -I "$W/android-extra.apk" --manifest src/main/AndroidManifest.xml \
        --auto-add-overlay "${overlays[@]}" -R "$W/flat/app.zip" "$@"
}
link -o "$W/names.apk" --emit-ids "$W/names.txt"
java tools/StableIds.java ids "$W/names.txt" $COMMITTED_R > "$W/stable-ids.txt"
link -o "$T/app.apk" -A src/main/assets --stable-ids "$W/stable-ids.txt" \
    --java "$W/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")"
java tools/StableIds.java check "$W/gen/com/example/texturesdesignerwhite/R.java" $COMMITTED_R
rm "$W/gen/com/example/texturesdesignerwhite/R.java"
cp -r "$W/gen/." "$GEN/"

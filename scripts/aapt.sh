#!/bin/bash
# Build step run by Maven in generate-sources: unzips the AARs that copy-dependencies left in
# target/aars, puts their classes on the class path, makes R and the resource apk with aapt and
# tells Robolectric where they are.
set -e
t=$PWD/target
res=()
packages=()
for aar in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
    dir=$t/aars/unzipped/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */aars/main/*) classes=$t/classes ;;
        *) classes=$t/test-classes ;;
    esac
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    if [ "$classes" = "$t/classes" ] && [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
        # androidx.cardview.R is the project's own file
        if [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
    fi
done
mkdir -p "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"
command=(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}"
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r"
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")")
echo "${command[@]}"
"${command[@]}"
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.teltelix.whitenoise
END

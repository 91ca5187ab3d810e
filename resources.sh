#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar/<scope>/, puts their
# classes where javac and the tests see them, compiles all resources and assets with aapt into
# target/resources.ap_ (with the libraries' R classes) and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aar/*/*.aar; do
  dir=aar/unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  classes=classes
  [[ $aar == aar/test/* ]] && classes=test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$classes"
  done
  if [[ -d $dir/res ]]; then
    # aapt v1 refuses the shorthand <id name=".."/>.
    [[ -f $dir/res/values/values.xml ]] && sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p generated-sources/aapt test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/aapt \
  --custom-package androidx.appcompat --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.evvito.realistic_horses_swem_mod
EOF

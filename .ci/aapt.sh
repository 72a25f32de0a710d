# Unpacks the AARs, puts their classes on the class path and makes R with Debian's aapt.
set -e
cd "$(dirname "$0")/../target"
rm -rf aars generated-sources/r && mkdir -p aars generated-sources/r classes test-classes/com/android/tools
for f in aarfiles/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "aars/$n"; unzip -q -o "$f" -d "aars/$n"
  [ -f "aars/$n/classes.jar" ] && unzip -q -o "aars/$n/classes.jar" -d classes
done
for f in $(grep -rl "<id " aars/*/res || true); do sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$f"; done
S=""; for d in aars/*/res; do [ -d "$d" ] && S="$S -S $d"; done
PK=$(for m in aars/*/AndroidManifest.xml; do grep -o 'package="[^"]*"' "$m" | sed 's/package="//; s/"//'; done | paste -sd: -)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$PK:com.weltavan.framework" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
P

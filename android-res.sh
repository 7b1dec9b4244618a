#!/usr/bin/env bash
# Android glue for a plain-Maven build; run by maven-antrun-plugin in generate-sources.
#   $1 = project basedir   $2 = build directory (target)
# Input: $2/aar/*.aar, copied there by maven-dependency-plugin (all scopes).
#  1. unpacks each AAR's classes.jar (+ libs/*.jar) into $2/classes, i.e. onto the compile and
#     test class path;
#  2. links src/main/res and every AAR's res/ into ONE resource table with Debian's aapt (aapt1):
#     $2/resources.ap_ (resources.arsc + binary AndroidManifest.xml + compiled XML) for Robolectric,
#     and R.java for the app package, the extra app packages and each library package whose
#     bytecode uses its own R class, compiled straight into $2/classes.
# Skips all of it when AARs, res/, the manifest and this script are unchanged.
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_EXTRA_PACKAGES=(com.alrolix.baseutils com.alrolix.merchant)

AARS=$OUT/aar
WORK=$OUT/aar-unpacked
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
STAMP=$OUT/android-res.fingerprint
MANIFEST=$BASE/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

fingerprint() {
  (cd "$AARS" && cksum ./*.aar)
  find "$BASE/src/main/res" "$BASE/src/main/assets" "$MANIFEST" -type f -printf '%p %s %T@\n' | sort
  cksum < "$0"
}
new_fp=$(fingerprint | cksum)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$new_fp" ] && [ -f "$OUT/resources.ap_" ] \
   && [ -f "$CLASSES/${app_pkg//.//}/R.class" ]; then
  echo "android-res: up to date"
  rm -rf "$AARS"   # re-copied by the next build; keeps versions that left the pom from lingering
  exit 0
fi

# R ids may have changed: javac inlines them, so throw away every compiled class (forces a full
# recompile) together with the previous AAR classes.
rm -rf "$WORK" "$GEN" "$CLASSES" "$OUT/test-classes" "$OUT/kotlin-classes" "$STAMP"
mkdir -p "$WORK" "$GEN" "$CLASSES"

res_dirs=()
packages=("${APP_EXTRA_PACKAGES[@]}")
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  d=$WORK/$name
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$CLASSES"
    # library packages whose own R class the bytecode uses (e.g. androidx/appcompat/R$styleable)
    packages+=($(unzip -p "$jar" '*.class' | grep -aoE '[a-z][a-z0-9_]*(/[a-z][a-z0-9_]*)+/R\$[a-z]+' \
                 | sed -e 's#/R\$.*##' -e 's#/#.#g' | sort -u || true))
  done
  [ -d "$d/res" ] || continue
  # aapt1 cannot read a few things that AGP/aapt2 write into AAR res/; rewrite them into the
  # equivalent aapt1 syntax (same meaning):
  #   <id name="x"/>                        -> <item type="id" name="x"/>
  #   <attr format=".." name="android:x"/>  -> <attr name="android:x"/>  (framework attrs can't be redefined)
  #   "@id/x" (forward reference)           -> "@+id/x"                  (in XML files outside values*)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_dirs+=("$d/res")
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"

# aapt1: the first -S wins; later ones are overlays (--auto-add-overlay lets them add resources).
# App first, then material (a consumer of the other libraries), then the rest.
res_args=(-S "$BASE/src/main/res")
for r in "${res_dirs[@]}"; do [[ $r == */material-* ]] && res_args+=(-S "$r"); done
for r in "${res_dirs[@]}"; do [[ $r == */material-* ]] || res_args+=(-S "$r"); done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"


# R classes are self-contained; compiling them here keeps ~20 big R.java files
# away from kotlinc and javac (final ids stay compile-time constants for Java switch/case).
javac --release 8 -nowarn -encoding UTF-8 -d "$CLASSES" $(find "$GEN" -name '*.java')

echo "$new_fp" > "$STAMP"
rm -rf "$AARS"
echo "android-res: $(ls "$WORK" | wc -l) AARs; R for $app_pkg + $(echo "$extra" | tr ':' '\n' | wc -l) packages"

#!/usr/bin/env bash
# Android steps of the Maven build (called by exec-maven-plugin from pom.xml).
#   android-build.sh aars <scope>   unzip the AARs copied to target/aar-files/<scope>: their res to
#                                   target/aars/, their classes (classes.jar, libs/*.jar) to the class path
#   android-build.sh aapt           R.java for the app and each library package, and target/app-resources.ap_
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target="$base/target"
fwres=/usr/share/android-framework-res/framework-res.apk

unpack_aars() {
    local scope=$1 classes
    [ "$scope" = main ] && classes="$target/classes" || classes="$target/test-classes"
    mkdir -p "$target/aars" "$classes"
    shopt -s nullglob
    for aar in "$target/aar-files/$scope"/*.aar; do
        local name dir
        name=$(basename "$aar" .aar)
        dir="$target/aars/$name"
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # exit status 1 is unzip's warning, e.g. for Bugly's empty classes.jar
            [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 1 ]; }
        done
        rm -f "$aar"
    done
}

run_aapt() {
    local ids="$target/generated-res/ids/res/values" gen="$target/generated-sources/r"
    local args=() packages=()
    mkdir -p "$ids" "$gen"
    shopt -s nullglob
    for dir in "$target"/aars/*/; do
        dir=${dir%/}
        [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        [ -d "$dir/res" ] || continue
        # aapt2-only forms that aapt v1 rejects
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        args+=(-S "$dir/res")
    done
    # every @+id/ of the app and the libraries, so that forward @id/ references resolve
    {
        echo '<?xml version="1.0" encoding="utf-8"?>'
        echo '<resources>'
        grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$target"/aars/*/res 2>/dev/null \
            | sed 's#@+id/##' | sort -u | sed 's#.*#    <item type="id" name="&"/>#'
        echo '</resources>'
    } > "$ids/ids.xml"
    local extra
    extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
    aapt package -f -m --auto-add-overlay \
        -M "$base/src/main/AndroidManifest.xml" \
        -S "$base/src/main/res" "${args[@]}" -S "$target/generated-res/ids/res" \
        $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
        -I "$fwres" -J "$gen" --extra-packages "$extra" \
        -F "$target/app-resources.ap_"
}

case "${1:-}" in
    aars) unpack_aars "${2:-main}" ;;
    aapt) run_aapt ;;
    *) echo "usage: $0 aars main|test | aapt" >&2; exit 2 ;;
esac

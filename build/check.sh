#!/usr/bin/env bash
# Developer check: compiles src/main/java + stubs against the unpacked libraries into a private temp
# dir (no clash with a running mvn). Needs one `mvn -q generate-sources dependency:build-classpath
# -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test` first. Usage: build/check.sh [grep-filter]
set -u
cd "$(dirname "$0")/.."
tmp=$(mktemp -d)
pk=$(ls target/aar/*/AndroidManifest.xml | xargs sed -n 's/.*package="\([^"]*\)".*/\1/p' | sort -u | paste -sd:)
res=(); for d in target/aar/*/res; do case "$d" in *androidx.test*) ;; *) res+=(-S "$d");; esac; done
mkdir -p "$tmp/r" "$tmp/out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp/r" --extra-packages "$pk" 2>&1 | head -30
find src/main/java stubs "$tmp/r" -name '*.java' 2>/dev/null > "$tmp/files"
javac -nowarn -Xmaxerrs 5000 -encoding UTF-8 --release 17 -proc:none -d "$tmp/out" -cp "target/libclasses:$(cat target/cp.txt)" @"$tmp/files" > "$tmp/log" 2>&1
grep -c ': error:' "$tmp/log" | sed 's/^/errors: /'
if [ $# -gt 0 ]; then grep -A3 -E "$1" "$tmp/log" | head -300; else head -300 "$tmp/log"; fi
rm -rf "$tmp"

#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied to target/aar:
# each classes.jar is extracted onto the class path (target/classes, or target/test-classes for
# the test-only androidx.test AARs), and each res/ folder is kept for aapt, with its package name
# (not the AndroidX ones: only their classes are used, and their resources repeat the support
# libraries' names).
set -euo pipefail
target=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
out=$target/aar-res
rm -rf "$out"; mkdir -p "$out" "$target/classes" "$target/test-classes"
: > "$out/packages.txt"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  work=$target/aar-unpacked/$name
  rm -rf "$work"; mkdir -p "$work"
  (cd "$work" && unzip -q -o "$aar")
  dest=$target/classes
  case $name in androidx.test*) dest=$target/test-classes ;; esac
  [ -f "$work/classes.jar" ] && (cd "$dest" && unzip -q -o "$work/classes.jar")
  case $name in androidx.*) continue ;; esac
  if [ -d "$work/res" ] && [ -n "$(find "$work/res" -type f | head -1)" ]; then
    mv "$work/res" "$out/$name"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1 >> "$out/packages.txt"
  fi
done

#!/usr/bin/env bash
# Makes R.java (uidt.net.lock, lock.open.com.common and every library package) and the resource apk that
# Robolectric reads, with Debian's aapt, from the app's res/ and the AARs' res/ unpacked by ../libs.
# Usage: aapt.sh <app module dir> <framework-res.apk>
set -euo pipefail
app=$(cd "$1" && pwd); top=$(cd "$app/.." && pwd); framework=$2
out=$app/target; gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$top/src/main/res"); pkgs=lock.open.com.common
for d in "$top"/libs/target/aars/*/; do
    [ -d "$d/res" ] || continue
    args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$top/src/main/AndroidManifest.xml" \
    -A "$top/src/main/assets" -I "$framework" --extra-packages "$pkgs" -F "$out/resources.ap_" "${args[@]}"

#!/usr/bin/env bash
# Starts the app in its host, Robolectric, from App and the launcher activity, with the stand-in
# server running (src/test/kotlin/com/main/iptv/AppStart.kt). Each argument is a tap, in order: a
# text on screen, "back" for the back key, or "=text" to type into the first empty field. Prints
# the route and the texts of each screen; the PNGs land in app/target/start/.
#   bash build-support/start.sh CONTINUE back Playlist
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
taps=$(printf '%s\n' "$@")
mvn -B -Dstyle.color=never -Dkotlin.compiler.daemon=false -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dstart.taps=$taps" test | grep --line-buffered -E '^start\||BUILD|ERROR' || true

#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests on a clean checkout: installs Debian's aapt and
# android-framework-res where the machine lacks them, then runs Maven from the repository root.
# Extra arguments go to Maven (e.g. -Dtest=BaseComposeTest).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
exec mvn -B -Dstyle.color=never -Dkotlin.compiler.daemon=false "$@" test

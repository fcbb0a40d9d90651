#!/usr/bin/env bash
# Starts the program in its host: the stand-in server, then the app under Robolectric from its
# manifest's application and launcher activity to the home screen (texts printed, PNG written).
set -euo pipefail
cd "$(dirname "$0")/.."
log=$(mktemp)
java stubs/server/StandInServer.java >"$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null || true; rm -f "$log"' EXIT
for _ in $(seq 150); do grep -q '^stand-in listening' "$log" && break; sleep 0.2; done
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.out="$PWD/target/start/home.png" \
  -DredirectTestOutputToFile=false "$@"

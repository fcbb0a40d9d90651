#!/usr/bin/env bash
# Starts the program in its host: the stand-in server, then the app under Robolectric from its
# manifest's application and launcher activity to the home screen (texts printed, PNG written).
set -euo pipefail
cd "$(dirname "$0")/.."
source stubs/server/background.sh
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.out="$PWD/target/start/home.png" "$@"
grep -E '^(Screen:|  |Screenshot:)' target/surefire-reports/com.lorsaria.aiessaywriter.StartApp-output.txt

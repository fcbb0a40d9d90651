# Sourced by .ci/run and build/start.sh: starts the stand-in server (StandInServer.java) on its default
# port and key in the background, unless one already answers there, and stops it when the shell exits.
if ! (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null; then
  standin_log=$(mktemp)
  java stubs/server/StandInServer.java >"$standin_log" 2>&1 &
  standin=$!
  trap 'kill $standin 2>/dev/null; wait $standin 2>/dev/null || true; rm -f "$standin_log"' EXIT
  for _ in $(seq 150); do
    grep -q '^stand-in listening' "$standin_log" && break
    kill -0 $standin 2>/dev/null || break
    sleep 0.2
  done
  grep -q '^stand-in listening' "$standin_log" || { echo "stand-in did not start:"; cat "$standin_log"; exit 1; }
fi

#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, as a device would: the stand-in backend first
# (if nothing listens on its port), then the launcher activity, or the deep link given as the first
# argument, then a tap on each view id name given after it ("back" presses back).
# Example: ./start.sh horoItem11 ug_tv_continue
set -euo pipefail
cd "$(dirname "$0")"
port=8080
if ! (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
    mkdir -p target
    nohup java stubs/server/HoroscopeServer.java $port > target/server.log 2>&1 &
    for _ in $(seq 100); do
        (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break
        sleep 0.2
    done
fi
uri=""
if [[ "${1:-}" == *://* ]]; then
    uri=$1
    shift
fi
taps=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.uri="$uri" -Dstart.taps="$taps"

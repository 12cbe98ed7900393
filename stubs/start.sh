#!/usr/bin/env bash
# The app's start command: starts the dictionary server stand-in (stubs/server) on the given port
# (8080 by default), then the app in its host, Robolectric, through stubs/launcher.
set -euo pipefail
cd "$(dirname "$0")/.."
port="${1:-8080}"
java stubs/server/DictionaryServer.java "$port" stubs/dictionary &
server=$!
trap 'kill $server' EXIT
for i in $(seq 100); do
    (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
    sleep 0.2
done
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dserver="http://localhost:$port/"

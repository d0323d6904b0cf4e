#!/usr/bin/env bash
# The start: serves stubs/data with the API stand-in (stubs/plus_api.py), opens the app and places
# the six widgets on Robolectric (RunApp), printing what they show, then stops the stand-in.
set -eu
cd "$(dirname "$0")"
PORT=${PORT:-8080}
python3 stubs/plus_api.py "$PORT" stubs/data &
API=$!
trap 'kill $API' EXIT
sleep 1
mvn -q test -Dtest=RunApp -Dplus.api.url="http://localhost:$PORT/"

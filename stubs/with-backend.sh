#!/usr/bin/env bash
# Runs the given command with the stand-in backend (backend/Backend.java) up on 127.0.0.1:80 and :443,
# and stops the stand-in afterwards. Needs root (or the right to bind ports below 1024).
here=$(cd "$(dirname "$0")" && pwd)
out=$here/backend/backend.out
java "$here/backend/Backend.java" "$here/backend" > "$out" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
until grep -q listening "$out" 2>/dev/null; do
    if ! kill -0 $pid 2>/dev/null; then
        cat "$out"
        exit 1
    fi
    sleep 0.5
done
"$@"

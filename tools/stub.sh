#!/usr/bin/env bash
# Starts the stand-in server (stubs/server/stub_server.py) in the background on port 18080 unless something
# already answers there, waits until it answers, and writes its pid to target/stub.pid (log: target/stub.log,
# uploads and results: target/stub-files).
# Stop it with: kill "$(cat target/stub.pid)"
set -euo pipefail
cd "$(dirname "$0")/.."
PORT="${STUB_PORT:-18080}"
up() { python3 -c "import urllib.request,sys; urllib.request.urlopen('http://127.0.0.1:$PORT/health', timeout=2)" 2>/dev/null; }
mkdir -p target
if up; then echo "stub server already answering on port $PORT"; exit 0; fi
nohup python3 stubs/server/stub_server.py --port "$PORT" --files target/stub-files >target/stub.log 2>&1 &
echo $! >target/stub.pid
for _ in $(seq 1 50); do
  if up; then echo "stub server started on port $PORT (pid $(cat target/stub.pid))"; exit 0; fi
  kill -0 "$(cat target/stub.pid)" 2>/dev/null || break
  sleep 0.2
done
echo "stub server did not start; see target/stub.log" >&2
cat target/stub.log >&2 || true
exit 1

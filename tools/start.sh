#!/usr/bin/env bash
# Starts the app under Robolectric as a phone's launcher would and plays the given steps (see AppRunner.kt):
#   bash tools/start.sh 'tap:同意' 'tap:PDF转Word' 'file:/path/a.pdf' ...
# Screenshots and visible texts of every step land in target/run/.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/stub.sh >/dev/null
rm -rf target/run && mkdir -p target/run
printf '%s\n' "$@" > target/run/steps.txt
mvn -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutputToFile=false \
  | grep -E '^\[start\]|Tests run:|BUILD|ERROR' || true
ls target/run

#!/usr/bin/env bash
# The start: builds, then runs the app in Robolectric as a phone (standin.phone.Phone) against the
# stand-in server, reading a person's actions from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt >&2
# The native resource code's "Invalid ID" notes and the platform's warnings are the phone's log,
# not its screen.
java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=NATIVE \
    --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.base/java.lang=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.phone.Phone 2>&1 \
    | grep --line-buffered -v -e '^Invalid ID 0x00000000\.$' -e '^System\.logW: ' -e '^\[Robolectric\] WARN'

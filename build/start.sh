#!/usr/bin/env bash
# Starts the app: the replacement server from stubs/, then App and WelcomeActivity under Robolectric
# (src/test/java/com/ixdevo/hubpro/StartApp.kt), printing what each screen shows.
cd "$(dirname "$0")/.." && exec mvn -q test -Dtest=StartApp -Dredirect.output=false -Dsurefire.failIfNoSpecifiedTests=false "$@"

#!/usr/bin/env bash
# README command 3: starts the app under Robolectric as Android's launcher does (LaunchApp) and
# writes target/launch/screen.png and target/launch/views.txt.
cd "$(dirname "$0")/.." || exit 1
mvn -B -q test-compile -DskipTests 2>&1 | grep -v '^\[INFO\]' || true
classes=target/classes/maa/greenscreen_effect/background_changer
for cls in utils/BaseApplication ui/activities/main/SplashScreen; do
    if [ ! -f "$classes/$cls.class" ]; then
        echo "The app can't start yet: $cls (manifest: Application or launcher) is not compiled;" \
             "see the exclusion list in pom.xml and README command 2." >&2
        exit 1
    fi
done
mvn -B -q surefire:test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false

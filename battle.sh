#!/bin/sh
# Builds KurtBot and runs kurtbot.battle in Debian's Robocode engine. $JAVA_OPTS reaches the
# engine's JVM, and so the robot (JAVA_OPTS=-Dkurtbot.movement=wander); further arguments go to
# Robocode (-nodisplay runs headless and prints the results table).
set -e
cd "$(dirname "$0")"
mvn -q -B compile
mkdir -p target/robocode/robots
cp -r /usr/share/games/robocode/robots/sample target/classes/dev target/robocode/robots/
# On Java 17 the engine loads no robot without the first flag, and starts none in the GUI without
# the second.
exec java --add-opens java.base/sun.net.www.protocol.jar=ALL-UNNAMED \
  --add-opens java.desktop/sun.awt=ALL-UNNAMED -Xmx512M $JAVA_OPTS \
  -DWORKINGDIRECTORY="$PWD/target/robocode" -cp /usr/share/java/robocode.jar robocode.Robocode \
  -battle "$PWD/kurtbot.battle" "$@"

#!/bin/sh
# Starts the app from its launcher entry in Robolectric, its host here; each line typed clicks what
# shows that text on the screen.
cd "$(dirname "$0")" &&
mvn -q -B -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath </dev/null >&2 &&
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath)" org.junit.runner.JUnitCore com.example.exam.Start

#!/usr/bin/env bash
# Starts the stand-in for Aliyun's MQ service (src/main/java/stub/MQStandIn.java) with the topics
# given, in the background; returns once it answers, or at once when it already runs.
set -eu
cd "$(dirname "$0")"
ready() { curl -sf http://127.0.0.1:8088/nsaddr > /dev/null; }
ready && exit 0
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
home=$(mktemp -d)
nohup java -Xmx128m -XX:MaxDirectMemorySize=128m -Duser.home="$home" \
    -cp "target/classes:$(cat target/classpath.txt)" stub.MQStandIn "$@" > "$home/stand-in.log" 2>&1 < /dev/null &
echo $! > target/mq.pid
for _ in $(seq 120); do
    ready && exit 0
    kill -0 "$(cat target/mq.pid)" 2> /dev/null || break
    sleep 1
done
echo "MQ stand-in did not start; see $home/stand-in.log" >&2
exit 1

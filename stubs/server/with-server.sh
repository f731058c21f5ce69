#!/usr/bin/env bash
# Runs a command with the backend stand-in (stubs/server) listening on 127.0.0.1:80 and :443.
# Builds the stand-in (with zxing, which makes its QR codes), makes its TLS key (a certificate naming every host of stubs/hosts) and a
# trust store for the app's JVM (target/stub-trust.p12), starts it, runs the command, stops it.
set -e
cd "$(dirname "$0")/../.."
mkdir -p target/stubserver
[ -f target/stub-lib/core-3.5.3.jar ] || mvn -q -B -ntp dependency:copy -Dartifact=com.google.zxing:core:3.5.3 -DoutputDirectory=target/stub-lib
javac -nowarn -Xlint:none -encoding UTF-8 -cp target/stub-lib/core-3.5.3.jar -d target/stubserver stubs/server/src/stubserver/*.java
if [ ! -f target/stub-key.p12 ]; then
  san=$(awk '!/^#/ && NF {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "SAN=$san" -keystore target/stub-key.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias stub -keystore target/stub-key.p12 -storepass changeit -file target/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file target/stub.cer -keystore target/stub-trust.p12 \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
: > target/server.log
java -cp target/stubserver:target/stub-lib/core-3.5.3.jar -Dstub.keystore=target/stub-key.p12 -Dstub.log=target/server.log stubserver.Server &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT INT TERM HUP
for i in $(seq 50); do grep -q started target/server.log && break; sleep 0.2; done
grep -q started target/server.log || { echo "backend stand-in did not start"; exit 1; }
"$@"

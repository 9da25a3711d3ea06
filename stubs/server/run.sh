#!/bin/bash
# Starts the replacement for the middleware server in the foreground, building it first when its
# sources changed. Settings: the port as first argument or -Dport=N (default 8080); -Ddata.dir and
# -Dotp.log (defaults: data/ and otp.log beside this script). Options starting with -D go to the JVM.
#   stubs/server/run.sh            -> http://127.0.0.1:8080/KYC/
#   stubs/server/run.sh 8081 -Dotp.log=/tmp/otp.log
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$DIR/target/built" ] || [ -n "$(find "$DIR/src" "$DIR/pom.xml" -newer "$DIR/target/built" -type f)" ]; then
  mvn -q -B -f "$DIR/pom.xml" process-classes
  touch "$DIR/target/built"
fi
JVM=()
ARGS=()
for a in "$@"; do
  case "$a" in
    -D*) JVM+=("$a") ;;
    *) ARGS+=("$a") ;;
  esac
done
exec java "-Ddata.dir=$DIR/data" "-Dotp.log=$DIR/otp.log" "${JVM[@]}" -cp "$DIR/target/classes:$DIR/target/lib/*" kycserver.Server "${ARGS[@]}"

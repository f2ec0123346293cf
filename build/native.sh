#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase process-test-classes): builds the stand-ins of the native libraries
# (stubs/native/X.c -> <build dir>/native/libX.so) with the machine's gcc and the JDK's JNI headers; the tests
# find them on java.library.path. Needs gcc, and libssl-dev for seed (the SEED cipher of libcrypto).
set -euo pipefail
BASE=${1:?basedir}
OUT=${2:?build dir}/native
command -v gcc >/dev/null || { echo "gcc not found: apt-get install gcc" >&2; exit 1; }
JDK=${JAVA_HOME:-}
[ -f "$JDK/include/jni.h" ] || JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
[ -f "$JDK/include/jni.h" ] || { echo "no jni.h under $JDK (a JDK is needed)" >&2; exit 1; }
[ -f /usr/include/openssl/seed.h ] || { echo "openssl/seed.h not found: apt-get install libssl-dev" >&2; exit 1; }
mkdir -p "$OUT"
for src in "$BASE"/stubs/native/*.c; do
  name=$(basename "$src" .c)
  libs=-pthread
  [ "$name" = seed ] && libs="$libs -lcrypto"
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" "$src" -o "$OUT/lib$name.so" $libs
done
echo "native stand-ins: $(cd "$OUT" && echo *.so)"

#!/usr/bin/env bash
# One-time machine setup for the Android/Robolectric Maven build (Debian bookworm, arm64 or amd64).
set -euo pipefail
need=()
[ -x /usr/lib/android-sdk/build-tools/debian/aapt2 ] || need+=(aapt)                    # aapt + aapt2 (Android 10)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)  # -I android (API 29)
command -v mvn >/dev/null || need+=(maven)
# the stand-in server (stubs/server): text recognition, PDF text, photo decoding
command -v tesseract >/dev/null || need+=(tesseract-ocr)
[ -f /usr/share/tesseract-ocr/5/tessdata/chi_sim.traineddata ] || need+=(tesseract-ocr-chi-sim)
[ -f /usr/share/tesseract-ocr/5/tessdata/eng.traineddata ] || need+=(tesseract-ocr-eng)
command -v pdftotext >/dev/null || need+=(poppler-utils)
[ -x /usr/bin/convert ] || need+=(imagemagick)
# OpenCV's native library for the editor's erase-shadow filter (a phone gets it inside the APK)
[ -f /usr/lib/jni/libopencv_java460.so ] || need+=(libopencv406-jni)
SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO=sudo
if [ ${#need[@]} -gt 0 ]; then
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends "${need[@]}"
fi
# under the name OpenCVLoader asks for, in a folder on the JVM's default java.library.path
[ -e /usr/lib/libopencv_java4.so ] || $SUDO ln -s /usr/lib/jni/libopencv_java460.so /usr/lib/libopencv_java4.so
# Robolectric SDK 35 needs a JDK 21+ for the test JVM: either run Maven on one, or have the Temurin 25
# JDK at the path the pom's test-jdk25 profile forks to.
if [ ! -x /usr/lib/jvm/temurin-25-jdk-amd64/bin/java ]; then
  v=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/.*java.specification.version = //p')
  [ "${v%%.*}" -ge 21 ] || echo "WARNING: no JDK 21+ found for the Robolectric test JVM (set -Dtest.jvm=/path/to/java)" >&2
fi

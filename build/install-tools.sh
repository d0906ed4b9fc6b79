#!/bin/bash
# Installs Debian's aapt, its framework resources and unzip when they are missing.
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res unzip
fi

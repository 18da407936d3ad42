#!/bin/sh
# Stand-in for the device's fixed folders, which this machine lacks: /system/fonts, holding copies
# of the machine's .ttf fonts (the first also as DroidSansFallback.ttf), and the game's data folder
# /data/data/com.quarovo.zaiyiqi_tx/. Run as root.
set -e
mkdir -p /system/fonts /data/data/com.quarovo.zaiyiqi_tx
find /usr/share/fonts -name '*.ttf' -exec cp {} /system/fonts/ \;
first=$(ls /system/fonts/*.ttf | grep -v DroidSansFallback.ttf | head -n 1)
[ -f /system/fonts/DroidSansFallback.ttf ] || cp "$first" /system/fonts/DroidSansFallback.ttf

#!/bin/bash
# Prepares this machine for meldetec, as root; it can run again.
# The settings file goes to the fixed path that meldetec.PropertyFile reads.
set -e
cd "$(dirname "$0")"

SETTINGS=/data/bioinfp/jdoe/Workspace/StrucTools/Meldetec.properties
mkdir -p "$(dirname "$SETTINGS")"
cp src/main/resources/Meldetec.properties "$SETTINGS"
for key in PDB_DIR INPUTdir; do
	mkdir -p "$(sed -n "s|.*key=\"$key\">\(.*\)</entry>.*|\1|p" "$SETTINGS")"
done

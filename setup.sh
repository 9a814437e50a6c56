#!/bin/bash
# Prepares this machine for meldetec, as root; it can run again.
# The settings file goes to the fixed path that meldetec.PropertyFile reads.
set -e
cd "$(dirname "$0")"

SETTINGS=/data/bioinfp/jdoe/Workspace/StrucTools/Meldetec.properties
mkdir -p "$(dirname "$SETTINGS")"
cp src/main/resources/Meldetec.properties "$SETTINGS"
setting() { sed -n "s|.*key=\"$1\">\(.*\)</entry>.*|\1|p" "$SETTINGS"; }
mkdir -p "$(setting PDB_DIR)" "$(setting INPUTdir)"

# Debian packages: MariaDB behind the jdbc:mysql:// URLs, and DSSP (/usr/bin/mkdssp, the DSSP_PATH)
missing=$(for pkg in mariadb-server dssp; do dpkg -s "$pkg" >/dev/null 2>&1 || echo "$pkg"; done)
if [ -n "$missing" ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y $missing
fi

# the schema, and the user of the settings file
service mariadb start
mariadb < src/main/resources/schema.sql
mariadb <<SQL
CREATE USER IF NOT EXISTS '$(setting USERNAME)'@'localhost' IDENTIFIED BY '$(setting PASSWORD)';
GRANT ALL ON $(setting SCOWLP_DB).* TO '$(setting USERNAME)'@'localhost';
GRANT ALL ON $(setting SCOP_DB).* TO '$(setting USERNAME)'@'localhost';
SQL

# the SSM stand-in at the fixed paths of meldetec.programs.SSM
mkdir -p /apps/ssmuser/ssm/cgi-bin /data/ssmdata/pdb/ /home/ssmuser/jdoe/mySSM/
install -m 755 stubs/ssmserver /apps/ssmuser/ssm/cgi-bin/ssmserver
echo "PDB_DIR /data/ssmdata/pdb/" > /data/ssmdata/ssmsrv.conf

#!/usr/bin/env bash
# Starts the Debian PostgreSQL cluster and (re)creates the two MDR sample databases:
# filmografia (owner utente) and prova (owner dbuser), both reachable over TCP on localhost
# without a password (the sample programs carry none). Run as root.
set -euo pipefail
cd "$(dirname "$0")"
VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$VER main" || pg_createcluster "$VER" main >/dev/null
HBA=/etc/postgresql/$VER/main/pg_hba.conf
if ! grep -q "MDR sample databases" "$HBA"; then
  sed -i "1i # MDR sample databases\nhost filmografia utente 127.0.0.1/32 trust\nhost filmografia utente ::1/128 trust\nhost prova dbuser 127.0.0.1/32 trust\nhost prova dbuser ::1/128 trust" "$HBA"
fi
pg_ctlcluster "$VER" main start 2>/dev/null || pg_ctlcluster "$VER" main reload
for pair in filmografia:utente prova:dbuser; do
  db=${pair%%:*}; user=${pair##*:}
  su postgres -c "psql -q -v ON_ERROR_STOP=1" <<SQL
DROP DATABASE IF EXISTS $db;
DROP ROLE IF EXISTS $user;
CREATE ROLE $user LOGIN;
CREATE DATABASE $db OWNER $user;
SQL
  { echo "SET ROLE $user;"; cat "$db.sql"; } | su postgres -c "psql -q -v ON_ERROR_STOP=1 -d $db"
done

#!/usr/bin/env bash
# Sets up the PostgreSQL server that stands in for the Informix server:
# installs it from Debian if missing, starts cluster 15/main, creates the
# login role and the databases the program names, and loads the schema into
# each. Safe to run again: every database is dropped (open sessions are
# ended) and made anew.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v pg_ctlcluster >/dev/null || [ ! -d /usr/lib/postgresql/15 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
[ -d /etc/postgresql/15/main ] || pg_createcluster 15 main >/dev/null
pg_ctlcluster 15 main status >/dev/null 2>&1 || pg_ctlcluster 15 main start
for i in $(seq 1 30); do pg_isready -q -h localhost -p 5432 && break; sleep 1; done

ini=src/main/resources/config.ini
[ -f config.ini ] && ini=config.ini
key() { sed -n "s/^$1=//p" "$ini" | tr -d '\r'; }
user=$(key DBUser); pass=$(key DBPassword); main_db=$(key Database)

psql_admin() { su postgres -c "psql -q -v ON_ERROR_STOP=1 $*"; }
psql_admin "-c \"DO \\\$\\\$BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = '$user') THEN CREATE ROLE \\\"$user\\\" LOGIN PASSWORD '$pass'; END IF; END\\\$\\\$;\""
for db in "$main_db" swanpo samhire Pexample DemoHire CASTLEBKUP; do
  psql_admin "-c 'DROP DATABASE IF EXISTS \"$db\" WITH (FORCE)' -c 'CREATE DATABASE \"$db\" OWNER \"$user\"'"
  PGPASSWORD="$pass" psql -q -v ON_ERROR_STOP=1 -h localhost -U "$user" -d "$db" -f src/main/sql/schema.sql >/dev/null
done
echo "setup-db: databases ready on localhost:5432"

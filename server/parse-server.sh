#!/usr/bin/env bash
# The local Parse backend for StarMotors: PostgreSQL 15 with PostGIS (Debian) and parse-server
# (npm) on 127.0.0.1:1337/parse, seeded from seed.json.
#   bash server/parse-server.sh start   # installs what is missing, starts what is not running, (re)seeds
#   bash server/parse-server.sh stop    # stops the parse-server this script started
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
PG_VER=15 DB_NAME=starmotors DB_USER=parse DB_PASS=parse
export DATABASE_URI="postgres://$DB_USER:$DB_PASS@127.0.0.1:5432/$DB_NAME"
URL="http://127.0.0.1:1337/parse"
PIDFILE="$HERE/parse-server.pid" LOG="$HERE/parse-server.log"
log() { echo "[parse-server.sh] $*"; }
psql_su() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"; }

install() {
	local need=()
	for p in "postgresql-$PG_VER" "postgresql-$PG_VER-postgis-3"; do dpkg -s "$p" >/dev/null 2>&1 || need+=("$p"); done
	if ((${#need[@]})); then
		log "apt-get install ${need[*]}"
		apt-get update -qq
		DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
	fi
	[[ -d "$HERE/node_modules/parse-server" ]] || (cd "$HERE" && npm ci --no-audit --no-fund --loglevel=error)
}

start_pg() {
	pg_lsclusters -h | awk '{print $1" "$2}' | grep -qx "$PG_VER main" || pg_createcluster "$PG_VER" main >/dev/null
	pg_ctlcluster "$PG_VER" main status >/dev/null 2>&1 || pg_ctlcluster "$PG_VER" main start
	for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 1; done
	[[ "$(psql_su -c "SELECT 1 FROM pg_roles WHERE rolname='$DB_USER'")" == 1 ]] \
		|| psql_su -c "CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASS'"
	[[ "$(psql_su -c "SELECT 1 FROM pg_database WHERE datname='$DB_NAME'")" == 1 ]] \
		|| psql_su -c "CREATE DATABASE $DB_NAME OWNER $DB_USER"
	# PostGIS is no trusted extension: the superuser creates it
	psql_su -d "$DB_NAME" -c "SET client_min_messages TO warning" -c "CREATE EXTENSION IF NOT EXISTS postgis"
}

start_parse() {
	if curl -fsS "$URL/health" >/dev/null 2>&1; then log "already running at $URL"; return; fi
	cd "$HERE"
	nohup node index.js >"$LOG" 2>&1 </dev/null &
	echo $! >"$PIDFILE"
	for _ in $(seq 60); do
		curl -fsS "$URL/health" >/dev/null 2>&1 && { log "up at $URL (pid $(cat "$PIDFILE"))"; return; }
		kill -0 "$(cat "$PIDFILE")" 2>/dev/null || break
		sleep 1
	done
	log "parse-server did not come up; its log:"; cat "$LOG"; exit 1
}

stop() {
	if [[ -f "$PIDFILE" ]] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
		kill "$(cat "$PIDFILE")"; log "stopped pid $(cat "$PIDFILE")"
	fi
	rm -f "$PIDFILE"
}

case "${1:-}" in
	start) install; start_pg; start_parse; node "$HERE/seed.js" ;;
	stop) stop ;;
	*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

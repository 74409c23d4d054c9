#!/bin/bash
# Starts the XMPP stand-in (Debian's prosody, config beside this script) in the background on
# 127.0.0.1:5222 unless it already runs, and waits until the port answers.
set -e
export XMPP_DIR=${XMPP_DIR:-/tmp/bike-xmpp}
answers() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ -f "$XMPP_DIR/prosody.pid" ] && kill -0 "$(cat "$XMPP_DIR/prosody.pid")" 2>/dev/null && answers; then
    exit 0
fi
rm -rf "$XMPP_DIR" && mkdir -p "$XMPP_DIR"
nohup prosody -F --config "$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua" >"$XMPP_DIR/out.log" 2>&1 &
for i in $(seq 100); do
    answers && exit 0
    kill -0 $! 2>/dev/null || break
    sleep 0.1
done
echo "prosody did not start:" >&2; cat "$XMPP_DIR/out.log" "$XMPP_DIR/prosody.log" >&2 2>/dev/null; exit 1

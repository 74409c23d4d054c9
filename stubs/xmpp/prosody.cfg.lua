-- Stand-in for the app's XMPP server: Debian's prosody on 127.0.0.1 only (started by start.sh).
-- Runtime files go to $XMPP_DIR. CI runs as root; the server is reachable from this machine only.
run_as_root = true
pidfile = ENV_XMPP_DIR .. "/prosody.pid"
data_path = ENV_XMPP_DIR .. "/data"
log = { info = ENV_XMPP_DIR .. "/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = {}
modules_enabled = { "roster", "saslauth", "disco", "presence", "offline", "ping", "register", "admin_adhoc", "posix" }
modules_disabled = { "s2s", "tls", "http" }
-- No TLS on loopback: plain text auth allowed, no encryption required.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
-- The REST stand-in logs in as the push account and creates the app's accounts through
-- admin commands (XEP-0133); it registers the push account in-band on first use.
allow_registration = true
admins = { "pushmailbox@xmpp-host.example" }

VirtualHost "xmpp-host.example"

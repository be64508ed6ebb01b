#!/usr/bin/env bash
# Starts the network peers the tests talk to, on 127.0.0.1, each over its own copy of a small tree
# (a.txt, b.bin, sub/c.txt and sub/d.bin) under /tmp/peers:
#   Samba on port 4450 and, speaking only SMB1, on 4451: share "shared", user peer / peerpw;
#   Apache with mod_dav on port 8088, folder /dav/ behind Basic auth, user peer / peerpw.
# Installs samba and apache2 when missing (needs root, as CI runs it). Run again to restart them.
set -euo pipefail
P=/tmp/peers
need=()
command -v smbd >/dev/null || [ -x /usr/sbin/smbd ] || need+=(samba)
[ -x /usr/sbin/apache2 ] || need+=(apache2)
command -v htpasswd >/dev/null || need+=(apache2-utils)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
PATH=/usr/sbin:$PATH
for f in $P/samba/*/smbd.pid; do [ -f $f ] && kill "$(cat $f)" 2>/dev/null || true; done
[ -f $P/httpd.pid ] && kill "$(cat $P/httpd.pid)" 2>/dev/null || true
sleep 1
rm -rf $P
mkdir -p $P/smb $P/dav
for d in $P/smb $P/dav; do
  mkdir -p $d/sub
  printf 'alpha\n' > $d/a.txt
  head -c 3000 /dev/zero | tr '\0' 'b' > $d/b.bin
  printf 'charlie in sub\n' > $d/sub/c.txt
  head -c 70000 /dev/zero | tr '\0' 'd' > $d/sub/d.bin
done
id peer >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin peer
chown -R peer $P/smb
chown -R www-data $P/dav

# smb: port 4450, any dialect; smb1: port 4451, SMB1 only (the app's jcifs route); same folder
smb() { # name port protocol-lines
  local d=$P/samba/$1
  mkdir -p $d/private $d/state $d/cache $d/lock
  cat > $d/smb.conf <<EOF
[global]
  interfaces = lo
  bind interfaces only = yes
  smb ports = $2
  disable netbios = yes
  server role = standalone server
  passdb backend = tdbsam:$d/private/passdb.tdb
  private dir = $d/private
  state directory = $d/state
  cache directory = $d/cache
  lock directory = $d/lock
  pid directory = $d
  ncalrpc dir = $d/ncalrpc
  log file = $d/log
  map to guest = never
$3
[shared]
  path = $P/smb
  read only = no
  valid users = peer
EOF
  printf 'peerpw\npeerpw\n' | smbpasswd -c $d/smb.conf -s -a peer >/dev/null
  smbd -D -s $d/smb.conf
}
smb smb 4450 ""
smb smb1 4451 "  server min protocol = NT1
  server max protocol = NT1"

htpasswd -cb $P/htpasswd peer peerpw 2>/dev/null
M=/usr/lib/apache2/modules
cat > $P/httpd.conf <<EOF
ServerRoot $P
ServerName 127.0.0.1
Listen 127.0.0.1:8088
PidFile $P/httpd.pid
ErrorLog $P/httpd-error.log
User www-data
Group www-data
LoadModule mpm_prefork_module $M/mod_mpm_prefork.so
LoadModule authn_core_module $M/mod_authn_core.so
LoadModule authn_file_module $M/mod_authn_file.so
LoadModule authz_core_module $M/mod_authz_core.so
LoadModule authz_user_module $M/mod_authz_user.so
LoadModule auth_basic_module $M/mod_auth_basic.so
LoadModule alias_module $M/mod_alias.so
LoadModule mime_module $M/mod_mime.so
LoadModule dav_module $M/mod_dav.so
LoadModule dav_fs_module $M/mod_dav_fs.so
TypesConfig /etc/mime.types
DavLockDB $P/davlock
Alias /dav $P/dav
<Directory $P/dav>
  Dav On
  AuthType Basic
  AuthName dav
  AuthUserFile $P/htpasswd
  Require valid-user
</Directory>
EOF
chown www-data $P
apache2 -f $P/httpd.conf -k start
for i in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/4450) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/4451) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/8088) 2>/dev/null && exit 0
  sleep 0.2
done
echo "peers did not start: see $P/samba/*/log and $P/httpd-error.log" >&2
exit 1

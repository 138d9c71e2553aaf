#!/usr/bin/env python3
"""Builds src/main/res/raw/junk_db.7z (the junk rule database junk.db, 7z-packed as the cloud
database update delivers it) from junk_rules.sql. Package names are stored as the MD5 (lowercase
hex) of their UTF-8 bytes; each route's folder becomes an anchored, case-insensitive regex."""
import hashlib, os, sqlite3, subprocess, sys, tempfile

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', '..', 'src', 'main', 'res', 'raw', 'junk_db.7z')

def md5(s):
    return hashlib.md5(s.encode('utf-8')).hexdigest()

def half_hash(h):
    # first 16 hex digits as a signed 64-bit id (PackageNameCodec.getPackageId)
    v = int(h[:16], 16)
    return v - (1 << 64) if v >= (1 << 63) else v

tmp = tempfile.mkdtemp()
db_path = os.path.join(tmp, 'junk.db')
db = sqlite3.connect(db_path)
db.executescript(open(os.path.join(here, 'junk_rules.sql'), encoding='utf-8').read())
owners = {}
for routeid, package in db.execute('select routeid, package from build_route_packages'):
    owners.setdefault(routeid, []).append(md5(package))
routes_of = {}
for routeid, route in db.execute('select routeid, route from routeinquery').fetchall():
    hashes = owners.get(routeid, [])
    joined = ','.join(hashes)
    db.execute('update routeinquery set packages = ? where routeid = ?', (joined, routeid))
    db.execute('insert into regexrouteinquery (regexroute, routeid, regexpackages) values (?, ?, ?)',
               ('(?i)' + route, routeid, joined))
    for h in hashes:
        routes_of.setdefault(h, []).append(str(routeid))
for h, ids in routes_of.items():
    db.execute('insert into packageinquery (packageid, package, routes, time) values (?, ?, ?, 0)',
               (half_hash(h), h, ','.join(ids)))
db.execute('drop table build_route_packages')
db.commit()
db.execute('vacuum')
db.close()
if os.path.exists(out):
    os.remove(out)
subprocess.check_call(['7z', 'a', '-bd', '-y', out, db_path], stdout=subprocess.DEVNULL)
print('wrote', os.path.normpath(out))

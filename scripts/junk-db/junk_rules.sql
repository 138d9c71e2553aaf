-- The junk rule database (junk.db, AppConfig type 3), as shipped in res/raw/junk_db.7z and as the
-- cloud database update delivers newer versions of it. Read by RegexRouteQuery through
-- ResidualCloudQuery: a folder of the external storage (path relative to the volume root) is
-- matched against regexrouteinquery.regexroute; its route in routeinquery tells what it is, and
-- regexpackages lists the apps it belongs to as MD5 hashes (lowercase hex) of their package
-- names. The packages are written here in plain text and hashed by build.py.
--
-- routeinquery.resulttype: 1 leftover folder of the packages (junk once none is installed),
-- 2 advertising folder, 3 cache folder of the packages (junk while one is installed).
-- routeinquery.langdesc: "lang:nameid,alertid|..." into langnamedesc / langnamealert.

CREATE TABLE routeinquery (routeid INTEGER PRIMARY KEY, route TEXT, dir2 BLOB, resulttype INTEGER,
    cleartype INTEGER, filetype INTEGER, media_clean_type INTEGER, langdesc TEXT, debug INTEGER,
    subroutes TEXT, routes TEXT, packages TEXT, regpackages TEXT, cleartime INTEGER, postfix TEXT,
    time INTEGER);
CREATE TABLE packageinquery (packageid INTEGER, package TEXT, routes TEXT, time INTEGER);
CREATE TABLE regexrouteinquery (regexroute TEXT, routeid INTEGER, regexpackages TEXT);
CREATE TABLE dirlanginquery (routeid TEXT, lan TEXT, namedesc TEXT, alertdesc TEXT, desc TEXT);
CREATE TABLE langnamedesc (_id INTEGER PRIMARY KEY, desc TEXT);
CREATE TABLE langnamealert (_id INTEGER PRIMARY KEY, desc TEXT);

-- names and warnings
INSERT INTO langnamedesc VALUES (1, 'WeChat');
INSERT INTO langnamedesc VALUES (2, 'UC Browser');
INSERT INTO langnamedesc VALUES (3, 'Viber');
INSERT INTO langnamedesc VALUES (4, 'KuGou Music');
INSERT INTO langnamedesc VALUES (5, 'Weibo');
INSERT INTO langnamedesc VALUES (6, 'QQ Browser');
INSERT INTO langnamedesc VALUES (7, 'Baidu');
INSERT INTO langnamedesc VALUES (8, 'Advertising cache');
INSERT INTO langnamedesc VALUES (9, 'WeChat logs');
INSERT INTO langnamedesc VALUES (10, 'UC Browser cache');
INSERT INTO langnamedesc VALUES (11, 'KuGou image cache');
INSERT INTO langnamedesc VALUES (12, 'Weibo picture cache');
INSERT INTO langnamedesc VALUES (13, 'Shazam');
INSERT INTO langnamedesc VALUES (14, 'Opera');
INSERT INTO langnamealert VALUES (1, 'May hold chat photos and videos');

-- route rows: routeid, regex, packages (plain names, hashed by build.py), resulttype, langdesc
-- leftovers
INSERT INTO routeinquery (routeid, route, resulttype, cleartype, filetype, media_clean_type, langdesc, debug, cleartime, time) VALUES
    (101, 'tencent/micromsg', 1, 1, 0, 0, 'en:1,1', 0, 0, 0),
    (102, 'ucdownloads', 1, 1, 0, 0, 'en:2,', 0, 0, 0),
    (103, 'viber', 1, 1, 0, 0, 'en:3,', 0, 0, 0),
    (104, 'kgmusic', 1, 1, 0, 0, 'en:4,', 0, 0, 0),
    (105, 'sina/weibo', 1, 1, 0, 0, 'en:5,', 0, 0, 0),
    (106, 'qqbrowser', 1, 1, 0, 0, 'en:6,', 0, 0, 0),
    (107, 'baidu/searchbox', 1, 1, 0, 0, 'en:7,', 0, 0, 0),
    (108, 'shazam', 1, 1, 0, 0, 'en:13,', 0, 0, 0),
    (109, 'opera', 1, 1, 0, 0, 'en:14,', 0, 0, 0),
-- advertising folders
    (201, '.adcache', 2, 1, 0, 0, 'en:8,', 0, 0, 0),
    (202, 'tencent/ams', 2, 1, 0, 0, 'en:8,', 0, 0, 0),
    (203, 'baidu/adcache', 2, 1, 0, 0, 'en:8,', 0, 0, 0),
    (204, 'mobvista[0-9]*', 2, 1, 0, 0, 'en:8,', 0, 0, 0),
-- app caches
    (301, 'tencent/micromsg/xlog', 3, 1, 0, 0, 'en:9,', 0, 0, 0),
    (302, 'ucdownloads/cache', 3, 1, 0, 0, 'en:10,', 0, 0, 0),
    (303, 'kgmusic/\.images', 3, 1, 0, 0, 'en:11,', 0, 0, 0),
    (304, 'sina/weibo/\.weibo_pic_new', 3, 1, 0, 0, 'en:12,', 0, 0, 0);

-- which packages own which route (plain names; build.py hashes them and fills regexrouteinquery,
-- routeinquery.packages and packageinquery)
CREATE TABLE build_route_packages (routeid INTEGER, package TEXT);
INSERT INTO build_route_packages VALUES
    (101, 'com.tencent.mm'), (301, 'com.tencent.mm'),
    (102, 'com.UCMobile.intl'), (102, 'com.UCMobile'), (302, 'com.UCMobile.intl'), (302, 'com.UCMobile'),
    (103, 'com.viber.voip'),
    (104, 'com.kugou.android'), (303, 'com.kugou.android'),
    (105, 'com.sina.weibo'), (304, 'com.sina.weibo'),
    (106, 'com.tencent.mtt'),
    (107, 'com.baidu.searchbox'),
    (108, 'com.shazam.android'),
    (109, 'com.opera.browser'), (109, 'com.opera.mini.native');

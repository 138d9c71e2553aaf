/*
 * Assigns routes to directory paths by testing each path against regular expressions loaded from
 * the residual database, then fills each matched RouteDir with route details, sub-route paths and
 * localized names. applyRegexRoutes drives the flow: it resets every dir's result fields, prepares
 * the route filter, loads the regex table into regexRoutes, and matches paths. It then queries
 * routeinquery for the matched route IDs in batches and copies each result onto the caller's dir.
 * Last, it reads name and alert text from langnamedesc and langnamealert. The regex map, the
 * filter and the language are shared by all calls on one instance. Every RouteDir passed in must
 * carry a RegexDirInfo in innerData, since matching and copying cast to it.
 */
package com.ralrobex.spaceplus.junk.regexroute.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.db.SqlUtils;
import com.ralrobex.spaceplus.base.db.residual.ResidualDbHelper;
import com.ralrobex.spaceplus.junk.cache.CacheProvider;
import com.ralrobex.spaceplus.junk.engine.ProviderRegistry;
import com.ralrobex.spaceplus.junk.engine.Slot;
import com.ralrobex.spaceplus.util.codec.PathCodec;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import space.engine.model.RouteDir;
import space.engine.model.RouteResults;
import space.engine.model.ShowInfo;
import space.engine.model.SubRouteDir;
import space.engine.util.LanguageUtil;
import space.engine.util.text.IdListParser;

public class RegexRouteQuery {
    public static final String TAG=RegexRouteQuery.class.getSimpleName();

    private String locale = "en";
    /**
     * Language used for route names and for the RouteDir built per result row; defaults to en and
     * changes only through setLanguage.
     */
    private String language = "en";
    /**
     * Regex routes keyed by route ID as a decimal string; null until loadRegexRoutes first runs
     * with a database, then kept for the life of the instance.
     */
    private HashMap<String, RegexRoute> regexRoutes;
    /**
     * Counts applyRoutes calls in progress; it is raised after the empty-input check and lowered
     * before that call returns.
     */
    private AtomicInteger queryCount = new AtomicInteger();
    /**
     * Guards creation of routeFilter in initRouteFilter.
     */
    private ReentrantLock cacheLock = new ReentrantLock();
    /**
     * Slot whose accepts(routeId) makes fillRouteFromCursor reject a route; it is created lazily
     * and read without the lock through this volatile field.
     */
    private volatile Slot routeFilter = null;
    /**
     * Time in milliseconds of the most recent applyRoutes call; it starts at construction time.
     */
    private volatile long lastUpdateTime = System.currentTimeMillis();
    private ResidualDbHelper dbHelper;

    public RegexRouteQuery(Context context, CacheProvider provider) {
        // The helper is fetched once here, and each query asks it for the database.
        dbHelper = ResidualDbHelper.getInstance();
    }

    /**
     * Returns false and keeps the previous language for null or empty input; otherwise it stores
     * the normalized form and returns true.
     */
    public boolean setLanguage(String language) {
        boolean result = true;

        if (TextUtils.isEmpty(language)) {
            result = false;
        } else {
            this.language = LanguageUtil.normalize(language);
        }
        return result;
    }

    private void setLastUpdateTime(long l) {
        lastUpdateTime = l;
    }



    /**
     * 分析路径，确定路由。
     */
    public boolean applyRegexRoutes(int routeCount, Collection<RouteDir> dirs) {
        // Name loading is always on here, and the language is the one last passed to setLanguage.
        return applyRoutes(routeCount, dirs, true, language);
    }

    /**
     * 根据容器中的路径,关联路由ID,并从数据库加载路由信息.
     *
     * @param dirs       需要设置路由的路径.的集合.
     * @param hasName    是否需要加载名称信息
     * @param actLang    返回名称采用的语言
     */
    private boolean applyRoutes(int routeCount, Collection<RouteDir> dirs, boolean hasName, String actLang) {
        // Returns false only for a null or empty collection; every later path returns true,
        // whether or not any dir matched.
        if (dirs == null || dirs.isEmpty()) {
            return false;
        }

        long t1 = System.currentTimeMillis();

        // Clearing these fields makes every dir pending, because matchRoutesByRegex skips a dir
        // only when both resultSource and resultType are nonzero.
        for (RouteDir dir : dirs) {
            dir.errorCode = 0;
            dir.resultSource = 0;
            dir.result.resultType = 0;
        }

        queryCount.incrementAndGet();

        //加载过滤路由器.
        initRouteFilter();
        //启动更新.
        setLastUpdateTime(System.currentTimeMillis());


        //加载数据库
        SQLiteDatabase db = dbHelper.getDatabase();
        try {
            // Matching runs only when the regex map holds at least one route; an exception from
            // loading or matching is caught here, and dirs already updated keep their values.
            if(loadRegexRoutes(db)){
                matchRoutesByRegex(db,dirs,hasName,actLang);
                long t2 = System.currentTimeMillis();
            }
        }catch(Exception e){

        }

        // Reached on every path after the increment, because the try above catches all exceptions.
        queryCount.decrementAndGet();

        return true;
    }

    /**
     * 初始化过滤器.
     */
    private void initRouteFilter() {
        // The unlocked test avoids the lock once the filter exists; the second test inside the
        // lock stops two threads from both creating it.
        if (routeFilter == null) {
            //加载过滤路由器.
            cacheLock.lock();
            try {
                if (routeFilter == null) {
                    routeFilter = ProviderRegistry.getFactory().createSlot(3);
                }
                // Reset runs only on calls that saw a null field at entry, so an existing filter
                // is not reset by later queries; if createSlot returns null, the next call tries
                // again.
                if (routeFilter != null) {
                    routeFilter.reset();
                }
            } finally {
                cacheLock.unlock();
            }
        }
    }

    /**
     * 加载所有的正则路由Id
     */
    private synchronized boolean loadRegexRoutes(SQLiteDatabase db){
        // A null database returns false without creating the map, so a later call can still load
        // it. Synchronization makes concurrent queries build the map only once.
        if(db == null) return false;
        // The map is created before the query runs, so after the first attempt with a database the
        // table is not read again, even if that attempt left the map empty.
        if(regexRoutes==null){
            regexRoutes = new HashMap<String,RegexRoute>();
            // The column order regexroute, routeid, regexpackages fixes the cursor indices 0, 2
            // and 1 read below.
            String sql = String.format("select %s, %s, %s from %s",
                    "regexroute","routeid",
                    "regexpackages","regexrouteinquery");

            NLog.d(TAG, "initRegularDirData sql = %s",sql);
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql,null);
                // No rows returns false and leaves the empty map in place for later calls.
                if(cursor==null || cursor.getCount() == 0){
                    return false;
                }

                while(cursor.moveToNext()){
                    RegexRoute record = new RegexRoute();
                    // Route IDs are read as integers and kept as decimal strings; this is the form
                    // matchRouteId returns and the IN lists below use.
                    String routeId=String.valueOf(cursor.getInt(1));
                    record.regex=cursor.getString(0);
                    record.routeId = routeId;
                    record.packages=cursor.getString(2);
                    // Each pattern is compiled once here; a null or invalid regex throws, and the
                    // catch below then clears the whole map.
                    record.pattern=Pattern.compile(record.regex);
                    // A later row with the same route ID replaces the earlier one, so only one
                    // regex per route survives.
                    regexRoutes.put(routeId,record);
                }
            }catch (Exception e){
                regexRoutes.clear();
            }finally{
                if(cursor != null) cursor.close();
            }

            return !regexRoutes.isEmpty();
        }

        return !regexRoutes.isEmpty();
    }

    /**
     * 为待查询的路径按正则匹配路由,并从数据库加载路由信息
     * @param matchAll 是否需要加载名称信息
     * @return 返回真正成功匹配的路径个数
     */
    private int matchRoutesByRegex(SQLiteDatabase db, Collection<RouteDir> routeDirs ,boolean matchAll, String langDesc) {
        int count = 0;
        // Both maps are keyed by path; two dirs with the same path keep only the later dir here,
        // although both have already had the packages added.
        HashMap<String,RouteDir> downMapDir = new HashMap<String, RouteDir>(routeDirs.size());
        HashMap<String,String> upMapRouteId = new HashMap<String, String>();

        for(RouteDir dir : routeDirs){
            if(dir.resultSource != 0 && dir.result.resultType != 0) continue; //非待查询或未匹配的路径不处理.

            // The RegexDirInfo path is the string tested against the patterns.
            String regPath = ((RegexDirInfo)dir.innerData).path;
            String routeId= matchRouteId(regPath);
            if(TextUtils.isEmpty(routeId)) continue;

            RegexRoute rr = regexRoutes.get(routeId);
            // The packages string is appended whole, without splitting, and only when the column
            // was not null; the list is created even when nothing is added.
            String packs = rr.packages;
            if (dir.result.packageNames == null) {
                dir.result.packageNames = new ArrayList<>();
            }
            if (packs != null) {
                dir.result.packageNames.add(packs);
            }
            upMapRouteId.put(regPath,routeId);
            downMapDir.put(regPath,dir);
        }

        // values() can hold the same route ID more than once when several paths match one route.
        Collection<String> routeIdCol = upMapRouteId.values();
        if(routeIdCol!=null && !routeIdCol.isEmpty()) {
            // The column order here fixes the indices fillRouteFromCursor reads, with subroutes at
            // index 7.
            String selectSql = SqlUtils.newSelect("routeinquery",
                    new String[]{"routeid", "resulttype",
                            "cleartype", "filetype",
                            "media_clean_type", "langdesc",
                            "debug", "subroutes"}) + " where routeid in ";
            // Keyed by the route ID text from column 0, which is the same decimal form stored in
            // upMapRouteId.
            HashMap<String, RouteDir> routeDirsMap = new HashMap<String, RouteDir>(routeIdCol.size());
            ArrayList<RouteDir> result = null;
            // The list of dirs needing names exists only when names are requested.
            if (matchAll) {
                result = new ArrayList<RouteDir>(routeIdCol.size());
            }
            Cursor cursor = null;
            for (int i = 0; ; i++) {
                // buildInClause is called with a growing index until it returns null; each
                // non-null return is run as one query.
                String sql = SqlUtils.buildInClause(routeIdCol, 96, i, false);
                if (sql == null) {
                    break;
                }
                try {
                    NLog.d(TAG, "queryRegDirByHighFreqDb exec sql = %s", selectSql + sql);
                    cursor = db.rawQuery(selectSql + sql, null);
                    if (cursor != null && cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String key = cursor.getString(0);
                            // A fresh RouteDir is filled per row; rows the filter rejects, or
                            // whose sub-routes are not all found, stay out of the map.
                            RouteDir t = RouteDirFactory.create("temp",language);
                            if (t != null && fillRouteFromCursor(db, cursor, t)) {
                                routeDirsMap.put(key, t);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failing batch is printed and skipped, and the later batches still run.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            // Maps each matched path, through its route ID, to the loaded result; paths whose
            // route row was missing or rejected keep their reset result and are not counted.
            for (String path : upMapRouteId.keySet()) {
                if(TextUtils.isEmpty(path)) continue;
                String routeId = upMapRouteId.get(path);
                RouteDir sResult = routeDirsMap.get(routeId);
                if (sResult != null) {
                    RouteDir sTemp = downMapDir.get(path);
                    if (sTemp != null) {
                        copyRouteResult(sResult, sTemp);
                        //应用正则
                        RegexRoute regDescr = regexRoutes.get(routeId);
                        // Stores the pattern's first capturing group on the caller's RegexDirInfo.
                        applyRegexGroup((RegexDirInfo)sTemp.innerData,regDescr);

                        // Only dirs for which RouteResults.shouldLoadNames is true go on to name
                        // lookup; result is non-null whenever matchAll is true.
                        if(RouteResults.shouldLoadNames(sTemp.result) && matchAll) result.add(sTemp);
                        // The count includes every dir that received a result, whether or not it
                        // needs names.
                        count++;
                    }
                }
            }

            if(matchAll && result != null){
                resolveRouteNames(db ,result, langDesc);
            }

            // Returns the number of dirs that got a result, or 0 when no path matched.
            return count;
        }

        return count;
    }

    // 用正则的第一个分组从路径中提取匹配部分
    private String applyRegexGroup(RegexDirInfo regDir, RegexRoute regexRoute){
        // Uses find rather than matches, so the group comes from the first match in the path;
        // matchedGroup is left unchanged when nothing is found or the pattern has no group.
        // Example: pattern data/(\w+)/cache on data/app1/cache sets matchedGroup to app1.
        if(regexRoute == null)return null;
        if(regDir==null) return null;
        if(regDir.path==null) return null;
        String route = null;
        Matcher matcher = regexRoute.pattern.matcher(regDir.path);
        if(matcher != null){
            if(matcher.find()){
                if(matcher.groupCount()>=1){
                    regDir.matchedGroup = matcher.group(1);
                }
            }
        }

        return route;
    }

    /**
     * 根据路径匹配已注册的所有正则表达式,返回第一个匹配记录的路由ID
     */
    private String matchRouteId(String path){
        // Requires a whole-string match, so a pattern must cover the entire path; when several
        // patterns match, HashMap iteration order decides which route wins.
        if(regexRoutes == null) return null;
        for(String routeId:regexRoutes.keySet()){
            RegexRoute r = regexRoutes.get(routeId);
            Matcher matcher = r.pattern.matcher(path);
            if(matcher!=null && matcher.matches()){
                // r.routeId equals the map key, since both come from the same row.
                return r.routeId;
            }
        }
        return null;
    }

    /**
     * 将数据库记录填充路由信息
     *
     * @param db        数据库
     * @param cursor    查询出来的记录
     * @param dir       需要填充的记录
     */
    private boolean fillRouteFromCursor(SQLiteDatabase db, Cursor cursor, RouteDir dir) {

        boolean result = true;
        int index = 0;
        // Each index++ follows the column order of the select in matchRoutesByRegex, leaving index
        // at 7 for subroutes.
        int routeId = cursor.getInt(index++);
        int resultType = cursor.getInt(index++);
        int clearType = cursor.getInt(index++);
        int fileType = cursor.getInt(index++);
        int mediaCleanType = cursor.getInt(index++);
        String langDesc = cursor.getString(index++);
        int debug = cursor.getInt(index++);

        Slot filter = routeFilter;
        // A route the filter accepts is rejected: the method returns false and leaves dir
        // untouched.
        if (filter != null && filter.accepts(routeId)) {
            result = false;
        } else {
            // 查询子路由
            String subRoutes = null;
            boolean subResult = true;
            ArrayList<SubRouteDir> varSubRoutes = null;

            // 子路由不为空,才查询
            if (!cursor.isNull(index)) {
                subRoutes = cursor.getString(index++);
                // 子路由ID字符串转为列表
                ArrayList<String> subRouteIds = IdListParser.parse(subRoutes);
                // If the parser returns null, subResult stays true. Otherwise the counts must be
                // equal: IDs 5 and 7 need exactly two SubRouteDir entries, so a missing row or an
                // empty decoded path rejects the route.
                if (subRouteIds != null) {
                    varSubRoutes = queryDirsByRouteIds(db, subRouteIds);
                    subResult = varSubRoutes != null && varSubRoutes.size() == subRouteIds.size();
                }
            }

            if (subResult) {
                dir.resultSource = 2;
                dir.result.routeId = routeId;
                dir.result.resultType = resultType;
                dir.result.clearType = clearType;
                dir.result.langDesc = langDesc;
                dir.fromCloud = false;
                // Path and filter lists are cleared rather than loaded for regex routes.
                dir.result.pathList = null;
                dir.result.filterList = null;
                dir.result.fileType = fileType;
                dir.result.mediaCleanType = mediaCleanType;
                dir.result.debug = debug;
                // The sub-route list lives on the RegexDirInfo, not on result, so the target dir
                // must carry one.
                RegexDirInfo rend = (RegexDirInfo) dir.innerData;
                rend.subRoutes = varSubRoutes;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     *
     * 复制路由信息
     */
    private void copyRouteResult(RouteDir src, RouteDir dst) {

        // Copies field by field so the caller keeps its own RouteDir and RegexDirInfo, with their
        // path and matchedGroup. packageNames and showInfo on dst are not touched, and the
        // sub-route list is shared between both dirs.
        if (src != null && dst != null) {
            dst.resultSource = src.resultSource;
            dst.result.routeId = src.result.routeId;
            dst.result.resultType = src.result.resultType;
            dst.result.clearType = src.result.clearType;
            dst.result.langDesc = src.result.langDesc;
            dst.fromCloud = src.fromCloud;
            dst.result.pathList = null;
            dst.result.filterList = null;
            dst.result.fileType = src.result.fileType;
            dst.result.mediaCleanType = src.result.mediaCleanType;
            dst.result.debug = src.result.debug;

            RegexDirInfo dstDesc = (RegexDirInfo) dst.innerData;
            RegexDirInfo srcDesc = (RegexDirInfo) src.innerData;

            dstDesc.subRoutes = srcDesc.subRoutes;
        }
    }

    /**
     *
     * 根据路由ID列表获取子路径
     */
    private ArrayList<SubRouteDir> queryDirsByRouteIds(SQLiteDatabase db, Collection<String> routeIds) {

        ArrayList<SubRouteDir> result = new ArrayList<SubRouteDir>(routeIds.size());
        StringBuilder sql = new StringBuilder();
        StringBuffer selectSql = new StringBuffer();
        selectSql.append(SqlUtils.newSelect("routeinquery",
                new String[]{"dir2", "routeid", "filetype"}) + " where routeid in ");
        // All IDs go into a single IN list with no batching.
        appendIdList(sql, routeIds);
        Cursor cursor = null;
        String realSql = selectSql.toString() + sql.toString();
        try {
            cursor = db.rawQuery(realSql, null);
            // No rows returns the empty list, which then fails the size check in
            // fillRouteFromCursor.
            if (cursor == null || cursor.getCount() <= 0) {
                return result;
            }

            while (cursor.moveToNext()) {
                // dir2 is stored as a blob and decoded to a path string; rows whose path decodes
                // empty are dropped, which also fails the caller's size check.
                byte[] path = cursor.getBlob(0);
                String sPath = PathCodec.decode(path);
                int routeId = cursor.getInt(1);
                int mediaFileType = cursor.getInt(2);
                SubRouteDir dir2 = null;
                if (!TextUtils.isEmpty(sPath)) {
                    dir2 = new SubRouteDir();
                    dir2.routeId = routeId;
                    dir2.path = sPath;
                    dir2.mediaFileType = mediaFileType;
                    result.add(dir2);
                }
            }
        } catch (Exception e) {
            // On an error, the rows collected so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 拼接ID列表，用于SQL查询，格式如：(1,2,3,4,5)
     */
    private void appendIdList(StringBuilder idSql, Collection<String> ids) {

        // Null or empty input appends nothing. Example: IDs 3, 8, 12 give (3,8,12), in the
        // collection's iteration order.
        if (ids == null || ids.isEmpty()) {
            return;
        }

        idSql.append("(");

        int index = 0;
        for (String id : ids) {
            if (index != 0) {
                idSql.append(",");
            }
            idSql.append(id);
            index++;
        }

        idSql.append(")");
    }

    /**
     * 取路由名称信息
     *
     * @param actLang 采用的语言
     */
    private boolean resolveRouteNames(SQLiteDatabase db, ArrayList<RouteDir> routes, String actLang) {
        ArrayList<RouteNameItem> infos = null;
        int routeType;
        boolean hasHideRoute = false;

        // Each route gets one item, with its route ID as type and its langDesc as desc; showInfo
        // is created when missing so assignNames can write into it.
        infos = new ArrayList<RouteNameItem>(routes.size());
        for (RouteDir sd : routes) {
            routeType = sd.result.routeId;
            RouteNameItem item = new RouteNameItem();
            item.route = sd;
            item.type = routeType;
            // Set on the first item, so the method returns true for any non-empty list and false
            // for an empty one.
            if (!hasHideRoute) {
                hasHideRoute = true;
            }
            if (sd.result.showInfo == null) {
                sd.result.showInfo = new ShowInfo();
            }
            if (!TextUtils.isEmpty(sd.result.langDesc)) {
                item.desc = sd.result.langDesc;
            }
            infos.add(item);

            // Fills nameKey and alertKey from desc before the batched lookups below.
            parseLocalizedDesc(item, actLang);
        }
        // Both lookups cover all items at once, and assignNames then joins the texts back by key.
        HashMap<String, String> nameInfos = queryNamesById(db, infos);
        HashMap<String, String> alertInfos = queryAlertNamesById(db, infos);
        assignNames(infos, nameInfos, alertInfos);

        return hasHideRoute;
    }

    private void assignNames(ArrayList<RouteNameItem> items, HashMap<String, String> nameInfos, HashMap<String, String> alertInfos) {
        for (RouteNameItem item : items) {
            // An item without a key gets an empty string; a key absent from the map gets null from
            // get.
            if (nameInfos == null || TextUtils.isEmpty(item.nameKey)) {
                item.route.result.showInfo.name = "";
            } else {
                item.route.result.showInfo.name = nameInfos.get(item.nameKey);
            }

            if (alertInfos == null || TextUtils.isEmpty(item.alertKey)) {
                item.route.result.showInfo.alert = "";
            } else {
                item.route.result.showInfo.alert = alertInfos.get(item.alertKey);
            }
        }
    }

    /**
     * 从本地化后的 道道 中获取 当前语种的 名称ID,并将其保存到 RouteNameItem 中
     *
     * @param actLang 采用的语言. 如zh, cn, tw, en
     */
    private boolean parseLocalizedDesc(RouteNameItem item, String actLang) {
        String[] names = null;

        // Returns false only when there is no description; otherwise it returns true even if no
        // language entry was found, leaving both keys null.
        if (TextUtils.isEmpty(item.desc)) {
            return false;
        }

        // 注：亚洲的语种简称：简体中文使用cn，繁体中文使用tw
        String[] langs;
        // Picks the codes to try in order: en alone for en, tw then cn for tw, and otherwise the
        // stored language then en.
        if (actLang.equalsIgnoreCase("en")) {
            langs = new String[]{"en"};
        } else if (actLang.equalsIgnoreCase("tw")) {
            langs = new String[]{"tw", "cn"};
        } else {
            langs = new String[]{this.language, "en"};
        }

        for (String lang : langs) {
            if (TextUtils.isEmpty(lang)) {
                continue;
            }

            // Plain substring search from the start of desc, so the first occurrence of the code
            // wins. Example: for desc en:12,34|cn:56 with actLang en, en is found at 0, ':' at 2,
            // and splitFields from 3 yields 12 and 34.
            int langIdx = item.desc.indexOf(lang);
            if (langIdx == -1) {
                continue;
            }

            int fieldIdx = item.desc.indexOf(':', langIdx);
            if (fieldIdx == -1) {
                continue;
            }

            names = splitFields(item.desc, fieldIdx + 1, 2);
            // splitFields always returns an array, so the first code followed by a ':' ends the
            // loop.
            if (names != null) {
                break;
            }
        }

        if (names != null) {
            // Keys may be null or empty when desc has fewer fields; later steps treat both as
            // having no key.
            item.nameKey = names[0];
            item.alertKey = names[1];
        }

        return true;
    }

    /**
     * 按 ',' 拆分字符串,遇到 '|' 时结束,最多取 maxCount 段
     */
    private String[] splitFields(String value, int start, int maxCount) {
        // Always returns exactly maxCount entries, and unreached entries stay null. Example with
        // maxCount 2: 12,34|x gives 12 and 34; 12,34,56 stops after 34; 12 alone gives 12 and
        // null.
        String[] result = new String[maxCount];
        StringBuilder sbTemp = new StringBuilder(10);
        boolean last = false;
        char ch;
        int index = 0;
        int len = value.length();

        while (start < len && index < maxCount && !last) {
            ch = value.charAt(start);
            switch (ch) {
                case ',':
                case '|':
                    result[index++] = sbTemp.toString();
                    sbTemp.delete(0, sbTemp.length());
                    if (ch == '|') {
                        last = true;
                    }
                    break;
                default:
                    sbTemp.append(ch);
            }

            start++;
        }

        // Stores the text gathered since the last separator; right after a '|' this is an empty
        // string.
        if (index < maxCount) {
            result[index++] = sbTemp.toString();
        }

        return result;
    }

    /**
     * 查询名称ID对应的名称信息
     */
    private HashMap<String, String> queryNamesById(SQLiteDatabase db, ArrayList<RouteNameItem> items) {
        HashMap<String, String> result = new HashMap<String, String>();
        Cursor cursor = null;
        // The set drops repeated keys, so each ID is requested once.
        HashSet<String> nameIds = new HashSet<String>();
        for (RouteNameItem item : items) {
            if (!TextUtils.isEmpty(item.nameKey)) {
                nameIds.add(item.nameKey);
            }
        }
        if (nameIds.isEmpty()) {
            return result;
        }

        String selectSql = SqlUtils.newSelect(
                "langnamedesc", new String[]{"_id", "desc"}) + " where _id in ";
        String sql = null;
        for (int i = 0; ; i++) {
            sql = SqlUtils.buildInClause(nameIds, 96, i);
            if (sql == null) {
                break;
            }

            try {
                cursor = db.rawQuery(selectSql + sql, null);
                if (cursor == null || cursor.getCount() == 0) {
                    // The finally block still runs on continue, so the cursor is closed before the
                    // next batch.
                    continue;
                }

                while (cursor.moveToNext()) {
                    // _id is read as an integer and keyed by its decimal form, so a nameKey with
                    // leading zeros or spaces will not find its text.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    result.put(String.valueOf(id), name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }

        return result;
    }

    /**
     * 查询提示名称ID对应的提示名称
     */
    private HashMap<String, String> queryAlertNamesById(SQLiteDatabase db, ArrayList<RouteNameItem> items) {
        HashMap<String, String> result = new HashMap<String, String>();
        Cursor cursor = null;
        // Same batching and key rules as queryNamesById, run against langnamealert with the alert
        // keys.
        HashSet<String> ids = new HashSet<String>();
        for (RouteNameItem item : items) {
            if (!TextUtils.isEmpty(item.alertKey)) {
                ids.add(item.alertKey);
            }
        }

        if (ids.isEmpty()) {
            return result;
        }

        String selectSql = SqlUtils.newSelect(
                "langnamealert", new String[]{"_id", "desc"}) + " where _id in ";
        String sql = null;
        for (int i = 0; ; i++) {
            sql = SqlUtils.buildInClause(ids, 96, i);
            if (sql == null) {
                break;
            }

            try {
                NLog.d(TAG, "KResudialRegularLocalQuery getShowInfoAlertInfos exec sql = %s", selectSql + sql);
                cursor = db.rawQuery(selectSql + sql, null);
                if (cursor == null || cursor.getCount() == 0) {
                    continue;
                }

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String alertText = cursor.getString(1);
                    result.put(String.valueOf(id), alertText);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }

        return result;
    }

}

/*
 * A singleton that looks up a key's URL in UrlTable and runs a request task for it on an executor.
 * init must come first, because both fetch methods use the stored context. fetchWithParams runs on
 * this class's own pool, while fetch uses AppContext's executor.
 */
package com.ralsadex.security.virusengine.url;

import android.content.Context;

import com.ralsadex.security.http.NetClient;
import com.ralsadex.security.http.NetConfig;
import com.ralsadex.security.virusengine.AppContext;
import com.ralsadex.security.virusengine.url.task.UrlListRequestTask;
import com.ralsadex.security.virusengine.url.task.UrlRequestTask;
import com.ralsadex.security.virusengine.util.Log2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UrlCache {

    private static UrlCache instance = new UrlCache();
    private Context context;
    /**
     * A fixed pool of four threads, used only by fetchWithParams.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    private UrlCache() {
    }

    public static UrlCache getInstance() {
        return instance;
    }

    /**
     * Also sets up NetClient with the given config.
     */
    public void init(Context context, NetConfig config) {
        this.context = context;
        NetClient.init(context, config);
    }

    public void fetchWithParams(final String key, List<String> params, Map<String, String> headers, final UrlCallback callback){
        UrlEntry entity = UrlTable.find(context.getApplicationContext(), context.getPackageName(), key);
        // An unknown key or a null URL returns without calling the callback.
        if (entity == null || entity.getUrl() == null) {
            return;
        }
        Log2.debug("invoked and url %s", entity);
        executor.execute(new UrlListRequestTask(context.getApplicationContext(), entity.getUrl(),params,headers, callback));
    }

    public void fetch(final String key, final String params, final UrlCallback callback) {
        UrlEntry entity = UrlTable.find(context.getApplicationContext(), context.getPackageName(), key);
        if (entity == null || entity.getUrl() == null) {
            return;
        }
        Log2.debug("invoked and url %s", entity);
        // Unlike fetchWithParams, this passes the context as given, not the application context.
        AppContext.getInstance().getExecutor().execute(new UrlRequestTask(context, entity.getUrl(), params, callback));
    }
}

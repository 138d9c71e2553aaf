/*
 * Reads an encoded configuration file from the app's database directory once, when the lazily
 * created singleton is built, and answers integer lookups from its cpu, flexible and process
 * sections. Lookups lock on the shared PropertiesLoader so they never read it while it is loading.
 * Any load failure leaves the loader empty, so every lookup then returns 0.
 */
package com.ralrobex.spaceplus.boost.helper;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralrobex.spaceplus.util.PropertiesLoader;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppPriorityManager {

    private PropertiesLoader reader;
    private static AppPriorityManager instance;

    private AppPriorityManager() {
        reader = new PropertiesLoader();
        loadConfig();
    }

    public synchronized static AppPriorityManager getInstance() {
        if (instance == null)
            instance = new AppPriorityManager();
        return instance;
    }

    public int getCpuValue(String key) {
        int val = 0;
        synchronized (reader) {
            String v = reader.getValue("cpu", key);
            val = parseInt(v);
        }
        return val;
    }


    public int getFlexibleValue(String key) {
        int val = 0;
        synchronized (reader) {
            String v = reader.getValue("flexible", key);
            val = parseInt(v);
        }
        return val;
    }

    public int getProcessValue(String key) {
        int val = 0;
        synchronized (reader) {
            String v = reader.getValue("process", key);
            val = parseInt(v);
        }
        return val;
    }

    /**
     * Null, blank or non-numeric text gives 0, so a missing key and a key set to 0 look the same;
     * "12" gives 12, "abc" gives 0.
     */
    private int parseInt(String v) {
        int val = 0;
        try {
            val = Integer.parseInt(v);
        } catch (Exception e) {
        }
        return val;
    }


    private void loadConfig() {


        InputStream fis = null;
        InputStream inputStream = null;
        try {
            fis = new FileInputStream(BaseApplication.getContext().getDatabasePath(AppConfig.getInstance().getDatabaseName(2)));

            // The file starts with a 2-byte header, the rest is XOR-encoded
            int size = fis.available() - 2;
            if (size <= 0) {
                return;
            }
            byte[] congfigData = new byte[size];
            fis.skip(2);
            int len = fis.read(congfigData);
            // A short read abandons the load rather than parsing partial data.
            if (len != size) {
                return;
            }

            for (int i = 0; i < len; i++) {
                // Each byte is XORed with 0x8f and then bit-inverted, turning the payload into the
                // UTF-8 text the loader parses.
                congfigData[i] = (byte) ~((congfigData[i] ^ 0x8f));
            }
            inputStream = new ByteArrayInputStream(congfigData);
            reader.load(new InputStreamReader(inputStream, "utf-8"));

        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            CloseUtils.closeQuietly(fis);
            CloseUtils.closeQuietly(inputStream);
        }
    }

}

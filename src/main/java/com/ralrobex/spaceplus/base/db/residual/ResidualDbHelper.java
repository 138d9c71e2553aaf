package com.ralrobex.spaceplus.base.db.residual;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.apps.go.clean.boost.master.R;
import com.hu.andun7z.AndUn7z;
import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.junk.cache.CacheProvider;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The junk rule database: the routes (folders of the external storage) with what they hold and the
 * packages they belong to, and the localized names of the routes. The app ships a copy in the form
 * the cloud database update downloads (a .db.7z archive); it is unpacked into the databases folder
 * the first time the rules are needed, unless an update put a database of this type there already.
 */
public class ResidualDbHelper implements CacheProvider {

    private static final String TAG = ResidualDbHelper.class.getSimpleName();

    private static ResidualDbHelper instance;

    private final Context context;
    private SQLiteDatabase database;

    public static synchronized ResidualDbHelper getInstance() {
        if (instance == null) {
            instance = new ResidualDbHelper(BaseApplication.getContext());
        }
        return instance;
    }

    private ResidualDbHelper(Context context) {
        // Keeps the application context when there is one, so the singleton holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The open database, or null when no copy could be installed.
     */
    @Override
    public synchronized SQLiteDatabase getDatabase() {
        // The name is read from AppConfig on every call, so a changed name opens the new file.
        File file = context.getDatabasePath(AppConfig.getInstance().getDatabaseName(AppConfig.TYPE_JUNK));
        // Reused only while still open at the same path; otherwise the old handle is closed first.
        if (database != null && database.isOpen() && file.getPath().equals(database.getPath())) {
            return database;
        }
        close();
        // A file already present, such as one an update wrote, is never replaced by the shipped
        // copy.
        if (!file.exists() && !installShippedCopy(file)) {
            return null;
        }
        try {
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            database = null;
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Unpacks the shipped archive next to where the database belongs, as the cloud update does.
     */
    private boolean installShippedCopy(File target) {
        File dir = target.getParentFile();
        // Fails when the databases folder is missing and cannot be made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File archive = new File(dir, "junk.db.7z");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getResources().openRawResource(R.raw.junk_db);
            out = new FileOutputStream(archive);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before unpacking so the whole archive is on disk.
            out.close();
            out = null;
            boolean ok = AndUn7z.a(archive.getPath(), dir.getPath());
            File unpacked = new File(dir, "junk.db");
            // The archive unpacks to junk.db, which is renamed when the configured name differs.
            if (ok && !unpacked.equals(target) && unpacked.exists()) {
                ok = unpacked.renameTo(target);
            }
            return ok && target.exists();
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            // The archive is removed whether unpacking worked or not.
            archive.delete();
        }
    }
}

package com.ralrobex.spaceplus.base.utils.dbupdate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a folder: archiveFile is the target, named after the last segment of
 * the url. The file appears only once it is complete.
 */
public class DownloadTaskBase {
    private static final int BUFFER_SIZE = 8192;

    protected final Context context;
    protected final String url;
    /** Download mode given by the caller, kept with the task. */
    protected final int flag;
    protected String fileName;
    protected File archiveFile;

    public DownloadTaskBase(Context context, String url, File dir, int flag) throws Exception {
        this.context = context;
        this.url = url;
        this.flag = flag;
        // The query is not part of the segment, e.g. ".../files/a.db?v=2" gives "a.db".
        fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            // a url without a file name leaves fileName and archiveFile null
            fileName = null;
            return;
        }
        // The folder is created only when the url names a file.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        archiveFile = new File(dir, fileName);
    }

    /**
     * Blocks until the whole file is written; listener hears the byte count so far after each
     * chunk. On any failure the partial file is removed and the exception thrown.
     */
    public void download(DownloadListener listener) throws Exception {
        // A new client per download; the read timeout applies to each read, not to the whole
        // transfer.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Needs archiveFile, so the url must name a file. Bytes go to ".part" beside the target,
        // so the final name never holds half a file.
        File partFile = new File(archiveFile.getPath() + ".part");
        // Outside the try: if the call fails, no part file exists yet to delete.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                // An int, so the count is exact only up to Integer.MAX_VALUE bytes.
                int total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (listener != null) {
                        listener.onProgress(total);
                    }
                }
            } finally {
                out.close();
            }
            // rename(2) replaces an existing target in one step within the folder.
            if (!partFile.renameTo(archiveFile)) {
                throw new IOException("cannot rename " + partFile);
            }
        } catch (Exception e) {
            // Also runs for an HTTP error, a rename failure or an exception thrown by the
            // listener.
            partFile.delete();
            throw e;
        } finally {
            // Closed on every path, success or failure.
            response.close();
        }
    }
}

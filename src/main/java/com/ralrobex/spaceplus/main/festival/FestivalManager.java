package com.ralrobex.spaceplus.main.festival;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralrobex.spaceplus.main.festival.view.FestivalDialog;
import com.ralrobex.spaceplus.main.festival.view.GifView;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.config.LanguageProvider;
import com.ralsadex.mig.commonframework.config.ThreadPool;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The festival shown on the home screen: the server names the running festival (its time span, an
 * animated icon, a picture and a link); both images are downloaded to the cache, and the entry on
 * the home screen shows while the festival runs. Each refresh publishes "event_festival" with
 * whether a festival can be shown.
 */
public class FestivalManager extends BaseApiTask {
    private static final String TAG = FestivalManager.class.getSimpleName();
    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static FestivalManager instance;

    /**
     * Volatile because the network thread writes it and other threads read it.
     */
    private volatile Festival festival;

    interface FestivalService {
        @GET("festival/info")
        Call<FestivalResponse> getFestival(@Query("lang") String language);
    }

    static class FestivalResponse {
        String code;
        Festival data;
    }

    static class Festival {
        String id;
        long startTime;
        long endTime;
        String icon;
        String image;
        String link;
    }

    public static synchronized FestivalManager getInstance() {
        if (instance == null) {
            instance = new FestivalManager();
        }
        return instance;
    }

    /**
     * Asks the server for the running festival and fetches its images, off the main thread.
     */
    public void refresh() {
        ThreadPool.executeNetwork(new Runnable() {
            @Override
            public void run() {
                // This stays null on any failure, so a failed refresh also drops a festival that
                // was held before.
                Festival loaded = null;
                try {
                    // Only the first base url is asked.
                    RetrofitClient client = new RetrofitClient(SpaceApplication.getContext(), getBaseUrls()[0]);
                    FestivalService service = client.getRetrofit().create(FestivalService.class);
                    FestivalResponse response = service.getFestival(
                            LanguageProvider.getLanguage(SpaceApplication.getContext())).execute().body();
                    // "0" is the success code. A festival outside its time span is not fetched at
                    // all.
                    if (response != null && "0".equals(response.code) && isRunning(response.data)) {
                        // Both images are fetched before the festival is stored, so hasFestival
                        // never sees an icon that was not fetched. An exception from either
                        // download discards the whole festival.
                        download(response.data.icon, iconFile(response.data));
                        download(response.data.image, imageFile(response.data));
                        loaded = response.data;
                    }
                } catch (Exception e) {
                    NLog.w(TAG, "festival refresh failed: %s", e);
                }
                // The field is written once after the downloads, so a reader sees either the old
                // festival or the new one.
                festival = loaded;
                NotificationCenter.defaultCenter().publish("event_festival", hasFestival());
            }
        });
    }

    /**
     * True while a festival runs and its icon is at hand.
     */
    public boolean hasFestival() {
        Festival current = festival;
        // The icon file must also exist, so a festival with no icon on disk is not shown.
        return isRunning(current) && iconFile(current).exists();
    }

    /**
     * Shows the festival entry: the animated icon and the picture; both are hidden without a
     * festival.
     */
    public void loadFestival(Activity activity, GifView gifView, ImageView imageView) {
        if (activity == null || gifView == null || imageView == null) {
            return;
        }
        if (!hasFestival()) {
            gifView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            return;
        }
        gifView.setGifFile(iconFile(festival).getPath());
        gifView.setVisibility(View.VISIBLE);
        Bitmap picture = BitmapFactory.decodeFile(imageFile(festival).getPath());
        imageView.setImageBitmap(picture);
        // The picture is optional. A missing or undecodable one hides only the image view.
        imageView.setVisibility(picture != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog with the festival's picture, or null when no festival can be shown.
     */
    public FestivalDialog createDialog(Activity activity) {
        if (activity == null || !hasFestival()) {
            return null;
        }
        Bitmap picture = BitmapFactory.decodeFile(imageFile(festival).getPath());
        // Without a decodable picture there is no dialog, even while the icon shows.
        return picture == null ? null : new FestivalDialog(activity, picture, festival.link);
    }

    /**
     * The entry gives way to the dialog it opened; it is loaded again when the dialog closes.
     */
    public void onEntryClicked(GifView gifView, ImageView imageView) {
        if (gifView != null) {
            gifView.setVisibility(View.GONE);
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    private static boolean isRunning(Festival f) {
        long now = System.currentTimeMillis();
        // The start is inclusive and the end exclusive, both in epoch milliseconds. With start
        // 1000 and end 2000, the festival runs for now 1000 through 1999.
        return f != null && !TextUtils.isEmpty(f.id) && !TextUtils.isEmpty(f.icon)
                && f.startTime <= now && now < f.endTime;
    }

    private static File iconFile(Festival f) {
        // File names come from the id, so a new festival downloads afresh while files with the
        // same id are reused.
        return new File(SpaceApplication.getContext().getCacheDir(), "festival_" + f.id + ".gif");
    }

    private static File imageFile(Festival f) {
        return new File(SpaceApplication.getContext().getCacheDir(), "festival_" + f.id + ".img");
    }

    /**
     * Fetches the url into the file unless it is already there; an empty url fetches nothing.
     */
    private static void download(String url, File file) throws Exception {
        // An existing file counts as complete. The .part file and the rename ensure that only a
        // finished download ever gets the final name.
        if (TextUtils.isEmpty(url) || file.exists()) {
            return;
        }
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // The response is closed before throwing so the connection is released.
            response.close();
            throw new IllegalStateException("festival image " + url + ": " + response.code());
        }
        File part = new File(file.getPath() + ".part");
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            response.close();
        }
        // A failed rename leaves the .part file behind. The next attempt overwrites it, because
        // FileOutputStream truncates.
        if (!part.renameTo(file)) {
            throw new IllegalStateException("cannot keep " + file);
        }
    }
}

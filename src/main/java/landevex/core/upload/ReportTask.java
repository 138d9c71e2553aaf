package landevex.core.upload;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.api.BaseApiTask;
import com.ralsadex.mig.commonframework.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import landevex.core.LandeVexSink;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sends one sink's log to the log server in the background, then tells the sink the HTTP code
 * (0 when the server could not be reached) and that the send is over. Sends run one after the
 * other; a sink without data sends nothing.
 */
public class ReportTask {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType BINARY = MediaType.parse("application/octet-stream");
    /**
     * One thread for every task: sends never overlap, and a slow send delays all later ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final LandeVexSink sink;

    public ReportTask(LandeVexSink sink) {
        this.sink = sink;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // getData runs on the send thread, so the sink can take its data at send time.
                String data = sink.getData();
                if (data != null) {
                    sink.onResult(send(data));
                }
                // Called whether or not anything was sent.
                sink.onComplete();
            }
        });
    }

    private int send(String data) {
        try {
            // A new client is built for each send.
            LogApi api = new RetrofitClient(SpaceApplication.getContext(), new BaseApiTask().getReportBaseUrl())
                    .getRetrofit().create(LogApi.class);
            Map<String, byte[]> extras = sink.getExtraParams();
            Response<ResponseBody> response;
            if (extras == null || extras.isEmpty()) {
                response = api.upload(RequestBody.create(JSON, data)).execute();
            } else {
                List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
                // The log is the part named data, with no file name; each extra file goes under
                // its key, which is also used as its file name.
                parts.add(MultipartBody.Part.createFormData("data", null, RequestBody.create(JSON, data)));
                for (Map.Entry<String, byte[]> extra : extras.entrySet()) {
                    parts.add(MultipartBody.Part.createFormData(extra.getKey(), extra.getKey(),
                            RequestBody.create(BINARY, extra.getValue())));
                }
                response = api.uploadParts(parts).execute();
            }
            // Only the code is used; closing the body releases the connection.
            if (response.body() != null) {
                response.body().close();
            }
            return response.code();
        } catch (Exception e) {
            // Any failure, including an unreachable server, gives 0, which LogUploader treats as
            // not accepted.
            return 0;
        }
    }
}

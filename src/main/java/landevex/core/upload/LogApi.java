package landevex.core.upload;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Upload of event logs: the log as a JSON body, or as the "data" part beside the listener's extra
 * files.
 */
public interface LogApi {

    /**
     * Both calls post to the same path; ReportTask picks the multipart form only when the sink has
     * extra files.
     */
    @POST("log/upload")
    Call<ResponseBody> upload(@Body RequestBody log);

    @Multipart
    @POST("log/upload")
    Call<ResponseBody> uploadParts(@Part List<MultipartBody.Part> parts);
}

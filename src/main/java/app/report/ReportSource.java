package app.report;

import java.util.Map;

/**
 * Contract for a report that names its app key, takes a level, supplies the files to send and
 * performs the upload.
 */
public interface ReportSource {

    String getAppKey();

    /**
     * The meaning of the level value is left to implementations.
     */
    void setLevel(int level);

    Map<String, byte[]> getFiles();

    void upload();

}

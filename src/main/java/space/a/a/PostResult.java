/*
 * Outcome of a post request: error code, response code, message, host, content length and the raw
 * body bytes; toString leaves out the body.
 */
package space.a.a;

public class PostResult {
    public int errorCode;
    public int responseCode;
    public String errMsg;
    public String host;
    public int contentLength;
    public byte[] content;

    @Override
    public String toString() {
        return "PostResult{" +
                "mErrorCode=" + errorCode +
                ", mResponseCode=" + responseCode +
                ", mErrMsg='" + errMsg + '\'' +
                ", mHost='" + host + '\'' +
                ", mContentLength=" + contentLength +
                '}';
    }
}

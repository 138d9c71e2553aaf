package app.report.task;

import app.report.ReportListener;
import app.report.ReportTask;
import log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the behaviour file at tmpPath gzipped under the key "behaviors".
 */
public class BehaviorTask extends ReportTask {

    /**
     * Must be set before getFiles, or opening the file fails and no files are returned.
     */
    String tmpPath;

    public BehaviorTask(ReportListener listener, String appKeyPrex, String filePath) {
        super(listener, appKeyPrex, filePath);
    }

    public void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    @Override
    public String getAppKey() {

        return CacheKeys.getAppKey();
    }

    @Override
    public Map<String, byte[]> getFiles() {

       Map<String, byte[]> files = new HashMap<String, byte[]>();
       FileInputStream fis = null;
       try {
           Log2.print(">>>TmpPath : %s" , tmpPath);
           fis = new FileInputStream(tmpPath);
           ByteArrayOutputStream bos = new ByteArrayOutputStream();
           byte[] buffer = new byte[1024];
           int len = -1;
           // the last byte of each chunk is held back, so the file's final byte is never written
           int cur = -256;
           while ((len = fis.read(buffer)) != -1) {

               if (cur != -256) {
                   bos.write((byte)cur);
               }
               // Holds this chunk's last byte back; it is written at the start of the next pass.
               cur = buffer[len-1];
               bos.write(buffer,0,len-1);

           }

           byte[] content = bos.toByteArray();
           // Logs the whole content as text, which can be large.
           Log2.print(">>>>CacheTask send %s",new String(content));
           byte[] fileBytes = GzipUtil.compress(content);
           if (fileBytes != null) files.put("behaviors", fileBytes);
           else files = null;
       } catch (Exception e) {
           // Any read or compression error yields null instead of a partial map.
           files = null;
       } finally {

           // Always closed, even after an error; a close failure is ignored.
           if (fis != null) {
               try {
                   fis.close();
               } catch (IOException e) {
               }
           }
       }

       return files;
    }
}

package app.report;

import java.util.Map;

/**
 * Do-nothing defaults so subclasses override only what they need.
 */
public abstract class ReportBase implements LeveledReport {

    @Override
    public void setLevel(int level) {
        
    }

    @Override
    public void upload() {

    }

    @Override
    public Map<String, byte[]> getFiles() {
        // Subclasses that send files must override this, since the default is null.
        return null;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

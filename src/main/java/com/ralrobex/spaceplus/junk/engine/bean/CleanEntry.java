package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * One path of a junk entry handed to a clean task, with the outcome of deleting it.
 */
public class CleanEntry {

    private final String path;
    /**
     * One bean is shared by the entries of all its paths.
     */
    private final BaseJunkBean bean;
    /**
     * The outcome is kept per path, so one failed path does not mark the bean's other paths.
     */
    private boolean failed;

    public CleanEntry(String path, BaseJunkBean bean) {
        this.path = path;
        this.bean = bean;
    }

    public String getPath() {
        return path;
    }

    public BaseJunkBean getBean() {
        return bean;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}

package com.ralrobex.spaceplus.base.db;

/**
 * Tells whether a cache query could be answered from the database.
 */
public class QueryStatus {
    /**
     * False until setValid runs, so an unused status reads as a failed query.
     */
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}

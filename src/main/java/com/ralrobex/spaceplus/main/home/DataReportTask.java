/*
 * Runnable that reports the time value captured at construction through DataReporter and swallows
 * any exception, so a reporting failure never escapes run.
 */
package com.ralrobex.spaceplus.main.home;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;

class DataReportTask implements Runnable {
    final MainFragment host;
    final long time;

    DataReportTask(MainFragment host, long time) {
        this.host = host;
        this.time = time;
    }

    @Override
    public void run() {
        try {
            DataReporter.report(time);
        } catch (Exception e) {
        }
    }
}

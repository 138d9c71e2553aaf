package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Builds the pre-scan timing event: when the first junk scan started and ended, and the times of
 * the earlier pre-scan steps.
 */
public class SpacePreScanBuilder {

    public static SpacePreScanEvent createSpacePreScanEvent() {
        return new SpacePreScanEvent();
    }

    public static class SpacePreScanEvent extends AnalyticsEvent2 {
        @Expose
        @SerializedName("eventname")
        private String mName = "space_prep_scan";
        @Expose
        private String scantime;
        @Expose
        private String scantime1;
        @Expose
        private String scantime2;
        @Expose
        private String scantime3;

        /**
         * Each setter returns this, so the times can be chained before sendEvent.
         */
        public SpacePreScanEvent setScantime(String scantime) {
            this.scantime = scantime;
            return this;
        }

        public SpacePreScanEvent setScantime1(String scantime1) {
            this.scantime1 = scantime1;
            return this;
        }

        public SpacePreScanEvent setScantime2(String scantime2) {
            this.scantime2 = scantime2;
            return this;
        }

        public SpacePreScanEvent setScantime3(String scantime3) {
            this.scantime3 = scantime3;
            return this;
        }

        /**
         * Reports the event as it stands; times never set stay null, and each call reports again.
         */
        public void sendEvent() {
            DataReporter.getInstance().report(this);
        }
    }
}

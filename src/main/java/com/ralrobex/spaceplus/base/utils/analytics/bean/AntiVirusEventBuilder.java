/*
 * Supplies virus scan entry codes ("1" left menu, "5" home) and factory methods that return a
 * fresh event object on each call.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

/**
 * 病毒扫描
 */
public class AntiVirusEventBuilder {

    public static String DATA_REPROT_ANTIVIRUS_ENTRY_LEFT_MENU = "1";
    public static String DATA_REPROT_ANTIVIRUS_ENTRY_HOME = "5";

    public static AntiVirusEventBuilder$AntivirusNewEvent createAntivirusNewEvent() {
        return new AntiVirusEventBuilder$AntivirusNewEvent();
    }

    public static AntiVirusEventBuilder$AntivirusAllEvent createAntivirusAllEvent() {
        return new AntiVirusEventBuilder$AntivirusAllEvent();
    }


}

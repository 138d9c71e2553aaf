package com.ralrobex.spaceplus.setting.control.bean;

import java.io.Serializable;

/**
 * Texts of the cloud configuration that replace the built-in ones.
 */
public class CloudControlWordingBean implements Serializable {

    /**
     * The three recommendations share one shape: a text and its own switch.
     */
    public SwitchWordingBean autoClean;
    public SwitchWordingBean autoBoost;
    public SwitchWordingBean superBoost;
    public SpeedWordingBean speed;
    public UninstallWordingBean uninstall;

    /**
     * A recommendation's text and the switch that lets it replace the built-in one.
     */
    public static class SwitchWordingBean implements Serializable {
        /**
         * Kept as text, as the server sends it.
         */
        public String wordingSwitch;
        public String content;
    }

    /**
     * The boost list's texts.
     */
    public static class SpeedWordingBean implements Serializable {
        /**
         * Only the list's second text is carried here.
         */
        public String contentTwo;
    }

    /**
     * The tips shown after an uninstall.
     */
    public static class UninstallWordingBean implements Serializable {
        /**
         * Six separate tips, each stays null unless the server sends it.
         */
        public String contentOne;
        public String contentTwo;
        public String contentThree;
        public String contentFour;
        public String contentFive;
        public String contentSix;
    }
}

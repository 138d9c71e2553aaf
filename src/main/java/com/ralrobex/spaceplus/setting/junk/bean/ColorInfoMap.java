/*
 * Holds color ranges grouped under string keys. Each key maps to a list of beans giving an integer
 * min and max bound with a color code and start and end colors, and both types print their fields
 * through toString.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ColorInfoMap {
    public Map<String, List<ScanColorInfoBean>> colorChangeInfoMap;

    public static class ScanColorInfoBean implements Serializable {
        public int minValue;
        public int maxValue;
        public String colorCode;
        public String colorStart;
        public String colorEnd;

        @Override
        public String toString() {
            return "ScanColorInfoBean{" +
                    "minValue=" + minValue +
                    ", maxValue=" + maxValue +
                    ", colorCode='" + colorCode + '\'' +
                    ", colorStart='" + colorStart + '\'' +
                    ", colorEnd='" + colorEnd + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
    	// A null map prints as the text "null" instead of throwing.
    	return null == colorChangeInfoMap ? "null" : colorChangeInfoMap.toString();
    }
}

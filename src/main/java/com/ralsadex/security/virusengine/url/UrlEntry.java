/*
 * Holds one key and URL pair read by UrlTable; toString labels it URLData.
 */
package com.ralsadex.security.virusengine.url;

public class UrlEntry {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "URLData{" +
                "key='" + key + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}

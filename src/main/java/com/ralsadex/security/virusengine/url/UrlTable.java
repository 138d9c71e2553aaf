/*
 * Loads key and URL pairs lazily from the named package's xml resource "url" into a static list
 * shared by all callers. find then searches that list linearly.
 */
package com.ralsadex.security.virusengine.url;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Url table read from the package's "url" xml resource.
 */

public class UrlTable {

    public static List<UrlEntry> entries;

    public static UrlEntry find(Context context, String packageName, String key) {
        // An empty list also triggers a load, so a resource with no Node tags is parsed again on
        // every call.
        if (entries == null || entries.isEmpty()) {
            load(context, packageName);
        }
        for (UrlEntry entry : entries) {
            // With duplicate keys, the first entry in document order wins.
            if (key.equals(entry.getKey())) {
                return entry;
            }
        }
        return null;
    }

    private static void load(Context context, String packageName) {
        try {
            PackageManager packageManager = context
                    .getPackageManager();
            Resources resource = packageManager
                    .getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the resource is missing, and getXml then throws; the
            // catch below handles that.
            int id = resource.getIdentifier("url", "xml", packageName);
            XmlResourceParser parser = resource.getXml(id);
            int event = parser.getEventType();
            UrlEntry entity = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created at START_DOCUMENT, replacing any earlier list.
                        entries = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("Node".equals(parser.getName())) {
                            entity = new UrlEntry();
                            // Attributes are read by position, not by name: for <Node a="k"
                            // b="u"/>, the key is k and the url is u.
                            entity.setKey(parser.getAttributeValue(0));
                            entity.setUrl(parser.getAttributeValue(1));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("Node".equals(parser.getName())) {
                            // The entry is added only when its closing Node tag is reached.
                            entries.add(entity);
                            entity = null;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A failure is printed and swallowed, leaving entries as they were when it happened.
            e.printStackTrace();
        }
    }
}

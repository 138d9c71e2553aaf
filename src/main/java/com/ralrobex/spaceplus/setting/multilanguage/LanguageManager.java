/*
 * Builds, once per process, the list of languages offered in settings, dropping any whose display
 * name starts with a character the default font draws the same as a fixed reference character. The
 * private constructor fills the list in loadLanguages and filters it with isGlyphSupported, so the
 * first getInstance call does all the measuring and later calls reuse the result. getLanguages
 * returns the field itself, so callers share the manager's filtered list.
 */
package com.ralrobex.spaceplus.setting.multilanguage;

import android.graphics.Paint;
import android.graphics.Rect;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.language.LanguageItem;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Iterator;

public class LanguageManager {

    private static LanguageManager instance;

    private LanguageManager() {
        loadLanguages();
    }

    public static LanguageManager getInstance() {
        // Lazy creation without locking; the first caller pays for building and measuring the
        // list.
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    // A first character whose bounds match those of the reference character is treated as not renderable.
    public boolean isGlyphSupported(char... chars) {
        Paint p = new Paint();
        Rect bounds = new Rect();
        char[] FALLBACK_TOFU = {'\u2936'};
        // Only the first character is measured; an empty array makes getTextBounds throw, which
        // loadLanguages catches.
        p.getTextBounds(chars, 0, 1, bounds);
        Rect vs = new Rect();
        p.getTextBounds(FALLBACK_TOFU, 0, 1, vs);

        // Rect equality compares all four edges, so any difference in size or offset counts as
        // drawable.
        return !vs.equals(bounds);
    }

    private void loadLanguages() {
        languages = new ArrayList();
        languages.add(new LanguageItem(LanguageItem.FIRST_LANGUAGE));

        languages.add(new LanguageItem(LanguageItem.SECOND_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.THIRD_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.FOURTH_LANGUAGE, LanguageItem.FIRST_REGION));
        languages.add(new LanguageItem(LanguageItem.FOURTH_LANGUAGE, LanguageItem.SECOND_REGION));
        languages.add(new LanguageItem(LanguageItem.FIFTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.SIXTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.SEVENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.EIGHTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.NINTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.TENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.ELEVENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.TWELFTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.THIRTEENTH_LANGUAGE, LanguageItem.THIRD_REGION));
        languages.add(new LanguageItem(LanguageItem.THIRTEENTH_LANGUAGE, LanguageItem.FOURTH_REGION));
        languages.add(new LanguageItem(LanguageItem.FOURTEENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.FIFTEENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.SIXTEENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.SEVENTEENTH_LANGUAGE));
        languages.add(new LanguageItem(LanguageItem.EIGHTEENTH_LANGUAGE, LanguageItem.FIFTH_REGION));
        languages.add(new LanguageItem(LanguageItem.EIGHTEENTH_LANGUAGE, LanguageItem.SIXTH_REGION));
        try {
            // Removing through the iterator lets entries be dropped mid-walk without a
            // ConcurrentModificationException.
            Iterator iter = languages.iterator();
            while (iter.hasNext()) {
                LanguageItem languageItem = (LanguageItem) iter.next();
                if (!isGlyphSupported(languageItem.getDisplayName(SpaceApplication.getContext()).toCharArray())) {
                    iter.remove();
                }
            }
        } catch (Exception e) {
            // An exception ends the filtering early and is only logged, so entries not yet checked
            // stay in the list.
            NLog.printStackTrace(e);
        }

    }

    private ArrayList<LanguageItem> languages;


    public ArrayList<LanguageItem> getLanguages() {
        return languages;
    }
}

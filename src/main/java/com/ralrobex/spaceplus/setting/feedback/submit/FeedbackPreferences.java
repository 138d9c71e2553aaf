/*
 * Keeps a draft of the feedback form in the private "feedback" SharedPreferences file through the
 * application context. All values are strings; each getter reads the file fresh and defaults to an
 * empty string, except the log permission, which defaults to "true".
 */
package com.ralrobex.spaceplus.setting.feedback.submit;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.PrefsHelper;

public class FeedbackPreferences {
    private final static String TAG = FeedbackPreferences.class.getSimpleName();

    /**
     * Writes all five keys through one editor, so they are persisted together by
     * PrefsHelper.applyOrCommit.
     */
    public void saveFeedback(String selectedItems, String addQuestion, String imageList, String email, String canSendLog) {
        SharedPreferences.Editor editor = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE).edit();
        editor.putString("feedbackSelectedItems_v2", selectedItems);
        editor.putString("addQuestion", addQuestion);
        editor.putString("imageUriList", imageList);
        editor.putString("email", email);
        editor.putString("canSendLogString", canSendLog);
        PrefsHelper.applyOrCommit(editor);
    }

    public String getSelectedItems() {
        String selectedItems = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE)
                .getString("feedbackSelectedItems_v2", "");
        return selectedItems;
    }

    public String getImageUriList() {
        String imageList = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE)
                .getString("imageUriList", "");
        return imageList;
    }

    public String getAddQuestion() {
        String addQuestion = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE)
                .getString("addQuestion", "");
        return addQuestion;
    }

    public String getEmail() {
        String email = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE)
                .getString("email", "");
        return email;
    }

    public String getCanSendLog() {
        String canSendLogString = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE)
                .getString("canSendLogString", "true");
        return canSendLogString;
    }

    /**
     * SharedPreferences applies clear before the puts of the same editor whatever their order, so
     * only the two given values survive.
     */
    public void resetContactInfo(String canSendLog, String email) {
        SharedPreferences.Editor editor = SpaceApplication.getContext()
                .getSharedPreferences("feedback", Context.MODE_PRIVATE).edit();
        //drop everything except the log permission and the email
        editor.clear();
        editor.putString("canSendLogString", canSendLog);
        editor.putString("email", email);
        PrefsHelper.applyOrCommit(editor);
    }

}

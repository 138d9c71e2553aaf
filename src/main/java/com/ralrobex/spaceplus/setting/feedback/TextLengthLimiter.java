/*
 * Keeps an EditText at or below maxLength: when an edit pushes the text over the limit, it trims
 * the surplus from the end of that edit and shows a toast. It also copies the final text into the
 * activity's contactEmail or contentText field.
 */
package com.ralrobex.spaceplus.setting.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.apps.go.clean.boost.master.R;

/**
 * 文本长度限制器
 */
final class TextLengthLimiter implements TextWatcher {

    final FeedbackActivity activity;

    private boolean overLimit = false;
    private int start = 0;
    private int count = 0;

    private EditText editText;
    private int maxLength;

    TextLengthLimiter(final FeedbackActivity activity, final EditText editText, final int maxLength) {
        this.activity = activity;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 更新提交按钮的可用性
        if (activity.contentEdit == editText) {
            activity.updateSubmitButton();
        }
        // Records the inserted range of the edit that overflowed, which afterTextChanged uses to
        // cut.
        int length = s.length();
        if (length > maxLength) {
            overLimit = true;
            this.count = count;
            this.start = start;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (overLimit) {
            overLimit = false;
            int length = s.length();
            int surplus = length - maxLength;
            activity.showToastRes(R.string.it);
            // Example: maxLength 10, 8 characters, 5 pasted at start 8 gives length 13 and surplus
            // 3. deleteIndex is 8+5-3=10, so 10–13 is removed and the cursor sits at 10. Negative
            // values clamp to 0.
            int deleteIndex = start + count - surplus;
            s.delete(deleteIndex > 0 ? deleteIndex : 0, start + count);
            activity.setTextSafely(editText, s); // 重置文本
            activity.setSelectionSafely(editText, deleteIndex > 0 ? deleteIndex : 0); // 将光标复位
        }
        if (activity.contactEdit == editText) {
            activity.contactEmail = s.toString();
        } else if (activity.contentEdit == editText) {
            activity.contentText = s.toString();
        }
    }
}

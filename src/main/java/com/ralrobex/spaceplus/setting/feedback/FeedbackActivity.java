/*
 * Feedback form in which the user picks one category out of ids 11 to 19, types a body, attaches
 * up to two images and gives an optional contact email. A new FeedbackSubmitTask is started only
 * after the submit checks pass. After recreation, the selection and images come from the
 * saved-instance bundle; on a fresh start they come from the FeedbackPreferences draft, which
 * handleBackPressed writes back. The selected category lives in the isSelected flags of
 * feedbackItems, the list given to FeedbackItemDialog, which reports picks through onItemSelected.
 * Intent actions can preselect category 18 or 19, and page events are reported on entry, submit,
 * back and stop.
 */
package com.ralrobex.spaceplus.setting.feedback;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.setting.feedback.bean.FeedbackItemBean;
import com.ralrobex.spaceplus.setting.feedback.dialog.FeedbackDialogListener;
import com.ralrobex.spaceplus.setting.feedback.dialog.FeedbackItemDialog;
import com.ralrobex.spaceplus.setting.feedback.submit.FeedbackPreferences;
import com.ralrobex.spaceplus.setting.feedback.submit.FeedbackSubmitter;
import com.ralrobex.spaceplus.setting.feedback.view.ClosableImageView;
import com.ralrobex.spaceplus.setting.feedback.view.ImageClosedListener;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, FeedbackDialogListener, ImageClosedListener {
    /**
     * The id used for reporting; getPageId falls back to "5019" when it is null.
     */
    public static String pageId;
    static final String TAG12 = FeedbackActivity.class.getSimpleName();

    @ViewInject(id = R.id.fo)
    private TextView itemNameView;
    @ViewInject(id = R.id.fq)
    LinearLayout imageContainer;
    @ViewInject(id = R.id.fr)
    ImageView addImageButton;
    @ViewInject(id = R.id.fs)
    TextView imageHint;
    @ViewInject(id = R.id.fp)
    EditText contentEdit;
    @ViewInject(id = R.id.ft)
    EditText contactEdit;
    @ViewInject(id = R.id.fv)
    CheckBox contactCheck;
    @ViewInject(id = R.id.fw)
    private TextView tipText;
    @ViewInject(id = R.id.fx)
    private Button submitButton;
    @ViewInject(id = R.id.fy)
    FrameLayout imageFrame;

    /**
     * Built in buildFeedbackItems with ids 11 to 19 in order, so index i holds id 11 + i;
     * selection is stored in each bean's isSelected flag.
     */
    List<FeedbackItemBean> feedbackItems;
    /**
     * Category picker dialog, created in initViews over feedbackItems and dismissed in onDestroy.
     */
    private FeedbackItemDialog adapter;

    /**
     * Picked image URIs, at most two through the picker, kept in the same order as their
     * thumbnails in imageContainer.
     */
    List<Uri> imageUris;
    FeedbackSubmitter sessionStore;
    FeedbackPreferences draftStore;

    /**
     * contentText and contactEmail start from the draft; handleBackPressed saves these fields
     * rather than reading the edit views.
     */
    String contactEmail = "";
    String contentText = "";
    boolean includeContact = true;
    /**
     * Whether the submit button currently wears the enabled style; updateSubmitButton restyles
     * only when this flips.
     */
    private boolean submitEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        // Must run before handleIntent, which iterates feedbackItems and would hit a null list
        // otherwise.
        initViews(savedInstanceState);
        //交互式上报
        PageEvent pageEvent = new PageEvent("5019", "5005", "", "1");
        DataReporter.getInstance().report(pageEvent);

        setActionBarTitle(R.string.z2);
        // Runs after the restore, so a notification or toolbar action overrides the restored or
        // draft selection.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the category dialog so it is not left showing over the finished activity's
        // window.
        DialogUtils.dismiss(adapter);
    }

    /**
     * Order matters: restoreSelection builds feedbackItems and its flags, refreshHeader and
     * restoreFields read those flags, and the dialog is created only once the list is filled.
     */
    private void initViews(Bundle savedInstanceState) {
        sessionStore = new FeedbackSubmitter();
        draftStore = new FeedbackPreferences();

        restoreSelection(savedInstanceState);
        restoreImages(savedInstanceState);
        refreshHeader();
        restoreFields();
        adapter = new FeedbackItemDialog(this, feedbackItems);

        itemNameView.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Contact is limited to 30 characters; the body to 120 in a test build and 500 otherwise.
        contactEdit.addTextChangedListener(new TextLengthLimiter(this, contactEdit, 30));
        int maxBodyLength = BuildInfo.isTestBuild() ? 120 : 500;
        contentEdit.addTextChangedListener(new TextLengthLimiter(this, contentEdit, maxBodyLength));
        contactCheck.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * "FEEDBACK_NOTIFY_ACTION" selects item 18 and "FEEDBACK_TOOLBAR_ACTION" selects item 19,
     * clearing every other flag; any other action leaves itemid empty and changes nothing.
     */
    private void handleIntent(Intent intent) {
        if(intent!=null) {
            String action = intent.getAction();
            if(action != null
                    && !TextUtils.isEmpty(action) && itemNameView != null){
                String itemid = "";
                if(action.equals("FEEDBACK_NOTIFY_ACTION")){
                    itemNameView.setText(R.string.a2l);
                    itemid = "18";
                }else if(action.equals("FEEDBACK_TOOLBAR_ACTION")){
                    itemid = "19";
                    itemNameView.setText(R.string.a2m);
                }

                if(!TextUtils.isEmpty(itemid)){
                    for(FeedbackItemBean itemBean : feedbackItems){
                        // Ids are compared as strings, e.g. "18".equals("" + 18).
                        if(itemid.equals(""+itemBean.fbItemId)){
                            itemBean.isSelected = true;
                        }else {
                            itemBean.isSelected = false;
                        }
                    }
                    // A missing dialog is built; an existing one refreshes its list.
                    if(adapter==null){
                        adapter = new FeedbackItemDialog(this,feedbackItems);
                    }else {
                        adapter.refreshList();
                    }
                }
            }

        }
    }

    /**
     * Reads a comma-separated id string from the bundle key "feedbackSelectedItems" after
     * recreation, or from the draft otherwise. Each id marks the first bean with that id, and
     * unknown ids are ignored; for example "12,15" would mark the entries at index 1 and 4.
     */
    private void restoreSelection(Bundle savedInstanceState) {
        buildFeedbackItems();
        String selectedItems;
        if (savedInstanceState != null) {
            selectedItems = savedInstanceState.getString("feedbackSelectedItems", "");
        } else {
            selectedItems = draftStore.getSelectedItems();
        }

        if (!selectedItems.isEmpty()) {
            String[] items = selectedItems.split(",");

            for (String itemId: items) {
                for (FeedbackItemBean item: feedbackItems) {
                    if (itemId.equals(""+item.fbItemId)) {
                        item.isSelected = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Index of the first selected entry, or -1 when none is selected; refreshHeader uses it for
     * the header text.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < feedbackItems.size(); i++) {
            FeedbackItemBean item = feedbackItems.get(i);
            if (item.isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Id of the first selected entry, or -1; restoreFields uses it to pick the hint for category
     * 11.
     */
    private int selectedItemId(){
        for (int i = 0; i < feedbackItems.size(); i++) {
            FeedbackItemBean item = feedbackItems.get(i);
            if (item.isSelected) {
                return item.fbItemId;
            }
        }
        return -1;
    }

    /**
     * Clears an existing list in place rather than replacing it; the order here fixes the
     * index-to-id mapping that onItemSelected relies on.
     */
    private void buildFeedbackItems() {
        if (feedbackItems == null) {
            feedbackItems = new ArrayList<>();
        }else{
            feedbackItems.clear();
        }
        FeedbackItemBean itemBean = new FeedbackItemBean(11, ResourceUtils.getString3(R.string.iy));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(12, ResourceUtils.getString3(R.string.j1));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(13, ResourceUtils.getString3(R.string.ix));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(14, ResourceUtils.getString3(R.string.iz));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(15, ResourceUtils.getString3(R.string.j2));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(16, ResourceUtils.getString3(R.string.j0));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(17, ResourceUtils.getString3(R.string.j3));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(18, ResourceUtils.getString3(R.string.z5));
        feedbackItems.add(itemBean);
        itemBean = new FeedbackItemBean(19, ResourceUtils.getString3(R.string.a2m));
        feedbackItems.add(itemBean);
    }

    /**
     * Same bundle-or-draft source as restoreSelection, under the key "imageUriList". Each URI is
     * re-checked with canReadImage, and one that can no longer be opened or decoded is silently
     * dropped.
     */
    private void restoreImages(Bundle savedInstanceState) {
        imageUris = new ArrayList<>();
        String imageString = "";
        if (savedInstanceState != null) {
            imageString = savedInstanceState.getString("imageUriList", "");
        } else {
            imageString = draftStore.getImageUriList();
        }

        if (!imageString.isEmpty()) {
            String[] imageList = imageString.split(",");
            for (String imageStr: imageList) {
                Uri imageUri = Uri.parse(imageStr);
                if (canReadImage(imageUri)) {
                    addImage(imageUri);
                }
            }
        }
    }


    /**
     * Returns true only when the URI can be opened and its header decodes. inJustDecodeBounds
     * reads just the dimensions, so no bitmap memory is allocated.
     */
    private boolean canReadImage(Uri imageUri) {
        InputStream input = null;
        try {
            ContentResolver resolver = getContentResolver();
            // On API 19+ it tries to take a persistable read grant, which lets a document URI from
            // ACTION_OPEN_DOCUMENT stay readable after restarts; a failure is only logged, and the
            // open below decides.
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    resolver.takePersistableUriPermission(imageUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    NLog.d(TAG12, "-->::eee 获取不到权限。。竟然还可以读取图片？？");
                }
            }
            try{
                input = resolver.openInputStream(imageUri);
            }catch(Exception e){
                NLog.d(TAG12, "-->::eee 获取不到权限。。读不了图片");
                return false;
            }
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            Rect rect = new Rect();
            BitmapFactory.decodeStream(input, rect, onlyBoundsOptions);
            // The decoder sets outWidth and outHeight to -1 when the stream is not a decodable
            // image, which makes this return false.
            return (onlyBoundsOptions.outHeight >= 0 && onlyBoundsOptions.outWidth >= 0);
        } catch (Exception e) {
            NLog.d(TAG12, "-->::File not Found! File Uri : " + e.getMessage());
            return false;
        } finally{
            // The stream is closed on every path, and any error from close is ignored.
            if(input!=null) {
                try {
                    input.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Inserting at index imageUris.size() before the add keeps thumbnails in the same order as
     * imageUris and ahead of any other children of the container. The second image hides the add
     * button, and any image hides the hint.
     */
    private void addImage(Uri imageUri) {
        ClosableImageView imageView = new ClosableImageView(this, imageUri);
        ImageLoader.getInstance().displayImage(this, imageView.getImageView(), imageUri.toString(), null);
        imageContainer.addView(imageView, imageUris.size());
        imageUris.add(imageUri);
        if (imageUris.size() == 2) {
            addImageButton.setVisibility(View.GONE);
        }
        imageHint.setVisibility(View.GONE);
    }

    /**
     * Shows the selected category's name when there is one, then builds the tip as HTML with two
     * font runs. The formatted R.string.j7 text uses the default color and R.string.j6 uses the
     * highlight color, with the color ints written into the markup as decimal numbers.
     */
    private void refreshHeader() {
        int selected = findSelectedIndex();
        if (-1 != selected) {
            itemNameView.setText(feedbackItems.get(selected).fbItemName);
        }

        int defaultColor = ResourceUtils.getColor2(R.color.o1);
        int highlightColor = ResourceUtils.getColor2(R.color.o0);
        String tip = "<html><body>"
                + "<font color="
                + defaultColor
                + ">"
                + ResourceUtils.getFormattedString(R.string.j7, ResourceUtils.getString3(R.string.a08))
                + " </font>"
                + "<font color="
                + highlightColor
                + ">"
                + ResourceUtils.getString3(R.string.j6)
                + "</font>"
                + "</body></html>";
        tipText.setText(Html.fromHtml(tip));
    }

    /**
     * Always reads the body and contact from the draft, even after recreation. The button is first
     * given the disabled style; updateSubmitButton then switches it to enabled if the restored
     * body is non-empty, because submitEnabled starts false.
     */
    private void restoreFields() {
        if (11 == selectedItemId()) {
            contentEdit.setHint(R.string.ir);
        }
        // The body was saved as addQuestion and the contact as email.
        String content = draftStore.getAddQuestion();
        setTextSafely(contentEdit, content);
        contentText = content;

        // An empty saved contact falls back to an account email guessed from the device.
        String contact = draftStore.getEmail();
        if (contact.isEmpty()) {
            contact = guessAccountEmail();
        }
        setTextSafely(contactEdit, contact);
        contactEmail = contact;

        // parseBoolean is true only for "true" (case ignored), so any other saved value leaves the
        // box unchecked.
        boolean isChecked = Boolean.parseBoolean(draftStore.getCanSendLog());
        contactCheck.setChecked(isChecked);
        includeContact = isChecked;

        submitButton.setBackgroundResource(R.drawable.f_);
        submitButton.setTextColor(ResourceUtils.getColor2(R.color.r8));
        updateSubmitButton();
    }

    private String guessAccountEmail() {
        AccountManager manager = AccountManager.get(this);
        List<Account> accounts = Arrays.asList(manager.getAccounts());
        // Reversed, so the accounts listed last are tried first.
        Collections.reverse(accounts);
        for (Account account: accounts) {
            if (account.name.endsWith("@gmail.com") && isValidEmail(account.name)) {
                return account.name;
            }
        }
        return "";
    }

    /**
     * Two-state toggle that restyles only on a transition. If the button is enabled and the body
     * is empty, it becomes disabled; if it is disabled and the body has text, it becomes enabled.
     * Example: typing the first character switches it to drawable fd with color r7.
     */
    final void updateSubmitButton() {
        int length = contentEdit.length();

        if (submitEnabled) {
            if (length == 0) {
                submitButton.setBackgroundResource(R.drawable.f_);
                submitButton.setTextColor(ResourceUtils.getColor2(R.color.r8));
                submitEnabled = false;
            }
        } else if (length != 0) {
            submitButton.setBackgroundResource(R.drawable.fd);
            submitButton.setTextColor(ResourceUtils.getColor2(R.color.r7));
            submitEnabled = true;
        }
    }

    private boolean isValidEmail(String email) {
        String check = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    /**
     * Appends only the first selected id and stops, so the result is "" or a single id such as
     * "13"; restoreSelection's comma split accepts that form.
     */
    final String selectedIdsString() {
        StringBuilder idString = new StringBuilder();

        for (FeedbackItemBean item: feedbackItems) {
            if (item.isSelected) {
                idString.append(item.fbItemId);
                break;
            }
        }

        return idString.length() == 0 ? "" : idString.toString();
    }

    /**
     * Joins the URIs with commas and drops the trailing comma; for example, two URIs give "u1,u2",
     * and an empty list gives "".
     */
    private String imageUriString() {
        StringBuilder builder = new StringBuilder();
        for (Uri uri: imageUris) {
            builder.append(uri.toString());
            builder.append(",");
        }
        if (builder.length() == 0) {
            return "";
        }
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Uses the resolver's MIME type and accepts only image/ types ending in png, jpg or jpeg, so
     * "image/gif" is rejected. With no MIME type, it falls back to the URI's suffix.
     */
    private boolean isImageType(Uri uri) {
        ContentResolver resolver = getContentResolver();
        String type = resolver.getType(uri);
        if (type == null) {
            String uriString = uri.toString();
            return uriString.endsWith("png") || uriString.endsWith("jpg") || uriString.endsWith("jpeg");
        } else {
            return type.startsWith("image/") && (type.endsWith("png") || type.endsWith("jpg") || type.endsWith("jpeg"));
        }
    }

    /**
     * Returns the live list, so a caller's flag changes are seen by this activity.
     */
    public List<FeedbackItemBean> getFeedbackItems(){
        return feedbackItems;
    }

    @Override
    public void onClick(View v) {
        // Tapping the header dismisses and then re-shows the dialog, so repeated taps never show
        // it twice.
        switch (v.getId()){
            case R.id.fo:
                DialogUtils.dismiss(adapter);
                DialogUtils.show(adapter);
                break;
            // ACTION_OPEN_DOCUMENT on API 19+ matches the persistable grant taken in canReadImage;
            // request code 0x01 must match onActivityResult.
            case R.id.fr:
                Intent mediaIntent;
                if (Build.VERSION.SDK_INT >= 19) {
                    mediaIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    mediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                mediaIntent.setType("image/*");
                ActivityLauncher.startForResult(this, mediaIntent, 0x01);
                break;
            case R.id.fx:
                // Both analytics hits are sent before validation, so every tap counts, including
                // rejected ones.
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Feedback_Submit"));

                //交互式上报
                PageEvent pageEvent = new PageEvent(getPageId(), "5005", "1", "2");
                DataReporter.getInstance().report(pageEvent);
                // Checks in order: empty body (R.string.j8), a non-empty but invalid contact
                // (R.string.iv), then no network (R.string.gc). An empty contact is accepted.
                if (!submitEnabled) {
                    showToastRes(R.string.j8);
                } else if (!isValidEmail(contactEdit.getText().toString()) && contactEdit.length() != 0) {
                    showToastRes(R.string.iv);
                } else if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
                    showToastRes(R.string.gc);
                } else {
                    new FeedbackSubmitTask(this).executeOnExecutor(ThreadPool.getExecutor());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and any result other than -1, which is Activity.RESULT_OK.
        if (requestCode != 0x01 || resultCode != -1)
            return;

        Uri imageUri = data.getData();
        // A missing or non-image URI gives R.string.j5. An unreadable image, or a third one, gives
        // R.string.j4.
        if (null == imageUri || !isImageType(imageUri)) {
            showToastRes(R.string.j5);
        } else if (canReadImage(imageUri) && imageUris.size() < 2) {
            addImage(imageUri);
        } else {
            showToastRes(R.string.j4);
        }
    }
    /**
     * Counts are checked before removal: dropping from 2 to 1 brings the add button back, and
     * dropping from 1 to 0 brings the hint back. The URI is then removed by equality, along with
     * its thumbnail.
     */
    @Override
    public void onImageClosed(ClosableImageView imageView) {
        if (imageUris.size() == 2) {
            addImageButton.setVisibility(View.VISIBLE);
        }
        if (imageUris.size() == 1) {
            imageHint.setVisibility(View.VISIBLE);
        }
        imageUris.remove(imageView.imageUri);
        imageContainer.removeView(imageView);
    }

    /**
     * Stores only the selection and the image list, under the keys restoreSelection and
     * restoreImages read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("feedbackSelectedItems", selectedIdsString());
        outState.putString("imageUriList", imageUriString());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes the draft before leaving. The checkbox state is read from the view, while the body
     * and contact come from the contentText and contactEmail fields. It reports leaving this page
     * and entering "5005", and sets MainActivity.pageId to "5005".
     */
    @Override
    public boolean handleBackPressed() {
        draftStore.saveFeedback(selectedIdsString(), contentText, imageUriString(), contactEmail, String.valueOf(contactCheck.isChecked()));
        PageEvent pageEvent = new PageEvent(getPageId(), "5005", "2", "2");
        DataReporter.getInstance().report(pageEvent);
        PageEvent pageEvent2 = new PageEvent("5005", getPageId(), "", "1");
        DataReporter.getInstance().report(pageEvent2);
        MainActivity.pageId = "5005";
        return super.handleBackPressed();
    }

    /**
     * After the default back handling, it reports the same pair of events and sets the same page
     * id as handleBackPressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //点击手机按键时
        PageEvent pageEvent = new PageEvent(getPageId(), "5005", "2", "2");
        DataReporter.getInstance().report(pageEvent);
        PageEvent pageEvent2 = new PageEvent("5005", getPageId(), "", "1");
        DataReporter.getInstance().report(pageEvent2);
        MainActivity.pageId = "5005";
    }

    /**
     * Reports the time spent on the page, measured by getElapsedTime.
     */
    @Override
    protected void onStopHook() {
        super.onStopHook();
        PageTimeEvent pageTimeEvent = new PageTimeEvent(getPageId(), "5005", String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(pageTimeEvent);
    }

    /**
     * includeContact only mirrors the box; the saved draft reads the checkbox itself.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        includeContact = isChecked;
    }

    /**
     * paramInt is an index into feedbackItems, and -1 means nothing is chosen. In that case the
     * header and hint are reset but the flags are left as they are.
     */
    @Override
    public void onItemSelected(int paramInt) {
        // Only the upper bound is checked, and -1 passes it because the size is never negative.
        if (feedbackItems.size() > paramInt){
            if (paramInt == -1){
                //还没选
                itemNameView.setText(R.string.ja);
                contentEdit.setHint(R.string.iq);
            }else{
                // Index 0 (id 11) gets hint R.string.ir, and every other category gets
                // R.string.iq; the pick then becomes the only selected entry.
                if (11 == feedbackItems.get(paramInt).fbItemId) {
                    contentEdit.setHint(R.string.ir);
                }else{
                    contentEdit.setHint(R.string.iq);
                }
                for (FeedbackItemBean item : feedbackItems){
                    item.isSelected = false;
                }
                feedbackItems.get(paramInt).isSelected = true;
                itemNameView.setText(feedbackItems.get(paramInt).fbItemName);
            }

        }
    }


    /**
     * 上报时使用的PageId
     */
    public static String getPageId() {
        if(pageId==null){
            pageId = "5019";
        }
        return pageId;
    }

    /**
     * Any exception from setText is discarded, so restoreFields carries on with the next field.
     */
    void setTextSafely(EditText editText, CharSequence text) {
        try {
            editText.setText(text);
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions are discarded here too; for example, a start beyond the text length makes
     * setSelection throw.
     */
    void setSelectionSafely(EditText editText, int start) {
        try {
            editText.setSelection(start);
        } catch (Exception e) {
        }
    }
}

/*
 * Lists the contents of one cache folder picked from a deep-clean result and deletes the entries
 * the user checks. start hands the junk object and the group titles over through IntentDataStore,
 * and passes the checked total as an extra. onCreate reads them back, picks a title and a
 * directory by junk type, lists that directory into FileListAdapter and builds path tabs. The
 * clean button goes through confirmDelete to cleanSelected, which deletes the checked files into a
 * CleanRecord and reports the freed size to DeepCleanManager. checkedCount gates deletion, and the
 * CleanListener callbacks keep totalCheckedSize current.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.junk.adapter.FileListAdapter;
import com.ralrobex.spaceplus.junk.deepclean.CleanListener;
import com.ralrobex.spaceplus.junk.deepclean.DeepCleanManager;
import com.ralrobex.spaceplus.junk.engine.CleanRecord;
import com.ralrobex.spaceplus.junk.engine.JunkLogger;
import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.view.FilePathTab;
import com.ralrobex.spaceplus.junk.view.JunkDialog;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.intent.IntentDataStore;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JunkAdvancedCacheFileActivity extends BaseActivity implements CleanListener {

    @ViewInject(id = R.id.gl)
    ListView listView;
    @ViewInject(id = R.id.gm)
    StateScaleButton cleanButton;

    private FileListAdapter adapter;
    private JunkInfo junkModel;
    private JunkChild cacheModel;
    /**
     * Checked total over all junk groups. It starts from the launching intent, is replaced by
     * onSizeUpdated and is handed to DeepCleanManager when cleaning.
     */
    private  long totalCheckedSize;
    private List<JunkGroupTitle> junkGroupTitles;
    private String title;
    /**
     * The directory being listed. If the junk path names a file, onCreate replaces it with its
     * parent, or with "" when there is no parent.
     */
    private String path;
    /**
     * parentPath and folderName are the two halves of path split at its last "/". A tab tap
     * rebuilds fullPath from parentPath plus the tapped name.
     */
    String parentPath;
    String fullPath;
    String folderName;
    /**
     * loadFiles sets it back to 0 without changing the button state. Otherwise it changes only
     * through updateCheckedCount.
     */
    private int checkedCount = 0; // number of checked elements

    private CacheFileListener adapterListener;

    @ViewInject(id = R.id.gk)
    private FilePathTab pathTab;

    /**
     * junkModel may be a JunkInfo or a JunkChild. Objects travel through IntentDataStore rather
     * than as extras, and onDestroy removes them once the screen is finishing.
     */
    public static void start(Activity activity, int requestCode, Object junkModel,
                             List<JunkGroupTitle> junkGroupTitles, long totalCheckedSize) {
        Intent in = new Intent(activity, JunkAdvancedCacheFileActivity.class);
        IntentDataStore.getInstance().put("extra_junkModel", junkModel, in);
        IntentDataStore.getInstance().put("JunkGroupTitles", junkGroupTitles, in);
        in.putExtra("TotalCheckedSize", totalCheckedSize);
        activity.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ak);

        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);

        adapter = new FileListAdapter(this);
        adapterListener = new CacheFileListener(this);
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.e9));
        final Intent intent = getIntent();

        // Without the stored junk object there is nothing to list, so the screen closes.
        final Object junk = IntentDataStore.getInstance().get("extra_junkModel", intent);
        if (junk == null) {
            finish();
        } else {
            if (junk != null) {
                if (junk instanceof JunkInfo) {
                    junkModel = (JunkInfo) junk;
                } else if (junk instanceof JunkChild) {
                    cacheModel = (JunkChild) junk;
                    junkModel = cacheModel.junkInfo;
                }
                // Type 1 takes title and path from the JunkChild's item, and type 2 takes them
                // from the JunkInfo's app junk info. Any other type leaves both null.
                switch (junkModel.getType()) {
                    case 1:
                        title = cacheModel.junkItem.getName();
                        path = cacheModel.junkItem.getPath();
                        break;
                    case 2:
                        title = junkModel.getAppJunkInfo().getName();
                        path = junkModel.getAppJunkInfo().getPath();
                        break;
                    default:
                        break;
                }
            }
            Object obj = IntentDataStore.getInstance().get("JunkGroupTitles", intent);
            if (obj == null) {
                finish();
            } else {
                junkGroupTitles = (List<JunkGroupTitle>) obj;
                totalCheckedSize = intent.getLongExtra("TotalCheckedSize", 0);
                cleanButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete();
                    }
                });
                getToolbar().setTitle(title);
                setupToolbar(getToolbar());
                // fullPath keeps the path as given, before the step below reduces it to a
                // directory.
                fullPath = path;
                File file = FilePathUtil.toFile(path);
                try {
                    // A path that names a file is replaced by its parent directory, so the list
                    // shows the folder holding it; for example ".../cache/a.tmp" becomes
                    // ".../cache".
                    if (file != null && !file.isDirectory()) {
                        file = file.getParentFile();
                        if (file != null) {
                            path = file.getPath();
                        }else{
                            path = "";
                        }
                    }
                    // splitPath must run before buildPathTabs, which reads folderName. Any
                    // exception in this block is caught and ignored, and the listener below is
                    // registered either way.
                    splitPath();
                    if (file != null && file.exists()) {
                        loadFiles(file);
                    }
                    buildPathTabs();
                }catch (Exception e){

                }
                // Registering here lets onSizeUpdated keep totalCheckedSize in step with
                // DeepCleanManager; onDestroy unregisters.
                DeepCleanManager.registerListener(this);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //tab切换事件
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped tab's tag becomes the new folder name and is joined to parentPath.
            // parentPath itself is not changed, so every tab resolves against the same parent. A
            // path that does not exist leaves the list and the tabs as they were.
            try {
                folderName = (String) view.getTag();
                fullPath = FilePathUtil.appendSeparator(parentPath) + folderName;
                File file = new File(fullPath);
                if (file != null && file.exists()) {
                    loadFiles(file);
                    buildPathTabs();
                }
            }catch (Exception e){

            }
        }
    };


    /**
     * When no entry is checked, only a toast is shown and no dialog opens. Deletion runs only from
     * the dialog's ok callback; cancel does nothing.
     */
    final void confirmDelete() {
        if (checkedCount == 0) {
            ToastUtils.show(ResourceUtils.getString3(R.string.pi));
            return;
        }

        JunkDialog dialog = new JunkDialog(context);
        dialog.setSuggestStr(ResourceUtils.getString3(R.string.o1));
        dialog.setOkStr(ResourceUtils.getString3(R.string.f8));
        dialog.setmDialogAction(new JunkDialog.IJunkDialogAction() {
            @Override
            public void ok() {
                cleanSelected();
            }

            @Override
            public void cancle() {
            }
        });
        DialogUtils.show(dialog);

    }



    /**
     * Order matters here. Files are deleted first so the record holds the freed bytes. cleanJunk
     * then reports and toasts using the still unchanged checkedCount. Only after that is the count
     * brought to 0 and the button disabled.
     */
    final void cleanSelected() {
        CleanRecord record = new CleanRecord();
        deleteCheckedFiles(record);
        cleanJunk(record);
        updateCheckedCount(-checkedCount);
    }

    /**
     * The junk type chooses the DeepCleanManager update and the log format. Type 1 removes a sub
     * child under the JunkChild, and type 2 removes the child JunkInfo. Other types leave junkType
     * empty, so no log is written.
     */
    private void cleanJunk(CleanRecord record) {
        String junkType = "";
        switch (junkModel.getType()) {
            case 1:
                DeepCleanManager.removeSubChildJunk(totalCheckedSize, 0, cacheModel,
                        record.cleanedSize, junkGroupTitles);
                ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.o9),
                        checkedCount, SizeFormatter.formatSize(record.cleanedSize)));
                junkType = JunkLogger.buildCacheLog("Clean_adv", record, cacheModel.junkItem);
                break;
            case 2:
                DeepCleanManager.removeChildJunk(totalCheckedSize, 1, junkModel, record.cleanedSize,
                        junkGroupTitles, 3);
                ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.oc),
                        checkedCount, SizeFormatter.formatSize(record.cleanedSize)));
                junkType = JunkLogger.buildJunkLog("Clean_adv", record, junkModel.getAppJunkInfo());
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(junkType)) {
            JunkLogger.writeLog(JunkLogger.prepareLog(junkType));
        }
    }

    /**
     * 分割路径为parentPath和folderName
     */
    private void splitPath(){
        if(!TextUtils.isEmpty(path)){
            // For example, "/sdcard/Android/data/pkg/cache" gives folderName "cache" and
            // parentPath "/sdcard/Android/data/pkg". An empty path, or one without "/", leaves
            // both fields unchanged.
            int index = path.lastIndexOf("/");
            if(index != -1){
                folderName = path.substring(index + 1, path.length());
                parentPath = path.substring(0, index);
            }
        }
    }

    /**
     * load files
     */
    void loadFiles(File dir) {
        // The previous entries and checked count are dropped on every load, because entries belong
        // to one directory only.
        adapter.getItems().clear();
        checkedCount = 0;
        if (dir != null && dir.exists()) {
            // listFiles gives null for a directory it cannot read. A null result and an empty one
            // both end in an empty list, which shows the empty view set in onCreate.
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    CacheFileInfo fileInfo = createFileItem(file);
                    adapter.getItems().add(fileInfo);
                }
            }
        }
        // Sorting uses CacheFileInfo's own compareTo order.
        Collections.sort(adapter.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建CacheFileInfo
     *
     * @param file
     * @return
     */
    private CacheFileInfo createFileItem(File file) {
        CacheFileInfo item = new CacheFileInfo();
        item.name = file.getName();
        item.lastModified = file.lastModified();
        boolean isDir = file.isDirectory();
        item.isDirectory = isDir;
        item.path = file.getPath();
        // Files record their byte length. Directories record only how many direct entries they
        // hold, or 0 if they cannot be listed, and their size keeps its default.
        if (!isDir) {
            item.size = file.length();
        } else {
            File[] files = file.listFiles();
            item.childCount = files == null ? 0 : files.length;
        }
        return item;
    }
    /**
     * Rebuilds the path tabs from folderName.
     */
    public void buildPathTabs(){
        // Splits folderName at each separator into one tab per segment, each tagged with
        // folderName up to that segment's end. The "/#end" suffix makes the last segment end in a
        // separator, so it is emitted too. Example: "cache" becomes "cache/#end"; the separator at
        // index 5 gives one tab "cache" tagged "cache", and the search from index 6 finds nothing
        // more. A folderName of exactly "/" gives one tab "/" with an empty tag. The last tab is
        // made current.
        if(!TextUtils.isEmpty(folderName)) {
            FilePathTab tabhost = pathTab;
            tabhost.removeAllTabs();
            tabhost.setShouldExpand(false);
            tabhost.setOnClickListener(tabClickListener);
            int startIndex = 0;
            int endIndex = -1;
            int index = 0;
            String temp = folderName;
            if(!temp.equals(File.separator)){
                temp = temp + "/#end";
            }
            String pathPart = "";
            while (startIndex != -1) {
                endIndex = temp.indexOf(File.separator, startIndex);
                if (endIndex != -1) {
                    pathPart = temp.substring(startIndex, endIndex);
                    if(TextUtils.isEmpty(pathPart)){
                        pathPart = File.separator;
                    }
                    tabhost.addTextTab(index, pathPart, folderName.substring(0, endIndex));
                    index++;
                    startIndex = endIndex + 1;
                } else {
                    break;
                }

            }
            tabhost.setCurrentPosition(tabhost.getTabCount()-1);
            tabhost.notifyDataSetChanged();
        }
    }


    /**
     * 清理用户选中的文件。
     *
     * @param record
     */
    public void deleteCheckedFiles(CleanRecord record) {

        // Removal goes through the iterator so the list can shrink while it is walked. The record
        // passed to FileDeleteUtil is the same one whose cleanedSize cleanJunk reports afterwards.
        Iterator<CacheFileInfo> iterator = adapter.getItems().iterator();
        CacheFileInfo fileItem;
        while (iterator.hasNext()) {
            fileItem = iterator.next();
            if (fileItem.checked) {
                FileDeleteUtil.deleteFile(new File(fileItem.path), record);
                iterator.remove();
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Keeps the checked total across groups current, so the next cleanJunk call starts from the
     * latest value.
     */
    @Override
    public void onSizeUpdated(long size) {
        totalCheckedSize = size;
    }

    @Override
    public void onTypeUpdated(int junkType) {

    }

    @Override
    public void onItemRemoved(int groupPos, int size) {

    }

    @Override
    public void onTypeCleaned(int junkType) {

    }

    /**
     * delta may be negative. The count is clamped at 0, where the clean button is disabled, and
     * any positive count enables it; for example, 3 checked with delta -3 gives 0 and a disabled
     * button.
     */
    void updateCheckedCount(int delta) {
        checkedCount += delta;
        if (checkedCount <= 0) {
            checkedCount = 0;
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stored intent objects are removed only when the screen is really finishing, so an
        // instance recreated after a configuration change can still read them.
        if (isFinishing()) {
            IntentDataStore.getInstance().remove(getIntent());
        }
        // Detaching the adapter listener, the context and the DeepCleanManager registration leaves
        // neither the adapter nor the manager holding this destroyed screen.
        adapter.setListener(null);
        context = null;
        DeepCleanManager.unregisterListener(this);
    }
}

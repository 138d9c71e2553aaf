/*
 * Shows the folder of a chosen file, with the parent path at the top and a sorted list of the
 * non-directory files that sit beside it. start passes the File as a Serializable extra under the
 * key "file", and onCreate reads it back under the same key. onCreate finishes at once if that
 * extra is missing or is a directory. The list is built before the layout is inflated, and then a
 * RecyclerView with a thin divider gets a BigFilePathAdapter.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.junk.BigFileHelper;
import com.ralrobex.spaceplus.junk.view.FileListItemDivideDecoration;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

public class BigFilePathBrowseActivity extends BaseActivity {

    @ViewInject(id = R.id.ep)
    private TextView pathView;
    @ViewInject(id = R.id.eq)
    private RecyclerView fileList;

    /**
     * Package-private, set in onCreate before the adapter is created.
     */
    File browsedFile;
    List<File> siblingFiles;

    public static void start(Activity activity, File file) {
        Intent intent = new Intent(activity, BigFilePathBrowseActivity.class);
        intent.putExtra("file", file);
        ActivityLauncher.startActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on start having stored a File under "file".
        browsedFile = (File) getIntent().getSerializableExtra("file");
        if (browsedFile == null || browsedFile.isDirectory()) {
            finish();
            return;
        }

        // Only files are kept, not folders. listFiles returns null when the folder cannot be read,
        // and an empty list is used then.
        File[] listed = browsedFile.getParentFile().listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return !f.isDirectory();
            }
        });
        siblingFiles = Arrays.asList(listed != null ? listed : new File[0]);
        // Arrays.asList gives a fixed-size list backed by the array, so sorting it in place is
        // allowed but adding or removing is not.
        BigFileHelper.sortFiles(siblingFiles);

        setContentView(R.layout.a6);

        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);

        getActionBarSafe().setTitle(browsedFile.getName());

        // LinkMovementMethod lets clickable spans in the path text react to taps.
        pathView.setMovementMethod(LinkMovementMethod.getInstance());
        pathView.setText(browsedFile.getParent());

        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setHasFixedSize(true);
        // The 0.5 dp divider height is converted to pixels for this screen's density.
        fileList.addItemDecoration(new FileListItemDivideDecoration(fileList, ScreenUtil.dpToPx(this, 0.5f), ResourceUtils.getColor2(R.color.po)));

        BigFilePathAdapter adapter = new BigFilePathAdapter(this);
        fileList.setAdapter(adapter);
    }
}

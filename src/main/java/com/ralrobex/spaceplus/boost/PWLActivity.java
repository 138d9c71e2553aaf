package com.ralrobex.spaceplus.boost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost white list: apps a boost never stops. Rows can be removed; the add button opens
 * BoostAddWhiteListActivity. Back returns result 2 when the list changed, so the boost screen
 * scans again.
 */
public class PWLActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_ADD = 1;

    ListView listView;
    TextView emptyView;
    final List<ProcessModel> items = new ArrayList<ProcessModel>();
    final WhiteListAdapter adapter = new WhiteListAdapter();
    /**
     * Set by a removal or an accepted add. Back reports result 2 only when it is set, so the boost
     * screen scans again only after a real change.
     */
    boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_pwl);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        setActionBarTitle(R.string.boost_pwl_title);
        listView = (ListView) findViewById(R.id.boost_pwl_list);
        emptyView = (TextView) findViewById(R.id.boost_pwl_empty);
        Button addButton = (Button) findViewById(R.id.boost_pwl_add);
        addButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        loadList();
    }

    final void loadList() {
        items.clear();
        // The rows are rebuilt from ProtectRules on every load, so they always show the stored
        // list and never a local edit.
        items.addAll(ProtectRules.getInstance().getWhiteList());
        adapter.notifyDataSetChanged();
        // An empty list hides the list view and shows the empty text instead.
        listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startForResult(this, new Intent(this, BoostAddWhiteListActivity.class), REQUEST_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 from the add screen counts as a change; any other result leaves the list
        // and the flag as they were.
        if (requestCode == REQUEST_ADD && resultCode == 2) {
            changed = true;
            loadList();
        }
    }

    final void remove(ProcessModel model) {
        ProtectRules.getInstance().removeFromWhitelist(model.getPackageName());
        changed = true;
        loadList();
    }

    @Override
    public boolean handleBackPressed() {
        if (changed) {
            // With no change the result is left as the activity default.
            setResult(2);
        }
        finish();
        return true;
    }

    class WhiteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_pwl_item, parent, false);
            }
            final ProcessModel model = items.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.boost_pwl_icon);
            TextView name = (TextView) convertView.findViewById(R.id.boost_pwl_name);
            View removeButton = convertView.findViewById(R.id.boost_pwl_remove);
            ImageLoader.getInstance().displayDefault(icon, model.getPackageName(), true);
            name.setText(model.getLabel());
            // The listener is set on every bind because a recycled row still holds the listener of
            // the app it showed before.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(model);
                }
            });
            return convertView;
        }
    }
}

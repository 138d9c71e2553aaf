package com.ralrobex.spaceplus.setting.update;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final StatusDialog owner;
    DismissClickListener(StatusDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        this.owner.dismiss();
    }
}

/*
 * Callbacks from the process detail dialog's primary, launch and skip buttons, each passed the
 * shown model.
 */
package com.ralrobex.spaceplus.boost.view;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

public interface ProcessActionListener {

    void onPrimaryAction(ProcessModel model);

    void onLaunch(ProcessModel model);

    void onSkip(ProcessModel model);
}

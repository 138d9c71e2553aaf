/*
 * Receives the monitor's busy-share readings and each app it flags.
 */
package com.ralrobex.spaceplus.boost.engine.cpu;

import com.ralrobex.spaceplus.boost.engine.data.AbnormalCpuApp;

public interface CpuMonitorListener {
    void onAbnormalProcess(AbnormalCpuApp process);
    void onFluctuation(float average);
}

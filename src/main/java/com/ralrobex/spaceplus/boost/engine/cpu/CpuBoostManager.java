/*
 * Keeps one process-wide list of CPU records reported by a CpuMonitor, and merges repeat reports
 * into the entry already stored. start() starts the monitor once and registers the listener. From
 * then on, the listener's callbacks update the shared list while holding a lock on it, and replace
 * the threshold with each fluctuation value.
 */
package com.ralrobex.spaceplus.boost.engine.cpu;

import com.ralrobex.spaceplus.boost.engine.data.AbnormalCpuApp;

import java.util.ArrayList;
import java.util.List;

public class CpuBoostManager {

    private volatile boolean started = false;
    private boolean paused = false;
    private CpuMonitor monitor = new CpuMonitor();
    private boolean ready = false;
    List<AbnormalCpuApp> records = new ArrayList<AbnormalCpuApp>();
    private static CpuBoostManager instance;
    private static final String TAG = CpuBoostManager.class.getSimpleName();

    /**
     * Creates the shared instance on the first call. The method lock keeps two first callers from
     * each creating one.
     */
    public static synchronized CpuBoostManager getInstance() {
        if (instance == null) {
            instance = new CpuBoostManager();
        }
        return instance;
    }

    float threshold = 0.05f;

    private CpuMonitorListener listener = new CpuMonitorListener() {

        @Override
        public void onAbnormalProcess(AbnormalCpuApp record) {
            if (record != null) {
                synchronized (records) {
                    // Matching uses the record type's equals, so a repeat report updates the
                    // stored entry instead of adding a duplicate. firstTime keeps its first value
                    // and hitCount counts the repeats.
                    if (records.contains(record)) {
                        int index = records.indexOf(record);
                        AbnormalCpuApp old_record = records.get(index);
                        old_record.cpuUsage = record.cpuUsage;
                        old_record.cpuJiffies = record.cpuJiffies;
                        old_record.pid = record.pid;
                        old_record.lastTime = System.currentTimeMillis();
                        old_record.hitCount++;
                        old_record.abnormalLevel = record.abnormalLevel;
                        old_record.description = record.description;
                        // The abnormal flag is only raised here, never cleared, so an entry marked
                        // abnormal stays marked.
                        if (record.abnormal) {
                            old_record.abnormal = record.abnormal;
                        }
                    } else {
                        // record 没有标记时间,标记进入时间
                        record.firstTime = System.currentTimeMillis();
                        record.lastTime = System.currentTimeMillis();
                        records.add(record);
                    }
                }
            }
        }

        @Override
        public void onFluctuation(float fluctuation) {
            // Replaces the 0.05 default with the value the monitor reported last.
            threshold = fluctuation;
        }

    };

    public void start() {
        // Once started is set, later calls do nothing.
        if (!started) {
            monitor.start();
            monitor.addListener(listener);
            started = true;
        }
    }

}

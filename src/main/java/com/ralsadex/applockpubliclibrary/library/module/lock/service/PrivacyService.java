/*
 * Background service that hosts the lock monitor. On creation it registers the screen receiver,
 * then initializes the shared MonitorImpl with this service and gives it to PollScheduler. Each
 * start command runs one monitor pass, and destruction tears down the monitor and the receiver.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ralsadex.applockpubliclibrary.library.module.lock.receiver.ScreenRecevier;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.LockMonitor;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;
import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.PollScheduler;

/**
 * 后台服务，负责启动应用锁监听和屏幕广播监听
 */
public class PrivacyService extends Service {
    private ScreenRecevier screenReceiver;//屏幕广播监听器
    private LockMonitor monitor;//核心监听器

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding clients get no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerScreenReceiver();//注册屏幕广播
        startForegroundCompat();//启动通知（兼容性）
        monitor = MonitorImpl.getIns();//监听器
        monitor.onCreate(this);
        // PollTask calls monitor.onStart() on every tick, so the scheduler needs this reference to
        // deliver checks.
        PollScheduler.getInstance().monitor = monitor;
    }

    private void registerScreenReceiver() {
        // 监听锁屏事件
        screenReceiver = new ScreenRecevier();
        screenReceiver.register(this.getApplicationContext());
    }

    private void startForegroundCompat() {
        // Only on API 17 and below does the service go foreground, using id 1220 and an empty
        // Notification.
        if (Build.VERSION.SDK_INT <= 17) {
            startForeground(1220, new Notification());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        monitor.onDestory();
        if (screenReceiver != null) {
            screenReceiver.unregister(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs once per start, including each delivery of the repeating alarm's PendingIntent that
        // MonitorImpl points at this service.
        monitor.onStart();
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Wraps the virus engine behind a process-wide singleton that starts scans and fans engine
 * callbacks out to three listener lists. Start listeners hear about network and engine
 * initialization, scan listeners get per-item progress, counts and errors, and result listeners
 * receive the finished list converted to AntiVirusInfo. engineStatus is the shared flag that
 * blocks a second scan while one is SCANNING. It is set before the engine starts and set back to
 * SCANCOMPLETION when there is no network, initialization fails, the scan finishes or the engine
 * reports an error. Listeners registered after a callback fires miss it.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.content.Context;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.security.virusengine.VirusEngine;
import com.ralsadex.security.virusengine.report.ScanProgressListener;
import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描
 */
public class AntiVirusScanner {
    static String TAG = AntiVirusScanner.class.getName();
    private static AntiVirusScanner instance;
    /**
     * Accepts non-null infos whose e field, the value setScanInfo copies into state, is nonzero,
     * logging each one; null entries are rejected.
     */
    public static Filter<ScanInfo> VIRUS_FILTER = new Filter<ScanInfo>() {
        @Override
        public boolean accept(ScanInfo scanInfo) {
            if (scanInfo!=null){
                NLog.i(TAG, (scanInfo.e != 0) + "扫描完成,扫描的结果是" + scanInfo.toString());
                return scanInfo.e != 0;
            }
            return false;


        }
    };

    /**
    * EngineStatus
    * SCANCOMPLETION   扫描完成,扫描引擎出问题啦
    * SCANNING         正在扫描
    * */
    EngineStatus engineStatus;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance.
     */
    public static AntiVirusScanner getInstance(){
        if (instance==null){
            synchronized (AntiVirusScanner.class){
                if (instance==null){
                    instance =new AntiVirusScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Listener lists are plain ArrayLists. Every dispatch iterates over a copy, so a listener may
     * add or remove listeners inside its callback without disturbing the loop.
     */
    ArrayList<ResultListener> appListeners =new ArrayList<ResultListener>();
    ArrayList<StartStatusListener> startListeners =new ArrayList<StartStatusListener>();
    ArrayList<ScanListener> scanListeners =new ArrayList<ScanListener>();
    private AntiVirusScanner(){

    }

    /**
     * 开启扫描
     * @param pkgList  需要扫描的包名列表,可传入null
     */
    public synchronized void startScan(Context context, List<String> pkgList) {
        // engineStatus starts null, so the first call passes; any call made while a scan is
        // SCANNING returns without doing anything.
        if (engineStatus !=EngineStatus.SCANNING){
            // Without a connection, start listeners get NO_NET and the status goes straight to
            // SCANCOMPLETION, so a later call can retry.
            if (!landevex.device.NetworkUtils.isAnyNetworkConnected(context.getApplicationContext())){
                Iterator<StartStatusListener> startStatusListenerIterator = new ArrayList<StartStatusListener>(startListeners).iterator();
                while (startStatusListenerIterator.hasNext()){
                    StartStatusListener startStatusListener = startStatusListenerIterator.next();
                    NLog.d(TAG, "扫描引擎初始化状态---- " + StartStatus.NO_NET);
                    startStatusListener.onStatusChanged(StartStatus.NO_NET);
                }
                engineStatus = EngineStatus.SCANCOMPLETION;
            }else{
                // Marked SCANNING before init, so the next call, serialized by the synchronized
                // method, is rejected even though the engine calls back later.
                engineStatus = EngineStatus.SCANNING;
                VirusEngine scanEngine = VirusEngine.init(context.getApplicationContext(),engineCallback);
                // A null list is replaced by one holding only this app's own package name.
                if (pkgList==null){
                    pkgList=new ArrayList<String>();
                    pkgList.add(context.getPackageName());
                }
                scanEngine.scan(pkgList,scanCallback);
            }
        }
    }
    /***
     * 引擎初始化状态
     */
    private com.ralsadex.security.virusengine.d.EngineInitCallback engineCallback =new com.ralsadex.security.virusengine.d.EngineInitCallback() {
        /**
         * 引擎初始化成功
         */
        @Override
        public void onInitialized() {
            // Success only notifies; the status stays SCANNING until the scan itself finishes or
            // fails.
            Iterator<StartStatusListener> startStatusListenerIterator = new ArrayList<StartStatusListener>(startListeners).iterator();
            while (startStatusListenerIterator.hasNext()){
                StartStatusListener startStatusListener = startStatusListenerIterator.next();
                NLog.d(TAG, "扫描引擎初始化状态---- " + StartStatus.SUCCESS);
                startStatusListener.onStatusChanged(StartStatus.SUCCESS);
            }
        }

        /**
         * 引擎初始化失败
         */
        @Override
        public void onInitFailed() {
            Iterator<StartStatusListener> startStatusListenerIterator = new ArrayList<StartStatusListener>(startListeners).iterator();
            while (startStatusListenerIterator.hasNext()){
                StartStatusListener startStatusListener = startStatusListenerIterator.next();
                NLog.d(TAG, "扫描引擎初始化状态---- " + StartStatus.ENGINE_ERROR);
                startStatusListener.onStatusChanged(StartStatus.ENGINE_ERROR);
            }
            // Resetting here frees startScan for another attempt after a failed initialization.
            engineStatus = EngineStatus.SCANCOMPLETION;
        }
    };

    /**
     * 扫描结果
     */
    private ScanProgressListener scanCallback =new ScanProgressListener() {
        /**
         * 扫描完毕，返回扫描结果
         */
        @Override
        public void onScanFinished(List<ScanInfo> lists) {
            Iterator<ResultListener> iterator = new ArrayList<ResultListener>(appListeners).iterator();
            while (iterator.hasNext()){
                ResultListener appListener = iterator.next();

                // Each result listener gets its own conversion of the same engine list, filtered
                // by its own Filter when it provides one.
                Filter<ScanInfo> virusFilter =appListener.getFilter();
                if (virusFilter==null){
                    appListener.onResult(convertResults(lists));
                }else{
                    ArrayList<ScanInfo> allArr =new ArrayList<ScanInfo>();
                    ArrayList<ScanInfo> filteredArr =new ArrayList<ScanInfo>();
                    // The engine list is copied first, so filtering works on a snapshot.
                    allArr.addAll(lists);
                    Iterator<ScanInfo> scanInfoIterator = allArr.iterator();
                    while (scanInfoIterator.hasNext()){
                        ScanInfo scanInfo = scanInfoIterator.next();
                        if (virusFilter.accept(scanInfo)){
                            filteredArr.add(scanInfo);
                        }
                    }
                    appListener.onResult(convertResults(filteredArr));
                }
            }
            // Status is reset only after every result listener has returned.
            engineStatus = EngineStatus.SCANCOMPLETION;
        }
        /**
         * 扫描的结果放进去
         * */
        public ArrayList<AntiVirusInfo> convertResults(List<ScanInfo> lists){
            ArrayList<AntiVirusInfo> antiVirusInfoArrayList =new ArrayList<AntiVirusInfo>();
            Iterator<ScanInfo> scanInfoIterator = lists.iterator();
            while (scanInfoIterator.hasNext()){
                ScanInfo scanInfo = scanInfoIterator.next();
                AntiVirusInfo antiVirusInfo =new AntiVirusInfo();
                antiVirusInfo.setScanInfo(scanInfo);
                antiVirusInfo.setAppName(scanInfo.b);
                antiVirusInfo.setVirusDescription(scanInfo.d);
                antiVirusInfo.setVirusSuggest(scanInfo.i);
                antiVirusInfoArrayList.add(antiVirusInfo);
                NLog.i(TAG, "扫描完成,扫描的结果是" + scanInfo.toString());
            }
            return antiVirusInfoArrayList;
        }
        /**
         * 完成一个扫描项
         *
         * @param i           当前扫描项
         * @param scanInfo 当前扫描项的基本信息
         */
        @Override
        public void onItemScanned(int i, ScanInfo scanInfo) {
            NLog.i(TAG, "完成扫描项" + scanInfo.toString());
            Iterator<ScanListener> iterator = new ArrayList<ScanListener>(scanListeners).iterator();
            while (iterator.hasNext()){
                ScanListener scanListener = iterator.next();
                scanListener.onItemScanned(i,scanInfo);
            }
        }

        /**
         * 扫描进度
         *
         * @param i
         */
        @Override
        public void onProgress(int i) {
            // The progress value is passed on unchanged; its scale is set by the engine.
            NLog.i(TAG, "扫描进度是i= " + i);
            Iterator<ScanListener> iterator = new ArrayList<ScanListener>(scanListeners).iterator();
            while (iterator.hasNext()){
                ScanListener scanListener = iterator.next();
                scanListener.onProgress(i);
            }
        }

        /**
         * 扫描引擎出错了
         *
         */
        @Override
        public void onError(String s) {
            NLog.d(TAG, "扫描引擎出错啦---- " + s);
            // Status is reset before notifying, so a listener that restarts the scan from onError
            // is not rejected.
            engineStatus = EngineStatus.SCANCOMPLETION;
            Iterator<ScanListener> iterator = new ArrayList<ScanListener>(scanListeners).iterator();
            while (iterator.hasNext()){
                ScanListener scanListener = iterator.next();
                scanListener.onError(s);
            }
        }
        /**
         * 本次扫描的应用总数
         *
         * @param i
         */
        @Override
        public void onTotalCount(int i) {
            NLog.i(TAG, "总共扫描" + i+"个app");
            Iterator<ScanListener> iterator = new ArrayList<ScanListener>(scanListeners).iterator();
            while (iterator.hasNext()){
                ScanListener scanListener = iterator.next();
                scanListener.onTotalCount(i);
            }
        }
    };


    /**
     * Adding the same listener twice makes it receive every callback twice; remove takes out one
     * occurrence.
     */
    public void addAppListener(ResultListener listener){
        appListeners.add(listener);
    }
    public void removeAppListener(ResultListener listener){
        appListeners.remove(listener);
    }
    public void addScanListener(ScanListener listener){
        scanListeners.add(listener);
    }
    public void removeScanListener(ScanListener listener){
        scanListeners.remove(listener);
    }
    public void addStartListener(StartStatusListener listener){
        startListeners.add(listener);
    }
    public void removeStartListener(StartStatusListener listener){
        startListeners.remove(listener);
    }
}

/*
 * Builds the text tip shown around uninstalling an app. It picks one of six wordings based on
 * whether a fixed package is installed, whether moving apps to external storage is available, and
 * the byte size last passed to setAppSize. getTips branches on a persisted first-uninstall flag:
 * the first time it picks a single tip from the device state, and afterwards it steps through a
 * per-state rotation held in four static counters. Each wording comes from cloud-controlled text
 * when the language matches and that field is non-empty, and otherwise from a local string
 * resource. The size tips fill their template with counts derived from the app size, while the
 * remaining members only read and write preference keys.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import android.os.Environment;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlWordingBean;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.PrefsUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * All state is static, so the rotation positions and the app size are shared by every caller in
 * the process and go back to their initial values whenever the class is loaded again.
 */
public class UninstallTips {

    private static final String TAG = UninstallTips.class.getSimpleName();
    // Current position in the rotating tip sequence for each device state
    private static int noCmNotMoveStep = 1;
    private static int existsCmNotMoveStep = 1;
    private static int noCmMoveStep = 1;
    private static int existsCmMoveStep = 1;
    /**
     * Size in bytes used by every threshold check and count below; it stays 0 until setAppSize is
     * called, which puts it under both thresholds.
     */
    private static long appSize = 0;


    /**
     * Returns the cloud text for the first slot only when the language check passes and that text
     * is non-empty; any other case, including a missing bean or uninstall section, falls back to
     * R.string.cw. The five wording getters after it follow the same pattern with their own field
     * and resource.
     */
    public static String getWordingOne() {
        String wordingOne;
        boolean match = AppUtils.isLanguageMatched();
        if (!match) {
            wordingOne = ResourceUtils.getString3(R.string.cw);
        } else {
            // The bean is fetched only on the matched-language path, so a mismatch never reads the
            // cloud preferences.
            CloudControlWordingBean bean = CloudControlPrefs.getInstance().getWordingBean();
            if (bean != null && bean.uninstall != null && !TextUtils.isEmpty(bean.uninstall.contentOne) && match) {
                wordingOne = bean.uninstall.contentOne;
            } else {
                wordingOne = ResourceUtils.getString3(R.string.cw);
            }
        }
        return wordingOne;
    }


    /**
     * Fills the second wording with the joined size and two counts: songNum is the size over
     * 3,670,016 rounded down, and phoneNum is the size over 2,097,152 rounded up. For 10,485,760
     * bytes that gives 2 (from 2.857) and 5.
     */
    public static String getMusicSizeTips() {
        String wordingTwo = getWordingTwo();
        long TOTAL = getAppSize();
        double songSize = (double) TOTAL / 3.670016E06;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "songNum %f", songSize);
        }

        long songNum = Math.round(Math.floor(songSize));
        // The division is done on longs before widening, so the result is already whole; 5,000,000
        // gives 2 here, and the ceil below leaves it at 2.
        double photoSize = TOTAL / 2097152L;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "picNum %f", photoSize);
        }

        long phoneNum = Math.round(Math.ceil(photoSize));
        String[] sizeArray = new String[2];
        // splitSize writes two parts into the array, and they are joined with no separator to form
        // the first format argument.
        SizeFormatter.splitSize(TOTAL, sizeArray);

        String tips2s = StringUtils.format(wordingTwo, sizeArray[0] + sizeArray[1], songNum + "", phoneNum + "");
        if (BuildInfo.isDebug())
            NLog.i(TAG, "tips2 tipsSpan %s", tips2s);
        return tips2s;
    }

    public static String getWordingTwo() {
        String wordingTwo;
        boolean match = AppUtils.isLanguageMatched();
        if (!match) {
            wordingTwo = ResourceUtils.getString3(R.string.cx);
        } else {
            CloudControlWordingBean bean = CloudControlPrefs.getInstance().getWordingBean();
            if (bean != null && bean.uninstall != null && !TextUtils.isEmpty(bean.uninstall.contentTwo) && match) {
                wordingTwo = bean.uninstall.contentTwo;
            } else {
                wordingTwo = ResourceUtils.getString3(R.string.cx);
            }
        }
        return wordingTwo;
    }


    public static String getWordingThree() {
        String wordingThree;
        boolean match = AppUtils.isLanguageMatched();
        if (!match) {
            wordingThree = ResourceUtils.getString3(R.string.cy);
        } else {
            CloudControlWordingBean bean = CloudControlPrefs.getInstance().getWordingBean();
            if (bean != null && bean.uninstall != null && !TextUtils.isEmpty(bean.uninstall.contentThree) && match) {
                wordingThree = bean.uninstall.contentThree;
            } else {
                wordingThree = ResourceUtils.getString3(R.string.cy);
            }
        }
        return wordingThree;
    }


    public static String getWordingFour() {
        String wordingFour;
        boolean match = AppUtils.isLanguageMatched();
        if (!match) {
            wordingFour = ResourceUtils.getString3(R.string.cz);
        } else {
            CloudControlWordingBean bean = CloudControlPrefs.getInstance().getWordingBean();
            if (bean != null && bean.uninstall != null && !TextUtils.isEmpty(bean.uninstall.contentFour) && match) {
                wordingFour = bean.uninstall.contentFour;
            } else {
                wordingFour = ResourceUtils.getString3(R.string.cz);
            }
        }
        return wordingFour;
    }


    public static String getWordingFive() {
        String wordingFive;
        boolean match = AppUtils.isLanguageMatched();
        if (!match) {
            wordingFive = ResourceUtils.getString3(R.string.d0);
        } else {
            CloudControlWordingBean bean = CloudControlPrefs.getInstance().getWordingBean();
            if (bean != null && bean.uninstall != null && !TextUtils.isEmpty(bean.uninstall.contentFive) && match) {
                wordingFive = bean.uninstall.contentFive;
            } else {
                wordingFive = ResourceUtils.getString3(R.string.d0);
            }
        }
        return wordingFive;
    }


    public static String getWordingSix() {
        String wordingSix;
        boolean match = AppUtils.isLanguageMatched();
        if (!match) {
            wordingSix = ResourceUtils.getString3(R.string.d1);
        } else {
            CloudControlWordingBean bean = CloudControlPrefs.getInstance().getWordingBean();
            if (bean != null && bean.uninstall != null && !TextUtils.isEmpty(bean.uninstall.contentSix) && match) {
                wordingSix = bean.uninstall.contentSix;
            } else {
                wordingSix = ResourceUtils.getString3(R.string.d1);
            }
        }
        return wordingSix;
    }

    /**
     * Fills the sixth wording with four arguments in this order: the joined size, the size over
     * 16,777,216 rounded up, the size over 5,767,168 rounded up, and the R.string.a08 text. For
     * 20,000,000 bytes the two counts are 1 and 4 (from 3.47).
     */
    public static String getCmSizeTips() {
        String wordingSix = getWordingSix();
        long TOTAL = getAppSize();
        // Long division happens first, so 20,000,000 gives 1 and 40,000,000 gives 2 before ceil is
        // applied.
        double cmSize = TOTAL / 16777216L;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "cmNum %f", cmSize);
        }

        long cmNum = Math.round(Math.ceil(cmSize));
        double scanSize = (double) TOTAL / 5.767168E06;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "scNum %f", scanSize);
        }

        long scanNum = Math.round(Math.ceil(scanSize));
        String[] sizeArray = new String[2];
        SizeFormatter.splitSize(TOTAL, sizeArray);
        String totalSize = sizeArray[0] + sizeArray[1];
        String appName = ResourceUtils.getString3(R.string.a08);

        String tips6s = StringUtils.format(wordingSix, totalSize, cmNum + "", scanNum + "", appName);
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "tips6 tipsSpan %s", tips6s);
        }

        return tips6s;
    }

    /**
     * Chooses one tip from the device state with no rotation. Without external storage it returns
     * the first wording. With storage, an app under the relevant threshold gets the fifth wording;
     * otherwise it gets the music size tip or the cm size tip, depending on whether the package is
     * installed.
     */
    private static String getFirstUninstallTips2() {
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getFirstUninstallTips() start");
        }
        // Stays empty if none of the four checks matches, which can happen only if the installed
        // or mounted state changes between the separate calls.
        String tips = "";
        if (isNoCmNoSdcard()) {
            tips = getWordingOne();
        } else if (isCmInstalledNoSdcard()) {
            tips = getWordingOne();
        } else if (isNoCmSdcard()) {
            if (isUnderMusicThreshold()) {
                tips = getWordingFive();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toMusicThreshold() %s", tips);
                }
            } else {
                tips = getMusicSizeTips();
            }
        } else if (isCmAndSdcard()) {
            if (isUnderCmThreshold()) {
                tips = getWordingFive();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toCMThreshold() %s", tips);
                }
            } else {
                tips = getCmSizeTips();
            }
        }
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getFirstUninstallTips() end %s", tips);
        }
        return tips;
    }


    /**
     * Each call returns the tip for the current step and then advances it: step 1 gives the first
     * wording, 2 the music size tip, 3 the fourth wording and 4 the third, then it wraps to 1.
     * Under the music threshold, step 2 gives the fourth wording and jumps to 3, so the increment
     * lands on 4 and the cycle becomes one, four, three.
     */
    private static String getNoCMCanNotMoveTips2() {
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getNoCMCanNotMoveTips() start");
        }
        String tips = "";
        if (noCmNotMoveStep == 1) {
            tips = getWordingOne();
        } else if (noCmNotMoveStep == 2) {
            // 音乐
            if (isUnderMusicThreshold()) {
                tips = getWordingFour();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toMusicThreshold() tips %s", tips);
                }
                noCmNotMoveStep = 3;
            } else {
                tips = getMusicSizeTips();
            }
        } else if (noCmNotMoveStep == 3) {
            tips = getWordingFour();
        } else if (noCmNotMoveStep == 4) {
            tips = getWordingThree();
        }

        // Wraps after step 4: setting 0 just before the increment returns the counter to 1.
        if (noCmNotMoveStep > 3) {
            noCmNotMoveStep = 0;
        }
        noCmNotMoveStep++;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getNoCMCanNotMoveTips() end %s", tips);
        }
        return tips;
    }

    /**
     * The cycle has up to five steps and skips ahead by size. At least 16,777,216 bytes runs one,
     * cm size, music size, four, three; from 3,670,016 up to that it runs one, music size, four,
     * three; smaller sizes run one, four, three. The in-branch assignments set the step just
     * before the shared increment, so assigning 3 means the next call uses step 4.
     */
    private static String getExistsCMCanNotMoveTips2() {
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getExistsCMCanNotMoveTips() start");
        }
        String tips = "";
        if (existsCmNotMoveStep == 1) {
            tips = getWordingOne();
        } else if (existsCmNotMoveStep == 2) {
            if (isUnderCmThreshold()) {
                if (isUnderMusicThreshold()) {
                    tips = getWordingFour();
                    if (BuildInfo.isDebug()) {
                        NLog.i(TAG, "toMusicThreshold() tips %s", tips);
                    }
                    existsCmNotMoveStep = 4;
                } else {
                    tips = getMusicSizeTips();
                    if (BuildInfo.isDebug()) {
                        NLog.i(TAG, "toCMThreshold() tips %s", tips);
                    }
                    existsCmNotMoveStep = 3;
                }
            } else {
                tips = getCmSizeTips();
            }

        } else if (existsCmNotMoveStep == 3) {
            if (isUnderMusicThreshold()) {
                tips = getWordingFour();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toMusicThreshold() tips %s", tips);
                }
                existsCmNotMoveStep = 4;
            } else {
                tips = getMusicSizeTips();
            }
        } else if (existsCmNotMoveStep == 4) {
            tips = getWordingFour();
        } else if (existsCmNotMoveStep == 5) {
            tips = getWordingThree();
        }

        // Step 5 is the last; resetting to 0 lets the increment yield 1.
        if (existsCmNotMoveStep > 4) {
            existsCmNotMoveStep = 0;
        }
        existsCmNotMoveStep++;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getExistsCMCanNotMoveTips() end %s", tips);
        }
        return tips;
    }

    /**
     * The rotation starts with the size tip: at least 3,670,016 bytes gives music size, five,
     * four, three. Smaller sizes give five, four, three, because step 1 jumps to 2 and the
     * increment lands on 3.
     */
    private static String getNoCMCanMoveTips2() {
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getNoCMCanMoveTips() start");
        }
        String tips = "";
        if (noCmMoveStep == 1) {
            // 音乐阈值
            if (isUnderMusicThreshold()) {
                tips = getWordingFive();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toMusicThreshold() tips %s", tips);
                }
                noCmMoveStep = 2;
            } else {
                tips = getMusicSizeTips();
            }
        } else if (noCmMoveStep == 2) {
            tips = getWordingFive();
        } else if (noCmMoveStep == 3) {
            tips = getWordingFour();
        } else if (noCmMoveStep == 4) {
            tips = getWordingThree();
        }

        if (noCmMoveStep > 3) {
            noCmMoveStep = 0;
        }
        noCmMoveStep++;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getNoCMCanMoveTips() end %s", tips);
        }
        return tips;
    }

    /**
     * Apps of at least 16,777,216 bytes cycle cm size, five, music size, four, three. Between the
     * two thresholds the cycle is five, music size, four, three, and below the music threshold it
     * is five, four, three. In both smaller cases the threshold branches jump past the step that
     * would repeat the same wording.
     */
    private static String getExistsCMCanMoveTips2() {
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getExistsCMCanMoveTips() start");
        }
        String tips = "";
        if (existsCmMoveStep == 1) {
            if (isUnderCmThreshold()) {
                tips = getWordingFive();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toCMThreshold() tips %s", tips);
                }
                existsCmMoveStep = 2;
            } else {
                tips = getCmSizeTips();
            }
        } else if (existsCmMoveStep == 2) {
            tips = getWordingFive();
        } else if (existsCmMoveStep == 3) {
            if (isUnderMusicThreshold()) {
                tips = getWordingFour();
                if (BuildInfo.isDebug()) {
                    NLog.i(TAG, "toMusicThreshold() tips %s", tips);
                }
                existsCmMoveStep = 4;
            } else {
                tips = getMusicSizeTips();
            }
        } else if (existsCmMoveStep == 4) {
            tips = getWordingFour();
        } else if (existsCmMoveStep == 5) {
            tips = getWordingThree();
        }

        if (existsCmMoveStep > 4) {
            existsCmMoveStep = 0;
        }
        existsCmMoveStep++;
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getExistsCMCanMoveTips() end %s", tips);
        }
        return tips;
    }

    /**
     * Dispatches to the rotation for the current device state; each state has its own counter, so
     * after a state change the other rotation resumes where it last stopped.
     */
    private static String getUninstallTips2() {
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getUninstallTips() start");
        }
        String tips = "";
        if (isNoCmNoSdcard()) {
            tips = getNoCMCanNotMoveTips2();
            if (BuildInfo.isDebug()) {
                NLog.i(TAG, "getNoCMCanNotMoveTips() tips %s", tips);
            }
        } else if (isCmInstalledNoSdcard()) {
            tips = getExistsCMCanNotMoveTips2();
            if (BuildInfo.isDebug()) {
                NLog.i(TAG, "getExistsCMCanNotMoveTips() tips %s", tips);
            }
        } else if (isNoCmSdcard()) {
            tips = getNoCMCanMoveTips2();
            if (BuildInfo.isDebug()) {
                NLog.i(TAG, "getNoCMCanMoveTips() tips %s", tips);
            }
        } else if (isCmAndSdcard()) {
            tips = getExistsCMCanMoveTips2();
            if (BuildInfo.isDebug()) {
                NLog.i(TAG, "getExistsCMCanMoveTips() tips %s", tips);
            }
        }
        if (BuildInfo.isDebug()) {
            NLog.i(TAG, "getUninstallTips() end");
        }
        return tips;
    }

    /**
     * Needs to be called before getTips for the thresholds and counts to reflect the app; the
     * value lives only in memory, unlike setUninstallAppSize, which writes to preferences.
     */
    public static void setAppSize(long appSize) {
        UninstallTips.appSize = appSize;
    }

    public static long getAppSize() {
        return appSize;
    }

    /**
     * The check is strict less-than: exactly 3,670,016 bytes is not under the threshold and gets
     * the size-based tip.
     */
    private static boolean isUnderMusicThreshold() {
        double musicThreshold = 3.670016E06;
        return getAppSize() < musicThreshold;
    }

    /**
     * Also strict: exactly 16,777,216 bytes counts as at or above the threshold, so the cm size
     * tip is chosen.
     */
    private static boolean isUnderCmThreshold() {
        long cmThreshold = 16777216L;
        return getAppSize() < cmThreshold;
    }

    /**
     * Reading the first-uninstall flag does not clear it, so getTips keeps returning the
     * first-time tip until setFirstUninstall(false) is called. Later calls each advance a rotation
     * counter, so calling this twice for one display skips a tip.
     */
    public static String getTips() {
        String tips2;
        if (isFirstUninstall()) {
            tips2 = getFirstUninstallTips2();
            if (BuildInfo.isDebug()) {
                NLog.i(TAG, "getFirstUninstallTips() tips %s", tips2);
            }
        } else {
            tips2 = getUninstallTips2();
            if (BuildInfo.isDebug()) {
                NLog.i(TAG, "getUninstallTips() tips %s", tips2);
            }
        }
        return tips2;
    }


    /**
     * Together, these four predicates cover every combination of the two checks, and each call
     * queries the package and storage state again.
     */
    public static boolean isNoCmNoSdcard() {
        return !isCmInstalled() && !isSdcardMounted();
    }

    public static boolean isCmInstalledNoSdcard() {
        return isCmInstalled() && !isSdcardMounted();
    }

    public static boolean isNoCmSdcard() {
        return !isCmInstalled() && isSdcardMounted();
    }

    public static boolean isCmAndSdcard() {
        return isCmInstalled() && isSdcardMounted();
    }

    private static boolean isCmInstalled() {
        // Looks up a fixed package name through PackageUtils using the application context.
        return PackageUtils.isAppInstalled(SpaceApplication.getContext(), "com.cleanmaster.mguard");
    }

    private static boolean isSdcardMounted() {
        // Storage counts as available only when the device check passes and external storage
        // reports MEDIA_MOUNTED; a read-only mount reports a different state string and counts as
        // unavailable.
        return DeviceUtils.isMoveToSdModel()
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static boolean isFirstUninstall() {
        // Defaults to true when the key has never been written, so a fresh install starts on the
        // first-time path.
        return PrefsUtils.loadPrefBoolean(SpaceApplication.getContext(), "first_uninstall_app", true);
    }

    public static void setFirstUninstall(boolean first) {
        PrefsUtils.savePrefBoolean(SpaceApplication.getContext(), "first_uninstall_app", first);
    }

    public static long getUninstallAppSize() {
        // Defaults to 0 when unset; this persisted value is separate from the in-memory appSize
        // that the tips use.
        return PrefsUtils.loadPrefLong(SpaceApplication.getContext(), "uninstall_app_size", 0L);
    }

    public static void setUninstallAppSize(long appSize) {
        PrefsUtils.savePrefLong(SpaceApplication.getContext(), "uninstall_app_size", appSize);
    }

    public static String getUninstallAppTips() {
        return PrefsUtils.loadPrefString(SpaceApplication.getContext(), "uninstall_app_tips");
    }

    public static void setUninstallAppTips(String tips) {
        PrefsUtils.savePrefString(SpaceApplication.getContext(), "uninstall_app_tips", tips);
    }


}

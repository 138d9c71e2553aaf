/*
 * Stores and verifies the app lock's PIN and pattern passwords through AppConfig, which also holds
 * the lock's on/off switch. Each password is kept only as the lowercase hex MD5 of its text. Set
 * methods hash and store it; check methods hash the input and compare it with the stored string.
 * An empty stored string means no password. Two boolean fields remember the first time a stored
 * PIN or pattern is seen, so later presence checks skip the AppConfig read.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordManager {

    private Context mContext;

    private static PasswordManager mPasswordManager = null;

    /**
     * Returns mPasswordManager when it is non-null, otherwise a new PasswordManager built from the
     * given context.
     */
    public static PasswordManager getInstance(Context context){
        synchronized(PasswordManager.class){
            if(mPasswordManager != null){
                return mPasswordManager;
            }
            return new PasswordManager(context);
        }
    }

    private AppConfig mGlobPre = null;

    /**
     * Each flag is only ever set to true, once a non-empty stored value is seen; from then on the
     * matching presence check returns true without reading AppConfig.
     */
    private boolean bHavePattern = false;
    private boolean bHavePin = false;

    PasswordManager(Context context){
        this.mContext = context;
        this.mGlobPre = AppConfig.getInstance(mContext);
    }

    public void setAppLockIsOpen(boolean bOpen){
        this.mGlobPre.setLockOpen(bOpen);
    }

    public boolean getAppLockIsOpen(){
        return this.mGlobPre.isLockOpen();
    }

    public boolean bHavePatternPwd(){
        if(bHavePattern){
            return true;
        }else{
            if(TextUtils.isEmpty(this.mGlobPre.getPatternPassword())){
                return false;
            }else{
                bHavePattern = true;
                return true;
            }
        }
    }

    /**
     * pwd must be non-null, since getMd5 calls getBytes on it; unlike setPinPwd, an empty string
     * is hashed and stored too.
     */
    public void setPatternPwd(String pwd){
        this.mGlobPre.setPatternPassword(getMd5(pwd));
    }

    /**
     * Returns false for empty input or when no pattern is stored; otherwise compares the input's
     * MD5 hex with the stored value.
     */
    public boolean checkPatternPwd(String pwd){
        if(!TextUtils.isEmpty(pwd)){
            String md5 = getMd5(pwd);
            String oldMd5 = this.mGlobPre.getPatternPassword();
            if(!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(oldMd5)){
                if(md5.equals(oldMd5)){
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isHavePinPwd(){

        if(bHavePin){
            return true;
        }else{
            if(TextUtils.isEmpty(this.mGlobPre.getPinPassword())){
                return false;
            }else{
                bHavePin = true;
                return true;
            }
        }
    }

    /**
     * Empty or null input leaves the stored PIN unchanged.
     */
    public void setPinPwd(String pwd){
        if(TextUtils.isEmpty(pwd)){
            return;
        }
        this.mGlobPre.setPinPassword(getMd5(pwd));
    }

    public boolean checkPinPwd(String pwd){
        if(!TextUtils.isEmpty(pwd)){
            String md5 = getMd5(pwd);
            String oldMd5 = this.mGlobPre.getPinPassword();
            if(!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(oldMd5)){
                if(md5.equals(oldMd5)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The PIN check runs first, and the pattern check runs only when no PIN is found.
     */
    public boolean havePwd(){
        return isHavePinPwd() || bHavePatternPwd();
    }

    public void emptyPinPwd(){
        this.mGlobPre.setPinPassword("");
    }

    /**
     * Unlike isHavePinPwd, this always rereads AppConfig.
     */
    public boolean isPinPwdEmpty(){
        return TextUtils.isEmpty(this.mGlobPre.getPinPassword());
    }

    public boolean setHelperQuesion(String qsid, String qsStr, String asStr){
        return false;
    }

    public boolean updateHelperQuesion(String qsid, String qsStr, String asStr){
        return false;
    }


    /**
     * Hashes content's bytes in the platform default charset and returns 32 lowercase hex
     * characters, or null if MD5 is unavailable; content must be non-null.
     */
    public static String getMd5(String content) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (messageDigest == null) {
            return null;
        }
        byte[] byteArray = messageDigest.digest();

        //将byte数组转换成字符串
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Integer.toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to
            // "0a", while 0xFF & -1 gives 255 and "ff"; without the pad the string would be
            // shorter than 32 characters and would not match stored values.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

}

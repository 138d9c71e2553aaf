package com.ralsadex.security.virusengine.modle;

/**
 * One APK of a report; UploadTask subclasses collect them.
 */
public class ApkModle {
}

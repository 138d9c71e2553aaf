package com.ralsadex.security.virusengine.modle;

/**
 * The scan engine.
 */
public class AVEngineModle {
    /**
     * Written by Gson under the key "Name".
     */
    public String Name;
}

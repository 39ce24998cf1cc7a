/*
 * Integer result codes passed as the first argument of the page callback.
 */
package com.dalbelio.hybrid.control;

/**
 * Result codes sent back to the page.
 */
public class HybridCode {

    /**
     * The code HyCallBack_OK always sends.
     */
    public static final int OK = 0;

    public static final int FAIL = 1;

    /** The module has no such method. */
    public static final int NOTEXIST = 2;

    /** No module is registered under the called classMap. */
    public static final int NOTEXIST_CLASSMAP = 3;
}

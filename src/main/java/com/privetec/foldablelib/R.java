package com.privetec.foldablelib;

/**
 * 占位 R 类。
 */
public final class R {
    private R() {}
}

/*
 * Holds the SDK-wide debug switch, fixed at compile time to true.
 */
package cn.lanvovo.sdk;

public final class Config {

    /**
     * 是否调试模式
     */
    public static final boolean DEBUG = true;
}

/*
 * Lazily makes one shared instance; it implements no module interface, so XAMain routes it
 * nothing.
 */
package com.prireza.sdks.none;

/**
 * The "none" module registered at key 0; it has no calls of its own.
 */
public class NoneManager
{
    private static NoneManager xamanager = null;

    public static NoneManager sharedManager() {
        if (xamanager == null) {
            xamanager = new NoneManager();
        }
        return xamanager;
    }
}

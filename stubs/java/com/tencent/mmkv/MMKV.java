// Stand-in for MMKV's key-value store (the served artifact is an AAR with Android-only native
// code): MainActivity only opens one.
package com.tencent.mmkv;

public class MMKV {
    public static MMKV mmkvWithID(String id, int mode) {
        // Ignores id and mode and needs no MMKV.initialize call first, unlike MMKV, which throws
        // without one.
        return new MMKV();
    }
}

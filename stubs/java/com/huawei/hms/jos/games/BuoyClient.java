// Stand-in for the HMS JOS SDK (not served): replaces com.huawei.hms.jos.games.BuoyClient; there is no floating buoy to show.
package com.huawei.hms.jos.games;

public interface BuoyClient {
    void showFloatWindow();

    void hideFloatWindow();
}

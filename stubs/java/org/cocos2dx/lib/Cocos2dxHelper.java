// Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt here).
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    private static String sGoogleObbState = "";
    private static int sObbFileResets = 0;

    /** The expansion-file state the game reads: "0" ready, "-1" failed, or download progress. */
    public static void setGooGleObbState(String state) {
        sGoogleObbState = state;
    }

    public static String getGooGleObbState() {
        return sGoogleObbState;
    }

    /** The game opens the expansion file again. */
    public static void resetGoogleObbFile() {
        sObbFileResets++;
    }

    public static int getObbFileResets() {
        return sObbFileResets;
    }
}

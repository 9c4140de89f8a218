// Stand-in for the APK expansion zip library (not served): only what the game calls.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APKExpansionSupport {

    /**
     * The main and patch expansion files of these versions under the external storage's
     * Android/obb/&lt;package&gt;/, as one ZipResourceFile, or null when there are none.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        String packageName = ctx.getPackageName();
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        List<File> found = new ArrayList<File>();
        for (File f : new File[] {new File(dir, "main." + mainVersion + "." + packageName + ".obb"),
                new File(dir, "patch." + patchVersion + "." + packageName + ".obb")}) {
            if (f.isFile()) {
                found.add(f);
            }
        }
        return found.isEmpty() ? null : new ZipResourceFile(found);
    }
}

// Stand-in for the APK expansion zip library (not served): only what the game calls.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** The expansion files, opened as zip files. */
public class ZipResourceFile {

    private final List<ZipFile> mZipFiles = new ArrayList<ZipFile>();

    public ZipResourceFile(List<File> files) throws IOException {
        for (File f : files) {
            mZipFiles.add(new ZipFile(f));
        }
    }
}

/*
 * Stand-in for the outside jnicommon library's Platform, which no registry serves: only the
 * member this project calls.
 */
package com.quantdo.jnicommon.unsafe.util;

import java.io.File;

public final class Platform {

    private Platform() {
    }

    /**
     * Loads each named library, in the order given, from the file System.mapLibraryName(name) in
     * the folder path. A missing file fails as System.load fails.
     */
    public static void loadLibraries(String[] names, String path, Class<?> caller) {
        for (String name : names) {
            System.load(new File(path, System.mapLibraryName(name)).getAbsolutePath());
        }
    }
}

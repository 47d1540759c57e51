// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.MBTiles (not served by Maven Central): an MBTiles (SQLite) tile file.
package com.mousebird.maply;

import java.io.File;

public class MBTiles {
    private final File file;

    public MBTiles(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

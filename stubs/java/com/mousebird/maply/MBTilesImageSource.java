// Stand-in for WhirlyGlobe-Maply's com.mousebird.maply.MBTilesImageSource (not served by Maven Central): tile images read from an MBTiles file.
package com.mousebird.maply;

public class MBTilesImageSource {
    private final MBTiles tiles;

    public MBTilesImageSource(MBTiles tiles) {
        this.tiles = tiles;
    }
}

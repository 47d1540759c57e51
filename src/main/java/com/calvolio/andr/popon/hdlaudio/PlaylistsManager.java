/*
 * Holds a static instance field and a constructor that takes a Context but stores nothing.
 */
package com.calvolio.andr.popon.hdlaudio;

import android.content.Context;

public class PlaylistsManager {

    private static PlaylistsManager instance;

    public PlaylistsManager(Context context) {


    }


}

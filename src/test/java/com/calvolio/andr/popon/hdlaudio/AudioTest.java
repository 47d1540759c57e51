package com.calvolio.andr.popon.hdlaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class AudioTest extends PoponTestBase {

    /** The playlist player: its service says when it starts and stops; the screen has its controls. */
    @Test
    public void playerServiceStartsAndStops() {
        ServiceController<PoAudioService> service = Robolectric.buildService(PoAudioService.class, new Intent());
        service.create().startCommand(0, 1);
        assertEquals("服务已经启动", ShadowToast.getTextOfLatestToast());
        service.destroy();
        assertEquals("服务已经停止", ShadowToast.getTextOfLatestToast());

        PoAudioActivity screen = Robolectric.buildActivity(PoAudioActivity.class).setup().get();
        assertNotNull(screen.findViewById(R.id.img_control));
        click(screen.findViewById(R.id.img_next));
    }
}

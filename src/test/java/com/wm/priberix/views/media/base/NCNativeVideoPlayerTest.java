/*
 * Starts a video player, releases it, and checks that its first child no longer keeps the screen
 * on. Robolectric's shadow media player is given info for the URL so that it can prepare it. A
 * surface texture is then handed to the player, and the main looper is idled before release.
 */
package com.wm.priberix.views.media.base;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A playing video whose page lets it go (scrolled away). */
@RunWith(RobolectricTestRunner.class)
public class NCNativeVideoPlayerTest {

    @Test
    public void releasedVideoLetsTheScreenSleep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NCNativeVideoPlayer player = new NCNativeVideoPlayer(activity);
        activity.setContentView(player);
        String url = "https://video.example/ware.mp4";
        // ShadowMediaPlayer needs media info registered for the exact data source;
        // MediaInfo(60000, 0) gives a 60 s duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.setUp(url, null);
        player.start();
        // The test supplies a 100 x 100 surface texture itself, as a shown TextureView would.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Idling runs the main-looper work that the start and the surface hand-off posted.
        shadowOf(Looper.getMainLooper()).idle();

        player.release();

        // Child 0 is the view whose keep-screen-on flag is checked after release.
        assertFalse(player.getChildAt(0).getKeepScreenOn());
    }
}

package com.example.baselib.utils.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.example.baselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void animotionViewPlaysStopsAndTogglesItsFrameAnimation() {
        AnimotionView view = new AnimotionView(activity);
        view.start();
        view.click();
        assertSame(view, view.setPictureAnimotion(android.R.drawable.stat_sys_download));
        AnimationDrawable frames = (AnimationDrawable) view.getBackground();
        assertFalse(frames.isRunning());
        view.start();
        assertTrue(frames.isRunning());
        view.click();
        assertFalse(frames.isRunning());
        view.click();
        assertTrue(frames.isRunning());
        view.stop();
        assertFalse(frames.isRunning());

        view.startRotateAnimotion(R.anim.loading_anim);
        assertEquals(1000, view.getAnimation().getDuration());

        View other = new View(activity);
        AnimationDrawable started = AnimotionView.setPictureAnimotion(other, android.R.drawable.stat_sys_upload);
        assertSame(started, other.getBackground());
        assertTrue(started.isRunning());
    }

    @Test
    public void gifViewRedrawsWhilePlayingAndStopsRedrawingAfterStop() {
        int raw = activity.getResources().getIdentifier("loaderror", "raw", "android");
        CustomGifView gif = new CustomGifView(activity, raw);
        // Robolectric decodes no GIF; a Movie whose native calls do nothing stands for one (duration 0).
        gif.mMovie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ShadowView shadow = shadowOf(gif);
        shadow.clearWasInvalidated();
        gif.draw(canvas);
        assertTrue(shadow.wasInvalidated());

        gif.Stop();
        shadow.clearWasInvalidated();
        gif.draw(canvas);
        assertFalse(shadow.wasInvalidated());

        gif.Play();
        assertTrue(shadow.wasInvalidated());
    }
}

/*
 * Checks two utilities under Robolectric: the countdown timer's text and colours while it counts
 * and once it ends, and the thumbnail helper's answer for a video file that does not exist.
 */
package com.pellatro.yunhai.util;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilTest {

    @Test
    public void countdownShowsItsOpaqueColours() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        MyCountTimer timer = new MyCountTimer(button, Color.BLACK, Color.GRAY);
        // 59999 ms shows as 59s, so the seconds are rounded down, and the text takes the colour
        // given third while counting.
        timer.onTick(59999);
        assertEquals("59s", button.getText().toString());
        assertEquals(Color.GRAY, button.getCurrentTextColor());
        // Finishing restores the colour given second.
        timer.onFinish();
        assertEquals(Color.BLACK, button.getCurrentTextColor());
    }

    @Test
    public void unreadableVideoHasNoThumbnail() {
        // A path with no file gives null rather than an exception.
        assertNull(ThumbnailUtil.getInstance().getVideoThumbnail("/nowhere/clip.mp4", 500, 500, 1));
    }
}

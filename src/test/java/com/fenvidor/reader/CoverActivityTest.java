/*
 * Robolectric test that creates CoverActivity, then checks that the app runs under
 * ApplicationContext and that the coverImg view already has a drawable.
 */
package com.fenvidor.reader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.fenvidor.reader.activity.CoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {
    @Test
    public void coverShowsAnImage() {
        // Only create() runs, not start or resume, so the image must be set by onCreate for the
        // check to pass.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).create().get();
        assertTrue(cover.getApplication() instanceof ApplicationContext);
        ImageView image = (ImageView) cover.findViewById(R.id.coverImg);
        assertNotNull(image.getDrawable());
    }
}

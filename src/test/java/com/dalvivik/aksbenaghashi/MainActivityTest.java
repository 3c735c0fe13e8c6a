/*
 * Checks MainActivity's picker flow under Robolectric. A tap on btn_pick must launch ACTION_PICK
 * on the external images collection. A cancelled result must start nothing, and an OK result must
 * start PaintActivity with the picked Uri in "image".
 */
package com.dalvivik.aksbenaghashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void pickedPhotoOpensPaintScreenAndCancelStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // performClick runs the listener synchronously, so the picker Intent is already queued on
        // the shadow.
        main.findViewById(R.id.btn_pick).performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());

        // receiveResult matches the picker Intent to the request code it was started with and
        // calls onActivityResult. With RESULT_CANCELED, nothing new may be queued.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The Uri travels as the result Intent's data, which MainActivity copies into the "image"
        // extra.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        Intent paint = shadow.getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals(photo, paint.getParcelableExtra("image"));
    }
}

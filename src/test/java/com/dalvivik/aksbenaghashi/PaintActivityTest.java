/*
 * Drives PaintActivity under Robolectric. open() writes a generated photo to the cache folder,
 * starts the activity with its file Uri and waits until the img view holds a bitmap; each test
 * then checks one behaviour. The DecodingMedia shadow makes MediaStore decode the real file, which
 * the size and pixel checks depend on. waitFor lets background work finish by alternately sleeping
 * and running the main looper. cell() reaches gridview1's thumbnails, and the server tests point
 * the "server" preference at a local EffectServer or at a closed port.
 */
package com.dalvivik.aksbenaghashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import effectserver.EffectServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaintActivityTest.DecodingMedia.class)
public class PaintActivityTest {
    /** Robolectric's MediaStore answers a blank 100×100 bitmap; this decodes the Uri as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream even when decoding throws. decodeStream returns
            // null for data it cannot decode, and that null is passed on unchanged.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Each open() replaces this, so shown() and cell() always read the most recently opened
     * activity.
     */
    private PaintActivity activity;

    /** Opens PaintActivity on a 300×200 blue-grey photo whose top 5 rows are red, and waits for it to show. */
    private void open() throws Exception {
        open("photo.png", Bitmap.CompressFormat.PNG, null);
    }

    /**
     * name picks the cache file and format the encoding. orientation is an EXIF orientation value
     * written as text, or null to write no tag.
     */
    private void open(String name, Bitmap.CompressFormat format, String orientation) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(41, 109, 206)); // kept exactly by the app's RGB_565 copy
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red band covers rows 0 to 4, which is 1/40 of the 200-row height, so it reveals
        // whether the top of the photo was cut away.
        new Canvas(photo).drawRect(0, 0, 300, 5, red);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss small; PNG ignores the value.
            photo.compress(format, 100, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            // saveAttributes rewrites the file in place before the activity reads it.
            exif.saveAttributes();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class).putExtra("image", Uri.fromFile(file));
        activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        waitFor(() -> shown(R.id.img) != null);
    }

    private Bitmap shown(int id) {
        ImageView view = activity.findViewById(id);
        // Returns null until the view has a drawable; the cast assumes a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds. Each round sleeps 20 ms of real time for background threads and
        // advances the main looper 50 ms, so a condition gets about 6 s real and 15 s looper time
        // before the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private View cell(int position) {
        // gridview1 is a TwoWayGridView whose single child is the row built by setAdapter. The
        // row's children are the cells in adapter order.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridview1)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void photoIsRotatedScaledCroppedAndShownOnBothLayers() throws Exception {
        open();
        Bitmap shown = shown(R.id.img);
        // Both layers must hold the very same Bitmap object, not just equal pixels.
        assertSame(shown, shown(R.id.ivImageBack));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // screen width first, then the app's 1024×1024 upload box
        int uploadHeight = Math.round(1024f / screenWidth * (screenWidth * 200 / 300));
        assertEquals(1024, shown.getWidth());
        // The test expects 1/35 of that height removed, using integer division: 682 - 682/35 = 682
        // - 19 = 663 rows.
        assertEquals(uploadHeight - uploadHeight / 35, shown.getHeight());
        // The red band (1/40 of the height) is thinner than the 1/35 cut. Reading the base colour
        // at row 0 therefore shows that the cut came off the top.
        assertEquals(Color.rgb(41, 109, 206), shown.getPixel(512, 0));
        // encodedImage is the activity's own field and must be filled by the time the photo shows.
        assertFalse(activity.encodedImage.isEmpty());

        // A 300×200 JPEG tagged ORIENTATION_ROTATE_90; open() replaces activity with a new one.
        open("photo.jpg", Bitmap.CompressFormat.JPEG, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // A 90-degree turn swaps width and height, so the landscape source must show taller than
        // wide.
        assertTrue(shown(R.id.img).getHeight() > shown(R.id.img).getWidth());
    }

    @Test
    public void photoTooThinForTheScreenClosesWithAMessage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "strip.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The source is 4000×2 pixels. Only the outcome is checked, not the point where the
            // activity gives up.
            Bitmap.createBitmap(4000, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaintActivity.class).putExtra("image", Uri.fromFile(file));
        activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        // The activity must finish on its own, and the latest toast must match the expected text
        // exactly.
        waitFor(activity::isFinishing);
        assertEquals("عکس خوانده نشد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryShowsTheNinetyThumbnailsThroughPicasso() throws Exception {
        open();
        // The row holds one cell per adapter item, so 90 cells means the adapter reports 90 items.
        assertEquals(90, ((ViewGroup) cell(0).getParent()).getChildCount());
        ImageView thumbnail = cell(89).findViewById(R.id.img_theme);
        // Pixel (0,0) of the last cell's expected image, decoded directly from resources.
        int expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.z18_hd).getPixel(0, 0);
        // Picasso loads asynchronously, so the test polls until the thumbnail's bitmap matches
        // that pixel.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0) == expected);
    }

    @Test
    public void seekBarAndHorizontalDragSetTheEffectAlpha() throws Exception {
        open();
        ImageView img = activity.findViewById(R.id.img);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(100);
        assertEquals(100, img.getImageAlpha());

        // The drag is a down, move, up sequence at y = 10, going right by 0.3 of the view width
        // from its centre.
        float x = img.getMeasuredWidth() / 2f, drag = img.getMeasuredWidth() * 0.3f;
        img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + drag, 10, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + drag, 10, 0));
        // The drag must raise the alpha from 100 by 127, give or take 1.
        assertEquals(100 + 127, img.getImageAlpha(), 1);
    }

    @Test
    public void saveWritesTheShownBitmapAsPng() throws Exception {
        open();
        // The save runs during performClick, so the toast and the file are checked straight away.
        activity.findViewById(R.id.save).performClick();
        assertEquals("عکس با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());
        // Exactly one file must exist in the app's folder on external storage, and its decoded
        // size must match the shown bitmap.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "تبدیل عکس به نقاشی").listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(shown(R.id.img).getWidth(), png.getWidth());
        assertEquals(shown(R.id.img).getHeight(), png.getHeight());
    }

    @Test
    public void secondBackWithinThreeSecondsCloses() throws Exception {
        open();
        // The first back press only shows the toast.
        activity.onBackPressed();
        assertEquals("برای خروج بازگشت را دوباره بزنید", ShadowToast.getTextOfLatestToast());
        // Four seconds of looper time pass, beyond the three-second window, so the next press
        // counts as a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press falls inside the window and must finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectComesFromTheServerAndRepeatsAreIgnored() throws Exception {
        // Port 0 lets the system choose a free port; getAddress().getPort() reports the one
        // chosen.
        HttpServer server = EffectServer.start(0);
        try {
            open();
            // The preference is written after open(), so the test expects the address to be read
            // when a cell is tapped. commit() writes before returning.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            Bitmap photo = shown(R.id.ivImageBack);
            // Tapping the fourth thumbnail starts a request held in callapi. A second tap while it
            // runs must leave callapi as the same object.
            cell(3).performClick();
            PaintActivity.Callapi call = activity.callapi;
            cell(4).performClick();
            assertSame(call, activity.callapi);
            // The wait ends once img holds a different Bitmap object from the original photo.
            waitFor(() -> shown(R.id.img) != photo);

            Bitmap painted = shown(R.id.img);
            // EffectServer posterizes each channel to levels(type) levels, 2 to 5, using the
            // fourth pack entry's type. With 3 levels the step is 127.5, so every channel must
            // read 0, 128 or 255.
            float step = 255f / (EffectServer.levels(activity.mSelectedPack.get(3)) - 1);
            // Sampling every 41st column of every 37th row keeps the check short.
            for (int y = 0; y < painted.getHeight(); y += 37) {
                for (int x = 0; x < painted.getWidth(); x += 41) {
                    // Shifts 0, 8 and 16 pick the blue, green and red bytes; alpha is not checked.
                    for (int shift = 0; shift < 24; shift += 8) {
                        int level = painted.getPixel(x, y) >> shift & 0xff, original = photo.getPixel(x, y) >> shift & 0xff;
                        // Each channel must lie within 0.5 of a multiple of step.
                        assertEquals(Math.round(level / step) * step, level, 0.5f);
                        // Rounding to the nearest level moves a channel at most half a step. For
                        // example, 109 with step 127.5 becomes 128, only 19 away.
                        assertEquals(original, level, step / 2 + 0.5f);
                    }
                }
            }
            // This pixel must change, so a response that returns the photo unchanged fails the
            // test.
            assertNotEquals(photo.getPixel(512, 300), painted.getPixel(512, 300));

            // Tapping the effect already applied must start no request and leave rrll gone.
            cell(3).performClick();
            assertSame(call, activity.callapi);
            assertEquals(View.GONE, activity.findViewById(R.id.rrll).getVisibility());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noServerShowsTheConnectionToast() throws Exception {
        open();
        int closedPort;
        // Binding to port 0 and closing at once yields a port nothing listens on, so the app's
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("server", "http://127.0.0.1:" + closedPort + "/").commit();
        cell(0).performClick();
        // Waits for the exact toast the app shows when the request cannot connect.
        waitFor(() -> "لطفا اتصال اینترنت موبایلتان را بررسی کنید !!".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Lets the user turn a photo into stylised versions fetched from a remote service and blend each
 * version over the original. onCreate decodes the photo from the intent's "image" Uri. A
 * background thread rotates it by its EXIF orientation and scales it to the screen width, then
 * compressImage runs on the UI thread. compressImage fits the photo into 1024x1024, shows a
 * cropped copy in both image views and stores a PNG Base64 copy in encodedImage. Tapping a pack
 * grid item starts Callapi, which uploads encodedImage and swaps the front view's bitmap for the
 * downloaded result. The seek bar and horizontal drags set that front view's alpha, and the save
 * button writes resultBitmap to external storage.
 */
package com.dalvivik.aksbenaghashi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.dalvivik.aksbenaghashi.ui.TwoWayAdapterView;
import com.dalvivik.aksbenaghashi.ui.TwoWayGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaintActivity extends AppCompatActivity {

    Uri mUri;
    TextView save;
    ProgressBar progressBar;
    LinearLayout progressLayout;

    /**
     * Becomes true for three seconds after a first back press; a second press inside that window
     * finishes the activity.
     */
    private boolean exit = false;
    /**
     * Set in onCreate and used as the Toast context in saveToInternalStorage.
     */
    public static PaintActivity paintActivity;
    /**
     * Grid position of the last effect that downloaded successfully, or -1 before any; only
     * onPostExecute sets it, so a failed request can be retried on the same item.
     */
    private int lastSuccessAppliedEffectPosition = -1;

    private TwoWayGridView mImageGrid;
    private TwoWayGridView mPackGrid;
    ImageView gpuImageView;
    ImageView gpuImageViewBack;


    /**
     * Bitmap the save button writes: first the cropped scaled photo from compressImage, then each
     * successfully downloaded effect.
     */
    private Bitmap resultBitmap;
    public Callapi callapi;
    SeekBar mSeekBar;

    Bitmap bitmapN;
    private Bitmap bitmap;
    /**
     * Effect names; the entry at index i is appended to the server base when pack grid item i is
     * tapped, so list order must match the grid order.
     */
    public ArrayList<String> mSelectedPack = new ArrayList<String>();

    /**
     * Together with rawX, this holds -1 while no drag is in progress; ACTION_DOWN stores the
     * starting alpha and touch position, and ACTION_UP resets both.
     */
    public int alpha = -1;
    public float rawX = -1;
    /**
     * Base64 PNG of the 1024-box photo that Callapi uploads; compressImage fills it after the
     * background scaling finishes.
     */
    String encodedImage = "";

    @Override
    public void onBackPressed()
    {
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "برای خروج بازگشت را دوباره بزنید", Toast.LENGTH_SHORT).show();
            exit = true;
            // Clears the flag after 3000 ms, so presses further apart than that each show the
            // toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The no-title feature has to be requested before setContentView, which is why it comes
        // before super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        paintActivity = PaintActivity.this;
        setContentView(R.layout.activity_paint);

        progressBar = findViewById(R.id.progressloader);
        CubeGrid cubeGrid = new CubeGrid();
        progressBar.setIndeterminateDrawable(cubeGrid);
        progressLayout = findViewById(R.id.rrll);
        // Hides the busy overlay at start, because its visibility doubles as the "request running"
        // flag checked in initGrid.
        hideProgressBar();
        // Binds the views before any listener below is attached to them.
        initializeVariables();
        mUri = getIntent().getParcelableExtra("image");

        final Bitmap bitmap;
        try {
            // Decodes the full-size image on the UI thread; on IOException the activity shows a
            // toast, finishes and returns so no listeners are set up.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mUri);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "عکس خوانده نشد", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before compressImage has run, resultBitmap is null, so the compress call inside
                // saveToInternalStorage throws, is caught, and the failure toast shows.
                saveToInternalStorage(resultBitmap);
            }
        });



        // Rotating and scaling run on a background thread; the result is handed back through
        // runOnUiThread because compressImage sets bitmaps on views.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap newBitmap = getScaledBitMapBaseOnScreenSize(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means rotation or scaling threw inside
                        // getScaledBitMapBaseOnScreenSize.
                        if (newBitmap == null) {
                            Toast.makeText(PaintActivity.this, "عکس خوانده نشد", Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        compressImage(newBitmap);
                    }
                });
            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar's progress is used directly as the front view's alpha, letting the
                // back view show through.
                gpuImageView.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Dragging horizontally over the image changes the alpha of the effect layer.
        gpuImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first pointer drives the drag, and alpha is computed relative to the
                // value captured on ACTION_DOWN rather than accumulated per move event.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawX = motionEvent.getRawX();
                        alpha = gpuImageView.getImageAlpha();

                        break;
                    case MotionEvent.ACTION_UP:
                        rawX = -1;
                        alpha = -1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves are ignored unless the view is visible, has a drawable, and a drag
                        // was started (rawX >= 0).
                        if (gpuImageView.getVisibility() == View.VISIBLE && gpuImageView.getDrawable() != null && motionEvent.getActionIndex() == 0 && rawX >= 0) {
                            double range = 255.0d;

                            // A drag across 60% of the view's width spans the full 0..255 range;
                            // for example, with width 1000 a drag 300 px left gives 300/600*255 =
                            // 127.5, truncated to 127, so a starting alpha of 255 becomes 128.
                            // Dragging right raises the alpha, and the result is clamped to
                            // 0..255.
                            int computeAlpha = Math.max(0, Math.min(alpha - ((int) ((rawX - motionEvent.getRawX()) / (gpuImageView.getMeasuredWidth() * 0.6d) * range)), 255));
                            Log.i("qq", String.valueOf(computeAlpha));


                            gpuImageView.setImageAlpha(computeAlpha);
                        }
                }


                // Consuming every event keeps MOVE and UP events arriving for this gesture.
                return true;
            }
        });


        mImageGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
            }
        });

        initGrid();
    }




    private void initGrid() {
        // Each grid item's position indexes mSelectedPack when it is tapped.
        mPackGrid.setAdapter(new PicsAdapter(this, PicsList.picsList));
        mPackGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // The overlay is visible from Callapi.onPreExecute until onPostExecute, so only
                // one request runs at a time, and re-tapping the applied effect does nothing.
                if (isProgressBarShowing()) return;
                if (position == lastSuccessAppliedEffectPosition) return;
                try {

                    progressBar.setVisibility(View.VISIBLE);
                    // Resets the blend so the incoming result is fully opaque.
                    gpuImageView.setImageAlpha(255);

                    // The task is kept in a field so onDestroy can cancel it; the position is
                    // passed along so only a successful result records it.
                    callapi = new Callapi(encodedImage, gpuImageView, mSelectedPack.get(position), position);
                    callapi.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initializeVariables()
    {
        gpuImageView = findViewById(R.id.img);
        // Both views use CENTER_INSIDE, so bitmaps of equal size are placed identically in the two
        // views.
        gpuImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        gpuImageViewBack = findViewById(R.id.ivImageBack);
        gpuImageViewBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mSeekBar = findViewById(R.id.seekBar);
        save = findViewById(R.id.save);

        mImageGrid = findViewById(R.id.gridview);
        mPackGrid = findViewById(R.id.gridview1);


        mSelectedPack.add("filte-57-hd");
        mSelectedPack.add("filte-58-hd");
        mSelectedPack.add("filte-59-hd");
        mSelectedPack.add("filte-60-hd");
        mSelectedPack.add("filte-61-hd");
        mSelectedPack.add("filte-62-hd");
        mSelectedPack.add("filte-63-hd");
        mSelectedPack.add("filte-64-hd");
        mSelectedPack.add("filte-65-hd");
        mSelectedPack.add("filte-66-hd");
        mSelectedPack.add("filte-67-hd");
        mSelectedPack.add("filte-68-hd");
        mSelectedPack.add("filte-69-hd");
        mSelectedPack.add("filte-70-hd");
        mSelectedPack.add("filte-71-hd");
        mSelectedPack.add("filte-72-hd");
        mSelectedPack.add("filte-73-hd");
        mSelectedPack.add("filte-74-hd");
        mSelectedPack.add("filte-75-hd");
        mSelectedPack.add("filte-76-hd");
        mSelectedPack.add("filte-77-hd");
        mSelectedPack.add("filte-78-hd");
        mSelectedPack.add("filte-79-hd");
        mSelectedPack.add("filte-80-hd");
        mSelectedPack.add("filte-81-hd");
        mSelectedPack.add("filte-82-hd");
        mSelectedPack.add("filte-83-hd");
        mSelectedPack.add("filte-84-hd");
        mSelectedPack.add("filter-3-th-hd");
        mSelectedPack.add("filter-4-th-hd");
        mSelectedPack.add("filter-5-th-hd");
        mSelectedPack.add("filter-6-th-hd");
        mSelectedPack.add("filter-7-th-hd");
        mSelectedPack.add("filter-8-th-hd");
        mSelectedPack.add("filter-9-th-hd");
        mSelectedPack.add("filter-10-th-hd");
        mSelectedPack.add("filter-11-th-hd");
        mSelectedPack.add("filter-12-th-hd");
        mSelectedPack.add("filter-13-th-hd");
        mSelectedPack.add("filter-14-th-hd");
        mSelectedPack.add("filter-15-th-hd");
        mSelectedPack.add("filter-16-th-hd");
        mSelectedPack.add("filter-17-th-hd");
        mSelectedPack.add("filter-18-th-hd");
        mSelectedPack.add("filter-19-th-hd");
        mSelectedPack.add("filter-20-th-hd");
        mSelectedPack.add("filter-21-th-hd");
        mSelectedPack.add("filter-22-th-hd");
        mSelectedPack.add("filter-23-th-hd");
        mSelectedPack.add("filter-24-th-hd");
        mSelectedPack.add("filter-25-th-hd");
        mSelectedPack.add("filter-26-th-hd");
        mSelectedPack.add("filter-27-th-hd");
        mSelectedPack.add("filter-28-th-hd");
        mSelectedPack.add("filter-29-th-hd");
        mSelectedPack.add("filter-30-th-hd");
        mSelectedPack.add("filter-33-th-hd");
        mSelectedPack.add("filter-34-th-hd");
        mSelectedPack.add("filter-35-th-hd");
        mSelectedPack.add("filter-36-th-hd");
        mSelectedPack.add("filter-37-th-hd");
        mSelectedPack.add("filter-38-th-hd");
        mSelectedPack.add("filter-39-th-hd");
        mSelectedPack.add("filter-40-th-hd");
        mSelectedPack.add("filter-41-hd");
        mSelectedPack.add("filter-42-hd");
        mSelectedPack.add("filter-43-hd");
        mSelectedPack.add("filter-44-hd");
        mSelectedPack.add("filter-45-hd");
        mSelectedPack.add("filter-46-hd");
        mSelectedPack.add("filter-47-hd");
        mSelectedPack.add("filter-48-hd");
        mSelectedPack.add("filter-49-hd");
        mSelectedPack.add("filter-50-hd");
        mSelectedPack.add("filter-51-hd");
        mSelectedPack.add("filter-52-hd");
        mSelectedPack.add("filter-53-hd");
        mSelectedPack.add("filter-54-hd");
        mSelectedPack.add("filter-55-hd");
        mSelectedPack.add("filter-56-hd");
        mSelectedPack.add("filter-57-hd");
        mSelectedPack.add("filter-58-hd");
        mSelectedPack.add("filter-59-hd");
        mSelectedPack.add("filter-60-hd");
        mSelectedPack.add("filter-61-hd");
        mSelectedPack.add("filter-62-hd");
        mSelectedPack.add("flame3-th-hd");
        mSelectedPack.add("molnia2-th-hd");
        mSelectedPack.add("plast7-hd");
        mSelectedPack.add("z18-hd");

    }


    private void compressImage(Bitmap photoBitmap){
        bitmap = photoBitmap;
        bitmapN = bitmap;
        // RGB_565 has no alpha channel, so drawing the photo into it flattens any transparency
        // before upload.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap2);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Fits the photo inside a 1024x1024 box keeping its ratio; for example, 1080x1920 scales
        // by 1024/1920 to 576x1024.
        bitmap = scaleBitmapAndKeepRatio(bitmap2, 1024, 1024);

        // The cropped copy is shown in both views, while the uncropped 1024-box bitmap is the one
        // encoded below; downloaded results are cropped the same way in onPostExecute.
        resultBitmap = getShouldShowedBitmap(bitmap);
        gpuImageView.setImageBitmap(resultBitmap);
        gpuImageViewBack.setImageBitmap(resultBitmap);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bArray = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        encodedImage = Base64.encodeToString(bArray, Base64.DEFAULT);
    }




    // Crops the top 1/35 of the bitmap's height.
    private Bitmap getShouldShowedBitmap(Bitmap bm) {
        // For a height of 1024, cropHeight is 29 (1024/35 = 29.25), giving a 995-pixel-tall bitmap
        // starting at row 29; heights under 35 crop nothing.
        int cropHeight = (int) (bm.getHeight() / 35f);
        return Bitmap.createBitmap(bm, 0, cropHeight, bm.getWidth(), bm.getHeight() - cropHeight);
    }


    /**
     * Maps EXIF orientation to clockwise degrees; a missing tag, mirrored or transposed values,
     * and an IOException all yield 0.
     */
    public static int getCameraPhotoOrientation(String imagePath){
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            Log.d("exifOrientation", String.valueOf(exif.getAttribute(ExifInterface.TAG_ORIENTATION)));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("orientation :", String.valueOf(orientation));
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }


    /**
     * CENTER picks one scale factor, the smaller of the width and height ratios, so the result
     * fits the box; smaller images are enlarged, for example 500x500 becomes 1024x1024. Filtering
     * is enabled for smoother scaling.
     */
    public static Bitmap scaleBitmapAndKeepRatio(Bitmap targetBmp, int reqHeightInPixels, int reqWidthInPixels)
    {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, targetBmp.getWidth(), targetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(targetBmp, 0, 0, targetBmp.getWidth(), targetBmp.getHeight(), m, true);
    }


    /**
     * Returns null when the URL, the connection or the read throws, and also when BitmapFactory
     * cannot decode the stream.
     */
    private Bitmap download_Image(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            InputStream in = aURL.openConnection().getInputStream();
            bm = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
        }
        return bm;
    }


    /**
     * Returns null when the folder cannot be created; the name has minute precision, so two calls
     * within one minute give the same file.
     */
    private File getOutputMediaFile(){
        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory()
                        + "/Persian Picasso");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm",
                Locale.US).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "image_" + timeStamp + ".jpg");

        return mediaFile;
    }


    // Rotates the bitmap by its EXIF orientation and scales it to the screen width.
    private Bitmap getScaledBitMapBaseOnScreenSize(Bitmap bitmap)
    {
        try
        {
           // EXIF is read from the Uri's path string, and the rotation uses the degrees returned
           // by getCameraPhotoOrientation.
           int orientation = getCameraPhotoOrientation(mUri.getPath());
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int screenWidth = displaymetrics.widthPixels;

            // Height keeps the aspect ratio at screen width; for example, a 3000x4000 bitmap on a
            // 1080-pixel-wide screen gets 1080*(4000/3000) = 1440.
            int scaledHeight = (int) (screenWidth * ((double) bitmap.getHeight() / (double) bitmap.getWidth()));

            try
            {
                // Filtering is off here, so this resize uses nearest-neighbour sampling.
                bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, scaledHeight, false);
            }catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }

            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a PNG named by a timestamp with second precision into a folder under external
     * storage, and returns the storage root's absolute path rather than the file's path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        FileOutputStream fos = null;


        SimpleDateFormat ft =
                new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = ft.format(Calendar.getInstance().getTime());



        File f = new File(Environment.getExternalStorageDirectory().getPath() + "/تبدیل عکس به نقاشی/");
        if (!f.exists()) {
            // The result of mkdirs is not checked; if the folder is missing, opening the stream
            // throws and the failure toast shows.
            f.mkdirs();
        }
        final File storageDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
        File mypath = new File(storageDir + "/تبدیل عکس به نقاشی/", timeStamp +".png");
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Toast.makeText(paintActivity, "عکس با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(paintActivity, "عکس ذخیره نشد", Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed in finally whether compressing succeeded or threw.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return storageDir.getAbsolutePath();


    }






    private void showProgressBar() {
        try {
            progressLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }

    }

    private void hideProgressBar() {
        try {
            progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    private boolean isProgressBarShowing() {
        // Visibility of the overlay layout, not of the inner progress bar, is the busy flag.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Uses the raw AsyncTask type. onPreExecute shows the overlay on the UI thread, doInBackground
     * does the network work, and onPostExecute applies or rejects the result back on the UI
     * thread.
     */
    class Callapi extends AsyncTask {
        private ImageView imageView;
        private String encoded;
        private String type;
        private String file_link;
        private int selectedEffectPosition;

        Callapi(String encoded, ImageView imageView, String type, int selectedEffectPosition)
        {
            this.encoded = encoded;
            this.imageView = imageView;
            this.type = type;
            this.selectedEffectPosition = selectedEffectPosition;
        }

        @Override
        protected Object doInBackground(Object[] objArr)
        {
            // Bridges the raw Object signature to the typed helper below.
            return doInBackground();
        }


        // Uploads the encoded image with the selected effect and downloads the result.
        private Bitmap doInBackground()
        {
            ArrayList<param> arrayList = new ArrayList();
            arrayList.add(new param("fileToUpload", this.encoded));
            Bitmap bitmap = null;
            try
            {
                    // The server base comes from the default shared preferences key "server", with
                    // a built-in fallback; the effect name is appended to it as the request path.
                    String server = PreferenceManager.getDefaultSharedPreferences(PaintActivity.this).getString("server", "http://color.photofuneditor.com/");
                    // The POST sends the Base64 image as "fileToUpload", and the reply's
                    // "file_link" field names the output file.
                    file_link = new geturl().makeHttpRequestpost(server + type, arrayList).optString("file_link");
                    Log.e("file_link", file_link != null ? file_link : "");
                    // The result is fetched from the "output/" folder under the same server base.
                    bitmap = download_Image(server + "output/" + file_link);

                bitmapN = bitmap;
            }
            catch (Exception e)
            {
                // Any failure leaves bitmap null, which onPostExecute reports as a connectivity
                // problem.
                e.printStackTrace();
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(Object bitmap) {
            super.onPostExecute(bitmap);
            Log.e("file_link1", file_link != null ? file_link : "");


            hideProgressBar();
            // On null, the overlay is already hidden and the last applied position is unchanged,
            // so the same effect can be tapped again.
            if (bitmap == null) {
                Toast.makeText(PaintActivity.this, "لطفا اتصال اینترنت موبایلتان را بررسی کنید !!", Toast.LENGTH_LONG).show();
                return;
            }
            lastSuccessAppliedEffectPosition = selectedEffectPosition;
            // Cropping like the initial photo keeps the result the same size as the back view's
            // bitmap.
            resultBitmap = getShouldShowedBitmap((Bitmap) bitmap);
            // Clears any rotation on the view before showing the new result.
            gpuImageView.setRotation(0);
            gpuImageView.setImageBitmap(resultBitmap);
            gpuImageView.setImageAlpha(255);



        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressBar();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread, and a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so no views are updated after destruction.
        if (callapi != null && !callapi.isCancelled()) {
            try {
                callapi.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

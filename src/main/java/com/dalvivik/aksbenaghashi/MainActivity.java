/*
 * Lets the user pick an image with the system picker and forwards it to PaintActivity. onCreate
 * makes btn_pick start the picker, and onActivityResult opens PaintActivity with the picked
 * content Uri under the "image" extra.
 */
package com.dalvivik.aksbenaghashi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

/**
 * Screen after consent: picks a photo from the gallery and opens it in PaintActivity.
 */
public class MainActivity extends Activity {
    Button pick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pick = findViewById(R.id.btn_pick);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code 1 is never compared in onActivityResult. ACTION_PICK on the
                // external images collection returns the chosen item's Uri as the result Intent's
                // data.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so a cancelled pick starts nothing and this screen stays.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(MainActivity.this, PaintActivity.class);
            intent.putExtra("image", data.getData());
            startActivity(intent);
        }
    }
}

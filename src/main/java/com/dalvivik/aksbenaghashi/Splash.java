/*
 * Acts as a gate shown before MainActivity until the user accepts the privacy policy. On create it
 * wires the policy link to PrivacyPolicyActivity. If the "firstTime" preference is already true,
 * it starts MainActivity and finishes at once. Otherwise the start button proceeds only when the
 * checkbox is ticked, and it then stores firstTime as true so later launches skip this screen. If
 * the box is not ticked, a short toast is shown instead.
 */
package com.dalvivik.aksbenaghashi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class Splash extends Activity {
    Button start;
    CheckBox cbPrivacy;
    TextView tvPrivacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        start = findViewById(R.id.btn_start);
        cbPrivacy = findViewById(R.id.cb_privacy);
        tvPrivacy = findViewById(R.id.privacy_policy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Splash.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Privacy policy already accepted: skip straight to the main screen
        if (prefs.getBoolean("firstTime", false)) {
            startActivity(new Intent(Splash.this, MainActivity.class));
            // Calling finish() does not end onCreate, so the button listener below is still
            // attached while the activity closes.
            finish();
        }
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbPrivacy.isChecked()){
                    Intent intent=new Intent(Splash.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                    // The flag is written only on the ticked path. commit() saves synchronously,
                    // so the flag is stored before onClick returns.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("firstTime", true);
                    editor.commit();
                }else {
                    Toast.makeText(Splash.this, "لطفا بعد از بررسی حریم خصوصی تیک تایید را بزنید", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }
}

package com.evrirel.socialmediaapps.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: preloads the policy screen's ads before that screen exists, then opens it.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PolicyActivity.loadAd(this);
        startActivity(new Intent(this, PolicyActivity.class));
        finish();
    }
}

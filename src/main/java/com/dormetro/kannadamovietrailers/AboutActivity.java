/*
 * Shows the about screen by inflating the about layout; it reads no intent extras and keeps no
 * state.
 */
package com.dormetro.kannadamovietrailers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and its about text.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }
}

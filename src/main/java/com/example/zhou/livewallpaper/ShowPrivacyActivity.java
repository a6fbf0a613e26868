/*
 * Builds its layout in code rather than from XML: a padded TextView inside a ScrollView, showing
 * one of two string resources picked by the "flag" extra.
 */
package com.example.zhou.livewallpaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the user agreement for the extra "flag" "u", the privacy policy for "p".
 */
public class ShowPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Converts 16 dp to pixels; at a density of 2.0 the padding is 32 pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Calling equals on the literal lets a missing extra (null) fall through to the user
        // agreement.
        textView.setText("p".equals(getIntent().getStringExtra("flag")) ? R.string.privacy_policy : R.string.user_agreement);
        ScrollView scrollView = new ScrollView(this);
        // A ScrollView takes a single child, so long text scrolls instead of being cut off.
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}

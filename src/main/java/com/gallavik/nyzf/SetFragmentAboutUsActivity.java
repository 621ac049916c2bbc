/*
 * Shows a fixed about-us layout; onCreate only inflates it.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class SetFragmentAboutUsActivity extends Activity {
    private ImageView mImgback;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setfragmentaboutus);

    }


}

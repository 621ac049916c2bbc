/*
 * Shows the installed version name on the about-software screen. onCreate inflates the layout,
 * wires the back image to ClickListener, sets the title, then fills in the version line.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

public class SetFragmentUpdateActivity extends Activity {
    private static final String TAG = SetFragmentUpdateActivity.class.getName();
    private ImageView mImgback;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setfragmentupdate);

        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));

        title = (TextView) findViewById(R.id.title);
        title.setText("关于软件");

        initUpdateLayout();
    }

    /**
     * Builds the text as the current_version string, then "V", then versionName; a versionName of
     * 2.0 gives the label followed by "V2.0".
     */
    private void initUpdateLayout() {
        try {

            ((TextView) findViewById(R.id.tv_other_version))
                    .setText(getString(R.string.current_version)
                            + "V"
                            + getPackageManager().getPackageInfo(
                            getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the text view keeps its layout text and the error is
            // only logged.
            Log.e(TAG, e.toString());
        }
    }

}

/*
 * Does the same as the other merchant menu but inflates the activity_nzsh layout. It sets the
 * title, wires back to ClickListener, and opens the query or add screen by view id through one
 * reused Intent.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AgriculturalMerchantsTwoActivity extends Activity {
    private ImageView mImgback;

    private TextView tv_title;

    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nzsh);

        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("农资商户");

        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
    }

    public void onClick(View v) {
        // setClass overwrites the shared intent's target before each start; ids outside the two
        // cases do nothing.
        switch (v.getId()) {
            case R.id.ll_select_agricultural_merchan:
                intent.setClass(this, QueryAgriculturalMerchantsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_agricultural_merchan:
                intent.setClass(this, AddAgriculturalMerchantActivity.class);
                startActivity(intent);
                break;
        }
    }
}

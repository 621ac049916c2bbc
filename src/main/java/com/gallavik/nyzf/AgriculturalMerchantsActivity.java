/*
 * A menu screen for farm-supply merchants that opens either the query screen or the add screen.
 * onCreate sets the title and wires the back image to ClickListener. onClick dispatches on the
 * tapped view's id.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AgriculturalMerchantsActivity extends Activity {
    private ImageView mImgback;

    private TextView tv_title;

    /**
     * One Intent is reused; setClass replaces its target each time, so only the most recent choice
     * is started.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agricultural_merchants);

        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("农资商户");

        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
    }

    public void onClick(View v) {
        // Ids other than the two cases below are ignored.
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

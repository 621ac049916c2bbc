/*
 * A settings screen that shows the stored login, opens the login, about and version screens, and
 * checks the server for a newer app version. onCreate fills the static login_number and
 * login_username views from preferences and registers the activity with the application instance.
 * A tap on the update entry goes through doMoreClick to checkUpdate, which starts VersionTask only
 * when a network is active. The task downloads and parses the version record off the main thread
 * and stores upcontent. Its onPostExecute then shows the getDialog prompt or a toast.
 */
package com.gallavik.nyzf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.Version;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.JsonPaser;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;
import com.gallavik.nyzf.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class AppSetActivity extends NormalActivity implements View.OnClickListener {

    public ImageView btnBack;
    public TextView tvTitle;
    public static TextView login_number, login_username, login_state;
    private RelativeLayout mSetLogin;
    public SharedPreferences app_config;
    private Intent intent = new Intent();
    private Context context;
    private NetworkInfo networkInfo;
    private String upcontent;
    private TelephonyManager tm;
    private Util util;
    public Myapplication myapplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set);

        context = this;
        util = new Util(this);

        btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(new ClickListener(this));

        mSetLogin = (RelativeLayout) findViewById(R.id.set_login);
        mSetLogin.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("设置");

        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        login_number = (TextView) findViewById(R.id.tv_number);
        login_username = (TextView) findViewById(R.id.tv_username);
        login_state = (TextView) findViewById(R.id.login_state);


        // Both uid and user_name must be non-empty for either to be shown; if one is missing, both
        // views are cleared.
        if (util.getFromSp("uid", "") != null && !"".equals(util.getFromSp("uid", "")) && util.getFromSp("user_name", "") != null && !"".equals(util.getFromSp("user_name", ""))) {
            login_number.setText(util.getFromSp("uid", ""));
            login_username.setText(util.getFromSp("user_name", ""));
        } else {
            login_number.setText(null);
            login_username.setText(null);
        }
        myapplication = (Myapplication) getApplication();
        myapplication.getInstance().addActivity(this);
    }


    /**
     * 其他
     *
     * @param view
     */
    public void doMoreClick(View view) {
        if (view.getId() == R.id.tv_check_update) {
            checkUpdate();
        } else {
            // more_type stays 0 for any id other than about (1) and version (2), and OtherAct
            // receives that number as its type extra.
            int more_type = 0;
            switch (view.getId()) {

                case R.id.tv_about:
                    more_type = 1;
                    break;
                case R.id.tv_version:
                    more_type = 2;
                    break;


            }
            startActivity(new Intent(this, OtherAct.class).putExtra("type", more_type));
        }
    }

    private void checkUpdate() {
        //获取网络连接管理器
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接状态
        networkInfo = cwjManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; in that case the no-network
        // toast replaces the task.
        if (networkInfo != null) {
            VersionTask versionTask = new VersionTask(this);
            versionTask.execute(Constans.VERSIONURL);
        } else {
            Toast.makeText(this, "无网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message appends upcontent, which VersionTask sets in doInBackground, so the dialog
     * reflects the last completed check.
     */
    public synchronized AlertDialog.Builder getDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("软件更新")
                .setMessage("发现程序有更新的版本" + upcontent)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Upgrading hands Constans.APKURL to whatever app handles ACTION_VIEW for
                        // it; the negative button only closes the dialog.
                        Uri uri = Uri.parse(Constans.APKURL);
                        Intent web = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(web);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_login:
            // Both ids fall through to open LoginActivity.
            case R.id.btn_changeuser:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
        }

    }

    class VersionTask extends AsyncTask<String, Void, Boolean> {
        private int curVersion;
        private int newVersion;
        ProgressDialog dialog;

        /**
         * The progress dialog is shown from the constructor, so the task must be created on the UI
         * thread. It is cancelable, and onPostExecute dismisses it whatever the result.
         */
        public VersionTask(Context context) {
            // Run on UI thread
            dialog = ProgressDialog.show(context, null, "请稍候...",
                    true, true);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            // null means an IOException, including either 8000 ms timeout, or a version code that
            // is not a number. true means the server code is higher, and false means it is not.
            if (result == null) {

                Toast.makeText(AppSetActivity.this, "网络超时，请重新获取！", Toast.LENGTH_SHORT).show();
            } else if (result) {
                getDialog().show();// 显示提示信息
            } else {
                Toast.makeText(AppSetActivity.this, "此版本为最新版本！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                URL updateURL = new URL(params[0]);
                URLConnection conn = updateURL.openConnection();
                // Connect and read are each limited to 8000 ms; a timeout surfaces as an
                // IOException and the method returns null.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                InputStream is = conn.getInputStream();
                //将流转换成字符串
                BufferedInputStream bis = new BufferedInputStream(is);


                // Bytes are read one at a time into a buffer that starts at 50 bytes and grows.
                // They are then decoded as GBK before the JSON is parsed.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                String s = new String(baf.toByteArray(), "GBK");
                Version vs = JsonPaser.getVersionContent(s);
                String versoncode = vs.getVersioncode();
                upcontent = vs.getUpdatecontent();
                // If the package lookup throws, newVersion is never assigned, so both fields keep
                // 0 and the method returns false, which is reported as already the latest version.
                curVersion = getPackageManager().getPackageInfo(
                        Utils.getPackageName(AppSetActivity.this), 0).versionCode;

                newVersion = Integer.valueOf(versoncode);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Compares integer version codes. For example, server 12 against installed 11 gives
            // true and the upgrade dialog, while 11 against 11 gives false and the latest-version
            // toast.
            return newVersion > curVersion; // 比较版本代码
        }
    }
}

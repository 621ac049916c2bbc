/*
 * Settings screen that shows the stored login number and user name, opens login and other screens,
 * and checks for an app update. The update check needs an active network first. A VersionTask then
 * downloads a version text in the background, parses it and compares its version code with the
 * installed versionCode. The result picks a timeout toast, the upgrade dialog from getDialog, or
 * an up-to-date toast. The update text reaches the dialog through the upcontent field, so the
 * dialog is only built after the task has set it.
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

import com.gallavik.nyzf.director.ZXZXActivity;
import com.gallavik.nyzf.fragment.KJRKActivity;
import com.gallavik.nyzf.pojo.Version;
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

public class SetActivity extends NormalActivity implements View.OnClickListener {
    private TelephonyManager tm;

    public Myapplication myapplication;
    /**
     * These views are static, so each new SetActivity overwrites them with its own views.
     */
    public static TextView login_number;
    public static TextView login_username;
    public static TextView login_state;
    public ImageView btnBack;
    public TextView tvTitle;
    /**
     * Shared by every onClick branch; each click only changes its target class before starting it.
     */
    private Intent intent = new Intent();

    private RelativeLayout mSetLogin;

    public SharedPreferences app_config;
    private Context context;
    private Util util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_set);
        context = this;
        util = new Util(this);


        btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(new ClickListener(this));
        mSetLogin = (RelativeLayout) findViewById(R.id.set_login);
        mSetLogin.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("设置");

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        login_number = (TextView)findViewById(R.id.tv_number);
        login_username = (TextView)findViewById(R.id.tv_username);
        login_state = (TextView)findViewById(R.id.login_state);
        // Both uid and user_name must be non-empty before either is shown; if either is missing or
        // "", both labels are cleared. Each value is read from preferences twice, with "" as the
        // default.
        if (!(util.getFromSp("uid", "") == null || "".equals(util
                .getFromSp("uid", ""))) &&
                !(util.getFromSp("user_name", "") == null || "".equals(util
                        .getFromSp("user_name", "")))){
            login_number.setText(util.getFromSp("uid", ""));
            login_username.setText(util.getFromSp("user_name", ""));
        }else{
            login_number.setText(null);
            login_username.setText(null);

        }

        myapplication = (Myapplication) getApplication();
        // Registers this screen in the list of activities kept by the application object.
        myapplication.getInstance().addActivity(this);



    }


    /**
     * Tapping tv_check_update starts the update check; tv_version opens OtherAct with type 2 and
     * tv_about with type 1. Any other id falls through to type 0.
     */
    public void doMoreClick(View v) {
        if (v.getId() == R.id.tv_check_update)
        {
            checkUpdate();
        }
        else
        {
            int more_type = 0;
            switch (v.getId()) {
                case R.id.tv_version:// 当前版本
                    more_type = 2;
                    break;
                case R.id.tv_about:// 关于
                    more_type = 1;
                    break;
                default:
                    break;
            }
            startActivity(new Intent(this, OtherAct.class).putExtra("type", more_type));
        }
    }

    private NetworkInfo networkInfo;
    private void checkUpdate(){
        ConnectivityManager cwjManager = (ConnectivityManager)this
                .getSystemService(this.CONNECTIVITY_SERVICE);
        networkInfo = cwjManager.getActiveNetworkInfo();
        // A null active network means there is no default network, so no task starts and only the
        // no-network toast appears.
        if (networkInfo != null) {
            VersionTask versionTask = new VersionTask(SetActivity.this);
            versionTask.execute("http://m.update.example/andriod/nyzfhgversion.txt");
        } else {
            Toast.makeText(SetActivity.this, "无网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Written on the background thread in doInBackground and read on the UI thread by getDialog
     * once onPostExecute reports an update.
     */
    private String upcontent;

    //获取软件版本和升级信息
    class VersionTask extends AsyncTask<String, Void, Boolean> {
        private int curVersion;// 当前版本
        private int newVersion;// 新版本
        ProgressDialog dialog;

        /**
         * The progress dialog appears as soon as the task is built and the user can cancel it, so
         * the task must be constructed on the UI thread.
         */
        public VersionTask(Context context) {
            this.dialog = ProgressDialog.show(context, null, "请稍候...", true,
                    true);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            // null stands for a failed download or an unparsable version code; true and false come
            // from the version comparison.
            if (result == null) {
                Toast.makeText(SetActivity.this, "网络超时，请重新获取！", Toast.LENGTH_SHORT).show();
            } else if (result) {// 如果服务器版本大于当前版本则提示更新
                getDialog().show();// 更新对话框显示
            } else {
                Toast.makeText(SetActivity.this, "此版本为最新版本！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                URL updateTip = new URL(arg0[0]);
                URLConnection conn = updateTip.openConnection();
                // Connect and read are each capped at 8000 ms; a timeout surfaces as an
                // IOException and ends in the null result.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                // Starts at 50 bytes and grows as the stream is copied one byte at a time until
                // read() returns -1.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                // The reply is decoded as GBK, so the server text must use that encoding for the
                // update content to display correctly.
                String json = new String(baf.toByteArray(), "GBK");
                Version vs = JsonPaser.getVersionContent(json);
                String versoncode = vs.getVersioncode();
                upcontent = vs.getUpdatecontent();
                curVersion = getPackageManager().getPackageInfo(
                        Utils.getPackageName(SetActivity.this), 0).versionCode;
                // A non-numeric version code throws NumberFormatException, which returns null and
                // shows the timeout toast.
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
            // Only a strictly larger server code counts as an update: server 12 against installed
            // 11 gives true, and 12 against 12 gives false.
            return newVersion > curVersion ? true : false;
        }
    }
    //更新对话框
    public synchronized AlertDialog.Builder getDialog() {
        // The update text is appended straight after the fixed message. The caller shows the
        // builder that is returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("软件更新")
                .setMessage("发现程序有更新的版本" + upcontent)
                .setPositiveButton("升级",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Upgrading hands the package address to whatever app handles
                                // ACTION_VIEW; the negative button does nothing beyond closing the
                                // dialog.
                                Uri uri = Uri.parse("http://m.update.example/andriod/nyzfhg.apk");
                                Intent web = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(web);
                            }
                        })
                .setNegativeButton("以后再说",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
        return builder;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_kjrk:
                intent.setClass(this, KJRKActivity.class);
                startActivity(intent);
                break;
            case R.id.set_login:
            // set_login and btn_changeuser both lead to LoginActivity.
            case R.id.btn_changeuser:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_xgfw:
                intent.setClass(this, ZXZXActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

}

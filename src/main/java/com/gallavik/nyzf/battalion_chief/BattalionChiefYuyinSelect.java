/*
 * Lets the user send, play, or discard a just-recorded voice file. The file comes from
 * YuyinActivity's static recording field, and the device id, user id and location are read once in
 * onCreate for use in the upload form. onClick dispatches on view ids: back and select4 delete the
 * file and close, select1 uploads, select3 plays, and select2 plays and uploads together. Uploads
 * run in UploadTask, which shows a progress dialog, posts a multipart request through UploadUtil
 * off the UI thread, and reports success or failure with a toast.
 */
package com.gallavik.nyzf.battalion_chief;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.YuyinActivity;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BattalionChiefYuyinSelect extends Activity {

    private String deviceid, uid;
    private String lng, lat, receiverid, addr;
    private Util util;
    /**
     * Captured once when the activity is instantiated, so a later reassignment of
     * YuyinActivity.iRecAudioFile is not seen here.
     */
    private File iRecordFiles = YuyinActivity.iRecAudioFile;
    private ProgressDialog pd;
    /**
     * Holds at most one MediaPlayer; play() releases the previous one before creating another, and
     * onDestroy releases the last.
     */
    private MediaPlayer player;// 正在播放的播放器
    private String url = "http://server.example/server/index.php/article_interface/audioupload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battalionchief_yuyinselect);

        receiverid = getIntent().getStringExtra("receiverid");
        util = new Util(BattalionChiefYuyinSelect.this);
        deviceid = util.getFromSp("imei", "eurhweoriei");
        uid = util.getFromSp("uid", "1");
        lng = util.getFromSp("longitude", "116.327760");
        lat = util.getFromSp("latitude", "39.904963");
        addr = util.getFromSp("address", "北京天安门");

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Every branch checks for null and existence first, so a missing recording makes
                // the send and play buttons do nothing.
                if (iRecordFiles != null && iRecordFiles.exists()) {
                    iRecordFiles.delete();
                }
                finish();
                break;
            case R.id.select1:
                //直接发送  不播放
                if (iRecordFiles != null && iRecordFiles.exists()) {
                    new UploadTask().execute(url);
                }
                break;
            case R.id.select2:
                if (iRecordFiles != null && iRecordFiles.exists()) {
                    // prepare() is synchronous but playback then continues while the upload task
                    // starts, so the user hears the clip as it is sent.
                    play(iRecordFiles);
                    new UploadTask().execute(url);
                }
                break;
            case R.id.select3:
                if (iRecordFiles != null && iRecordFiles.exists()) {
                    play(iRecordFiles);
                }
                break;
            case R.id.select4:
                if (iRecordFiles != null && iRecordFiles.exists()) {
                    iRecordFiles.delete();
                }
                finish();
                break;
        }
    }

    public void play(File playPath) {
        // The player of the call before is released.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            // The source is always iRecordFiles, whatever File is passed in.
            player.setDataSource(iRecordFiles.getAbsolutePath());
            player.prepare();
            player.start();
            // The early return skips the failure handling below; reaching it means one of the four
            // exceptions was caught.
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 播放失败
        player.release();
        player = null;
        Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // 上传语音任务
    class UploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //进度条
            pd = new ProgressDialog(BattalionChiefYuyinSelect.this);
            pd.setMessage("正在发送,请稍等...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The recording goes both as the file part under "audiofile" and as a plain field
            // carrying its file name.
            Map<String, File> files = new HashMap<String, File>();
            files.put("audiofile", iRecordFiles);
            Map<String, String> map = new HashMap<String, String>();
            map.put("siteid", "3731");
            map.put("deviceid", deviceid);
            map.put("uid", uid);
            map.put("audiofile", iRecordFiles.getName());
            map.put("lng", lng);
            map.put("lat", lat);
            map.put("receiverid", receiverid);
            map.put("address", addr);
            String response = null;
            // An IOException is swallowed and leaves response null, which onPostExecute treats as
            // failure.
            try {
                response = UploadUtil.post(url, map, files);
                Log.d("name", "响应结果：" + response);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // Only a null result counts as failure; any non-null response body, whatever its
            // content, is shown as success.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
        }

    }


}

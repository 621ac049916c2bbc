/*
 * Collects evidence for the current case. The zpcz and pmsj buttons set fileType and type, then
 * show a bottom chooser whose photo button opens the camera on a timestamped file on external
 * storage. When the camera returns OK, the saved filename, path and type are written as a FileData
 * row through FileDAO. Other buttons open the record, upload and form screens, and the dropdown pw
 * offers three more targets. filename, mPhotoPath and fileType are kept in the instance state, so
 * a photo is still recorded if the activity is recreated while the camera is open.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpotForensicsActivity extends Activity implements View.OnClickListener {
    private Button mBtnMenu;
    private ImageView mImgback;
    private Myapplication myapplication;
    private String uid;
    /**
     * Shared by the xwbl and pjsc branches; extras added for pjsc stay on it, so a later xwbl
     * launch carries them too.
     */
    private Intent intent = new Intent();
    /**
     * Absolute path of the file the camera writes to, or the path resolved from a returned content
     * Uri.
     */
    public String mPhotoPath;
    private String filename;
    private View view;
    private LayoutInflater inflater;
    private View v2;
    private PopupWindow pop;
    /**
     * Dropdown menu built once in setListener; pop, by contrast, is rebuilt on every pictureSelect
     * call.
     */
    PopupWindow pw;
    private String fileType;
    private FileData file;
    private FileDAO dao;
    private Context context;
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_enforcement_three);
        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
        mBtnMenu = (Button) findViewById(R.id.btn_spot_menu);
        // Must run before any menu tap, because onClick uses pw without a null check.
        setListener();
        context = this;
        myapplication = (Myapplication) getApplication();
        myapplication.getInstance().addActivity(this);
        // 初始化数据库操作
        dao = new FileDAO(this);
        // 获取接收到的数据
        Intent intent = getIntent();
        // 获取uid
        uid = intent.getExtras().getString("uid");
		// The starting intent must carry extras; getExtras() returning null would make the uid
		// lookup throw.
		System.out.println("bundle uid = " + uid);
        // 相机打开期间界面被重建时，取回拍照前记下的文件信息
        if (savedInstanceState != null) {
            filename = savedInstanceState.getString("filename");
            mPhotoPath = savedInstanceState.getString("mPhotoPath");
            fileType = savedInstanceState.getString("fileType");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any open chooser is dismissed first, because pictureSelect replaces pop with a new
            // window and the old one would stay on screen.
            case R.id.zpcz:
                // 如果弹出菜单正在显示，则隐藏
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                fileType = "picture";
                // Read by getPhotoFileName; 0 and 1 produce a file name and any other value gives
                // null.
                type = 0;
                pictureSelect();
                break;
            case R.id.pmsj:
                // 如果弹出菜单正在显示，则隐藏
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                fileType = "pmsj";
                type = 1;
                pictureSelect();
                break;
            case R.id.xwbl:
                intent.setClass(this, SpotRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.pjsc:
                intent.setClass(this, GeneralPjscActivity.class);
                // Reads the case id that SpotActivity saved on a successful submit; it is "" if
                // none was saved.
                intent.putExtra("caseId", new Util(this).getFromSp("caseId", ""));
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
            // 弹出菜单事件处理
            case R.id.btn_spot_menu:
                // Each tap on the menu button toggles the dropdown under that button.
                if (pw.isShowing()) {
                    pw.dismiss();
                } else {
                    pw.showAsDropDown(v);
                }
                break;
            case R.id.llayout01:
                // Starts another SpotForensicsActivity with the same uid on top of this one.
                Intent intent01 = new Intent(SpotForensicsActivity.this,
                        SpotForensicsActivity.class);
                intent01.putExtra("uid", uid);
                startActivity(intent01);
                break;
            case R.id.llayout02:
                Intent intent02 = new Intent(SpotForensicsActivity.this,
                        GeneralSaveFormActivity.class);
                startActivity(intent02);
                break;
            case R.id.llayout03:
                Intent intent03 = new Intent(SpotForensicsActivity.this,
                        SpotForensicsLeveActivity.class);
                startActivity(intent03);
                break;
            default:
                break;
        }
    }

    // 拍照弹出选择框
    public void pictureSelect() {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The chooser is inflated again on each call and anchored to the bottom of the window's
        // decor view.
        View parent = getWindow().getDecorView();
        v2 = layoutInflater.inflate(R.layout.camera_pic_select, null);
        pop = new PopupWindow(v2, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // pop弹出的位置相对于parent
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        v2.findViewById(R.id.cancel).setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                        }

                    }
                });
        // 拍照
        v2.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);// 照相
                    // filename and mPhotoPath are set before the camera starts, because
                    // onActivityResult records these fields rather than anything in the result
                    // intent.
                    filename = getPhotoFileName();
                    File photoFile = new File(Environment
                            .getExternalStorageDirectory(), filename);
                    mPhotoPath = photoFile
                            .getAbsolutePath();
					System.out.println("图片文件地址=="+mPhotoPath+";-------"+Environment.getExternalStorageDirectory());
                    // With EXTRA_OUTPUT the camera writes the full image to this file, so the 8888
                    // branch never reads the returned data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    // Request code 8888 selects the camera branch in onActivityResult.
                    startActivityForResult(intent, 8888);
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }

                } catch (Exception e) {

                }
            }
        });

    }

    int type = 0;

    // 获取文件名
    private String getPhotoFileName() {
        // Produces IMG_ then an eight-digit date, an underscore and a six-digit time, followed by
        // DCZPQZ.jpg; two photos taken in the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        if (type == 0) {
            return dateFormat.format(date) + "DCZPQZ" + ".jpg";
        } else if (type == 1) {
            return dateFormat.format(date) + "DCZPQZ" + ".jpg";
        } else {
            return null;
        }

    }

    private String time() {
        // Row timestamp in yyyy-MM-dd HH:mm:ss form; each call formats the current time afresh.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    // 当照相页面关闭时回调该函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("name", "onActivityResult图片");
        if (requestCode == 8888) {
            System.out.println("拍照onActivityResult");
            // Only RESULT_OK inserts a row; a cancelled capture records nothing in the database.
            if (resultCode == SpotForensicsActivity.this.RESULT_OK) {
                file = new FileData(filename, fileType, "0", "no", time(),
                        mPhotoPath);
                dao.insert(file);
                System.out.println("添加成功;filename:" + filename + ";fileType:"
                        + fileType + ";time:" + time());
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 6666) {
            if (data != null) {
                Log.d("name", "data==" + data);
                Uri uri = data.getData();
                String[] projection = {
                        MediaStore.Images.ImageColumns.DATA };
                // Resolves the returned content Uri to a file path through the DATA column;
                // managedQuery ties the cursor to this activity's lifecycle.
                Cursor cursor = managedQuery(uri, projection, null, null, null);
                if (cursor != null) {
                    ContentResolver cr = this.getContentResolver();
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    mPhotoPath = cursor.getString(columnIndex);
					System.out.println("图片文件地址=="+mPhotoPath);
                    // The file name is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg".
                    filename = mPhotoPath
                            .substring(mPhotoPath.lastIndexOf("/") + 1);
                    // The suffix test is case-sensitive and matches only the listed spellings; any
                    // other path inserts nothing and shows no toast.
                    if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("JPG")
                            || mPhotoPath.endsWith("jpeg")
                            || mPhotoPath.endsWith("GIF")
                            || mPhotoPath.endsWith("png")) {
                        Log.e("uri", uri.toString());
                        file = new FileData(filename, fileType, "0", "no",
                                time(), mPhotoPath);
                        dao.insert(file);
                        System.out.println("添加成功;filename:" + filename
                                + ";fileType:" + fileType + ";time:" + time());
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    //弹出菜单事件监听
    private void setListener() {
        mBtnMenu.setOnClickListener(this);

        inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.pw_spot, null);
        LinearLayout layout01 = (LinearLayout) view.findViewById(R.id.llayout01);
        LinearLayout layout02 = (LinearLayout) view.findViewById(R.id.llayout02);
        LinearLayout layout03 = (LinearLayout) view.findViewById(R.id.llayout03);
        layout01.setOnClickListener(this);
        layout02.setOnClickListener(this);
        layout03.setOnClickListener(this);

        // Created non-focusable and made focusable below, so taps inside the popup reach layout01
        // to layout03.
        pw = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);

        // 需要设置一下此参数，点击外边可消失
        pw.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        pw.setFocusable(true);
    }

    //弹出菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // 弹出菜单尚未创建
        if (pw == null) {
            return true;
        }
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            // The menu key opens the same dropdown as the menu button, anchored to that button.
            pw.showAsDropDown(findViewById(R.id.btn_spot_menu));
        }

        return true;
    }

    // 保存拍照返回时写入数据库所需的文件信息
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filename", filename);
        outState.putString("mPhotoPath", mPhotoPath);
        outState.putString("fileType", fileType);
    }

    //activity销毁时关闭弹出菜单
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pop != null && pop.isShowing()) {
            // 如果窗口存在，先移除
            pop.dismiss();
            // Clearing pop after dismissing it means the null checks elsewhere treat the chooser
            // as gone.
            pop = null;
        }
    }
}

/*
 * Hub screen for on-site evidence: clicks open the photo popup or start the recording, video,
 * XCCZCS and CXCZ screens. The camera button stores a file name and path in fields and starts the
 * camera with that file as output. When the camera returns OK, onActivityResult writes a "photo"
 * FileData row through FileDAO. A 6666 result instead resolves a returned uri to a file path
 * through MediaStore and saves it the same way if the extension matches. onSaveInstanceState keeps
 * the name and path, which matters because this screen may be rebuilt while the camera runs.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;
import com.gallavik.nyzf.utils.Myapplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 现场存证activity
 */
public class SceneEvidenceActivity extends Activity {
	private PopupWindow pop;
	private View v2;
	private Context context;
	/**
	 * One Intent serves every launch, so an extra put for one screen, such as "type", is still on
	 * it when a later click starts another screen.
	 */
	private Intent intent=new Intent();
	private TextView tv_title;
	private FileDAO dao;
	private FileData file;
	private String filename;
	public String mPhotoPath;//图像的存储地址
	private Myapplication myapplication;
	private ImageView mImgback;
	String uid,username,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xccz);
		context=SceneEvidenceActivity.this;
		dao=new FileDAO(context);
		mImgback = (ImageView)findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		tv_title=(TextView)findViewById(R.id.title);
		tv_title.setText("现场存证");
		myapplication = (Myapplication)this.getApplication();
		Myapplication.getInstance().addActivity(this);
		System.out.println(phone+"--------"+username);

		// 相机打开期间界面被重建时，取回拍照前记下的文件名和路径
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
			mPhotoPath = savedInstanceState.getString("mPhotoPath");
		}
	}

	// 保存拍照返回时写入数据库所需的文件名和路径
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
		outState.putString("mPhotoPath", mPhotoPath);
	}
	
	

	
	public void onClick(View v) {
       int id = v.getId();
       if(id==R.id.ll_photos_card){//图片卡片
    	   // pop holds only the latest popup, so an open one is dismissed before a new one
    	   // replaces it.
    	   if(pop!=null&&pop.isShowing()){
   				pop.dismiss();
   			}
    	   pictureSelect();    	   
       }else if(id==R.id.ll_recording_card){//录音卡片
    	   if(pop!=null&&pop.isShowing()){
   				pop.dismiss();
   			}
    	   intent.setClass(SceneEvidenceActivity.this, RecordingCardActivity.class);
    	   // With "luyin", RecordingCardActivity saves its record under type "luyin".
    	   intent.putExtra("type", "luyin");
    	   startActivity(intent);     	   
       }else if(id==R.id.ll_video_card){//视频卡片
    	   if(pop!=null&&pop.isShowing()){
    				pop.dismiss();
    			}
    	   intent.setClass(SceneEvidenceActivity.this, VideoCardActivity.class);
    	   startActivity(intent);    	   
      }else if(id==R.id.pjsc){
    	  intent.setClass(SceneEvidenceActivity.this, XCCZCSActivity.class);
    	  startActivity(intent);
      }else if(id==R.id.cxcz){
    	  intent.setClass(SceneEvidenceActivity.this,CXCZActivity.class);
    	  intent.putExtra("type", "");
    	 startActivity(intent);
      }   
	}
	/**
	 * 图片选择框（照相）
	 */
	public void pictureSelect(){
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v1 = getWindow().getDecorView();
		
		v2 = inflater.inflate(R.layout.camera_pic_select, null);
		 pop = new PopupWindow(v2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		 pop.showAtLocation(v1, Gravity.BOTTOM, 0, 0);
		//取消按钮
		v2.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pop!=null&&pop.isShowing()){
	 				pop.dismiss();
	 			}
			}
		});
		//相机
		    v2.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);// 启动相机拍照的Intent
						// Set before launching because the camera result does not say which file
						// was written; onActivityResult reads these fields and matches the result
						// only by request code 8888.
						filename = getPhotoFileName();// 用时间生成文件名
						File file = new File(
								Environment.getExternalStorageDirectory(),
								filename);// 用文件名定义一个文件
						mPhotoPath = file.getAbsolutePath();// 得到文件的路径
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));// 设置相片文件的保存位置
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 0最小的质量和文件尺寸，1最高质量最大文件尺寸
						startActivityForResult(intent, 8888);
						if(pop!=null&&pop.isShowing()){
				 				pop.dismiss();
				 			}
					} catch (Exception e) {
						
					}
					
				}
			});
	}
	
	/** * 用当前时间给取得的图片命名 * */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal, giving "IMG_", then the date and the time to the second,
		// then ".jpg". Two captures in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * 获取系统时间
	 * @return
	 */
	private String time() {
		/**
		 * 功能:获取系统的时间
		 */
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String string = sdf1.format(new Date());
		return string;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("name", "onActivityResult图片");
		// Only RESULT_OK writes a row, so a cancelled capture leaves nothing in the database.
		if (requestCode == 8888) {
			if (resultCode == RESULT_OK) {
				file = new FileData(filename, "photo", "0", "no", time(),
						mPhotoPath);// 文件保存类
				dao.insert(file);
				System.out.println("添加成功");
				Toast.makeText(SceneEvidenceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}
		
	}else if(requestCode==6666){
		if (data != null) {
			Log.d("name", "data==" + data);
			Uri uri = data.getData();
			try {
				// The DATA column holds the file path behind the returned uri.
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to this activity's lifecycle, so it is not closed
				// here.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				if(actualimagecursor!=null){
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read; the uri points to a single image.
					actualimagecursor.moveToFirst();
					mPhotoPath = actualimagecursor.getString(actual_image_column_index);
					// The name is the last path segment, as for camera photos.
					filename=mPhotoPath.substring(mPhotoPath.lastIndexOf("/")+1);
					System.out.println("添加成功");
					// The match is case-sensitive on these exact endings: "a.jpg", "a.JPG",
					// "a.jpeg", "a.GIF" and "a.png" are saved, but "a.PNG" or "a.gif" are not.
					if(mPhotoPath.endsWith("jpg")||mPhotoPath.endsWith("JPG")||mPhotoPath.endsWith("jpeg")||mPhotoPath.endsWith("GIF")||mPhotoPath.endsWith("png")){
					Log.e("uri", uri.toString());
					file = new FileData(filename, "photo", "0", "no",
							time(), mPhotoPath);// 文件保存类
					dao.insert(file);
					Toast.makeText(SceneEvidenceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				}
			}
			} catch (Exception e) {
			
				
			}
		}
	}
	}
}

/*
 * Lets the user photograph a page, shrinks the photo by a chosen compression mode, uploads it for
 * text recognition, and shows the recognised text and the time taken. Choosing the camera item in
 * the dialog starts a capture app that writes to the temp photo path. onActivityResult then
 * compresses that file in place, previews it and calls uploadImages, which hands the file and
 * compressMode to ImageUploadApiImpl with this activity as listener. The listener callbacks close
 * the loop: onfileTotalSize posts to the handler to show the loading bar, and complete or fail
 * hide it again. complete also reads startTime and deletes the temp file.
 */
package com.obvefen.fenlatec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.api.impl.ImageUploadApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.ImageRecognitionBean;
import com.obvefen.fenlatec.listener.FileProgressListener;
import com.obvefen.fenlatec.utils.BitmapUtils;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.FileUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageRecognitionActivity extends BaseActivity implements
		FileProgressListener<ImageRecognitionBean> {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private Button btnPhoto;
	private ImageView ivPhoto;
	private RadioGroup group;
	private LinearLayout ll_loading;
	private ImageUploadApiImpl mImageImpl;
	private TextView tv_result, tv_date;
	// 拍照后，压缩图片
	private Bitmap mbitmap;
	/**
	 * startTime is set when an upload starts and endTime when the result arrives; their difference
	 * is the duration shown in tv_date.
	 */
	private long startTime = 0, endTime = 0;
	/**
	 * 0 skips compression in onActivityResult; the radio buttons map 800px, 1024px and 1440px to
	 * 1, 2 and 3, so the default 2 matches the 1024px choice.
	 */
	private int compressMode = 2;// 默认

	@Override
	protected void initBundleData(Bundle mSavedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_recognition);
	}

	@Override
	protected void initView() {
		btnPhoto = (Button) findViewById(R.id.btn_photo);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		group = (RadioGroup) findViewById(R.id.rg_compressMode);
		tv_result = (TextView) findViewById(R.id.tv_result);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tv_date = (TextView) findViewById(R.id.tv_date);
	}

	@Override
	protected void initData() {
		// Lets tv_result scroll when the recognised text is longer than the view.
		tv_result.setMovementMethod(ScrollingMovementMethod.getInstance());
		mImageImpl = new ImageUploadApiImpl();
		btnPhoto.setOnClickListener(this);
		// 读取相机支持的图片大小
		try {
			// The camera is opened only to log its supported picture sizes and is released at
			// once; Camera.open returns null on a device with no back-facing camera, hence the
			// check.
			Camera camera = Camera.open();
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.getSupportedPreviewSizes();
				List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
				for (Camera.Size s : sizes) {
					LogUtils.d("admin", "支持分辨率高==" + s.height + " 宽==" + s.width);
				}

				// Releasing here frees the camera for the capture app started later from the
				// dialog.
				camera.stopPreview();
				camera.release();
			}
		} catch (RuntimeException e) {
			// 相机被其他应用占用
			e.printStackTrace();
		}

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// For example, checking rb_1440px sets compressMode to 3, which the next upload
				// passes on to the compressor.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_800px:
					compressMode = 1;
					break;
				case R.id.rb_1024px:
					compressMode = 2;
					break;
				case R.id.rb_1440px:
					compressMode = 3;
					break;
				case R.id.rb_max:
					compressMode = 0;
					break;

				}
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo:
			showPicturePicker(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 *            图片路径
	 */
	private void uploadImages(String path) {
		// Timing starts before the request is queued, so the duration shown includes upload and
		// recognition.
		startTime = System.currentTimeMillis();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("image", new File(path));

		// This activity receives the size, progress, success and failure callbacks for this
		// upload.
		mImageImpl.uploadImages(0, compressMode, params, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 可以根据多个请求代码来作相应的操作
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case CHOOSE_PICTURE:
				Bitmap bm = null;
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					bm = MediaStore.Images.Media
							.getBitmap(resolver, originalUri);
					if (bm != null) {
						// Scales to a third on each side, e.g. 3000x2400 becomes 1000x800; the
						// full-size bitmap is recycled because only the scaled copy is displayed.
						// This branch previews only and does not upload.
						Bitmap zoomBitmap = BitmapUtils.zoomBitmap(bm,
								bm.getWidth() / 3, bm.getHeight() / 3);
						bm.recycle();
						ivPhoto.setImageBitmap(zoomBitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;

			case TAKE_PICTURE:

				// Take the previous compressed bitmap off the preview and recycle it before replacing
				// it, so repeated captures don't pile up bitmaps.
				if (mbitmap != null) {
					ivPhoto.setImageBitmap(null);
					BitmapUtils.bitmapRecycle(mbitmap);
				}

				// 拍照完，图片压缩
				if (compressMode != 0) {
					// The compressed bitmap is written back over the same temp file, so the later
					// upload sends the smaller image; with mode 0 the capture app's file is
					// uploaded unchanged.
					mbitmap = BitmapUtils.compressImage(
							FileUtils.getPhotoGraphTempPath(), compressMode);
					if (mbitmap != null) {
						BitmapUtils.savePhotoToSDCard(mbitmap,
								FileUtils.getPhotoGraphTempPath());
						LogUtils.d("admin", "拍照width==" + mbitmap.getWidth()
								+ "hight==" + mbitmap.getHeight());
						ivPhoto.setImageBitmap(mbitmap);
					}
				}
				
				//上传识别
				uploadImages(FileUtils.getPhotoGraphTempPath());
				break;
			}
		}

	}

	/**
	 * 弹出对话框，选择图片来源
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);

		String[] items = { "拍照" };
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 直接调用相机
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the capture app write the full image to the temp path;
					// the TAKE_PICTURE branch reads that path rather than the returned intent.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(FileUtils
									.getPhotoGraphTempPath())));
					startActivityForResult(intentFromCapture, TAKE_PICTURE);
					break;
				case 1:// 从相册中获取
					Intent intentpick = new Intent(Intent.ACTION_GET_CONTENT);
					intentpick.setType("image/*");
					startActivityForResult(intentpick, CHOOSE_PICTURE);
					break;

				}
			}

		});
		builder.create().show();
	}

	@Override
	public void complete(ImageRecognitionBean result) {
		ll_loading.setVisibility(View.GONE);
		endTime = System.currentTimeMillis();
		// For example, a start at 1000 ms and an end at 2200 ms shows "耗时:1200ms".
		tv_date.setText("耗时:" + (endTime - startTime) + "ms");
		// 识别完删除图片
		FileUtils.delFile(FileUtils.getPhotoGraphTempPath());

		String text = "";
		// Item texts are joined with no separator, e.g. "ab" and "cd" give "abcd"; an empty list
		// shows the no-result message instead.
		if (ListUtils.isEmpty(result.getContent())) {
			text = "识别无结果";
		} else {
			for (int i = 0; i < result.getContent().size(); i++) {
				text += result.getContent().get(i).getText();
			}
		}
		tv_result.setText(text);

	}

	@Override
	public void fail(String error) {
		ll_loading.setVisibility(View.GONE);
		// The error text is ignored; the user always sees the same toast.
		CommonUtils.showToast(baseContext, "上传失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference only; the bitmap itself is not recycled here.
		mbitmap = null;
	}

	@Override
	public void onProgressUpdate(long progress) {
		LogUtils.d("admin", "progress==" + progress);

	}

	@Override
	public void onfileTotalSize(long totalSize) {
		LogUtils.d("admin", "totalSize==" + totalSize);
		// The view change is routed through the handler, so it runs on the handler's thread rather
		// than the caller's.
		Message message = new Message();
		message.what = 1;
		message.obj = totalSize;
		handler.sendMessage(message);

	}

	/**
	 * A Handler built with no arguments is bound to the Looper of the thread constructing the
	 * activity; only message code 1 does anything, showing the loading bar.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ll_loading.setVisibility(View.VISIBLE);

				break;

			default:
				break;
			}
		}
	};
}

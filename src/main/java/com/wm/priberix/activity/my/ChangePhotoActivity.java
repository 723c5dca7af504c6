/*
 * Builds a bottom choice panel in code over a dimmed backdrop. The camera and album choices each
 * start another activity for a result. onActivityResult then decodes the returned picture, writes
 * it as a PNG, hands back its path and finishes. A failed write also finishes without a result.
 */
package com.wm.priberix.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a picture, taken with the camera or chosen from the album, and keeps it as "portrait.png"
 * in the file cache; the caller gets result code 1001 with the picture's path in "PicPath".
 * A tap outside the choices, or no picture, closes it with no result.
 */
public class ChangePhotoActivity extends BaseActivity {

	/**
	 * The caller checks this result code in its own onActivityResult; it is not RESULT_OK.
	 */
	public static final int RESULT_PHOTO = 1001;

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	/**
	 * The caller's onActivityResult sees request code 1006 and, on success, result code
	 * RESULT_PHOTO.
	 */
	public static void actionChangePhotoAct(Activity activity, int type) {
		Intent intent = new Intent(activity, ChangePhotoActivity.class);
		intent.putExtra("requestType", 1006);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 1006);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		// 0x80000000 is black at half alpha, which dims the screen behind the panel.
		root.setBackgroundColor(0x80000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.addView(choice("拍照", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No output Uri is given, so the camera returns only a small thumbnail Bitmap in
				// the "data" extra, which is read below.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		}));
		panel.addView(choice("从相册选择", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_ALBUM);
			}
		}));
		panel.addView(choice("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}));
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	private TextView choice(String text, View.OnClickListener listener) {
		TextView choice = new TextView(this);
		choice.setText(text);
		choice.setGravity(Gravity.CENTER);
		// Converts 16 dp to pixels, e.g. 48 px at density 3.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		choice.setPadding(padding, padding, padding, padding);
		choice.setOnClickListener(listener);
		return choice;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the camera or the album lands here with a non-OK code and closes the
		// whole chooser.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		Bitmap picture = null;
		// A camera result carries the Bitmap itself, while an album result carries a content Uri
		// that is opened and decoded.
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			picture = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// decodeStream returns null for data that is not an image, and the null check
				// below then just finishes.
				picture = BitmapFactory.decodeStream(in);
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (picture == null) {
			finish();
			return;
		}
		// mFileCache comes from BaseActivity, and the fixed name means each new pick overwrites
		// the previous portrait.
		File file = mFileCache.getFile("portrait.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		Intent result = new Intent();
		result.putExtra("PicPath", file.getAbsolutePath());
		setResult(RESULT_PHOTO, result);
		finish();
	}
}

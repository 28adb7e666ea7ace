package com.fenlavex.bsims.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.adapter.UploadAdapter;

import java.io.File;
import java.util.List;

/**
 * The picture upload popup, shown at the bottom of the screen as soon as it is made: 拍照 starts
 * the camera writing to getFilePath() (request code 1), 从相册选择 the album (request code 2); the
 * activity receives the result in onActivityResult.
 */
public class BSUPloadPopWindows extends PopupWindow implements View.OnClickListener {
	private static final int TAKE_PICTURE = 1;
	private static final int RESULT_LOAD_IMAGE = 2;

	private final Activity activity;
	private final String filePath;

	/**
	 * parent: the view the popup is shown over. pictures, adapter and index belong to a grid of
	 * pictures; the head-image caller gives none, and the popup uses none.
	 */
	public BSUPloadPopWindows(Activity activity, View parent, List<String> pictures, UploadAdapter adapter, int index) {
		super(View.inflate(activity, R.layout.bsupload_popwindow, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		filePath = new File(activity.getExternalCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg").getPath();
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getContentView();
		view.findViewById(R.id.upload_camera).setOnClickListener(this);
		view.findViewById(R.id.upload_album).setOnClickListener(this);
		view.findViewById(R.id.upload_cancel).setOnClickListener(this);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** The file the camera writes the photo to. */
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.upload_camera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			activity.startActivityForResult(intent, TAKE_PICTURE);
		} else if (v.getId() == R.id.upload_album) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
		}
		dismiss();
	}
}

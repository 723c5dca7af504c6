/*
 * Page for writing a post with a title, body text, pictures and an optional topic, then publishing
 * it. The pictures live in a selection list shared with PhotoSelectConfig, and the selector and
 * preview pages are opened on top of this page. Publishing runs in three stages: a background task
 * scales each picture into a cache file, the files are uploaded in one request, and the returned
 * URLs are posted with the text. isPublishing blocks a second publish until either network step
 * ends, and the scaled cache files are deleted once the upload returns.
 */
package com.wm.priberix.pages.photo;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.InputMethodHelper;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.dto.UploadIconBean1;
import com.wm.priberix.business.dto.UploadPath;
import com.wm.priberix.business.dto.showvision.ShowVisionDto;
import com.wm.priberix.business.dto.showvision.UploadImgResult;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.photo.adapter.PictureAdapter;
import com.wm.priberix.pages.photo.cache.PhotoFileUtil;
import com.wm.priberix.pages.photo.model.ScaledBitmapResult;
import com.wm.priberix.pages.photo.param.ReqContentOperation;
import com.wm.priberix.pages.photo.pictureselector.PicturePreviewPage;
import com.wm.priberix.pages.photo.pictureselector.PictureSelectorPage;
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMFocusPublishPage extends BasePage implements InputMethodHelper.OnInputMethodListener, PictureAdapter.AddPicListener, PictureAdapter.PictureActionListener {

	private static final String TAG = DMFocusPublishPage.class.getSimpleName();

	/**
	 * Limit shown in the title counter; the counter only displays TITLE_MAX minus the current
	 * length and does not itself cap input.
	 */
	private final int TITLE_MAX = 20;
	private View navHolder;
	private EditText etTitle;
	private TextView tvTitleLeft;
	private EditText etContent;

	private RecyclerView recyclerView;

	private RelativeLayout rlTopic;
	private TextView tvTopic;
	private TextView tvTopicHint;

	private GradientButton btPublish;
	private TextWatcher titleTextWatcher;
	private TextWatcher contentTextWatcher;

	/**
	 * Holds the same list object as PhotoSelectConfig.selectedMedia, assigned in initViews and
	 * never copied, so the adapter, the checks and the upload all work on the shared selection.
	 */
	private List<LocalMedia> list;
	private PictureAdapter adapter;

	/**
	 * Snapshots of the two text fields, refreshed by the back, button-state and validation checks;
	 * publishNet sends the values stored by doPublish.
	 */
	private String sTitle;
	private String sContent;

	/**
	 * Screen size in pixels, used as the target size when decoding pictures for scaling.
	 */
	private int screenWidth, screenHeight;
	private String topicId;
	private String topicName;
	private View mActionBar;
	/**
	 * True from the start of scaling until the upload or publish request ends; doPublish returns
	 * at once while it is set.
	 */
	private boolean isPublishing;

	public DMFocusPublishPage(Context context) {
		super(context);
	}

	public static String getPageInUrl() {
		return "app://" + DMFocusPublishPage.class.getSimpleName();
	}

	@Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		initViews();
		// greenrobot EventBus throws when the same subscriber registers twice, so the check keeps
		// a repeated init from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		InputMethodHelper.getInstance().register(baseActivity, this);
		isPublishing = false;
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		InputMethodHelper.getInstance().unregister(baseActivity);
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();

		getData();
	}

	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		// The grid is refreshed on each show because the shared selection list can change while
		// another page is in front, and the button state depends on its size.
		adapter.notifyDataSetChanged();
		refreshTitleView();
	}

	@Override
	public boolean onEnableBackPressed() {
		// Back presses go through the discard check below instead of leaving directly.
		doBackward();
		return false;
	}

	public void doBackward() {
		doBackward(false);
	}

	/**
	 * With force the page leaves without asking; otherwise it leaves at once only when title, body
	 * and picture list are all empty, and else shows a dialog whose right button leaves and whose
	 * left button only closes it.
	 */
	public void doBackward(boolean force) {
		if (force) {
			super.backward();
			return;
		}
		sTitle = etTitle.getText().toString();
		sContent = etContent.getText().toString();
		if (StringUtil.isEmpty(sTitle) && StringUtil.isEmpty(sContent) && list.size() <= 0) {
			super.backward();
			return;
		}
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.setContent("是否取消发布？已编辑内容将被删除！");
		dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
		dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		dialog.setLeftButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		dialog.setRightButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				// The qualified super call reaches BasePage.backward from inside the anonymous
				// listener.
				DMFocusPublishPage.super.backward();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dialog.show();
	}

	/**
	 * Enables the publish button when any one of title, body or pictures is present; doPublish
	 * still checks each of them, so a partly filled post gets a toast rather than a request.
	 */
	private void refreshTitleView() {
		sTitle = etTitle.getText().toString();
		sContent = etContent.getText().toString();
		if (StringUtil.isEmpty(sTitle) && StringUtil.isEmpty(sContent) && list.size() == 0) {
			btPublish.setEnabled(false);
		} else {
			btPublish.setEnabled(true);
		}
	}

	private void initViews() {
		// On KITKAT and later the placeholder view is sized to the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int sbHeight = AndroidUtil.getStatusBarHeight(getContext());
			ViewGroup.LayoutParams lp = navHolder.getLayoutParams();
			lp.height = sbHeight;
			navHolder.setLayoutParams(lp);
		}
		screenWidth = AndroidUtil.getScreenWidth(getContext());
		screenHeight = AndroidUtil.getScreenHeight(getContext());

		// Store and vendor ids fall back to the current store only when the page was not given
		// them.
		if (StringUtil.isEmpty(pageStoreId)) {
			pageStoreId = StoreManager.getInstance().getStoreId();
		}
		if (StringUtil.isEmpty(pageVenderId)) {
			pageVenderId = StoreManager.getInstance().getVenderId();
		}

		// The config is reset before selectedMedia is read further down, so the page binds to the
		// list as it stands after the reset.
		PhotoSelectConfig.getInstance().reset();

		TextViewUtil.refreshCursorOnAttach(etTitle);
		TextViewUtil.refreshCursorOnAttach(etContent);

		etTitle.setText("");
		tvTitleLeft.setText(TITLE_MAX + "");
		titleTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remaining count, for example 7 typed characters show 13.
				int len = s.length();
				int left = TITLE_MAX - len;
				tvTitleLeft.setText(left + "");
				refreshTitleView();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		etTitle.addTextChangedListener(titleTextWatcher);

		contentTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshTitleView();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		etContent.addTextChangedListener(contentTextWatcher);

		list = PhotoSelectConfig.getInstance().selectedMedia;

		// The 2 dp gap is used both by the decoration and by the item width calculation below.
		int spacing = AndroidUtil.dp2px(getContext(), 2);
		GridSpacingDecoration gridSpacingItemDecoration = new GridSpacingDecoration.Builder(getContext())
				.setHorizontalSpacing(spacing)
				.setVerticalSpacing(spacing)
				.setColor(0)
				.build();
		recyclerView.addItemDecoration(gridSpacingItemDecoration);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), PhotoSelectConfig.getInstance().gridSpanCount));
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		int count = PhotoSelectConfig.getInstance().gridSpanCount;
		// Splits the screen width, less 22 dp of margins and the gaps between columns, evenly
		// across the columns; for example a 1080 px screen at 3x density with 4 columns gives
		// (1080 - 66 - 3 * 6) / 4 = 249 px.
		int itemWidth = (int) ((AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 22) - (count - 1) * 1.0f * spacing) / count);// 适配边距
		adapter = new PictureAdapter(getContext(), itemWidth, PhotoSelectConfig.getInstance().maxSelectCount, this);
		adapter.setPictures(list);
		recyclerView.setAdapter(adapter);
		adapter.setOnPictureActionListener(this);

		refreshTopicView();
		refreshTitleView();

		etTitle.requestFocus();
	}

	private void getData() {

	}

	/**
	 * Checks run in the order title, body, pictures; the first empty one shows a toast and stops,
	 * and only when all three are present does scaling start.
	 */
	private void doPublish() {
		if (isPublishing) return;
		sTitle = etTitle.getText().toString();
		if (StringUtil.isEmpty(sTitle)) {
			ToastUtil.showNormalToast(getContext(), "请输入标题！", Toast.LENGTH_SHORT);
			return;
		}
		sContent = etContent.getText().toString();
		if (StringUtil.isEmpty(sContent)) {
			ToastUtil.showNormalToast(getContext(), "请说一说现在的想法！", Toast.LENGTH_SHORT);
			return;
		}
		if (list.size() == 0) {
			ToastUtil.showNormalToast(getContext(), "请添加图片！", Toast.LENGTH_SHORT);
			return;
		}
		scaleAndUploadAndPublish();
	}

	/**
	 * The flag is set on the calling thread before the task starts, so a second tap during scaling
	 * is ignored.
	 */
	private void scaleAndUploadAndPublish() {
		isPublishing = true;
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				showLoadingDialog();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				return scaleImages(voids);
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				uploadScaledImages(aVoid);
			}

			// Each picture is decoded sampled against the screen size, compressed with the limit
			// argument 900 and written as JPEG at the returned quality into a new cache file; the
			// media is marked scaled only if that file exists, since a failed write deletes it.
			protected Void scaleImages(Void... voids) {
				for (int i = 0; i < list.size(); i++) {
					LocalMedia media = list.get(i);
					String bitmapPath = media.path;
					Bitmap bitmap = CommonUtils2.decodeSampledBitmap(bitmapPath, screenWidth, screenHeight);
					ScaledBitmapResult result = CommonUtils2.compressBitmapToLimit(bitmap, 900);
					File file = PhotoFileUtil.getImageFile(getContext());
					writeBitmap2File(result.bitmap, file, result.quality);
					// Logs the size in kilobytes by integer division, for example 307200 bytes
					// logs 300kb.
					DMLog.w(TAG, (file.length() / 1024) + "kb");
					if (file.exists()) {
						media.isScale = true;
						media.scalePath = file.getAbsolutePath();
					}
				}
				return null;
			}

			// Unscaled pictures fall back to their original path, so the file list keeps one entry
			// per media item in list order.
			protected void uploadScaledImages(Void aVoid) {
				List<File> fileList = new ArrayList<>();
				for (LocalMedia media : list) {
					if (media.isScale) {
						fileList.add(new File(media.scalePath));
					} else {
						fileList.add(new File(media.path));
					}
				}
				uploadPhotoMulti(fileList);
			}

		}.execute();
	}

	/**
	 * written stays false unless compress reports success and both flush and close complete; in
	 * every other case the file is deleted so no partial JPEG stays in the cache.
	 */
	private static void writeBitmap2File(Bitmap bitmap, File file, int quality) {
		FileOutputStream fos = null;
		boolean written = false;
		try {
			fos = new FileOutputStream(file);
			boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			written = compressed;
		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					written = false;
				}
			}
			if (!written) {
				file.delete();
			}
		}
	}

	/**
	 * Copies the list into an array in the same order and uploads all files in one request;
	 * onLoading shows the loading dialog again.
	 */
	private void uploadPhotoMulti(List<File> fileList) {
		File[] files = new File[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			files[i] = fileList.get(i);
		}
		RequestManager.getInstance().uploadFiles(ApiEndpoints.ImageUrls.imagesUrl, UploadPath.SHOW_VISION.getPath(), files, UploadImgResult.class, new RequestListener() {

			@Override
			public void onSuccess(Object obj) {
				UploadImgResult result = (UploadImgResult) obj;
				handleUploadResult(result);
			}

			@Override
			public void onLoading() {
				showLoadingDialog();
			}

			// Returned URLs are paired with pictures by index, each with the picture's own width
			// and height; a count mismatch goes to onError with null arguments, which shows no
			// toast but still clears the cache and releases isPublishing.
			public void handleUploadResult(UploadImgResult result) {
				List<UploadIconBean1> bigImgList = result.data;
				if (bigImgList.size() == list.size()) {
					List<ShowVisionDto> visionImgs = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						LocalMedia media = list.get(i);
						ShowVisionDto visionDto = ShowVisionDto.fromImg(bigImgList.get(i).imageUrl, media.width, media.height);
						visionImgs.add(visionDto);
					}
					// The cache is cleared right after the publish request is issued, since the
					// uploaded files are no longer read.
					publishNet(visionImgs);
					clearScaleImgCache();
				} else {
					onError(null, null);
				}
			}

			@Override
			public void onError(String errorNo, String errorMessage) {
				dismissLoadingDialog();
				if (!StringUtil.isEmpty(errorMessage))
					ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
				clearScaleImgCache();
				isPublishing = false;
			}
		});
	}

	/**
	 * Deletes each scaled cache file and resets the media to its unscaled state, so a later
	 * publish scales again from the original path.
	 */
	private void clearScaleImgCache() {
		for (LocalMedia media : list) {
			if (media.isScale) {
				File file = new File(media.scalePath);
				if (file.exists()) {
					file.delete();
				}
				media.isScale = false;
				media.scalePath = null;
			}
		}
	}

	/**
	 * Sends store, vendor, topic, the title and body stored by doPublish and the image list; on
	 * success the page shows any server message and leaves with force, skipping the discard
	 * dialog.
	 */
	private void publishNet(List<ShowVisionDto> visionImgs) {
		ReqContentOperation p = ReqContentOperation.getPublishOperation(pageStoreId, pageVenderId, topicId, sTitle, sContent, visionImgs);
		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "/show/content/contentOperation", p);
		RequestManager.getInstance().post(Api.URLS.SHOW_VISION, params, BasePo.class, new RequestListener() {
			@Override
			public void onSuccess(Object obj) {
				BasePo po = (BasePo) obj;
				handlePublishResult(po);
			}

			public void handlePublishResult(BasePo po) {
				dismissLoadingDialog();
				if (!StringUtil.isEmpty(po.result)) {
					ToastUtil.showSuccessToast(getContext(), po.result, Toast.LENGTH_SHORT);
				}
				doBackward(true);
				isPublishing = false;
			}

			@Override
			public void onError(String errorNo, String errorMessage) {
				// The scaled cache was already cleared after upload, so only the dialog and the
				// flag are reset here, and a retry scales and uploads again.
				dismissLoadingDialog();
				if (!StringUtil.isEmpty(errorMessage))
					ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
				isPublishing = false;
			}

			@Override
			public void onLoading() {

			}

		});
	}

	/**
	 * A topic counts as chosen only when both id and name are non-empty; otherwise the default
	 * label and the hint show.
	 */
	private void refreshTopicView() {
		if (StringUtil.isEmpty(topicId) || StringUtil.isEmpty(topicName)) {
			tvTopic.setText("添加话题");
			tvTopicHint.setVisibility(View.VISIBLE);
		} else {
			tvTopic.setText(topicName);
			tvTopicHint.setVisibility(View.GONE);
		}
	}

	private void btPublishClick() {
		doPublish();
	}

	private void rlTopicClick() {
		String url = DMFocusTopicListPage.getPageInUrl(pageStoreId, pageVenderId);
		navigator.forward(url, new PageCallback() {
			@Override
			public void callback(Map<String, String> params) {
				// A callback without topicId leaves the current topic unchanged, while the value
				// none clears it.
				if (params.containsKey("topicId")) {
					if (params.get("topicId").equals("none")) {
						topicId = "";
						topicName = "";
					} else {
						topicId = params.get("topicId");
						topicName = params.get("topicName");
					}
					refreshTopicView();
				}
			}
		});
	}

	/**
	 * greenrobot EventBus 2 refuses to register a subscriber that has no onEvent methods, so this
	 * empty handler lets the registration in onPageInit succeed.
	 */
	public void onEventMainThread(BaseEvent event) {

	}

	@Override
	public void onInputMethodStatusChanged(boolean popup, int keyboardHeight) {
	}

	private void switchInputMethod(View target, boolean show) {
		InputMethodHelper.getInstance().switchInputMethod(target, show);
	}

	@Override
	public void onAddPicClick() {
		// The selector opens whether the storage permission is granted or refused.
		PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
			@Override
			public void onPermissionSuccess(List<String> permission) {
				forwardToPictureSelectorPage();
			}

			@Override
			public void onPermissionFali() {
				forwardToPictureSelectorPage();
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * The result is cleared and the current selection backed up, then pushFlow runs, all before
	 * the selector opens.
	 */
	private void forwardToPictureSelectorPage() {
		PhotoSelectConfig.getInstance().clearResult();
		PhotoSelectConfig.getInstance().backupSelected();
		pushFlow();
		String url = PictureSelectorPage.getPageInUrl();
		navigator.forward(url);
	}

	@Override
	public void onItemClick(int position, View v) {
		// The selection is backed up before the preview opens at the tapped position.
		PhotoSelectConfig.getInstance().backupSelected();
		String url = PicturePreviewPage.getPageInUrl(false, position);
		navigator.forward(url);
	}

	@Override
	public void onItemDeleteClick(int position) {
		// The picture count may now be zero, so the button state is checked again and the grid is
		// laid out again.
		refreshTitleView();
		recyclerView.requestLayout();
	}
}

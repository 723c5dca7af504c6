/*
 * Grid picker of local photos that loads device media, groups it into folders and tracks a
 * selection shared through PhotoSelectConfig. The page registers on EventBus and builds the grid
 * in init. Each forward to it builds a LocalMediaLoader and reloads. handleMediaData rebuilds the
 * folder list with an "all photos" folder first, then the load callback fills currentFolderMedias
 * (the config's resultMedia) in place and binds the adapter. Picking a folder swaps the grid
 * contents. Tapping a photo opens PicturePreviewPage in allMode at that index. Check changes made
 * there come back as PictureSelectCheckedEvent and refresh the affected cells. Taking a photo
 * rescans storage, reloads and auto-selects the new file.
 */
package com.wm.priberix.pages.photo.pictureselector;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.common.PageCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.pages.photo.PhotoCapturePage;
import com.wm.priberix.pages.photo.PhotoSelectConfig;
import com.otaliastudios.cameraview.CameraUtils;
import com.wm.priberix.pages.photo.pictureselector.adapter.FolderAdapter;
import com.wm.priberix.pages.photo.pictureselector.adapter.PictureGridAdapter;
import com.wm.priberix.pages.photo.pictureselector.decoration.GridSpacingDecoration;
import com.wm.priberix.pages.photo.pictureselector.event.PictureSelectCheckedEvent;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMediaFolder;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMediaLoader;
import com.wm.priberix.pages.photo.pictureselector.view.FolderPopView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictureSelectorPage extends BasePage implements FolderAdapter.FolderClickListener,
        PictureGridAdapter.PictureSelectListener {
    private static final String TAG = PictureSelectorPage.class.getSimpleName();

    private View mActionBar;
    private LinearLayout llTitle;
    private TextView tvTitle;
    private ImageView ivTitle;
    private RecyclerView recyclerView;
    private GradientButton btConfirm;
    private FolderPopView vFolderPop;

    private PictureGridAdapter adapter;
    private View navHolder;

    /**
     * Same object as PhotoSelectConfig.resultMedia; it is always cleared and refilled, never
     * replaced, so the preview page in allMode pages through exactly this grid.
     */
    private List<LocalMedia> currentFolderMedias;// 当前文件夹的数据源
    /**
     * Same object as PhotoSelectConfig.tempSelectedMedia, the selection that the adapter and the
     * preview page both edit.
     */
    private List<LocalMedia> operationMedias;// 文件操作的数据源

    private List<LocalMediaFolder> foldersList;
    private LocalMediaLoader mediaLoader;

    /**
     * Created with the page, it posts to the thread that built the page; notifySysMedia uses it to
     * leave the media scanner's callback thread.
     */
    private Handler handler = new Handler();
    /**
     * Path of a just-captured photo, kept until the next media load selects it and then reset to
     * null.
     */
    private String selectPicPath;

    public static String getPageInUrl() {
        return "app://" + PictureSelectorPage.class.getSimpleName();
    }

    public PictureSelectorPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Reloads media on every forward to this page, not only the first, so folders and the grid
        // pick up files added in the meantime.
        getData();
    }

    @Override
    public boolean onEnableBackPressed() {
        // Runs the page's own back handling, which closes the folder popup first if it is open.
        doBackward();
        return false;
    }

    public void doBackward() {
        // A visible popup takes the back action; only a second back leaves the flow.
        if (vFolderPop.getVisibility() == View.VISIBLE) {
            vFolderPop.hide();
        } else {
            popFlow(null);
        }
    }

    private void initViews() {
        // The folder popup's top margin is the action bar height plus, on KitKat and later, the
        // status bar height, so the popup opens below the header.
        int margin = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            navHolder.setLayoutParams(layoutParams);
            margin += statusBarHeight;
        }
        setStatusBarDarkValue(false);
        // Disabled until a load or selection change lets refreshTitleView decide from the
        // selection size.
        btConfirm.setEnabled(false);
        foldersList = new ArrayList<>();
        currentFolderMedias = PhotoSelectConfig.getInstance().resultMedia;
        operationMedias = PhotoSelectConfig.getInstance().tempSelectedMedia;
        // The arrow stays hidden until the first load has produced folders.
        ivTitle.setVisibility(View.GONE);

        vFolderPop.setContentMarginTop(margin);
        vFolderPop.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        int borderColor = getColor(R.color.black_222);
        int spacing = AndroidUtil.dp2px(getContext(), 2);
        int spanCount = PhotoSelectConfig.getInstance().previewSpanCount;
        GridSpacingDecoration decoration = new GridSpacingDecoration.Builder(getContext())
                .setHorizontalSpacing(spacing)
                .setVerticalSpacing(spacing)
                .setColor(borderColor)
                .build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        // The column width subtracts the gaps between columns only. For example, a 1080px screen,
        // spanCount 4 and 6px spacing give (1080 - 18) / 4 = 265.5, truncated to 265.
        int thumbnailWidth = (int) ((screenWidth - (spanCount - 1) * 1f * spacing) / spanCount);
        adapter = new PictureGridAdapter(getContext(), thumbnailWidth,
                PhotoSelectConfig.getInstance().maxSelectCount);
        adapter.setOnPictureSelectListener(this);
        adapter.setData(currentFolderMedias, operationMedias);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        mediaLoader = new LocalMediaLoader(getContext(),
                PhotoSelectConfig.getInstance().selectMode);
        readLocalMedia(false);
    }

    private void readLocalMedia(final boolean selectLastPic) {
        showLoadingDialog();
        mediaLoader.loadMedia(new LocalMediaLoader.LocalMediaLoadCallback() {
            @Override
            public void onLoadComplete(List<LocalMedia> mediaList) {
                dismissLoadingDialog();
                handleMediaData(mediaList, selectLastPic);
                // An empty device yields no folders, so the title, popup and adapter keep their
                // previous state.
                if (foldersList.size() == 0) return;
                final LocalMediaFolder folder = foldersList.get(0);
                folder.isChecked = true;
                final List<LocalMedia> imagesData = folder.images;
                // The contents are replaced only when the "all photos" list is at least as long as
                // what the grid holds, so a grid already filled from an earlier load is never
                // shortened here.
                if (imagesData.size() >= currentFolderMedias.size()) {
                    currentFolderMedias.clear();
                    currentFolderMedias.addAll(imagesData);
                    vFolderPop.setFolders(foldersList);
                }
                ivTitle.setVisibility(View.VISIBLE);
                vFolderPop.setSwitchVisibleListener(new FolderPopView.SwitchVisibleListener() {
                    @Override
                    public void onSwitchVisible(boolean isVisible) {
                        // The arrow points up while the folder list is open and down while it is
                        // closed.
                        ivTitle.setImageResource(isVisible ? R.drawable.picture_title_arrow_up : R.drawable.picture_title_arrow_down);
                    }
                });

                tvTitle.setText(folder.name);

                llTitle.setOnClickListener(new View.OnClickListener() {
                    /**
                     * 当前文件夹有图片时才弹出目录列表
                     */
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The folder list opens only when the current folder has photos, and it
                        // receives the current selection each time.
                        if (currentFolderMedias != null && currentFolderMedias.size() > 0) {
                            vFolderPop.show();
                            vFolderPop.setSelectedMedias(operationMedias);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                if (adapter != null) {
                    // Rebinding after the load shows the new list and the selection, including a
                    // photo toggled in handleMediaData.
                    adapter.setData(currentFolderMedias, operationMedias);
                    refreshTitleView();
                }
            }
        });
    }

    private void handleMediaData(List<LocalMedia> mediaList, boolean selectLastPic) {
        foldersList.clear();
        LocalMediaFolder localFolder = new LocalMediaFolder();
        int count = mediaList.size();
        for (int i = 0; i < count; i++) {
            LocalMedia media = mediaList.get(i);
            String path = media.path;
            // Only a reload after a capture selects the photo whose path matches the returned
            // file, through the adapter's toggleSelection.
            if (selectLastPic && path.equals(selectPicPath)) {
                adapter.toggleSelection(media);
            }
            // Photos are grouped by the folder that the loader derives from each path, and the
            // folder's count rises with each photo.
            LocalMediaFolder folder = mediaLoader.getOrCreateFolder(path, foldersList);
            folder.images.add(media);
            folder.imageNum++;
        }
        // Cleared after the pass so later reloads do not toggle the same photo again.
        selectPicPath = null;
        if (mediaList.size() > 0) {
            mediaLoader.sortFolders(foldersList);
            // The aggregate folder goes in at index 0 after the others are sorted. For example,
            // photos 3 in A and 2 in B give [all photos (5), then A and B in loader order], with
            // the cover from the first loaded photo.
            foldersList.add(0, localFolder);
            localFolder.firstImagePath = mediaList.get(0).path;
            localFolder.name = "所有照片";
            localFolder.images.addAll(mediaList);
            localFolder.imageNum = mediaList.size();
        }
    }

    public void onEventMainThread(BaseEvent event) {
        // Events come from PicturePreviewPage's check toggle; other BaseEvent types are ignored.
        if (event instanceof PictureSelectCheckedEvent) {
            LocalMedia localMedia = ((PictureSelectCheckedEvent) event).media;
            switchCheckedState(localMedia);
        }
    }

    private void switchCheckedState(LocalMedia localMedia) {
        // Redraws each selected cell, because renumbering can change all their badges, and then
        // the toggled cell, which is no longer in the list once unchecked.
        refreshrSelection();
        adapter.notifyItemChanged(localMedia.position);
        refreshTitleView();
    }

    private void refreshrSelection() {
        int size = operationMedias.size();
        for (int i = 0; i < size; i++) {
            LocalMedia cMedia = operationMedias.get(i);
            // Uses each photo's stored position field as the adapter index, so it depends on that
            // field matching the cell's place in the grid.
            adapter.notifyItemChanged(cMedia.position);
        }
    }

    @Override
    public void onItemClick(String folderName, List<LocalMedia> images) {
        tvTitle.setText(folderName);
        // Fills the shared list in place rather than swapping it, keeping the config and the
        // preview page on the same object.
        currentFolderMedias.clear();
        currentFolderMedias.addAll(images);
        adapter.setData(currentFolderMedias, operationMedias);
        vFolderPop.hide();
    }

    private void btConfirmClick() {
        // Calls restoreSelected on the shared config before leaving, the same order the preview
        // page's confirm uses.
        PhotoSelectConfig.getInstance().restoreSelected();
        doBackward();
    }

    private void refreshTitleView() {
        ViewGroup.LayoutParams layoutParams = btConfirm.getLayoutParams();
        // Shows the selection count on the button, for example "下一步(3)", widening it from 65dp to
        // 69dp; it is disabled with an empty selection.
        if (operationMedias.size() > 0) {
            btConfirm.setEnabled(true);
            btConfirm.setText("下一步(" + operationMedias.size() + ")");
            layoutParams.width = AndroidUtil.dp2px(getContext(), 69);
        } else {
            btConfirm.setEnabled(false);
            btConfirm.setText("下一步");
            layoutParams.width = AndroidUtil.dp2px(getContext(), 65);
        }
        btConfirm.setLayoutParams(layoutParams);
    }

    @Override
    public void onTakePhoto() {
        // Both camera and storage write permissions are needed before capture; if either is
        // missing, the request path asks for both.
        if (PermissionUtil.hasPermissions(getContext(), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            toPhotoCapturePage();
        } else {
            requestPermission();
        }
    }

    private void toPhotoCapturePage() {
        // Devices without a camera get a toast and stay on the grid.
        if (!CameraUtils.hasCameras(navigator.getContext())) {
            ToastUtil.showAlertToast(navigator.getContext(), "当前设备无摄像头", 0);
            return;
        }
        String url = PhotoCapturePage.getPageInUrl();
        navigator.forward(url, new PageCallback() {
            @Override
            public void callback(Map<String, String> result) {
                // The capture page reports the saved file under "selectPicPath"; without that key
                // nothing is scanned or selected.
                if (result.containsKey("selectPicPath")) {
                    selectPicPath = result.get("selectPicPath");
                    notifySysMedia(selectPicPath);
                }
            }
        });
    }

    private void notifySysMedia(String path) {
        // The new file is scanned into the system media store first, because the loader would not
        // list it before the scan.
        MediaScannerConnection.scanFile(getContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The scan callback arrives off the page's thread, so the reload, which touches
                // views, is posted back through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reloading with true makes handleMediaData select the captured photo.
                        readLocalMedia(true);
                    }
                });
            }
        });
    }

    private void requestPermission() {
        PermissionUtil.requestPermission(getContext(), new PermissionUtil.IPermission() {
            @Override
            public void onPermissionSuccess(List<String> permissions) {
                // Once permission is granted, it goes through the same camera check as an
                // immediate start; a refusal does nothing.
                toPhotoCapturePage();
            }

            @Override
            public void onPermissionFali() {

            }
        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        // The grid position is used directly as the preview index, which works because in allMode
        // the preview pages through resultMedia, the same list the grid shows.
        String url = PicturePreviewPage.getPageInUrl(true, position);
        navigator.forward(url);
    }
}

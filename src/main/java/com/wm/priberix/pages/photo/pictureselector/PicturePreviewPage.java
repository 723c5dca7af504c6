/*
 * Full-screen swipe preview of local photos whose selection edits the shared PhotoSelectConfig
 * lists in place. initViews picks what to page through: resultMedia in allMode, otherwise
 * tempSelectedMedia. Selection changes always go to tempSelectedMedia, held here as
 * operationMedias. Checking or unchecking the shown photo renumbers the selection, redraws the
 * header and posts a PictureSelectCheckedEvent so the grid page can refresh its cells. Outside
 * allMode, the delete icon removes the photo from the selection and leaves the page once nothing
 * is selected. Swipes update currentIndex, and every redraw reads mediaList at that index.
 */
package com.wm.priberix.pages.photo.pictureselector;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.pages.photo.PhotoSelectConfig;
import com.wm.priberix.pages.photo.pictureselector.adapter.PreviewPagerAdapter;
import com.wm.priberix.pages.photo.pictureselector.event.PictureSelectCheckedEvent;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturePreviewPage extends BasePage implements ViewPager.OnPageChangeListener {

    private PreviewPagerAdapter adapter;
    /**
     * Decides which list is previewed and which controls show; nothing in this class assigns it,
     * and getPageInUrl carries it as a query parameter of the same name.
     */
    boolean allMode;
    /**
     * Index into mediaList of the page on screen; it starts from the passed-in value and then
     * follows swipes through onPageSelected.
     */
    int currentIndex;
    private View mActionBar;
    private TextView tvTitle;
    private TextView tvCheck;
    private ImageView ivTitleDelete;
    private GradientButton btConfirm;
    /**
     * Outside allMode this is the same list object as operationMedias, so removing a selection
     * also shrinks what the pager shows.
     */
    private List<LocalMedia> mediaList;
    /**
     * Always PhotoSelectConfig.tempSelectedMedia, the list PictureSelectorPage also reads, so
     * edits here are visible there without copying.
     */
    private List<LocalMedia> operationMedias;// 文件操作的数据源
    private ViewPager vpPreview;
    private View navHolder;

    public static String getPageInUrl(boolean allMode, int currentIndex) {
        return "app://" + PicturePreviewPage.class.getSimpleName() + "?@animate=null&" + "allMode=" + allMode + "&" + "currentIndex=" + currentIndex;
    }

    public PicturePreviewPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * Hands out the ViewPager under the key "viewpage" in a new map on each call.
     */
    public Map<String, Object> getMagicView() {
        Map<String, Object> result = new HashMap<>();
        result.put("viewpage", vpPreview);
        return result;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        initViews();
        // The guard keeps a repeated init from registering twice; greenrobot EventBus then routes
        // posted events to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Unregistering on destroy stops the bus from holding this page and delivering events to
        // it after it is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    public void doBackward() {
        super.backward();
    }

    private void initViews() {
        // Sizes the placeholder view to the status bar height so the header sits below the status
        // bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            navHolder.setLayoutParams(layoutParams);
        }
        setStatusBarDarkValue(false);
        mediaList = allMode ? PhotoSelectConfig.getInstance().resultMedia : PhotoSelectConfig.getInstance().tempSelectedMedia;
        operationMedias = PhotoSelectConfig.getInstance().tempSelectedMedia;
        // Delete shows only when previewing the selection, while the check badge and confirm
        // button show only when browsing the whole folder.
        ivTitleDelete.setVisibility(allMode ? View.GONE : View.VISIBLE);
        btConfirm.setVisibility(allMode ? View.VISIBLE : View.GONE);
        tvCheck.setVisibility(allMode ? View.VISIBLE : View.GONE);
        adapter = new PreviewPagerAdapter(mediaList, getContext());
        // The adapter must be set before setCurrentItem so the index has a page to land on. The
        // listener is attached afterwards, so this first jump does not reach onPageSelected.
        vpPreview.setAdapter(adapter);
        vpPreview.setCurrentItem(currentIndex);
        vpPreview.addOnPageChangeListener(this);
        refreshView();
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passes the selected copy when the shown photo is already selected, so the toggle
                // clears that copy's flag and removes it by path.
                LocalMedia cMedia = getInSelectIfCan(mediaList.get(currentIndex));
                switchCheckedState(cMedia);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Calls restoreSelected on the shared config, then ends the page flow with a null
                // result.
                PhotoSelectConfig.getInstance().restoreSelected();
                popFlow(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivTitleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                final CommonDialog dialog = new CommonDialog(getContext());
                dialog.setContent("要删除这张照片吗？");
                dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_222222));
                dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
                dialog.setLeftButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                dialog.setRightButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The photo is read at tap time from currentIndex, not when the dialog
                        // opens.
                        LocalMedia currentMedia = mediaList.get(currentIndex);
                        removeSelect(currentMedia);
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                dialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void refreshView() {
        // Concatenation gives "3/10" for currentIndex 2 of ten photos, because the + 1 is applied
        // before the string join.
        tvTitle.setText(currentIndex + 1 + "/" + mediaList.size());
        LocalMedia localMedia = mediaList.get(currentIndex);
        // Draws the badge from the selection copy when one exists, since the folder entry itself
        // may not carry the current sort number.
        localMedia = getInSelectIfCan(localMedia);
        if (localMedia.isChecked) {
            tvCheck.setBackgroundResource(R.drawable.shape_pic_checked_bg);
            tvCheck.setText(localMedia.selectSort + "");
        } else {
            tvCheck.setBackgroundResource(R.drawable.shape_pic_unchecked_bg);
            tvCheck.setText("");
        }

        ViewGroup.LayoutParams layoutParams = btConfirm.getLayoutParams();
        // Button text shows the selection count, for example "下一步(2)", and widens from 65dp to
        // 69dp to fit the count; it is disabled when nothing is selected.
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

    /**
     * Matches by path, not by object identity, and returns the first selection entry with the same
     * path, or the argument unchanged when none matches.
     */
    private LocalMedia getInSelectIfCan(LocalMedia localMedia) {
        for (LocalMedia m : operationMedias) {
            if (localMedia.path.equals(m.path)) {
                return m;
            }
        }
        return localMedia;
    }

    private void removeSelect(LocalMedia localMedia) {
        for (LocalMedia media : operationMedias) {
            if (media.path.equals(localMedia.path)) {
                // Stopping right after the removal matters because advancing a for-each after
                // remove throws ConcurrentModificationException on the standard list types.
                operationMedias.remove(media);
                break;
            }
        }

        resortSelectImage();
        // Calls restoreSelected on the shared config after the renumbering, so it runs on the
        // shortened selection.
        PhotoSelectConfig.getInstance().restoreSelected();

        // With no selection left, the page goes back instead of redrawing; outside allMode the
        // pager list is now empty too.
        if (operationMedias.size() == 0) {
            doBackward();
        } else {
            adapter.notifyDataSetChanged();
            refreshView();
        }
    }

    /**
     * 更改选中状态
     */
    private void switchCheckedState(LocalMedia localMedia) {
        // The flag is the target state; the model is changed only after the limit check passes.
        boolean isChecked = !localMedia.isChecked;

        int maxCount = PhotoSelectConfig.getInstance().maxSelectCount;
        // The limit blocks only new checks. For example, with maxSelectCount 9 and nine photos
        // selected, a tenth tap shows the toast, while unchecking one still works.
        if (operationMedias.size() >= maxCount && isChecked) {
            String tip = "你最多可以选择" + maxCount + "张图片";
            ToastUtil.showNormalToast(getContext(), tip, 0);
            return;
        }

        localMedia.isChecked = isChecked;
        if (!isChecked) {
            for (LocalMedia media : operationMedias) {
                if (media.path.equals(localMedia.path)) {
                    operationMedias.remove(media);
                    break;
                }
            }
        } else {
            // Appending gives the new photo the next sort number; with two already selected it
            // becomes 3.
            operationMedias.add(localMedia);
            localMedia.selectSort = operationMedias.size();
        }

        // Renumbering closes gaps after a removal and re-marks every remaining entry as checked.
        resortSelectImage();

        // The redraw comes before the event is posted, so this page's badge is already current
        // when the grid page reacts.
        refreshView();

        // 通知adapter更新
        EventBus.getDefault().post(new PictureSelectCheckedEvent(localMedia));
    }

    /**
     * Rewrites selectSort as 1..n in list order. For example, selections sorted 1,2,3 with the
     * second unchecked become 1,2.
     */
    private void resortSelectImage() {
        int size = operationMedias.size();
        for (int i = 0; i < size; i++) {
            LocalMedia m = operationMedias.get(i);
            m.selectSort = i + 1;
            m.isChecked = true;
        }
    }

    /**
     * Present so this page has an event method for the bus to call; it ignores every event.
     */
    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Keeps currentIndex in step with swipes so the check, delete and title actions all use
        // the visible photo.
        currentIndex = position;
        refreshView();
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Non-cancelable dialog that lists, each with an icon, a name and a description, the permissions
 * the app does not hold yet: device identity, storage and location. The constructor inflates the
 * content view, binds it, and drops the rows for permissions already granted. show() attaches that
 * view to the window and sizes it. The "next step" button passes the click to a listener set by
 * the caller. Three parallel lists (names, contents, icon ids) are indexed together, so they must
 * stay the same length and order.
 */
package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PermissionUtil;
import com.priberix.ui.GAButton;
import com.priberix.ui.dialog.manager.DMAlertDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.util.AndroidVersionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DMPermissonTipDialog extends DMAlertDialog {

    @BindView(R.id.next_step)
    GAButton btnNextStep;
    @BindView(R.id.list_view)
    ListView listView;

    /**
     * The names and contents arrays are read from resources, and their order must match
     * iconResIds, because a row's index is looked up in iconIds and then used for all three lists.
     */
    List<String> permissionNames;
    List<String> permissionContents;
    private BaseAdapter adapter;
    private View.OnClickListener nextStepListener;
    /**
     * Order sets the row positions: device info, storage, location.
     */
    private Integer[] iconResIds = {R.drawable.icon_device_info, R.drawable.icon_storage, R.drawable.icon_location};
    private List<Integer> iconIds;
    private Context context;
    private View contentView;

    /**
     * Can be called at any time before the button is tapped, because the click handler reads the
     * field only when a click happens.
     */
    public void setNextStepListener(View.OnClickListener nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    public DMPermissonTipDialog(Context context) {
        super(context, R.style.dialogStyle);
        this.context = context;
        setLevel(89);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated with no parent and attached to the window only in show(), after super.show().
        contentView = View.inflate(this.context, R.layout.permission_tip_dialog, null);
        // Binds against contentView, not the window, because the window has no content until
        // show().
        ButterKnife.bind(this, contentView);
        loadPermissionItems();
    }

    private void loadPermissionItems() {
        // Arrays.asList is copied into an ArrayList because the fixed-size list it returns cannot
        // remove rows.
        permissionNames = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.permissions_tip_name)));
        permissionContents = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.permissions_tip_contents)));
        iconIds = new ArrayList<>(Arrays.asList(iconResIds));
        // The device-identity row is dropped on Android Q or later, or when READ_PHONE_STATE is
        // already granted.
        if (AndroidVersionUtil.isAndroidQOrLater() || PermissionUtil.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            // 设备标识
            int index = iconIds.indexOf(R.drawable.icon_device_info);
            permissionNames.remove(index);
            permissionContents.remove(index);
            // index is an int, so remove(int) deletes by position rather than removing a matching
            // Integer value.
            iconIds.remove(index);
        }
        if (PermissionUtil.hasPermissions(context, com.yanzhenjie.permission.runtime.Permission.Group.LOCATION)) {
            // 位置信息
            int index = iconIds.indexOf(R.drawable.icon_location);
            permissionNames.remove(index);
            permissionContents.remove(index);
            iconIds.remove(index);
        }
        // The storage row is dropped only when both the read and the write permissions are held.
        if (PermissionUtil.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 存储空间
            int index = iconIds.indexOf(R.drawable.icon_storage);
            permissionNames.remove(index);
            permissionContents.remove(index);
            iconIds.remove(index);
        }
        adapter = new PermissionTipAdapter();
        listView.setAdapter(adapter);
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (nextStepListener != null) {
                    // With no listener set, the tap does nothing and the dialog stays open, since
                    // it cannot be cancelled.
                    nextStepListener.onClick(btnNextStep);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    class PermissionTipAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from the names list, which must match the other two lists in
            // length.
            return permissionNames == null ? 0 : permissionNames.size();
        }

        /**
         * Items and ids are not used; getView() reads the parallel lists directly by position.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused and only its icon and text are replaced.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.item_permissions_tip, null);
            }
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            ivIcon.setImageResource(iconIds.get(i));
            tvName.setText(permissionNames.get(i));
            tvContent.setText(permissionContents.get(i));
            return view;
        }
    }

    @Override
    public void show() {
        // Returns without showing when AndroidUtil.canShowDialog rejects the context.
        if (!AndroidUtil.canShowDialog(context)) {
            return;
        }
        super.show();
        Window window = getWindow();
        if (getWindow() != null) {
            // Set after super.show() so the pre-inflated view replaces whatever content the base
            // dialog set up.
            window.setContentView(contentView);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is fixed at 300 dp converted to pixels, and the height wraps the list and
            // the button.
            params.width = AndroidUtil.dp2px(getContext(), 300);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(params);
        }
    }
}

/*
 * Shows a list of the runtime permission groups the app uses, between a header and a clickable
 * footer, and marks each one as granted or not. onPageInit sets up the list and builds the six
 * entries once. Their isOpened flags are refreshed by checkPermission when the page is forwarded
 * to again and when an activity result arrives, and checkPermission then hands the list back to
 * the adapter. Grant state comes from selfPermissionGranted, which treats everything as granted
 * below Android M and otherwise requires every listed permission to be granted.
 */
package com.wm.priberix.pages.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.PermissionSettingInfo;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.user.adapter.PermissionAdapter;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

public class DMPermissionSettingPage extends BasePage {

    private final String TAG = DMPermissionSettingPage.class.getSimpleName();
    private CustomActionBar mActionBar;

    private ListView mlistView;
    private PermissionAdapter mAdapter;
    /**
     * Built once in getPermissionSettingInfos and null before onPageInit runs, which is why both
     * refresh paths test it first.
     */
    private List<PermissionSettingInfo> permissionSettingInfos;

    public DMPermissionSettingPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mAdapter = new PermissionAdapter(getContext());
        View headView = View.inflate(getContext(), R.layout.permission_setting_list_header_item, null);
        View footerView = View.inflate(getContext(), R.layout.permission_setting_list_footer_item, null);
        // The footer opens the privacy agreement with the same title and type code 4 that the
        // About page uses.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntroduceWebViewPage.actionToProtocol(getString(R.string.priberix_privacy_protocol), 4);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Header and footer are added before setAdapter, which older ListView versions require.
        mlistView.addHeaderView(headView);
        mlistView.addFooterView(footerView);
        mlistView.setAdapter(mAdapter);

        // Rows are handed to the adapter here without a grant check, so isOpened keeps whatever
        // value PermissionSettingInfo starts with until a refresh runs.
        getPermissionSettingInfos();

    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        // Guards against a forward event arriving before the list has been built.
        if (permissionSettingInfos != null) {
            checkPermission();
        }
    }


    private void getPermissionSettingInfos() {

        // The order of the add calls fixes the row order: location, storage, contacts, phone,
        // camera, microphone.
        permissionSettingInfos = new ArrayList<>();

        PermissionSettingInfo permissionPosition = new PermissionSettingInfo(getContext().getString(R.string.permission_position), getContext().getString(R.string.permission_position_msg));
        permissionPosition.permissionCode = Permission.Group.LOCATION;
        permissionSettingInfos.add(permissionPosition);

        PermissionSettingInfo permissionExternal_zSTORAGE = new PermissionSettingInfo(getContext().getString(R.string.permission_external_storage), getContext().getString(R.string.permission_external_storage_msg));
        // Storage lists both read and write, so the row shows granted only when both are granted;
        // the location, camera and microphone rows take their arrays from the permission library's
        // group constants.
        permissionExternal_zSTORAGE.permissionCode = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionSettingInfos.add(permissionExternal_zSTORAGE);

        PermissionSettingInfo permissionContacts = new PermissionSettingInfo(getContext().getString(R.string.permission_contacts), getContext().getString(R.string.permission_contacts_msg));
        permissionContacts.permissionCode = new String[]{Manifest.permission.READ_CONTACTS};
        permissionSettingInfos.add(permissionContacts);

        PermissionSettingInfo permissionPhone = new PermissionSettingInfo(getContext().getString(R.string.permission_phone), getContext().getString(R.string.permission_phone_msg));
        permissionPhone.permissionCode = new String[]{Manifest.permission.READ_PHONE_STATE};
        permissionSettingInfos.add(permissionPhone);


        PermissionSettingInfo permissionCamera = new PermissionSettingInfo(getContext().getString(R.string.permission_camera), getContext().getString(R.string.permission_camera_msg));
        permissionCamera.permissionCode = Permission.Group.CAMERA;
        permissionSettingInfos.add(permissionCamera);


        PermissionSettingInfo permissionAudio = new PermissionSettingInfo(getContext().getString(R.string.permission_audio), getContext().getString(R.string.permission_audio_msg));
        permissionAudio.permissionCode = Permission.Group.MICROPHONE;
        permissionSettingInfos.add(permissionAudio);

        mAdapter.setData(permissionSettingInfos);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming routes through onPageDidShown, which here only calls super.
        onPageDidShown();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    private void checkPermission() {

        for (int i = 0; i < permissionSettingInfos.size(); i++) {
            // Updates isOpened in place on the same objects, then passes the same list to the
            // adapter again so that it redraws.
            permissionSettingInfos.get(i).isOpened = selfPermissionGranted(permissionSettingInfos.get(i).permissionCode);
        }

        mAdapter.setData(permissionSettingInfos);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result triggers a refresh, whatever its requestCode or resultCode.
        if (permissionSettingInfos != null) {
            checkPermission();
        }
    }

    /**
     * 判断权限集合
     * <p>
     * permissions 权限数组
     * return true-表示权限已开启  false-表示没有该权限
     */
    public boolean selfPermissionGranted(String[] permissions) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        // Below M the array is never examined, so even an empty or unknown permission list reports
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = hasPermissions(getContext(), permissions);
        }
        return result;
    }

    public boolean hasPermissions(Context context, String[] allPermissions) {
        boolean allRight = true;
        // Stops at the first missing permission, and an empty array yields true. Example: for
        // storage with read granted and write denied, the loop breaks on write and returns false.
        for (String permission : allPermissions) {
            if (lacksPermission(context, permission)) {
                allRight = false;
                break;
            }
        }

        return allRight;
    }

    private static boolean lacksPermission(Context context, String permission) {
        // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED, so testing
        // for DENIED is the exact inverse of a grant test.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}

/*
 * Lists six system permission rows (location, storage, contacts, phone, camera, microphone) and
 * shows whether each one is currently granted. onPageInit wires the action bar and footer links,
 * builds the rows and hands them to the adapter. The granted flags are filled in only later, by
 * checkPermission, which runs when the page is forwarded to or an activity result arrives.
 * checkPermission asks selfPermissionGranted, which asks hasPermissions, which asks
 * lacksPermission for each permission name in a row.
 */
package com.priberix.setting.pages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.priberix.setting.adapter.PermissionSettingListAdapter;
import com.priberix.setting.po.PermissionSettingInfo;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

public class DMPermissionSettingPage extends BasePage {
    private final String TAG = DMPermissionSettingPage.class.getSimpleName();
    private ListView mlistView;
    private CustomActionBar mActionBar;
    private PermissionSettingListAdapter mAdapter;
    /**
     * Stays null until onPageInit builds the rows, and the null checks in onPageDidForwardToMe and
     * onActivityResult rely on that.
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
	mAdapter = new PermissionSettingListAdapter(getContext());

	View headerItem = View.inflate(getContext(), R.layout.setting_permission_setting_list_header_item, null);
	View footerItem = View.inflate(getContext(), R.layout.setting_permission_setting_list_footer_item, null);
	footerItem.findViewById(R.id.permission_auth_manager).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	      // Footer link that opens the auth manager page, with no click event logged, unlike the
	      // privacy policy link below.
	      getNavigator().forward("app://DMAuthManagerPage");
	    }
	});

    footerItem.findViewById(R.id.permission_privacy_policy).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BuryPointApi.onElementClick("app://DMPrivacyManagePage","sysauthority_privacypolicy","系统权限-隐私管理");
            getNavigator().forward("app://DMPrivacyManagePage");
        }
    });

	// Header and footer are added before setAdapter, because older ListView versions refuse
	// addHeaderView once an adapter is set.
	mlistView.addHeaderView(headerItem);
	mlistView.addFooterView(footerItem);
	mlistView.setAdapter(mAdapter);
	// Rows are shown here with isOpened untouched, so the real granted state appears only after
	// checkPermission runs.
	getPermissionSettingInfos();
    }

    @Override
    public void onPageDidForwardToMe() {
	super.onPageDidForwardToMe();
	// Skips the refresh if the rows have not been built yet.
	if (permissionSettingInfos != null) {
	    checkPermission();
	}
    }

    private void getPermissionSettingInfos() {
	// Rows are built in display order and given sequential codes 1 to 6. Permission names come
	// either from library permission groups or from explicit manifest names.
	permissionSettingInfos = new ArrayList<PermissionSettingInfo>();

	// 定位权限
	PermissionSettingInfo infoPormPositon = new PermissionSettingInfo(getContext()
		.getString(R.string.setting_permission_position), getContext().getString(R.string.setting_permission_position_msg));
	infoPormPositon.permissionCode = Permission.Group.LOCATION;
	infoPormPositon.code = 1;
	permissionSettingInfos.add(infoPormPositon);

	// 存储权限
	PermissionSettingInfo infoPermExternalStorage = new PermissionSettingInfo(getContext().getString(R.string.setting_permission_external_storage),
		getContext().getString(R.string.setting_permission_external_storage_msg));
	// Storage needs both read and write to count as granted.
	infoPermExternalStorage.permissionCode = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	infoPermExternalStorage.code = 2;
	permissionSettingInfos.add(infoPermExternalStorage);

	// 通讯录权限
	PermissionSettingInfo infoPermContacts = new PermissionSettingInfo(getContext().getString(R.string.setting_permission_contacts),
		getContext().getString(R.string.setting_permission_contacts_msg));
	infoPermContacts.permissionCode = new String[] { Manifest.permission.READ_CONTACTS };
	infoPermContacts.code = 3;
	permissionSettingInfos.add(infoPermContacts);

	// 通话权限
	PermissionSettingInfo infoPermPhone = new PermissionSettingInfo(getContext().getString(R.string.setting_permission_phone),
		getContext().getString(R.string.setting_permission_phone_msg));
	infoPermPhone.permissionCode = new String[] { Manifest.permission.READ_PHONE_STATE };
	infoPermPhone.code = 4;
	permissionSettingInfos.add(infoPermPhone);

	// 相机
	PermissionSettingInfo infoPermCamera = new PermissionSettingInfo(getContext().getString(R.string.setting_permission_camera),
		getContext().getString(R.string.setting_permission_camera_msg));
	infoPermCamera.permissionCode = Permission.Group.CAMERA;
	infoPermCamera.code = 5;
	permissionSettingInfos.add(infoPermCamera);

	// 录音
	PermissionSettingInfo infoPermAudio = new PermissionSettingInfo(getContext().getString(R.string.setting_permission_audio),
		getContext().getString(R.string.setting_permission_audio_msg));
	infoPermAudio.permissionCode = Permission.Group.MICROPHONE;
	infoPermAudio.code = 6;
	permissionSettingInfos.add(infoPermAudio);

	mAdapter.setData(permissionSettingInfos);
    }

    @Override
    public void onResume() {
	super.onResume();
	// Runs the base class shown handling on resume as well as on navigation.
	onPageDidShown();
    }

    @Override
    public void onPageDidShown() {
	super.onPageDidShown();
    }

    private void checkPermission() {
	//检查权限
	for (int i = 0; i < permissionSettingInfos.size(); i++) {
	    // Overwrites each row's isOpened in place, then pushes the same list to the adapter again
	    // so the switches redraw.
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
        // Grants may have changed in another screen, so they are read again whenever any activity
        // result comes back.
        if (permissionSettingInfos != null) {
            checkPermission();
        }

    }

    public boolean selfPermissionGranted(String[] permissionCode) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        // Runtime checks exist only from Android M on, so older devices keep the default of true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = hasPermissions(getContext(), permissionCode);
        }

        return result;
    }

    /**
     * 验证接受权限
     * @return true已赋予所有权限
     */
    public boolean hasPermissions(Context context, String[] permissions) {
	// Returns false at the first denied name. For example, storage with read granted and write
	// denied gives false, and an empty array gives true.
	for (String permission : permissions) {
	    if (lacksPermission(context, permission)) {
		return false;
	    }
	}
	return true;
    }

    /**
     * 是否缺失权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        // checkSelfPermission returns only GRANTED or DENIED, so this is the exact opposite of a
        // granted check.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}

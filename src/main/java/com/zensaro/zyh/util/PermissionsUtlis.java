/*
 * Gates Android runtime permission requests for phone calls, camera, storage and location behind a
 * one-time explanation dialog. Each lacksPermissionNew* method reads the member record from
 * SessionUtils. On the first call for its feature it shows the explanation and clears that
 * feature's flag; on later calls it reports whether the permission is not denied. The matching
 * cunChuPermissisons* method uses that answer to request permissions through XXPermissions or, in
 * all variants but the call one, to open cunChuPermissisons, which offers a jump to the app's
 * system settings page. One static dialog field is shared by all features, and each request
 * callback hides it once the user answers.
 */
package com.zensaro.zyh.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zensaro.zyh.R;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.popwindow.ConfimgDialog;
import com.zensaro.zyh.util.interceptor.PermissisonsListener;
import com.zensaro.zyh.widget.PermissionsDescriptionDialog;

import java.util.List;

/**
 * description: 权限工具类
 */
public class PermissionsUtlis {

    /**
     * Assigned only on a first-time prompt, so later callbacks hide whichever instance was stored
     * then; it stays null until some first-time prompt has run in this process.
     */
    private static PermissionsDescriptionDialog descriptionDialog;

    /**
     * 拨打电话 权限
     * 首次调用时弹出说明并返回 true；之后在权限未被拒绝时返回 true
     */
    public static boolean lacksPermissionNewCall(Context mContext, String permission) {
        MemberEntity memberEntity = SessionUtils.getFromSp();
        // The flag stays true until the explanation has been shown once; this branch returns true
        // without checking the permission, so the caller goes on to the system request while the
        // explanation stays visible.
        if (memberEntity.isAPP_CALL()) { //提示一次
            descriptionDialog = PermissionsDescriptionDialog.getInstance();
            descriptionDialog.setTitle("电话权限使用说明");
            descriptionDialog.setContent("用于拨打电话等场景。");
            descriptionDialog.show(mContext);
            // Clearing the flag and then saving the session is what keeps this branch from running
            // on the next call.
            memberEntity.setAPP_CALL(false);
            SessionUtils.saveToSp();
            return true;
        }
        // Compares against PERMISSION_DENIED rather than testing for PERMISSION_GRANTED, so any
        // other result counts as true; for example a granted permission returns true and the
        // request runs again, while a denied one returns false.
        return ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Requests only the given permission and has no else branch, so when the check returns false
     * nothing is shown and the listener is not called.
     */
    public static void cunChuPermissisonsCall(Context context, String permission, PermissisonsListener permissisonsListener) {
        if (lacksPermissionNewCall(context, permission)) {
            XXPermissions.with(context)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The null check covers a process in which no first-time prompt has
                            // run, because the field is only set there.
                            if (descriptionDialog != null) descriptionDialog.hide();
                            // The listener is called only when every requested permission was
                            // granted, and only ever with true; a partial grant reaches neither
                            // the listener nor a settings prompt.
                            if (all) {
                                permissisonsListener.Permissisons(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                        }
                    });
        }
    }

    /**
     * 相机 权限
     * Manifest.permission.CAMERA
     */

    public static boolean lacksPermissionNewXQ(Context mContext, String permission) {
        MemberEntity memberEntity = SessionUtils.getFromSp();
        if (memberEntity.isAPP_XQ()) { //提示一次
            descriptionDialog = PermissionsDescriptionDialog.getInstance();
            descriptionDialog.setTitle("相机权限使用说明");
            descriptionDialog.setContent("用于拍摄照片、扫一扫等场景。");
            descriptionDialog.show(mContext);
            memberEntity.setAPP_XQ(false);
            SessionUtils.saveToSp();
            return true;
        }
        return ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Worked case: on first use APP_XQ is true, so the explanation shows and CAMERA plus the given
     * permission are requested; on a later call with the permission denied, the check returns
     * false and the settings prompt opens without asking the system again.
     */
    public static void cunChuPermissisonsXQ(Context context, String permission, PermissisonsListener permissisonsListener) {
        if (lacksPermissionNewXQ(context, permission)) {
            // CAMERA is requested alongside the caller's permission, though lacksPermissionNewXQ
            // checked only the caller's permission.
            XXPermissions.with(context)
                    .permission(Manifest.permission.CAMERA)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (all) {
                                permissisonsListener.Permissisons(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            // never is true when the user chose not to be asked again, so the
                            // system dialog can no longer appear and the settings page is the
                            // remaining route; an ordinary denial only closes the explanation.
                            if (never)
                                cunChuPermissisons(context, "相机权限申请", "是否允许“云帆APP”拍摄图片,使用扫一扫功能？");
                        }
                    });
        } else {
            cunChuPermissisons(context, "相机权限申请", "是否允许“云帆APP”拍摄图片,使用扫一扫功能？");
        }
    }

    /**
     * 相机和读写储存空间权限
     * Manifest.permission.MANAGE_EXTERNAL_STORAGE
     */

    public static boolean lacksPermissionNewXJ(Context mContext, String permission) {
        MemberEntity memberEntity = SessionUtils.getFromSp();
        if (memberEntity.isAPP_XJ()) { //提示一次
            descriptionDialog = PermissionsDescriptionDialog.getInstance();
            descriptionDialog.setTitle("相机权限和存储使用说明");
            descriptionDialog.setContent("用于拍摄照片、保存照片、扫一扫等场景。");
            descriptionDialog.show(mContext);
            memberEntity.setAPP_XJ(false);
            SessionUtils.saveToSp();
            return true;
        }
        return ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Follows the camera variant with its own APP_XJ flag, adds MANAGE_EXTERNAL_STORAGE to the
     * request and reuses the camera wording for the settings prompt.
     */
    public static void cunChuPermissisonsXJ(Context context, String permission, PermissisonsListener permissisonsListener) {
        if (lacksPermissionNewXJ(context, permission)) {
            XXPermissions.with(context)
                    .permission(permission)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (all) {
                                permissisonsListener.Permissisons(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (never)
                                cunChuPermissisons(context, "相机权限申请", "是否允许“云帆APP”拍摄图片,使用扫一扫功能？");
                        }
                    });
        } else {
            cunChuPermissisons(context, "相机权限申请", "是否允许“云帆APP”拍摄图片,使用扫一扫功能？");
        }
    }

    /**
     * 读写储存空间权限
     */

    public static boolean lacksPermissionNewImg(Context mContext, String permission) {
        MemberEntity memberEntity = SessionUtils.getFromSp();
        // APP_Img is separate from APP_XJ, so each of the two storage-related explanations is
        // shown once on its own.
        if (memberEntity.isAPP_Img()) { //提示一次
            descriptionDialog = PermissionsDescriptionDialog.getInstance();
            descriptionDialog.setTitle("储存空间权限使用说明");
            descriptionDialog.setContent("用户云帆读取/修改/删除/保存/上传/下载图片、文件等信息，以便于选取图片设置头像等目的");
            descriptionDialog.show(mContext);
            memberEntity.setAPP_Img(false);
            SessionUtils.saveToSp();
            return true;
        }
        return ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Both a permanent denial and a false check lead to the photo album wording in the settings
     * prompt.
     */
    public static void cunChuPermissisonsImg(Context context, String permission, PermissisonsListener permissisonsListener) {
        if (lacksPermissionNewImg(context, permission)) {
            XXPermissions.with(context)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (all) {
                                permissisonsListener.Permissisons(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (never)
                                cunChuPermissisons(context, "储存空间权限申请", "是否允许“云帆APP”进入读取相册,使用更换头像功能？");
                        }
                    });
        } else {
            cunChuPermissisons(context, "储存空间权限申请", "是否允许“云帆APP”进入读取相册,使用更换头像功能？");
        }
    }

    /**
     * 定位 权限
     * Manifest.permission.ACCESS_COARSE_LOCATION
     */

    public static boolean lacksPermissionNewDw(Context mContext, String permission) {
        MemberEntity memberEntity = SessionUtils.getFromSp();
        if (memberEntity.isAPP_DW()) { //提示一次
            descriptionDialog = PermissionsDescriptionDialog.getInstance();
            descriptionDialog.setTitle("访问地理位置信息权限说明");
            descriptionDialog.setContent("用于向你推荐附近的商家，以提升用户体验");
            descriptionDialog.show(mContext);
            memberEntity.setAPP_DW(false);
            SessionUtils.saveToSp();
            return true;
        }
        return ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Adds ACCESS_COARSE_LOCATION to the caller's permission, so both are requested together in
     * one system dialog.
     */
    public static void cunChuPermissisonsDw(Context context, String permission, PermissisonsListener permissisonsListener) {
        if (lacksPermissionNewDw(context, permission)) {
            XXPermissions.with(context)
                    .permission(permission)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (all) {
                                permissisonsListener.Permissisons(true);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (descriptionDialog != null) descriptionDialog.hide();
                            if (never)
                                cunChuPermissisons(context, "访问地理位置信息权限申请", "是否允许“云帆APP”访问地理位置信息,使用定位功能？");
                        }
                    });
        } else {
            cunChuPermissisons(context, "访问地理位置信息权限申请", "是否允许“云帆APP”访问地理位置信息,使用定位功能？");
        }
    }


    /**
     * 权限提示语
     */
    public static void cunChuPermissisons(Context context, String tvTitle, String tvContext) {
        // Builds a new dialog on each call; onSure opens the system app details screen and
        // onCancel does nothing, so the caller is not told which choice was made.
        new ConfimgDialog(context, R.style.ActionSheetDialogStyle, tvTitle, tvContext).setOnImageSelectDialogListener(new ConfimgDialog.onImageSelectDialogListener() {
            @Override
            public void onSure() {
                //跳转到SETTING界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package name is fixed in the URI rather than read from the context, so the
                // settings screen shown is the one for this exact package id.
                Uri uri = Uri.fromParts("package", "com.zensaro.zyh", null);
                intent.setData(uri);
                // Control leaves for the settings screen and nothing here rechecks the permission
                // on return, so the next use of the feature runs the check again.
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }
}

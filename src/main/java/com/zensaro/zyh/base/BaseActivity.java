/*
 * Base for the app's screens. onCreate applies the XUI theme, makes the status bar translucent in
 * light mode, sets the layout from layout() and creates the mini loading dialog. It then calls
 * initView, initData and initListener in that order, so a subclass can count on its views existing
 * before data and listeners are set up. It also provides helpers for opening screens, toasts, a
 * LoadSir overlay, camera and gallery requests, and a default AMap location option. Camera capture
 * stores its output Uri in the static uri field, and onActivityResult is forwarded to the one
 * registered listener.
 */
package com.zensaro.zyh.base;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClientOption;
import com.jaeger.library.StatusBarUtil;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.zensaro.zyh.R;
import com.zensaro.zyh.base.utils.ACache;
import com.zensaro.zyh.base.utils.T;
import com.zensaro.zyh.util.PermissionsUtlis;
import com.zensaro.zyh.util.PostUtil;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.util.interceptor.PermissisonsListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract void initView();

    /**
     * Returns the layout resource id passed to setContentView, before any of the init hooks run.
     */
    protected abstract int layout();

    protected abstract void initData();

    protected abstract void initListener();

    public static final int REQUEST_CALL_PERMISSION = 10111;
    private ACache aCache;
    private LoadService loadService;
    /**
     * Created in onCreate, so showLoading and hideLoading must not be called before onCreate has
     * run.
     */
    public MiniLoadingDialog mLoadingDialog;
    /**
     * Set to this in onCreate. It also serves as the Context for showImage and logout.
     */
    public BaseActivity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the window is built with it.
        XUI.initTheme(this);
        super.onCreate(savedInstanceState);
        context = this;
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);


        setContentView(layout());
        mLoadingDialog = WidgetUtils.getMiniLoadingDialog(this);

        initView();
        initData();
        initListener();
    }

    public void showLoading() {

        // The isLoading checks make repeated calls to showLoading or hideLoading harmless.
        if (!mLoadingDialog.isLoading()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog.isLoading()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 不受手机系统字大小的字体的影响
     */
    @Override
    public Resources getResources() { //禁止app字体大小跟随系统字体大小调节
        // This runs on every getResources call, so the default configuration is applied again each
        // time resources are fetched.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void logout(String msg) {
        aCache = ACache.get(context);

        showToast(msg);
    }


    public void createErrorLayout(View view) {
        // Covers view with LottieLoadingCallback, which is both the only callback and the default
        // one; the reload listener does nothing. The service is then handed to
        // PostUtil.postCallbackDelayed together with that callback class.
        loadService = new LoadSir.Builder()
                .addCallback(new LottieLoadingCallback())
                .setDefaultCallback(LottieLoadingCallback.class)
                .build()
                .register(view, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {

                    }
                });
        PostUtil.postCallbackDelayed(loadService, LottieLoadingCallback.class);
    }

    /**
     * Clearing loadService after showSuccess makes a second call do nothing until
     * createErrorLayout registers a new overlay.
     */
    public void canErrorLayout() {
        if (loadService != null) {
            loadService.showSuccess();
            loadService = null;
        }
    }


    public void openActivity(Class<?> targetActivityClass) {
        openActivity(targetActivityClass, null);
    }

    public void openActivity(Class<?> targetActivityClass, Bundle bundle) {

        // Returns without starting anything whenever Utils.isFastClick() reports true.
        if (Utils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0, 0 turns off both the enter and the exit animation.
        overridePendingTransition(0, 0);
    }


    /**
     * Static, so it can be used without an activity instance. It returns a dialog that cannot be
     * cancelled and has not been shown yet. A null or empty message keeps the layout's own text.
     */
    public static Dialog loadingDialog(Context context, String message) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        //设置自定义view布局
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            TextView tv = loadingDialog.findViewById(R.id.text);
            if (tv != null) {
                tv.setText(message);
            }
        }

        return loadingDialog;
    }

    public void openActivityAndCloseThis(Class<?> targetActivityClass) {
        openActivity(targetActivityClass);
        finish();
    }

    public void openActivityAndCloseThis(Class<?> targetActivityClass, Bundle bundle) {
        openActivity(targetActivityClass, bundle);
        finish();
    }

    /**
     * Unlike openActivity, this has no fast-click check and keeps the default transition.
     */
    public void openActivityForResult(Class<?> targetActivityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, targetActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showToast(String text) {
        T.showShort(getApplicationContext(), text);
    }

    public void showToastLong(String text) {
        T.showLong(getApplicationContext(), text);
    }

    public interface onActivityResultLisntener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Holds a single listener, so setting a new one replaces the previous one.
     */
    onActivityResultLisntener lisntener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lisntener != null) {
            lisntener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setOnActivityResultLisntener(onActivityResultLisntener listnter) {
        lisntener = listnter;
    }

    public void photographRequest(Context context, int requestCode) {
        //判断文件状态
        File path = new File(Environment.getExternalStorageDirectory()
                .getPath() + File.separator + "cainiao");
        if (path.exists()) {
            //先删除
            path.delete();
        } else {
            path.mkdirs();
            //新建一个
        }
        //区分7.0给图片添加存储路径


        int currentapiVersion = Build.VERSION.SDK_INT;
        // When external storage is not mounted exactly, uri is not reassigned and keeps whatever
        // it held before.
        if (hasSdcard()) {
            // The file name is the current time to the second, so two captures within the same
            // second get the same name.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            File file = new File(path, filename + ".jpg");
            // Below API 24 this uses a file Uri. From API 24 on it inserts a MediaStore row whose
            // DATA column is the file path and uses the returned content Uri.
            if (currentapiVersion < Build.VERSION_CODES.N) {
                // 从文件中创建uri
                uri = Uri.fromFile(file);
            } else {
                //兼容7.0，使用provider
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The capture intent starts only when the permission callback reports that all permissions
        // were granted. The photo is written to uri, and the result comes back through
        // onActivityResult with requestCode.
        PermissionsUtlis.cunChuPermissisonsXJ(this, Manifest.permission.CAMERA, new PermissisonsListener() {
            @Override
            public void Permissisons(boolean isAllGranted) {
                //同意
                if (isAllGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, requestCode);
                }
            }
        });

    }

    /**
     * Static, so it outlives this activity instance, and each capture request overwrites it.
     */
    public static Uri uri;

    public static boolean hasSdcard() {
        // True only when the state equals MEDIA_MOUNTED, so a read-only mount counts as no
        // storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Static and shared by all activities. The Toast and the image view are built once, with the
     * context of the first activity that calls showImage.
     */
    private static ImageView mIv;
    private static Toast mToast;

    public void showImage(String text, int resource) {
        if (mToast == null) {
            // A text toast has no view from Android 11 on, so this one gets its own text view.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(android.R.drawable.toast_frame);
            layout.addView(new TextView(context));
            mToast = new Toast(context);
            mToast.setView(layout);
        }
        LinearLayout toastView = (LinearLayout) mToast.getView();
        ((TextView) toastView.getChildAt(0)).setText(text);
        if (null == mIv) {
            mIv = new ImageView(context);
        }
        mIv.setImageResource(resource);
        // The layout keeps the text view at index 0 and, after the first call, the image at index
        // 1. Removing index 1 before adding the image keeps it at two children.
        if (toastView.getChildCount() != 1) {
            toastView.removeViewAt(1);
        }
        toastView.addView(mIv);
        mToast.show();
    }

    public void selectPhoto(Context context, int requestCode) {

        PermissionsUtlis.cunChuPermissisonsImg(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE, new PermissisonsListener() {
            @Override
            public void Permissisons(boolean isAllGranted) {
                if (isAllGranted) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, requestCode);
                }
            }
        });

    }


    /**
     * Builds a new option on each call, for a single battery-saving fix with an address and
     * without GPS priority, sensors, Wi-Fi scanning or cache. setLocationProtocol is static, so
     * HTTPS applies to every location client, not only to this option.
     */
    protected AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(false); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }


}

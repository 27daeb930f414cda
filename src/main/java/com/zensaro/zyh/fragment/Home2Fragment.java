/*
 * Drives a home screen made of a server-fed banner, a fixed five-entry shortcut grid and a paged
 * two-column merchant grid filtered by city. onCreateView binds the views, starts location, then
 * fires the upgrade check, banner request, shortcut fill and first merchant page; the announcement
 * is requested only along the upgrade path (no upgrade needed, popup cancelled, or download
 * finished). The city is shared state written by the location listener or a SelectCityEvent and
 * read as a request parameter, while pageno and isPageEnd track paging and are reset on refresh. A
 * scanned QR code is split into business and desk values that open MerchantDetailsActivity.
 */
package com.zensaro.zyh.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xqrcode.XQRCode;
import com.xuexiang.xqrcode.util.QRCodeAnalyzeUtils;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xutil.app.PathUtils;
import com.xuexiang.xutil.tip.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.CustomCaptureActivity;
import com.zensaro.zyh.activity.SelectCityActivity;
import com.zensaro.zyh.activity.merchant.MerchantDetailsActivity;
import com.zensaro.zyh.adapter.LifeServiceAdapter;
import com.zensaro.zyh.adapter.MerchantListsAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.HomeBanner;
import com.zensaro.zyh.bean.IndexNoticeBean;
import com.zensaro.zyh.bean.IndexUpgradeBean;
import com.zensaro.zyh.bean.LifeServiceBean;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.bean.MerchantListBean;
import com.zensaro.zyh.event.SelectCityEvent;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.update.HProgressDialogUtils;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.PermissionsUtlis;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.StringUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.util.interceptor.PermissisonsListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 首页
 */
public class Home2Fragment extends BaseFragment {
    /**
     * Request code for the scan capture activity; onActivityResult handles its result only when it
     * also comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Request code whose result is routed to image-based QR analysis; unlike the scan code, its
     * result is handled whatever the result code, provided the Intent is non-null.
     */
    public static final int REQUEST_IMAGE = 112;
    private Banner mBanner;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recycler_life_service;
    private RecyclerView recycler_merchant;
    private RectangleIndicator v_indicator;
    private TextView tv_location;
    private LifeServiceAdapter lifeServiceAdapter;
    private MerchantListsAdapter merchantListsAdapter;
    private ImageView img_code;
    /**
     * Popups are kept in fields so the click listeners built inside their builders can dismiss the
     * same instance.
     */
    private CommonPopupWindow indexUpgradePopWindow;
    private CommonPopupWindow indexNoticePopWindow;
    private CommonPopupWindow orderCancelPopWindow;
    private LinearLayout linear_announcement;
    private LinearLayout linear_search;
    private TextView tv_announcement;
    /**
     * Last successful notice response, reused when the announcement bar is tapped.
     */
    private IndexNoticeBean indexNoticeBean;


    /**
     * Recreated on every initLocation call, with the previous instance destroyed first; also
     * destroyed in onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Empty until a location fix or city selection arrives; sent as the "city" parameter of every
     * merchant request.
     */
    private String city = "";

    /**
     * Session member read once when the fragment is constructed; city changes are written back
     * into this same object.
     */
    public MemberEntity mMemberEntity = SessionUtils.getSessionInfo();

    //生活服务数据
    List<LifeServiceBean> lifeServiceList = new ArrayList<>();


    /**
     * One-based number of the next merchant page to request; advanced only after a response that
     * is not the last page.
     */
    private int pageno = 1;
    /**
     * Stays 0 in this code, so every merchant request sends cate_id 0.
     */
    private int cate_id = 0;//二级分类id
    /**
     * Set once the reported totalPage is reached, and cleared again by a refresh.
     */
    private boolean isPageEnd = false;//是否最后一页
    /**
     * Never changed here, so the keyword parameter is always sent empty.
     */
    private String keyword = "";


    //二级分类
    private List<MerchantListBean.DataBeanX.DataBean> secondLevelList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: all views are looked up before initLocation, initData and addListener
        // use them, and addListener must follow initData because it attaches a listener to the
        // adapter created there.
        View view = inflater.inflate(R.layout.fragment_home2, null);
        // The guard avoids a second registration if the view is recreated while this instance is
        // still registered; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBanner = view.findViewById(R.id.banner);
        v_indicator = view.findViewById(R.id.v_indicator);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        tv_location = view.findViewById(R.id.tv_location);
        img_code = view.findViewById(R.id.img_code);
        recycler_life_service = view.findViewById(R.id.recycler_life_service);
        recycler_merchant = view.findViewById(R.id.recycler_merchant);
        linear_announcement = view.findViewById(R.id.linear_announcement);
        tv_announcement = view.findViewById(R.id.tv_announcement);
        linear_search = view.findViewById(R.id.linear_search);
        initLocation();
        initData();
        addListener();
        return view;
    }

    /**
     * Left empty; all loading starts from onCreateView instead.
     */
    @Override
    protected void lazyload() {

    }

    private void initrequestPermissions() {
        // Requests fine location permission and restarts location only when every requested
        // permission is granted; a denial does nothing.
        PermissionsUtlis.cunChuPermissisonsDw(context, Manifest.permission.ACCESS_FINE_LOCATION, new PermissisonsListener() {
            @Override
            public void Permissisons(boolean isAllGranted) {
                if (isAllGranted) {
                    initLocation();
                }
            }
        });
    }

    private void initData() {
        // Both adapters are built over the fragment's own lists, so later changes to
        // lifeServiceList or secondLevelList followed by notifyDataSetChanged redraw the grids: 5
        // columns for shortcuts, 2 for merchants.
        GridLayoutManager mLifeServiceLayoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        recycler_life_service.setLayoutManager(mLifeServiceLayoutManager);
        lifeServiceAdapter = new LifeServiceAdapter(context, R.layout.item_life_service, lifeServiceList);
        recycler_life_service.setAdapter(lifeServiceAdapter);


        GridLayoutManager mMerchantLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recycler_merchant.setLayoutManager(mMerchantLayoutManager);
        merchantListsAdapter = new MerchantListsAdapter(context, R.layout.item_merchant_second_level, secondLevelList);
        recycler_merchant.setAdapter(merchantListsAdapter);


        // All four loads start together and their asynchronous responses may arrive in any order;
        // only the notice waits, being chained behind the upgrade check.
        indexUpgrade();
        getBanner();
        getLifeService();
        getMerchantLists(true);
    }

    private void getLifeService() {
        // Fixed local entries with ids "0" to "4"; no request is made, and each call appends five
        // more items.
        lifeServiceList.add(new LifeServiceBean("0", "积分"));
        lifeServiceList.add(new LifeServiceBean("1", "我的订单"));
        lifeServiceList.add(new LifeServiceBean("2", "我的专区"));
        lifeServiceList.add(new LifeServiceBean("3", "我的粉丝"));
        lifeServiceList.add(new LifeServiceBean("4", "邀请好友"));
        lifeServiceAdapter.notifyDataSetChanged();
    }

    private void getMerchantLists(boolean isRefresh) {
        canErrorLayout();
        // A refresh restarts at page 1, empties the list and re-enables load-more; otherwise the
        // next page is appended to what is already shown.
        if (isRefresh) {
            pageno = 1;
            isPageEnd = false;
            secondLevelList.clear();
            merchantListsAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HttpParams params = new HttpParams();
        params.put("city", city);
        params.put("keyword", keyword);
        params.put("cate_id", cate_id);
        params.put("page", pageno);

        OkGoUtils.init(getContext()).url("http://shop.example/api/business/lists").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // When data is missing, totalPage falls back to the current page so the check
                    // below treats it as the last page, e.g. no data on page 3 gives totalPage 3
                    // and stops loading; a data object without totalPage throws and ends in the
                    // catch.
                    int totalPage = data == null ? pageno : data.getInt("totalPage");
                    // A code of 1 marks success; any other code shows the server message after
                    // handing the grid to createErrorLayout.
                    if (code == 1) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        Gson gson = new Gson();
                        // The whole body is parsed a second time with Gson; the merchant items sit
                        // at data.data.
                        List<MerchantListBean.DataBeanX.DataBean> dataBeans = gson.fromJson(s, MerchantListBean.class).getData().getData();
                        // An empty page adds nothing and hands the grid to createErrorLayout
                        // instead of notifying the adapter.
                        if (dataBeans.size() > 0) {
                            secondLevelList.addAll(dataBeans);
                            merchantListsAdapter.notifyDataSetChanged();
                        } else {
                            createErrorLayout(recycler_merchant);
                        }
                    } else {
                        createErrorLayout(recycler_merchant);
                        ToastTools.show(msg);
                    }
                    // Runs whatever the code was. Example: with totalPage 3, a response for page 2
                    // moves pageno to 3, and the page 3 response then marks the end and disables
                    // load-more.
                    if (totalPage == pageno) {
                        isPageEnd = true;
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageno++;
                    }
                } catch (Exception e) {
                    // On a parse error only the refresh and load indicators stop; pageno is not
                    // advanced, so the same page is requested again next time.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                // Both indicators are finished because this callback serves pull-to-refresh and
                // load-more alike.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    private void indexUpgrade() {
        HttpParams params = new HttpParams();
        // The local version name is sent so the server can answer for that version; the same name
        // is compared again after the response.
        params.put("version", AppUtils.getLocalVersionName(Utils.getContext()));
        OkGoUtils.init(context).url("https://shop.example/api/index/upgrade").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    if (code == 1) {
                        JSONObject data = object.optJSONObject("data");
                        Gson gson = new Gson();
                        IndexUpgradeBean indexUpgradeBean = gson.fromJson(data.toString(), IndexUpgradeBean.class);
                        //判断是否升级
                        int versionState = Utils.compareVersion(AppUtils.getLocalVersionName(Utils.getContext()), indexUpgradeBean.getVersion());
                        if (versionState == -1) {
                            // Only when upgrade is 1 is the popup shown; any other upgrade value,
                            // or an up-to-date app, goes straight to the notice.
                            if (indexUpgradeBean.getUpgrade() == 1) {
                                indexUpgradePop(indexUpgradeBean);
                            } else {
                                getIndexNotice();
                            }
                        } else {
                            getIndexNotice();
                        }
                    } else {
                        // With a non-1 code, a parse exception or a network failure,
                        // getIndexNotice is never called, so the announcement stays unloaded.
                        ToastTools.show(msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    private void indexUpgradePop(IndexUpgradeBean indexUpgradeBean) {
        // An enforce value of 1 hides the cancel button and, together with
        // setOutsideTouchable(false), leaves the update button as the way forward.
        int enforce = indexUpgradeBean.getEnforce();
        indexUpgradePopWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_index_upgrade_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.6f) //0.0 全透明 1.0全黑
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        switch (layoutResId) {
                            case R.layout.pop_index_upgrade_window:
                                // Fills the popup text with the version, package size and change
                                // notes in that order.
                                String format = String.format("最新版本：%1$s\n新版本大小：%2$s\n\n更新内容\n%3$s", indexUpgradeBean.getVersion(), indexUpgradeBean.getPackagesize(), indexUpgradeBean.getContent());
                                TextView tv_title = view.findViewById(R.id.tv_title);
                                TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                                tv_title.setText(format);
                                if (enforce == 1) {
                                    tv_cancel.setVisibility(View.GONE);
                                } else {
                                    tv_cancel.setVisibility(View.VISIBLE);
                                }
                                view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The download is started before the popup is dismissed;
                                        // the notice is then fetched from the download's
                                        // completion callback rather than here.
                                        XUpdate(indexUpgradeBean);
                                        indexUpgradePopWindow.dismiss();
                                    }
                                });

                                tv_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        indexUpgradePopWindow.dismiss();
                                        // Declining the update moves on to the announcement, like
                                        // the no-upgrade path.
                                        getIndexNotice();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setOutsideTouchable(false)
                .create();

        indexUpgradePopWindow.showAtLocation(mBanner, Gravity.CENTER, 0, 0);
    }

    private void XUpdate(IndexUpgradeBean indexUpgradeBean) {
        // Downloads into the app's external cache directory while a horizontal progress dialog
        // shows progress.
        XUpdate.newBuild(context).apkCacheDir(PathUtils.getAppExtCachePath()).build()
                .download(indexUpgradeBean.getDownloadurl(), new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        //下载进度提示
                        HProgressDialogUtils.showHorizontalProgressDialog(context, "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        //下载进度
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        //下载完成提示
                        HProgressDialogUtils.cancel();
                        // Installation is started only when the downloaded package passes the
                        // package-name and signature comparison; otherwise the file is left and
                        // the notice is still fetched.
                        if (isSignedLikeInstalledApp(file)) {
                            _XUpdate.startInstallApk(context, file);
                        }
                        getIndexNotice();
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A download error only closes the dialog; the announcement is not
                        // requested on this path.
                        HProgressDialogUtils.cancel();
                    }
                });
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeInstalledApp(File apk) {
        // Any exception, such as an unreadable archive or a missing package, ends up returning
        // false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // A package that cannot be parsed, or has a different package name, is rejected before
            // signatures are read.
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] apkSignatures = archive.signatures;
            Signature[] appSignatures = installed.signatures;
            // An APK without signatures is rejected outright, so an empty array can never match.
            if (apkSignatures == null || appSignatures == null || apkSignatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates; both the archive and the installed
            // app must have exactly the same signer set.
            return new HashSet<>(Arrays.asList(apkSignatures)).equals(new HashSet<>(Arrays.asList(appSignatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private void getIndexNotice() {
        OkGoUtils.init(getContext()).url("http://shop.example/api/index/notice").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // A non-1 code leaves the announcement bar in whatever state it already has.
                    if (code == 1) {
                        Gson gson = new Gson();
                        indexNoticeBean = gson.fromJson(s, IndexNoticeBean.class);
                        IndexNoticeBean.DataBean data = indexNoticeBean.getData();
                        if (data == null || data.equals("")) {
                            linear_announcement.setVisibility(View.GONE);
                        } else {
                            linear_announcement.setVisibility(View.VISIBLE);
                            tv_announcement.setText(indexNoticeBean.getData().getTitle());
                            // A pop_switch of 1 also opens the notice popup straight away;
                            // otherwise only the bar's title is shown.
                            if (indexNoticeBean.getData().getPop_switch() == 1) {
                                indexNoticePopWindow(indexNoticeBean);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void initLocation() {
        //高德隐私：接口2.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        //高德隐私：接口3.
        AMapLocationClient.updatePrivacyAgree(context, true);
        // Destroying the old client keeps a single active client when this runs again, for example
        // on each pull-to-refresh.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        try {
            // locationListener is a field initialised when the fragment is constructed, so it is
            // already set by the time onCreateView reaches this.
            locationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // Locating starts here; results arrive asynchronously in locationListener.
        locationClient.startLocation();
    }

    /**
     * Each fix overwrites the city in the field, the label and the session, then persists the
     * session; the merchant grid is not reloaded here, so the new city takes effect on the next
     * merchant request.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            city = aMapLocation.getCity();
            tv_location.setText(aMapLocation.getCity());
            mMemberEntity.setCity(city);
            SessionUtils.saveToSp();
        }
    };


    private void getBanner() {
        OkGoUtils.init(getContext()).url("http://shop.example/api/index/banners").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // Only a code of 1 builds the banner; other codes and parse errors leave it
                    // untouched without a message.
                    if (code == 1) {
                        Gson gson = new Gson();
                        HomeBanner homeBanner = gson.fromJson(s, HomeBanner.class);
                        List<HomeBanner.DataBean> data = homeBanner.getData();
                        setBanner(data);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }


    private void setBanner(List<HomeBanner.DataBean> dataLists) {
        // Each call installs a new adapter over the given list and reconfigures the banner.
        mBanner.setAdapter(new BannerImageAdapter<HomeBanner.DataBean>(dataLists) {
            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new BannerImageHolder(imageView);
            }

            @Override
            public void onBindView(BannerImageHolder holder, HomeBanner.DataBean data, int position, int size) {
                // Glide is bound to the application rather than the fragment, and a failed load
                // shows a colour resource in place of the image.
                Glide.with(getActivity().getApplication())
                        .load(Utils.setImageUrl(data.getImageurl()))
                        .error(R.color.font_999999)
                        .into(holder.imageView);
            }
        });
        // Lets the banner follow the fragment's lifecycle, so auto-looping pauses and resumes with
        // it.
        mBanner.addBannerLifecycleObserver(this);
        mBanner.setIndicator(v_indicator, false);
        // Selected indicator 12dp wide, others 3dp, 5dp apart.
        mBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(12));
        mBanner.setIndicatorNormalWidth(BannerUtils.dp2px(3));
        mBanner.isAutoLoop(true);
        mBanner.setIndicatorSpace(BannerUtils.dp2px(5));
        mBanner.setIndicatorRadius(4);
        // Banner clicks are accepted but have no effect.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius of 30 is in pixels, because Outline takes pixel values.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);//这个30是圆角的半径
            }
        });
        // Without this the rounded outline would be computed but the images would not be clipped
        // to it.
        mBanner.setClipToOutline(true);
    }

    //点击事件
    private void addListener() {
        /**
         * 切换城市
         */
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked city comes back through onMessageEvent as a SelectCityEvent.
                openActivity(SelectCityActivity.class);
            }
        });
        /**
         * 调起扫一扫
         */
        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        /**
         * 刷新监听
         */
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Location restarts and page 1 is requested at once; since the fix arrives
                // asynchronously, this request still uses the city known at that moment.
                initLocation();
                getMerchantLists(true);
            }
        });

        /**
         * 分页加载
         */
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Appends the page held in pageno.
                getMerchantLists(false);
            }
        });

        merchantListsAdapter.setItemClickListener(new MerchantListsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int merchant_id) {
                // Rapid repeated taps are dropped so one merchant does not open twice.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent mIntent = new Intent(context, MerchantDetailsActivity.class);
                // The id is sent as a string extra, matching the string extra parseUrl puts under
                // the same key.
                mIntent.putExtra("business_id", merchant_id + "");
                context.startActivity(mIntent);
            }
        });

        linear_announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar only becomes visible after a notice has loaded, so it taps through to
                // the stored response.
                IndexNoticeBean.DataBean data = indexNoticeBean.getData();
                if (data == null || data.equals("")) {
                } else {
                    indexNoticePopWindow(indexNoticeBean);
                }
            }
        });
        linear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is delegated to the static callback set through setOnButtonClick; with
                // none set, the tap does nothing.
                if (onButtonClick != null) {
                    onButtonClick.onClick(v);
                }
            }
        });
    }

    private void indexNoticePopWindow(IndexNoticeBean indexNoticeBean) {
        // Fills title, content and publish date from the given response; both the confirm and
        // close buttons simply dismiss the popup.
        indexNoticePopWindow = new CommonPopupWindow.Builder(context)
                .setView(R.layout.pop_index_notice_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.6f) //0.0 全透明 1.0全黑
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        switch (layoutResId) {
                            case R.layout.pop_index_notice_window:
                                TextView tv_title = view.findViewById(R.id.tv_title);
                                TextView tv_content = view.findViewById(R.id.tv_content);
                                TextView tv_date = view.findViewById(R.id.tv_date);
                                IndexNoticeBean.DataBean data = indexNoticeBean.getData();
                                tv_title.setText(data.getTitle());
                                tv_content.setText(data.getContent());
                                tv_date.setText(data.getPublish_date());
                                view.findViewById(R.id.bt_iknow).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        indexNoticePopWindow.dismiss();
                                    }
                                });
                                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        indexNoticePopWindow.dismiss();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setOutsideTouchable(false)
                .create();

        indexNoticePopWindow.showAtLocation(mBanner, Gravity.CENTER, 0, 0);
    }

    /**
     * 开始扫码
     */
    private void startScan() {
        // The result returns to this fragment's onActivityResult under REQUEST_CODE.
        CustomCaptureActivity.start(this, REQUEST_CODE, R.style.XQRCodeTheme_Custom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result counts only with RESULT_OK, while an image result is processed whenever an
        // Intent is returned.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data);
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            getAnalyzeQRCodeResult(data.getData());
        }

    }

    /**
     * 处理扫描结果
     *
     * @param data
     */
    private void handleScanResult(Intent data) {
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Type 1 carries the decoded text and is opened as a merchant link, type 2 shows a
            // failure toast, and any other type is ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_data");
                parseUrl(result);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.toast("解析二维码失败", Toast.LENGTH_LONG);
            }
        }
    }

    private void parseUrl(String url) {
        // The three values looked up in the map from StringUtils.urlSplit are forwarded unchanged
        // as string extras to the merchant details screen.
        Map<String, String> map = StringUtils.urlSplit(url);
        String business_id = map.get("business_id");
        String desk_id = map.get("desk_id");
        String desk_name = map.get("desk_name");
        Intent mIntent = new Intent(context, MerchantDetailsActivity.class);
        mIntent.putExtra("business_id", business_id);
        mIntent.putExtra("desk_id", desk_id);
        mIntent.putExtra("desk_name", desk_name);
        context.startActivity(mIntent);
    }



    /**
     * 解析二维码图片
     *
     * @param uri
     */
    private void getAnalyzeQRCodeResult(Uri uri) {
        // The Uri is converted to a file path before decoding; a successful result is only shown
        // in a toast and does not navigate.
        XQRCode.analyzeQRCode(PathUtils.getFilePathByUri(getContext(), uri), new QRCodeAnalyzeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                ToastUtils.toast("解析结果:" + result, Toast.LENGTH_LONG);
            }

            @Override
            public void onAnalyzeFailed() {
                ToastUtils.toast("解析二维码失败", Toast.LENGTH_LONG);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(SelectCityEvent event) {
        // A selected city replaces the located one in the field, session object and label, then
        // the grid reloads from page 1; unlike the location listener, the session is not saved to
        // storage here.
        if (event != null) {
            city = event.getCity();
            mMemberEntity.setCity(city);
            tv_location.setText(city);
            getMerchantLists(true);
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onPause() {
        super.onPause();
        //释放所有视频
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView so no further events reach a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Callback used to forward the search bar tap out of this fragment.
     */
    public interface OnButtonClick {
        void onClick(View v);
    }

    /**
     * 获取按钮点击监听器
     */
    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    /**
     * 定义按钮点击监听器
     */
    public static void setOnButtonClick(OnButtonClick onButtonClicks) {
        // Because the backing field is static, the listener set here is shared by every instance
        // and can be set before any fragment exists.
        onButtonClick = onButtonClicks;
    }

    /**
     * Read by the search bar click listener; null means the tap is ignored.
     */
    private static OnButtonClick onButtonClick = null;

}

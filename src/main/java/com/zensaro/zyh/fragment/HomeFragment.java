/*
 * Builds the home screen: a banner carousel, two two-column grids (ad boxes and goods), an
 * announcement strip, a city label, and a QR-code scanner entry. When the view is created it binds
 * the views, starts the location client, wires click and refresh listeners, and fires three
 * requests: upgrade check, banner and goods. The upgrade check gates the notice request. The
 * notice is fetched when the server answers code 1 and no upgrade prompt is needed, when the user
 * cancels the prompt, or after the downloaded package has been handed to the installer.
 * Pull-to-refresh reloads only the goods grid. The city label is fed both by location fixes and by
 * SelectCityEvent over EventBus, and EventBus and the location client are released in onDestroy.
 */
package com.zensaro.zyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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
import com.zensaro.zyh.activity.SelectCityActivity;
import com.zensaro.zyh.activity.ShareActivity;
import com.zensaro.zyh.activity.merchant.MerchantDetailsActivity;
import com.zensaro.zyh.adapter.BoxesAdapter;
import com.zensaro.zyh.adapter.IndexGoodsAdapter;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.HomeBanner;
import com.zensaro.zyh.bean.HomeBoxesBean;
import com.zensaro.zyh.bean.HomeIndexGoodsBean;
import com.zensaro.zyh.bean.IndexNoticeBean;
import com.zensaro.zyh.bean.IndexUpgradeBean;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.event.SelectCityEvent;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.update.HProgressDialogUtils;
import com.zensaro.zyh.util.AppUtils;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.StringUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Tags the live scanner launched by startScan; onActivityResult needs this code plus RESULT_OK
     * before it routes the result to handleScanResult.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Matched in onActivityResult to treat the returned Intent's data Uri as an image to decode;
     * nothing in this class starts a request with this code.
     */
    public static final int REQUEST_IMAGE = 112;
    private List<HomeBoxesBean.DataBean.AdBoxsBean> boxsBeanList = new ArrayList<>();
    private BoxesAdapter boxesAdapter;
    private IndexGoodsAdapter indexGoodsAdapter;
    /**
     * Emptied and refilled by getIndexGoods and setIndexGoods, and each change is followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private List<HomeIndexGoodsBean.DataBean> indexGoodsList = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recycler_task;
    private TextView tv_announcement;
    private RecyclerView recycler_new;
    private LinearLayout linear_announcement;
    private Banner mBanner;
    private RectangleIndicator v_indicator;
    private TextView tv_location;
    private ImageView img_code;
    private TextView tv_share_number;
    private ImageView img_share;
    private HomeBoxesBean.DataBean.AdBoxsBean adBoxsBean;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Starts empty and is overwritten by each location fix and by each SelectCityEvent.
     */
    private String city = "";
    /**
     * Read from the session once, when the fragment is instantiated. Both city paths write onto
     * this same object, but only the location listener then persists it with saveToSp.
     */
    public MemberEntity mMemberEntity = SessionUtils.getSessionInfo();
    private CommonPopupWindow indexUpgradePopWindow;
    /**
     * Holds the last notice response that had code 1, so a later tap on the announcement strip can
     * show it again.
     */
    private IndexNoticeBean indexNoticeBean;
    private CommonPopupWindow indexNoticePopWindow;
    private CommonPopupWindow openBoxeWindow;

    /**
     * Left empty; all loading is started from onCreateView instead.
     */
    @Override
    protected void lazyload() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // The guard matters because onCreateView can run again for the same fragment instance, and
        // EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBanner = view.findViewById(R.id.banner);
        v_indicator = view.findViewById(R.id.v_indicator);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        recycler_task = view.findViewById(R.id.recycler_task);
        linear_announcement = view.findViewById(R.id.linear_announcement);
        tv_announcement = view.findViewById(R.id.tv_announcement);
        recycler_new = view.findViewById(R.id.recycler_new);
        tv_location = view.findViewById(R.id.tv_location);
        img_code = view.findViewById(R.id.img_code);
        tv_share_number = view.findViewById(R.id.tv_share_number);
        img_share = view.findViewById(R.id.img_share);
        // initData must run before addListener. The refresh listener calls getIndexGoods, which
        // touches the adapters that initData creates.
        initLocation();
        initData();
        addListener();
        return view;
    }

    private void initData() {
        // Both grids use two vertical columns. The adapters must exist before the requests below,
        // because getIndexGoods immediately calls notifyDataSetChanged on indexGoodsAdapter.
        GridLayoutManager boxesGridLayout = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        recycler_task.setLayoutManager(boxesGridLayout);
        GridLayoutManager indexGoodsGridLayout = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        recycler_new.setLayoutManager(indexGoodsGridLayout);
        boxesAdapter = new BoxesAdapter(context, R.layout.item_home_boxes, boxsBeanList);
        recycler_task.setAdapter(boxesAdapter);
        indexGoodsAdapter = new IndexGoodsAdapter(context, R.layout.item_home_indexgoods, indexGoodsList);
        recycler_new.setAdapter(indexGoodsAdapter);
        //首页升级提醒
        indexUpgrade();
        //首页轮播图
        getBanner();
        //首页通用商品
        getIndexGoods();
    }

    /**
     * 首页升级提醒
     */
    private void indexUpgrade() {
        HttpParams params = new HttpParams();
        //当前app版本
        params.put("version", AppUtils.getLocalVersionName(Utils.getContext()));
        // Sends the local version name. Only code 1 leads on to the data object; any other code
        // shows the server's msg and never requests the notice.
        OkGoUtils.init(context).url("https://app.example/api/index/upgrade").doGetBody(params, new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        //提示升级窗口
                        JSONObject data = jsonObject.optJSONObject("data");
                        IndexUpgradeBean info = new Gson().fromJson(data.toString(), IndexUpgradeBean.class);
                        //对比服务器与本地的版本大小，若新版本大于当前版本，则提示升级
                        int versionState = Utils.compareVersion(AppUtils.getLocalVersionName(Utils.getContext()), info.getVersion());
                        if (versionState == -1) {
                            //新版本大于当前版本，1是提示升级
                            if (info.getUpgrade() == 1) {
                                indexUpgradePop(info);
                                // Returning here keeps the notice popup from stacking on top of
                                // the upgrade dialog. The notice is then requested from the cancel
                                // button or after the download completes.
                                return;
                            }
                        }
                        getIndexNotice();
                    } else {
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

    /**
     * 首页升级提醒窗口
     */
    private void indexUpgradePop(IndexUpgradeBean info) {
        //获取升级是否强制，1是强制
        int enforce = info.getEnforce();
        // A full-screen popup that dims the background to 0.6. getChildView receives the inflated
        // layout so its buttons can be wired.
        indexUpgradePopWindow = new CommonPopupWindow.Builder(context).setView(R.layout.pop_index_upgrade_window)//要装载的布局
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_index_upgrade_window) {
                            // The placeholders are filled in order: version, package size, then
                            // changelog text, each on its own line with a blank line before the
                            // changelog heading.
                            String content = String.format("最新版本：%1$s\n新版本大小：%2$s\n\n更新内容\n%3$s", info.getVersion(), info.getPackagesize(), info.getContent());
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                            tv_title.setText(content);
                            //强制升级时隐藏取消按钮
                            if (enforce == 1) {
                                // With enforce equal to 1 the cancel button is hidden, so the
                                // download button is the only button left on the dialog.
                                tv_cancel.setVisibility(View.GONE);
                            } else {
                                tv_cancel.setVisibility(View.VISIBLE);
                            }
                            view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The download is started before the dialog is dismissed. The
                                    // notice waits until onCompleted.
                                    XUpdate(info);
                                    indexUpgradePopWindow.dismiss();
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    indexUpgradePopWindow.dismiss();
                                    // Cancelling resumes the startup chain that the early return
                                    // in indexUpgrade paused.
                                    getIndexNotice();
                                }
                            });
                        }
                    }
                })
                .setOutsideTouchable(false)
                .create();
        //显示PopupWindow
        indexUpgradePopWindow.showAtLocation(mBanner, Gravity.CENTER, 0, 0);
    }

    /**
     * XUpdate更新升级
     */
    private void XUpdate(IndexUpgradeBean info) {
        // The package is cached in the app's external cache directory, and download progress is
        // shown in a horizontal dialog that cannot be cancelled.
        XUpdate.newBuild(context)
                .apkCacheDir(PathUtils.getAppExtCachePath())
                .build()
                .download(info.getDownloadurl(), new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        HProgressDialogUtils.showHorizontalProgressDialog(context, "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is a fraction scaled to a whole percent. For example, 0.456 ×
                        // 100 = 45.6 rounds to 46.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        HProgressDialogUtils.cancel();
                        // The installer is launched first, then the notice is fetched, just as the
                        // cancel path does.
                        _XUpdate.startInstallApk(context, file);
                        getIndexNotice();
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A download error only closes the progress dialog. The notice is not
                        // requested on this path.
                        HProgressDialogUtils.cancel();
                    }
                });
    }

    /**
     * 自动弹窗公告
     */
    private void getIndexNotice() {
        OkGoUtils.init(getContext()).url("http://app.example/api/index/notice").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        // The bean is stored before the switch is checked, so the strip's click
                        // handler can use it even when pop_switch kept the notice from popping up
                        // automatically.
                        indexNoticeBean = gson.fromJson(result, IndexNoticeBean.class);
                        //弹窗开关
                        if (indexNoticeBean.getData().getPop_switch() == 1) {
                            setIndexNotice(indexNoticeBean);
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

    //初始化定位
    private void initLocation() {
        // The AMap SDK needs the privacy-shown and privacy-agreed flags set before a client is
        // constructed. The constructor is declared to throw, hence the try block.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            locationClient = new AMapLocationClient(getContext());
            locationOption = getDefaultOption();
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationClient.setLocationOption(locationOption);
        // Fixes are delivered to locationListener until onDestroy tears the client down.
        locationClient.startLocation();
    }

    /**
     * 首页商品
     */
    private void getIndexGoods() {
        // The grid is emptied and redrawn before the request, so during a refresh it stays empty
        // until the results arrive.
        canErrorLayout();
        indexGoodsList.clear();
        indexGoodsAdapter.notifyDataSetChanged();
        OkGoUtils.init(getContext()).url("http://app.example/api/goods/indexGoods").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        HomeIndexGoodsBean homeIndexGoodsBean = gson.fromJson(result, HomeIndexGoodsBean.class);
                        setIndexGoods(homeIndexGoodsBean);
                    }
                    // finishRefresh runs on every outcome (success, non-1 code, parse error and
                    // failure), so the pull-to-refresh indicator always stops. It also runs on the
                    // first load, when no refresh is active.
                    mSmartRefreshLayout.finishRefresh();
                } catch (Exception e) {
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * A null response or an empty data list puts the error layout over recycler_new. The grid was
     * already notified empty by getIndexGoods, so no further notify is needed on those paths.
     */
    private void setIndexGoods(HomeIndexGoodsBean data) {
        indexGoodsList.clear();
        if (data != null) {
            List<HomeIndexGoodsBean.DataBean> dataList = data.getData();
            if (dataList != null && dataList.size() > 0) {
                indexGoodsList.addAll(dataList);
                indexGoodsAdapter.notifyDataSetChanged();
            } else {
                createErrorLayout(recycler_new);
            }
        } else {
            createErrorLayout(recycler_new);
        }
    }

    /**
     * 首页banner
     */
    private void getBanner() {
        OkGoUtils.init(getContext()).url("http://app.example/api/index/banners").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        Gson gson = new Gson();
                        HomeBanner banner = gson.fromJson(result, HomeBanner.class);
                        List<HomeBanner.DataBean> list = banner.getData();
                        setBanner(list);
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

    private void setBanner(List<HomeBanner.DataBean> list) {
        mBanner.setAdapter(new BannerImageAdapter<HomeBanner.DataBean>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeBanner.DataBean data, int position, int size) {
                // Glide is bound to the application rather than to the fragment.
                // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left, so
                // only the two bottom corners are rounded with a radius of 60 px. A failed load
                // shows a grey color.
                Glide.with(getActivity().getApplication())
                        .load(Utils.setImageUrl(data.getImageurl()))
                        .transform(new GranularRoundedCorners(0, 0, 60, 60))
                        .error(R.color.font_999999)
                        .into(holder.imageView);
            }

            //重写此方法替换图片view，图片圆角由glide处理
            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                // Each holder gets a plain ImageView that fills its parent, and FIT_XY stretches
                // each image to that size.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return new BannerImageHolder(imageView);
            }
        });
        //添加生命周期观察者
        mBanner.addBannerLifecycleObserver(this);
        //轮播指示器
        mBanner.setIndicator(v_indicator, false);
        // The selected bar is 12 dp wide, unselected bars are 3 dp, with 5 dp gaps. The radius of
        // 4 is passed without dp conversion.
        mBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(12));
        mBanner.setIndicatorNormalWidth(BannerUtils.dp2px(3));
        mBanner.setIndicatorSpace(BannerUtils.dp2px(5));
        mBanner.setIndicatorRadius(4);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Every item opens the same fixed video in full screen; data and position are not
                // read.
                String videoUrl = "http://2449.vod.myqcloud.com/2449_22ca37a6ea9011e5acaaf51d105342e3.f20.mp4";
                JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "视频");
            }
        });
    }

    private void addListener() {
        // City changes reach this fragment through onMessageEvent.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SelectCityActivity.class);
            }
        });
        img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the goods grid is reloaded; the banner, upgrade check and notice are not
                // requested again.
                smartRefresh();
            }
        });
        tv_share_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ShareActivity.class);
            }
        });
        linear_announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bean saved by getIndexNotice.
                setIndexNotice(indexNoticeBean);
            }
        });
    }

    private void smartRefresh() {
        getIndexGoods();
    }

    /**
     * 首页公告
     */
    private void setIndexNotice(IndexNoticeBean indexNoticeBean) {
        // Empty data hides the strip. Otherwise the strip shows the title and the popup opens too,
        // so each tap on the strip reopens the popup.
        if (ObjectUtils.isEmpty(indexNoticeBean.getData())) {
            linear_announcement.setVisibility(View.GONE);
        } else {
            linear_announcement.setVisibility(View.VISIBLE);
            tv_announcement.setText(indexNoticeBean.getData().getTitle());
            indexNoticePopWindow(indexNoticeBean);
        }
    }

    /**
     * 首页公告窗口
     */
    private void indexNoticePopWindow(IndexNoticeBean indexNoticeBean) {
        // A new popup is built on each call and replaces the field, so the dismiss handlers close
        // the newest one.
        indexNoticePopWindow = new CommonPopupWindow.Builder(context).setView(R.layout.pop_index_notice_window)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackGroundLevel(0.6f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        if (layoutResId == R.layout.pop_index_notice_window) {
                            TextView tv_title = view.findViewById(R.id.tv_title);
                            TextView tv_content = view.findViewById(R.id.tv_content);
                            TextView tv_date = view.findViewById(R.id.tv_date);
                            IndexNoticeBean.DataBean dataBean = indexNoticeBean.getData();
                            tv_title.setText(dataBean.getTitle());
                            tv_content.setText(dataBean.getContent());
                            tv_date.setText(dataBean.getPublish_date());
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
                        }
                    }
                })
                .setOutsideTouchable(false)
                .create();
        //显示PopupWindow
        indexNoticePopWindow.showAtLocation(linear_announcement, Gravity.CENTER, 0, 0);
    }

    /**
     * 开始扫码
     */
    private void startScan() {
        // Launching from the fragment sends the result to this fragment's onActivityResult with
        // REQUEST_CODE.
        XQRCode.startScan(this, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            handleScanResult(data);
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            Uri uri = data.getData();
            getAnalyzeQRCodeResult(uri);
        }
    }

    /**
     * 处理二维码扫描结果
     */
    private void handleScanResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                //结果类型：1 成功，2 失败
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_data");
                    parseUrl(result);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.toast("解析二维码失败", Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * 跳转到商家详情
     */
    private void parseUrl(String url) {
        // The payload is split into a key/value map. With
        // business_id=234234&desk_id=2&desk_name=大厅01, the three values become string extras on
        // the Intent. A key that is absent gives a null extra.
        Map<String, String> params = StringUtils.urlSplit(url);
        //business_id=234234&desk_id=2&desk_name=大厅01
        String business_id = params.get("business_id");
        String desk_id = params.get("desk_id");
        String desk_name = params.get("desk_name");
        Intent intent = new Intent(context, MerchantDetailsActivity.class);
        intent.putExtra("business_id", business_id);
        intent.putExtra("desk_id", desk_id);
        intent.putExtra("desk_name", desk_name);
        context.startActivity(intent);
    }

    /**
     * 解析二维码图片
     */
    private void getAnalyzeQRCodeResult(Uri uri) {
        // The Uri is turned into a file path first. A decoded result is only shown in a toast; it
        // is not passed to parseUrl.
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

    //定位监听
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Each fix overwrites the city field, the label and the session entity, then writes
            // the session to storage.
            city = aMapLocation.getCity();
            tv_location.setText(aMapLocation.getCity());
            mMemberEntity.setCity(city);
            SessionUtils.saveToSp();
        }
    };

    @Subscribe
    public void onMessageEvent(SelectCityEvent event) {
        if (event != null) {
            city = event.getCity();
            mMemberEntity.setCity(city);
            tv_location.setText(city);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreateView. Destroying the location client stops further
        // fixes from reaching the listener.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}

/*
 * Shows a paged list of the user's fans, with a header block for the user's referrer. initData
 * binds the adapter to fanList and starts two independent GET requests. getUserInfo fills the
 * header from the referrer in the user-info reply and hides linear_fans when that referrer, its
 * mobile or its nickname is null. getFans asks for page pageno of the fans endpoint and appends
 * the returned rows to fanList. The pull-to-refresh and load-more listeners both call getFans:
 * true restarts from page 1 and false fetches the next page, so pageno and fanList carry the
 * paging state between calls.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.MyFansAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.FansBean;
import com.zensaro.zyh.bean.MyUserInfoBean;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity {
    private LinearLayout linear_fans;
    private CircleImageView img_avatar;
    private TextView tv_name, tv_phone;
    private RecyclerView recycler;
    private LinearLayout linear_;
    private TextView toolbar_back, toolbar_title;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Backing list handed to MyFansAdapter at construction; rows are added and cleared in this
     * same instance and the adapter is then notified, rather than the list being replaced.
     */
    private List<FansBean.DataBeanX.DataBean> fanList = new ArrayList<>();
    private MyFansAdapter fansAdapter;
    /**
     * One-based page number sent as the page parameter; it is reset to 1 on refresh and advanced
     * only after a successful reply whose page was not the last.
     */
    private int pageno = 1;
    /**
     * Set when a reply's totalPage equals pageno, and cleared again by getFans(true).
     */
    private boolean isPageEnd = false;


    @Override
    protected int layout() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void initView() {
        linear_fans = findViewById(R.id.linear_fans);
        img_avatar = findViewById(R.id.img_avatar);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        recycler = findViewById(R.id.recycler);

        linear_ = findViewById(R.id.linear_);
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("我的粉丝");
        // A grid with a span count of 1 lays the fans out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        fansAdapter = new MyFansAdapter(context, R.layout.item_my_fens, fanList);
        recycler.setAdapter(fansAdapter);

        // Both requests start together and may finish in either order; they update different
        // views.
        getUserInfo();
        getFans(true);
    }

    private void getUserInfo() {
        OkGoUtils.init(context)
                .url("http://api.example/api/user/info")
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // Only code 1 is treated as success; any other code, and any exception
                            // caught below, leaves the header views as they were with no message
                            // shown.
                            if (code == 1) {
                                Gson gson = new Gson();
                                MyUserInfoBean bean = gson.fromJson(json, MyUserInfoBean.class);
                                // The header shows the referrer from the reply's data, not the
                                // logged-in user; a null referrer hides the whole linear_fans
                                // block.
                                MyUserInfoBean.ReferrerBean referrer = bean.getData().getReferrer();
                                if (referrer != null) {
                                    String avatar = referrer.getAvatar();
                                    String mobile = referrer.getMobile();
                                    String nickname = referrer.getNickname();
                                    // A null avatar leaves img_avatar unchanged; a load that fails
                                    // shows icon_logo instead.
                                    if (avatar != null) {
                                        Glide.with(context).load(Utils.setImageUrl(avatar)).error(R.mipmap.icon_logo).into(img_avatar);
                                    }
                                    if (mobile != null) {
                                        // The number is shown as returned by Utils.mobileEncrypt,
                                        // not as received.
                                        tv_phone.setText(Utils.mobileEncrypt(mobile));
                                    } else {
                                        linear_fans.setVisibility(View.GONE);
                                    }
                                    if (nickname != null) {
                                        tv_name.setText(nickname);
                                    } else {
                                        linear_fans.setVisibility(View.GONE);
                                    }
                                } else {
                                    linear_fans.setVisibility(View.GONE);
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

    private void getFans(boolean ref) {
        canErrorLayout();
        // A refresh clears fanList and notifies the adapter before the request is sent, so page 1
        // is appended to an empty list; setNoMoreData(false) re-enables load-more after an earlier
        // last page.
        if (ref) {
            pageno = 1;
            isPageEnd = false;
            fanList.clear();
            fansAdapter.notifyDataSetChanged();
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HttpParams params = new HttpParams();
        // Example: after two successful non-final pages pageno is 3, so the next load-more sends
        // page=3.
        params.put("page", pageno);

        OkGoUtils.init(context)
                .url("http://api.example/api/user/fans")
                .doGetBody(params, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 1) {
                                Gson gson = new Gson();
                                FansBean bean = gson.fromJson(json, FansBean.class);
                                if (bean.getData() != null) {
                                    List<FansBean.DataBeanX.DataBean> beanList = bean.getData().getData();
                                    // When the page holds no rows, linear_ is passed to
                                    // createErrorLayout instead of rows being added; in both this
                                    // and the null-data case control still continues to the
                                    // totalPage check.
                                    if (beanList.size() > 0) {
                                        fanList.addAll(beanList);
                                        fansAdapter.notifyDataSetChanged();
                                    } else {
                                        createErrorLayout(linear_);
                                    }
                                } else {
                                    createErrorLayout(linear_);
                                }
                            } else {
                                // An error reply may carry no data object; the page stays.
                                ToastTools.show(msg);
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                                return;
                            }


                            // totalPage is taken from the raw JSON object parsed above rather than
                            // from FansBean.
                            int totalPage = object.optJSONObject("data").getInt("totalPage");
                            // 已到最后一页
                            if (totalPage == pageno) {
                                isPageEnd = true;
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            pageno = pageno + 1;
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure pageno and fanList are left unchanged, so the next load-more
                        // asks for the same page again.
                        showToast(msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down refresh throws away the loaded pages and starts again from page 1.
                getFans(true);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the current pageno, which the last successful non-final reply
                // has already advanced.
                getFans(false);

            }
        });
    }
}

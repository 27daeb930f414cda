/*
 * Lists today's reward tasks and unlocks each one through a rewarded video ad. getBoxes fetches
 * the list, and setBoxes copies its ad_boxs into the list shared with ToDayTaskAdapter. Tapping an
 * item with box_status 0 starts a chain. getadToken gets a token for that box, and rewardVideo
 * shows the CJRewardVideo ad. Only the ad's onReward callback calls getOpenBoxes, which posts the
 * box id, token and saved city, then reloads the list on success. Items with any other status only
 * report that they are done.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.CJRewardVideo;
import cj.mobile.listener.CJRewardListener;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.zensaro.zyh.R;
import com.zensaro.zyh.adapter.ToDayTaskAdapter;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.Constants;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.HomeBoxesBean;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.ToastTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ToDayTaskActivity extends BaseActivity {
    private static final String TAG = "ToDayTaskActivity";
    private TextView toolbar_back;
    private TextView toolbar_title;
    private RecyclerView recycler_task;
    /**
     * Handed to the adapter in initView and only changed in place with clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private List<HomeBoxesBean.DataBean.AdBoxsBean> boxsBeanList = new ArrayList<>();
    private ToDayTaskAdapter toDayTaskAdapter;

    @Override
    protected int layout() {
        return R.layout.activity_to_day_task;
    }

    @Override
    protected void initView() {
        toolbar_back = (TextView) findViewById(R.id.toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        recycler_task = (RecyclerView) findViewById(R.id.recycler_task);
        // A span count of 1 with vertical orientation makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recycler_task.setLayoutManager(layoutManager);
        toDayTaskAdapter = new ToDayTaskAdapter(context, R.layout.item_today_task, boxsBeanList);
        recycler_task.setAdapter(toDayTaskAdapter);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("每日任务");
        // Starts loading the ad before any tap, so that rewardVideo's isValid check can already
        // pass on the first task the user picks.
        CJRewardVideo.getInstance().setMainActivity(this).loadAd(Constants.RewardVideo);
        getBoxes();
    }


    private void getBoxes() {
        // Clears the list as soon as the request starts, so stale tasks disappear while it is in
        // flight; if the request fails, the list stays empty.
        boxsBeanList.clear();
        toDayTaskAdapter.notifyDataSetChanged();
        OkGoUtils.init(context)
                .url("https://app.example/api/box/boxes")
                .doGet(new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                Gson gson = new Gson();
                                // After the code check, the whole body is parsed again with Gson
                                // into the typed bean.
                                HomeBoxesBean homeBoxesBean = gson.fromJson(body, HomeBoxesBean.class);
                                HomeBoxesBean.DataBean data = homeBoxesBean.getData();
                                setBoxes(data);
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

    private void setBoxes(HomeBoxesBean.DataBean data) {
        // Clears again because two getBoxes calls can overlap; without it, both replies would be
        // appended and every task would show twice.
        boxsBeanList.clear();
        if (data != null) {
            List<HomeBoxesBean.DataBean.AdBoxsBean> adBoxs = data.getAd_boxs();
            // A null data object or a null or empty ad_boxs leaves the list empty.
            if (adBoxs != null && adBoxs.size() > 0) {
                boxsBeanList.addAll(adBoxs);
            }
        }
        toDayTaskAdapter.notifyDataSetChanged();
    }

    private void getadToken(int id) {
        // The loading indicator shown here is hidden in both the success path and onFailure.
        showLoading();
        HttpParams httpParams = new HttpParams();
        httpParams.put("box_id", id);
        OkGoUtils.init(context)
                .url("https://app.example/api/box/adToken")
                .doGetBody(httpParams, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The token comes from the nested "data" object and is passed on
                                // together with the box id that was tapped.
                                String ad_token = data.getString("ad_token");
                                rewardVideo(ad_token, id);
                            } else {
                                ToastTools.show(msg);
                            }
                            hideLoading();
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showToast(msg);
                        hideLoading();
                    }
                });
    }


    private void rewardVideo(String ad_Token, int id) {
        // Shows loading again for the ad; the listener's onLoad, onShow and onError callbacks hide
        // it.
        showLoading();
        // The listener captures ad_Token and id, so the reward opens the box the user tapped and
        // not one from an earlier tap.
        CJRewardVideo.getInstance().setListener(new CJRewardListener() {
            @Override
            public void onLoad() {
                hideLoading();
            }

            @Override
            public void onShow() {
                hideLoading();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onError(String code, String msg) {
                hideLoading();
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onReward(String requestId) {
                // Only a granted reward leads to the open request; closing or failing the ad does
                // not open the box.
                getOpenBoxes(ad_Token, id);
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd() {

            }
        });
        // There are three cases: a ready ad is shown now; an ad still loading asks the user to
        // wait; otherwise a new load starts and the user must tap the task again once it is ready.
        if (CJRewardVideo.getInstance().isValid()) {
            CJRewardVideo.getInstance().setUserId("").setExtend("用户信息");
            CJRewardVideo.getInstance().showAd(this);
        } else if (CJRewardVideo.getInstance().isLoading()) {
            Toast.makeText(this, "请稍等3秒，广告正在拉取中", Toast.LENGTH_SHORT).show();
        } else {
            CJRewardVideo.getInstance().loadAd(Constants.RewardVideo);
            Toast.makeText(this, "开始加载广告", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOpenBoxes(String ad_Token, int id) {
        // The city comes from the saved session and is sent with the box id and token.
        String city = SessionUtils.getFromSp().getCity();
        Map<String, Object> map = new HashMap<>();
        map.put("box_id", id);
        map.put("ad_token", ad_Token);
        map.put("city", city);
        OkGoUtils.init(context)
                .url("https://app.example/api/box/open")
                .doPostBody(map, new HttpStringCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 1) {
                                ToastTools.show(msg);
                                // Reloads the list after a successful open, so the opened box
                                // comes back with its new status.
                                getBoxes();
                            } else {
                                ToastTools.show(msg);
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


    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toDayTaskAdapter.setBoxesOnClick(new ToDayTaskAdapter.BoxesOnClick() {
            @Override
            public void setItemBoxes(int position) {
                // The position indexes boxsBeanList, the same list the adapter displays.
                HomeBoxesBean.DataBean.AdBoxsBean adBoxsBean = boxsBeanList.get(position);
                // Status 0 starts the token, ad and open chain; any other value is treated as
                // already finished.
                if (adBoxsBean.getBox_status() == 0) {
                    getadToken(adBoxsBean.getId());
                } else {
                    ToastTools.show("此任务已完成");
                }
            }
        });

    }
}

/*
 * Shows the user's points balance above two tab pages, a points-detail list and a
 * withdrawal-record list, held in a ViewPager bound to a SlidingTabLayout. On open, the balance
 * comes from the MemberEntity held by SessionUtils and no request is made. When a
 * PointWithdrawalEvent is posted on the default EventBus, onMessageEvent reloads user info, puts
 * the new score into tv_integral and writes the nickname, avatar and score back through
 * SessionUtils. The activity registers with EventBus in initView and unregisters in onDestroy;
 * tv_btn opens PointWithdrawalActivity.
 */
package com.zensaro.zyh.activity.my;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.event.PointWithdrawalEvent;
import com.zensaro.zyh.fragment.IntegralDetailFragment;
import com.zensaro.zyh.fragment.WithdrawalRecordFragment;
import com.zensaro.zyh.util.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity {
    private TextView toolbar_title, toolbar_back, tv_integral;
    private SlidingTabLayout stl_tab;
    private ViewPager viewpager;

    /**
     * The adapter reads mFragments and mTitles by the same position, so both must keep the same
     * length and order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private int index;
    private final String[] mTitles = {
            "积分明细", "提现记录"
    };
    private ViewPagerAdapter mAdapter;
    private TextView tv_btn;

    @Override
    protected int layout() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initView() {
        // Registration is guarded because EventBus.register throws if the same subscriber is
        // registered twice; doing it in initView makes the subscriber live as soon as the views
        // exist.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back = findViewById(R.id.toolbar_back);
        stl_tab = findViewById(R.id.stl_tab);
        viewpager = findViewById(R.id.viewpager);
        tv_integral = findViewById(R.id.tv_integral);
        tv_btn = findViewById(R.id.tv_btn);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("我的积分");

        // Shows the cached score right away, before any network reply.
        MemberEntity member = SessionUtils.getFromSp();
        tv_integral.setText(member.getScore());


        mFragments.clear();
        mFragments.add(new IntegralDetailFragment());
        mFragments.add(new WithdrawalRecordFragment());
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment's view is torn down when switching
        // tabs.
        viewpager.setOffscreenPageLimit(2);
        stl_tab.setViewPager(viewpager, mTitles);
    }

    /**
     * Reached here only through onMessageEvent; the four fields are read with getString, so a
     * reply missing any of them throws before tv_integral or the session is touched.
     */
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
                            if (code == 1) {
                                JSONObject dataObject = object.optJSONObject("data");
                                String nickname = dataObject.getString("nickname");
                                String mobile = dataObject.getString("mobile");
                                String score = dataObject.getString("score");
                                String avatar = dataObject.getString("avatar");

                                tv_integral.setText(score);

                                // Copies the new avatar, nickname and score into the session
                                // member and saves it; a null member skips only this step, while
                                // tv_integral has already been updated.
                                MemberEntity member = SessionUtils.getFromSp();
                                if (member != null) {
                                    member.setAvatar(avatar);
                                    member.setNickname(nickname);
                                    member.setScore(score);
                                    SessionUtils.saveToSp();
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

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(PointWithdrawalActivity.class);
            }
        });
    }

    /**
     * Any posted PointWithdrawalEvent triggers a fresh user-info request; the event's own contents
     * are not read.
     */
    @Subscribe
    public void onMessageEvent(PointWithdrawalEvent event) {
        getUserInfo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus holds no reference to the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Inner class so it can read the activity's mFragments and mTitles; getItem returns the
     * instances built in initData instead of creating new ones.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}

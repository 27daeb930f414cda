/*
 * Shows the user's orders in five tabs, one MyShopListFragment per order state, and opens on the
 * tab named by the service_type intent extra. initView reads the extra. initData builds the
 * fragments in the same order as mTitles, binds them through ViewPagerAdapter and the
 * SlidingTabLayout, then maps the extra's value to a page index. The constants are the state
 * strings handed to each fragment and also the values the extra is compared against.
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
import com.zensaro.zyh.fragment.MyShopListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyShopActivity extends BaseActivity {
    //    payment:待付款、delivery:待发货、received:待收货、finish:已完成、refund:退款/货
    public final static String SETVICE_TYPE = "service_type";
    /**
     * Matches no tab on purpose: the switch below does nothing for it, so the pager stays on page
     * 0, the pending-payment tab.
     */
    public final static String SETVICE_ALL = "";
    public final static String SETVICE_PAY = "payment";
    public final static String SETVICE_SEND = "delivery";
    public final static String SETVICE_RECEIV = "received";
    public final static String SETVICE_COMPLETTE = "finish";
    public final static String SETVICE_REFUND = "refund";

    /**
     * The default is replaced in initView by the intent extra.
     */
    private String serviceType = SETVICE_PAY;
    private TextView toolbar_title, toolbar_back;
    private ViewPager viewpager;
    private SlidingTabLayout stl_tab;

    private List<Fragment> mFragments = new ArrayList<>();
    private int index = 0;
    private final String[] mTitles = {
            "待付款", "待发货", "待收货", "已完成", "退款/货"
    };
    private ViewPagerAdapter mAdapter;

    @Override
    protected int layout() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void initView() {
        serviceType = getIntent().getStringExtra(SETVICE_TYPE);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back = findViewById(R.id.toolbar_back);
        stl_tab = findViewById(R.id.stl_tab);
        viewpager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("我的订单");

        mFragments.clear();
        // Each fragment is tagged with the state string it lists; this order must match mTitles
        // and the indexes chosen in the switch below.
        mFragments.add(new MyShopListFragment().setServiceType(SETVICE_PAY));
        mFragments.add(new MyShopListFragment().setServiceType(SETVICE_SEND));
        mFragments.add(new MyShopListFragment().setServiceType(SETVICE_RECEIV));
        mFragments.add(new MyShopListFragment().setServiceType(SETVICE_COMPLETTE));
        mFragments.add(new MyShopListFragment().setServiceType(SETVICE_REFUND));
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // A limit of 5 is more than the four neighbours needed, so all five fragments stay alive
        // while switching tabs.
        viewpager.setOffscreenPageLimit(5);
        stl_tab.setViewPager(viewpager, mTitles);

        // Example: an extra of delivery selects index 1, the second tab; a value matching no case
        // leaves page 0 selected.
        switch (serviceType) {
            case SETVICE_ALL:

                break;
            case SETVICE_PAY:
                viewpager.setCurrentItem(0);
                break;
            case SETVICE_SEND:
                viewpager.setCurrentItem(1);
                break;
            case SETVICE_RECEIV:
                viewpager.setCurrentItem(2);
                break;
            case SETVICE_COMPLETTE:
                viewpager.setCurrentItem(3);
                break;

            case SETVICE_REFUND:
                viewpager.setCurrentItem(4);
                break;
        }
    }

    @Override
    protected void initListener() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Serves the prebuilt fragments by position; getCount follows mFragments, and getPageTitle
     * indexes mTitles, which has the same five entries.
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

/*
 * Builds the goods tab page. It fetches the goods categories and then fills a ViewPager with one
 * ShopListFragment per category, each labelled by a sliding tab. The search box posts a
 * ShopGoodsEvent through EventBus carrying the keyword, or an empty keyword when the box is
 * cleared. The page also opens the prefecture and seckill screens. Calling the static setSearch
 * before the view is created makes the page focus the search box and show the keyboard.
 */
package com.zensaro.zyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.prefecture.SeckillActivity;
import com.zensaro.zyh.activity.prefecture.YearPrefectureActivity;
import com.zensaro.zyh.base.BaseFragment;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.ShopCateBean;
import com.zensaro.zyh.event.ShopGoodsEvent;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment {
    private ViewPager vpPager;
    private SlidingTabLayout stlTab;
    /**
     * mFragments and mTitles are parallel by index. The pager adapter takes the page from one list
     * and the tab title from the other, so both must have the same length.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<ShopCateBean.DataBean> mTitles = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    private ClearEditText et_search;
    private TextView tv_search;
    private TextView tv_prefecture;
    private ImageView img_prefecture;//年底送礼
    private ImageView img_seckill;//秒杀

    public final static int ALL = 1;
    /**
     * Static, so a value set by setSearch holds for every ShopFragment created afterwards, not
     * only the next one.
     */
    public static int searchType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_shop, null);
        stlTab = mRoot.findViewById(R.id.stl_tab);
        vpPager = mRoot.findViewById(R.id.vp_pager);
        et_search = mRoot.findViewById(R.id.et_search);
        tv_search = mRoot.findViewById(R.id.tv_search);
        tv_prefecture = mRoot.findViewById(R.id.tv_prefecture);
        img_prefecture = mRoot.findViewById(R.id.img_prefecture);
        img_seckill = mRoot.findViewById(R.id.img_seckill);
        // In search mode the field takes focus and the window asks for the soft keyboard to stay
        // visible.
        if (searchType == ALL) {
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            et_search.requestFocus();
        }
        initData();
        addListener();
        return mRoot;
    }

    @Override
    protected void lazyload() {

    }

    public static void setSearch(){
        searchType = ALL;
    }

    private void initData() {
        // The tabs and pages appear only after the category reply arrives. Until then the pager is
        // empty.
        getShopCate();
    }

    /**
     * 获取商品分类
     */
    private void getShopCate() {
        OkGoUtils.init(getContext()).url("https://shop-api.example/api/goods/shopCate").doGet(new HttpStringCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // A code other than 1, or a body that cannot be parsed, is ignored silently
                    // and leaves the pager without tabs.
                    if (code == 1) {
                        ShopCateBean shopCateBean = new Gson().fromJson(s, ShopCateBean.class);
                        setShopCate(shopCateBean);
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

    /**
     * 设置商品分类
     */
    private void setShopCate(ShopCateBean shopCateBean) {
        mTitles = shopCateBean.getData();
        List<String> stringList = new ArrayList<>();
        // Clearing first means a second category load replaces the pages instead of adding a
        // duplicate set.
        mFragments.clear();
        for (int i = 0; i < mTitles.size(); i++) {
            // Each page receives its category id through setServiceType, and the category name
            // goes into the tab title list at the same index.
            mFragments.add(new ShopListFragment().setServiceType(mTitles.get(i).getId()));
            stringList.add(mTitles.get(i).getName());
        }
        // The child fragment manager is used because the category pages are nested inside this
        // fragment.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(mAdapter);
        // Setting the limit to the category count keeps every page alive, instead of the default
        // of one page on each side of the current one.
        vpPager.setOffscreenPageLimit(mTitles.size());
        stlTab.setViewPager(vpPager, stringList.toArray(new String[]{}));
        stlTab.setCurrentTab(0);
    }

    private void addListener() {
        // Clearing the box posts an empty keyword.
        et_search.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                EventBus.getDefault().post(new ShopGoodsEvent(""));
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is not trimmed, so an input of only spaces passes the emptiness
                // check and is posted as typed.
                String keyword = et_search.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastTools.show("请输入商品名称 ");
                    return;
                }
                EventBus.getDefault().post(new ShopGoodsEvent(keyword));
                // The keyboard is hidden only after a keyword has been posted. An empty input only
                // shows the toast.
                HideSoftKey();
            }
        });
        tv_prefecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(YearPrefectureActivity.class);
            }
        });
        img_prefecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(YearPrefectureActivity.class);
            }
        });
        img_seckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SeckillActivity.class);
            }
        });
    }

    private void HideSoftKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * The adapter reads mFragments and mTitles at the moment it is asked, so setShopCate must fill
     * both lists before it attaches the adapter.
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
            return mTitles.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}

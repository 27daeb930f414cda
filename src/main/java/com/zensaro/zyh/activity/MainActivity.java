/*
 * Hosts a four-tab bottom navigation in which each tab shows one fragment inside the shared
 * fl_layout container. Every switch goes through selectedFragment: one transaction hides each
 * fragment created so far, all icons are reset to unselected, and the chosen fragment is then
 * added on first use or shown again. The chosen icon is marked selected afterwards. Fragments are
 * tagged so initData can find them again after a recreate. The activity also starts a reward video
 * ad load and passes key presses to a double-press exit helper.
 */
package com.zensaro.zyh.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import cj.mobile.CJRewardVideo;

import com.jaeger.library.StatusBarUtil;
import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.Constants;
import com.zensaro.zyh.fragment.Home2Fragment;
import com.zensaro.zyh.fragment.MerchantFragment;
import com.zensaro.zyh.fragment.MyFragment;
import com.zensaro.zyh.fragment.ShopFragment;
import com.zensaro.zyh.util.AdUtils;
import com.zensaro.zyh.util.DoubleClickExitHelper;

public class MainActivity extends BaseActivity {

    private Home2Fragment homeFragment;
    private MerchantFragment merchantFragment;
    private ShopFragment shopFragment;
    private MyFragment myFragment;
    /**
     * Created in initData; onKeyDown hands every key event to it and returns its answer as whether
     * the event was consumed.
     */
    private DoubleClickExitHelper doubleClickExitHelper;

    /**
     * Indexes switched on by selectedFragment and setTabSelectViews; any other value hides every
     * fragment and leaves all icons unselected, yet is still stored in tabCode.
     */
    public static final int TAB_MIAN = 0;
    public static final int TAB_MERCHANT = 1;
    public static final int TAB_SHOP = 2;
    public static final int TAB_MY = 3;

    /**
     * Set to the last index passed to selectedFragment.
     */
    private int tabCode = TAB_MIAN;

    @Override
    protected int layout() {
        return R.layout.activity_main;
    }

    /**
     * Found in initView; initTabViews, setTabSelectViews and initListener dereference them, so
     * initView must run before any of those.
     */
    private LinearLayout tab_home, tab_merchant, tab_shop, tab_my;
    private ImageView img_tab_main, img_tab_merchant, img_tab_shop, img_tab_my;

    @Override
    protected void initView() {
        tab_home = findViewById(R.id.ll_tab_home);
        tab_merchant = findViewById(R.id.ll_tab_merchant);
        tab_shop = findViewById(R.id.ll_tab_shop);
        tab_my = findViewById(R.id.ll_tab_my);
        img_tab_main = findViewById(R.id.iv_tab_main);
        img_tab_merchant = findViewById(R.id.iv_tab_merchant);
        img_tab_shop = findViewById(R.id.iv_tab_shop);
        img_tab_my = findViewById(R.id.iv_tab_my);
        initCJMobileAd();
    }

    @Override
    protected void initData() {
        doubleClickExitHelper = new DoubleClickExitHelper(this);
        // After a recreate the manager has restored the tab fragments, so they are reused, not
        // added again.
        homeFragment = (Home2Fragment) getSupportFragmentManager().findFragmentByTag("home");
        merchantFragment = (MerchantFragment) getSupportFragmentManager().findFragmentByTag("merchant");
        shopFragment = (ShopFragment) getSupportFragmentManager().findFragmentByTag("shop");
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("my");
        // On a fresh start homeFragment is null here, so this adds a new Home2Fragment; after a
        // recreate it only shows the restored one.
        selectedFragment(TAB_MIAN);

        // The callback is stored statically on Home2Fragment; it moves to the shop tab first, then
        // calls ShopFragment.setSearch.
        Home2Fragment.setOnButtonClick(new Home2Fragment.OnButtonClick() {
            @Override
            public void onClick(View v) {
                selectedFragment(TAB_SHOP);
                ShopFragment.setSearch();
            }
        });

    }

    private void initCJMobileAd() {
        AdUtils.init(getApplication());
        // Gives the CJRewardVideo singleton this activity and asks it to load the ad whose id is
        // in Constants.RewardVideo.
        CJRewardVideo.getInstance().setMainActivity(this).loadAd(Constants.RewardVideo);
    }

    @Override
    protected void initListener() {
        tab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFragment(TAB_MIAN);
            }
        });
        tab_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFragment(TAB_MERCHANT);
            }
        });
        tab_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFragment(TAB_SHOP);
            }
        });
        tab_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFragment(TAB_MY);
            }
        });
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (merchantFragment != null) {
            transaction.hide(merchantFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * 选择哪个节点的Fragment
     *
     * @param index
     */
    private void selectedFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding first means only the fragment added or shown below stays visible; e.g. going from
        // home to shop hides home, then adds shop on the first visit or shows it on later ones.
        hideAllFragments(transaction);
        initTabViews();
        switch (index) {
            case TAB_MIAN:
                if (homeFragment == null) {
                    homeFragment = new Home2Fragment();
                    // This tag, like the other three, must match the one looked up in initData, or
                    // a recreated activity would add a second copy.
                    transaction.add(R.id.fl_layout, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                // Each branch applies the same status bar setup: fully transparent (alpha 0) with
                // no view offset, plus light mode.
                StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
                StatusBarUtil.setLightMode(this);
                break;
            case TAB_MERCHANT:
                if (merchantFragment == null) {
                    merchantFragment = new MerchantFragment();
                    transaction.add(R.id.fl_layout, merchantFragment, "merchant");
                } else {
                    transaction.show(merchantFragment);
                }
                StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
                StatusBarUtil.setLightMode(this);
                break;
            case TAB_SHOP:
                if (shopFragment == null) {
                    shopFragment = new ShopFragment();
                    transaction.add(R.id.fl_layout, shopFragment, "shop");
                } else {
                    transaction.show(shopFragment);
                }
                StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
                StatusBarUtil.setLightMode(this);
                break;
            case TAB_MY:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_layout, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
                StatusBarUtil.setLightMode(this);
                break;
        }

        // Recorded before the commit; the icons are updated at once, while the fragment change
        // happens when the transaction runs.
        tabCode = index;
        setTabSelectViews(index);
        // commitAllowingStateLoss does not throw if state was already saved, but a switch made
        // then can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置默认底部导航图片
     */
    private void initTabViews() {
        // Resets every icon so that setTabSelectViews only has to mark one; calling it after
        // setTabSelectViews would clear the selection.
        img_tab_main.setImageDrawable(getResources().getDrawable(R.mipmap.tab_home_unselect));
        img_tab_merchant.setImageDrawable(getResources().getDrawable(R.mipmap.tab_merchant_unselect));
        img_tab_shop.setImageDrawable(getResources().getDrawable(R.mipmap.tab_shop_unselect));
        img_tab_my.setImageDrawable(getResources().getDrawable(R.mipmap.tab_my_unselect));
    }

    /**
     * 设置选中底部导航图片
     */
    private void setTabSelectViews(int index) {
        // Only the chosen tab's icon changes; the other three keep the unselected images set by
        // initTabViews.
        switch (index) {
            case TAB_MIAN:
                img_tab_main.setImageDrawable(getResources().getDrawable(R.mipmap.tab_home_select));
                break;
            case TAB_MERCHANT:
                img_tab_merchant.setImageDrawable(getResources().getDrawable(R.mipmap.tab_merchant_select));
                break;
            case TAB_SHOP:
                img_tab_shop.setImageDrawable(getResources().getDrawable(R.mipmap.tab_shop_select));
                break;
            case TAB_MY:
                img_tab_my.setImageDrawable(getResources().getDrawable(R.mipmap.tab_my_select));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Which keys are consumed, and when the activity finishes, is decided entirely by
        // DoubleClickExitHelper.
        return doubleClickExitHelper.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a splash screen that either waits three seconds and then moves to the login screen, or,
 * while the stored "isFirst" flag is still true, first shows a full-screen privacy consent popup.
 * initView grabs the skip label and the decor view, and initData picks the path. Both paths end in
 * jump, which opens LoginActivity and finishes this screen. The timer and the popup are kept in
 * fields so that onDestroy can cancel or dismiss whichever one was created.
 */
package com.zensaro.zyh.activity;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.login.LoginActivity;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.popwindow.CommonPopupWindow;
import com.zensaro.zyh.util.SPUtils;

public class SplashActivity extends BaseActivity {

    private TextView tv_skip;
    private CountDownTimer timer;
    private CommonPopupWindow popupWindow;
    private View view;

    @Override
    protected void initView() {
        tv_skip = findViewById(R.id.tv_skip);
        view = getWindow().getDecorView();
    }

    @Override
    protected void initData() {
        // The flag defaults to true when it was never stored, and only the agree button writes
        // false. A user who leaves through the popup's other button, which exits the process, sees
        // the popup again on the next launch.
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            policyPop();
        } else {
            // The timer runs 3000 ms in total with 1000 ms ticks. onTick does nothing, so its only
            // effect is to call jump after three seconds, unless onDestroy cancels it first.
            timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onFinish() {
                    jump();
                }

                @Override
                public void onTick(long millisUntilFinished) {

                }
            };
            timer.start();
        }

    }

    private void policyPop() {
        // The link span covers characters 0 to 6, which is the whole six-character bracketed
        // title, so a tap anywhere on it opens MyPolicyContentActivity.
        SpannableString ss1 = new SpannableString("《隐私政策》");
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openActivity(MyPolicyContentActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in the primary color with no underline, replacing the default
                // link styling.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.common_primary_color));
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Showing the popup is posted to tv_skip so it runs after the view is attached.
        // showAtLocation needs the anchor's window token, and that token is not there yet while
        // initData runs.
        tv_skip.post(new Runnable() {
            @Override
            public void run() {
                popupWindow = new CommonPopupWindow.Builder(context)
                        .setView(R.layout.login_popwindow)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackGroundLevel(0.6f)
                        .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                // The builder passes back the inflated layout id, and the buttons
                                // and texts are wired only for the consent layout.
                                if (layoutResId == R.layout.login_popwindow) {
                                    view.findViewById(R.id.tv_black).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                            // Declining closes the popup and ends the whole
                                            // process, leaving isFirst true.
                                            System.exit(0);
                                        }
                                    });
                                    TextView tv_content = view.findViewById(R.id.tv_content);
                                    TextView tv_content2 = view.findViewById(R.id.tv_content2);
                                    tv_content.setText("感谢您使用云帆APP,为保护您个人的信息与安全，我们将依据云帆的");
                                    // The same span object is appended to both texts, so both show
                                    // the same tappable title.
                                    tv_content.append(ss1);
                                    tv_content.append("来帮助您了解如何获取您的存储信息等，以及您享有的相关权利。");
                                    // LinkMovementMethod is what makes the ClickableSpan respond
                                    // to taps; without it the title would only be colored text.
                                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                                    tv_content2.setText("在您使用云帆APP前，请务必仔细阅读");
                                    tv_content2.append(ss1);
                                    tv_content2.append("以了解详细内容，如您同意，请点击“同意并继续”并开始使用我们的服务。");
                                    tv_content2.setMovementMethod(LinkMovementMethod.getInstance());
                                    view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The flag is written before jump, so the next launch
                                            // takes the timer path.
                                            SPUtils.getInstance().put("isFirst", false);
                                            popupWindow.dismiss();
                                            jump();
                                        }
                                    });

                                }
                            }
                        })
                        .setOutsideTouchable(false)
                        .create();
                // The popup is centered with zero offsets, and outside touches are disabled, so
                // only its two buttons close it.
                popupWindow.showAtLocation(tv_skip, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * jump is the shared exit for the timer and the agree button. Finishing removes the splash
     * from the back stack, so Back from login does not return here.
     */
    private void jump() {
        openActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected void initListener() {
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This has the same effect as jump. The timer is not cancelled here; finish leads
                // to onDestroy, which cancels it.
                openActivity(LoginActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field can be null, because initData creates only one of them.
        if (timer != null) {
            timer.cancel();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected int layout() {
        return R.layout.activity_splash;
    }

}

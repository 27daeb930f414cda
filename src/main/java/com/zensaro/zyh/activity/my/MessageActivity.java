/*
 * Personal-information screen that fills nickname, avatar, phone and an optional agent row from
 * the member cached by SessionUtils. Changing the avatar runs as a chain: ImageSelectDialog gives
 * a path, CropActivity returns a cropped image under request code 1000, onActivityResult shows a
 * preview and compresses it with Luban, upload sends the file, and setImage stores the returned
 * URL in the profile. On success the cached member is updated and saved, and a MyNickNameEvent is
 * posted. This activity subscribes to that event and reruns initData, so edits made on other
 * screens such as the nickname also refresh here.
 */
package com.zensaro.zyh.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.CropActivity;
import com.zensaro.zyh.base.BaseActivity;
import com.zensaro.zyh.base.okgo.HttpStringCallBack;
import com.zensaro.zyh.base.okgo.OkGoUtils;
import com.zensaro.zyh.bean.MemberEntity;
import com.zensaro.zyh.event.MyNickNameEvent;
import com.zensaro.zyh.popwindow.ImageSelectDialog;
import com.zensaro.zyh.util.SessionUtils;
import com.zensaro.zyh.util.StringUtils;
import com.zensaro.zyh.util.ToastTools;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.widget.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * @ClassName MessageActivity
 * @Description 个人信息页面
 */
public class MessageActivity extends BaseActivity {

    private TextView tv_name,toolbar_title,toolbar_back,tv_agent,tv_phone;
    private LinearLayout linear_name,linear_agent;
    private CircleImageView cir_img_shop;
    /**
     * Created lazily on the first upload and reused for later ones.
     */
    private Luban.Builder mLubanBuilder;

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        cir_img_shop = findViewById(R.id.cir_img_shop);
        linear_name = findViewById(R.id.linear_name);
        tv_name = findViewById(R.id.tv_name);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_back = findViewById(R.id.toolbar_back);
        tv_phone = findViewById(R.id.tv_phone);
        tv_agent = findViewById(R.id.tv_agent);
        linear_agent = findViewById(R.id.linear_agent);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("个人信息");

        // With no cached member the views keep their layout defaults.
        MemberEntity memberEntity = SessionUtils.getFromSp();
        if(memberEntity!=null){
            tv_name.setText(memberEntity.getNickname());
            // If the avatar fails to load, a solid placeholder colour is shown instead.
            Glide.with(context).load(Utils.setImageUrl(memberEntity.getAvatar())).error(R.color.font_999999).into(cir_img_shop);
            //设置手机号
            tv_phone.setText(memberEntity.getMobile());
            //设置代理商
            String agent = memberEntity.getAgent();
            // The agent row is shown only when the member has an agent value; otherwise it is
            // removed from the layout with GONE.
            if(!StringUtils.isEmpty(agent)){//不为空
                linear_agent.setVisibility(View.VISIBLE);
                tv_agent.setText(agent);
            }else{//空
                linear_agent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used when CropActivity is started. Its url extra holds the
        // path of the cropped image.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if(data!=null){
                // The cropped image is previewed at once, before the upload finishes.
                Glide.with(context).load(data.getStringExtra("url")).into(cir_img_shop);
                //上传
                uploadLuban(data.getStringExtra("url"));
            }
        }
    }

    private void uploadLuban(String url) {
        showLoading();
        File fileAvatarPath=new File(url);
        if (mLubanBuilder == null) {
            // ignoreBy(8) makes Luban leave files under 8 KB uncompressed. The rename listener
            // keeps the file name of the path passed in.
            mLubanBuilder = Luban.with(this)
                    .ignoreBy(8)
                    .setTargetDir("")
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            return fileAvatarPath.getName();
                        }
                    }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Only a successful compression reaches upload; the compressed file,
                            // not the cropped original, is sent.
                            upload(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
        // launch runs compression asynchronously, and the result comes back through the compress
        // listener.
        mLubanBuilder.load(fileAvatarPath)
                .launch();
    }

    private void upload(File file) {
        // The file is sent as a multipart field named file.
        OkGoUtils.init(MessageActivity.this).url("http://shop.example/api/common/upload").doPostBodyFile("file", file, new HttpStringCallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        // The server returns the stored image address in data.url. That address,
                        // not the local path, is what setImage saves to the profile.
                        String url = jsonObject.optJSONObject("data").getString("url");
                        setImage(url);
                    } else {
                        ToastTools.show(msg);
                    }
                    // This ends the loading indicator that uploadLuban started; setImage runs
                    // without one of its own.
                    hideLoading();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                showToast(errorMsg);
                hideLoading();
            }
        });
    }

    /**
     * 设置头像
     */
    private void setImage(final String url) {
        Map<String,Object>map=new HashMap<>();
        map.put("avatar", url);
        OkGoUtils.init(this).url("http://shop.example/api/user/profile").doPostBody(map, new HttpStringCallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 1) {
                        // The cached member is updated in place and persisted with saveToSp, so
                        // the next getFromSp call in initData sees the new avatar.
                        MemberEntity memberEntity=SessionUtils.getFromSp();
                        if(memberEntity!=null){
                            memberEntity.setAvatar(url);
                            SessionUtils.saveToSp();
                        }
                        ToastTools.show(msg);
                        // The event reaches this activity's own subscriber, which reloads the
                        // views, and any other screen registered for it.
                        EventBus.getDefault().post(new MyNickNameEvent());
                    } else {
                        ToastTools.show(msg);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        //修改名称
        linear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SetNickNameActivity.class);
            }
        });

        //修改头像
        cir_img_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageSelectDialog(context, R.style.ActionSheetDialogStyle).setOnImageSelectDialogListener(new ImageSelectDialog.onImageSelectDialogListener() {
                    @Override
                    public void onImageSelectResult(String picture_path) {
                        // A null or empty path from the dialog is ignored, so CropActivity is
                        // never opened without an image.
                        if(picture_path!=null&&!"".equals(picture_path)){
                            Intent intent = new Intent(context, CropActivity.class);
                            intent.putExtra("url", picture_path);
                            // The result comes back in onActivityResult under this request code.
                            startActivityForResult(intent, 1000);
                        }
                    }
                }).show();
            }
        });

        //返回
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MyNickNameEvent myNickNameEvent) {
        // Rerunning initData reloads every field from the cached member; it does not fetch
        // anything from the server.
        if(myNickNameEvent!=null){
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The isRegistered check mirrors the one in initView, so unregister is only called when
        // registration actually happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int layout() {
        return R.layout.activity_message;
    }
}

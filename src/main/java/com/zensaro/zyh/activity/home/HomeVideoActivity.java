/*
 * Plays one fixed network video in the player library's standard view and fills its thumbnail with
 * a frame read from the same URL on a background thread. An accelerometer listener from the player
 * library is created in initView, registered in onResume and unregistered in onPause. onPause also
 * releases all player videos, so sensor callbacks and playback run only while the screen is in the
 * foreground.
 */
package com.zensaro.zyh.activity.home;

import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import com.zensaro.zyh.R;
import com.zensaro.zyh.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.HashMap;

/**
 * @Description: 视频播放
 */
public class HomeVideoActivity extends BaseActivity {

    private TextView toolbar_back;
    private TextView toolbar_title;
    private JCVideoPlayerStandard videoView;
    private SensorManager mSensorManager;//重力感应器
    private SensorEventListener mSensorEventListener;

    @Override
    protected void initView() {
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        videoView = findViewById(R.id.videoView);
        initSensor();
    }

    @Override
    protected void initData() {
        toolbar_title.setText("视频");
        videoView.setUp("http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4"
                , 0, "");
        // Frame extraction reads from the network, so it runs off the main thread. The result is
        // posted back with runOnUiThread, because views may only be changed on the main thread; a
        // null bitmap is passed through as is.
        new Thread(() -> {
            Bitmap bitmap = getNetVideoBitmap("http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4");
            runOnUiThread(() -> videoView.thumbImageView.setImageBitmap(bitmap));
        }).start();
    }

    private void initSensor() {
        mSensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

    }

    /**
     * Returns a frame chosen by the retriever, or null when IllegalArgumentException is thrown.
     * The empty header map means no extra request headers are sent.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        //MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        //的接口，用于从输入的媒体文件中取得帧和元数据；
        //MediaMetadataRetriever 用于检索媒体文件技术
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //当MediaMetadataRetriever取不到多媒体信息的时候，可能会发生如下异常。
        try {
            //根据视频地址URL获取资源。参数是一个uri
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            //释放相关资源
            try {
                // The retriever is released in finally, so it is freed on both the success and the
                // failure path. release is declared to throw IOException, which is why there is an
                // inner catch.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorEventListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        JCVideoPlayer.releaseAllVideos();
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

    @Override
    protected int layout() {
        return R.layout.activity_home_video;
    }

}

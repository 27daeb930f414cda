package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;

public class ToDayTaskActivityTest extends AppTest {
    @Test
    public void watchingTheAdOpensTheBoxOnce() throws Exception {
        MainActivity main = myTab();
        tap(main, R.id.linear_task);
        RecyclerView boxes = next(main, ToDayTaskActivity.class).findViewById(R.id.recycler_task);
        waitFor(() -> boxes.getAdapter().getItemCount() == 4);
        TextView first = row(boxes, 0, R.id.tv_btn);
        assertEquals("去完成", first.getText().toString());
        tap(first);
        waitFor(() -> "恭喜获得1.00积分".equals(toast()));
        waitFor(() -> ((TextView) row(boxes, 0, R.id.tv_btn)).getText().toString().equals("已完成"));
        tap(row(boxes, 0, R.id.tv_btn));
        assertEquals("此任务已完成", toast());
        assertEquals("1001.00", api("user/info").getAsJsonObject().get("score").getAsString());
        JsonObject last = api("user/score").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("开启宝箱：看视频领宝箱一", last.get("notes").getAsString());
    }
}

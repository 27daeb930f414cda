/*
 * Checks the daily task screen's list of four boxes. Opening the first box through its button must
 * award one point, taking the seeded 1000.00 to 1001.00, and log a score entry for it. The button
 * must then read as done, and a second tap must be refused with a toast. Offline, opening a box
 * must still close the loading dialog and show a toast.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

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
        // The list reloads after the reward, so the wait checks both the row count and the first
        // button's new label.
        waitFor(() -> boxes.getAdapter().getItemCount() == 4 && ((TextView) row(boxes, 0, R.id.tv_btn)).getText().toString().equals("已完成"));
        // The refusal toast for the finished box is asserted straight away, with no wait.
        tap(row(boxes, 0, R.id.tv_btn));
        assertEquals("此任务已完成", toast());
        assertEquals("1001.00", api("user/info").getAsJsonObject().get("score").getAsString());
        // The newest score entry comes first in the data array.
        JsonObject last = api("user/score").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("开启宝箱：看视频领宝箱一", last.get("notes").getAsString());
    }

    @Test
    public void failuresEndTheLoadingAndAReloadDropsTheRows() throws Exception {
        MainActivity main = myTab();
        tap(main, R.id.linear_task);
        ToDayTaskActivity task = next(main, ToDayTaskActivity.class);
        RecyclerView boxes = task.findViewById(R.id.recycler_task);
        waitFor(() -> boxes.getAdapter().getItemCount() == 4);
        offline();
        // Counting toasts before the tap lets the wait spot the failure toast whatever its text.
        int toasts = ShadowToast.shownToastCount();
        tap(row(boxes, 0, R.id.tv_btn));
        waitFor(() -> !task.mLoadingDialog.isLoading() && ShadowToast.shownToastCount() > toasts);
        // The reload that opening a box starts: its rows must not outlive the cleared list.
        ReflectionHelpers.callInstanceMethod(task, "getBoxes");
        // 100 ms of looper time lets the failed reload finish before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, boxes.getChildCount());
    }
}

/*
 * Walks from the my tab to the profile screen, writes a 60×40 red PNG into the cache and crops it.
 * The crop result is fed back to the profile screen twice. Offline, the loading dialog only has to
 * open and then close. Online, the upload must succeed, the avatar URL the server reports must
 * match the one saved in the session, and the image stored at that URL must still be 40 pixels
 * wide.
 */
package com.zensaro.zyh.activity.my;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.CropActivity;
import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.util.SessionUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class MessageActivityTest extends AppTest {
    @Test
    public void croppedPhotoIsUploadedAsTheAvatar() throws Exception {
        MainActivity main = myTab();
        tap(main, R.id.cir_img_shop);
        MessageActivity message = next(main, MessageActivity.class);
        File photo = new File(message.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen is started directly with the photo's path under the "url" extra, the
        // same key the result intent is read from below.
        CropActivity crop = start(CropActivity.class, new Intent(message, CropActivity.class).putExtra("url", photo.getPath()));
        tap(crop, R.id.tv_crop);
        assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        Bitmap square = BitmapFactory.decodeFile(result.getStringExtra("url"));
        // Cropping the 60×40 photo gives a square on its shorter side, so both sides are 40.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        offline();
        // Request code 1000 is passed back with the crop result. With the network off, the dialog
        // is expected to open and then close without a success toast.
        message.onActivityResult(1000, RESULT_OK, result);
        assertTrue(message.mLoadingDialog.isLoading());
        waitFor(() -> !message.mLoadingDialog.isLoading());
        online();
        message.onActivityResult(1000, RESULT_OK, result);
        waitFor(() -> "修改成功".equals(toast()));
        String avatar = api("user/info").getAsJsonObject().get("avatar").getAsString();
        assertEquals(avatar, SessionUtils.getFromSp().getAvatar());
        try (InputStream in = new URL(avatar).openStream()) {
            byte[] stored = in.readAllBytes();
            assertEquals(40, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        }
    }
}

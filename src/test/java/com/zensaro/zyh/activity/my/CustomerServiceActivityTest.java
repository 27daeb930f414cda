/*
 * Grants the call permission, opens customer service from the my tab, and checks that tapping the
 * service number starts a dial intent carrying the number as a tel URI.
 */
package com.zensaro.zyh.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.zensaro.zyh.AppTest;
import com.zensaro.zyh.R;
import com.zensaro.zyh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CustomerServiceActivityTest extends AppTest {
    @Test
    public void serviceNumberOpensTheDialler() {
        // Granted before the screen opens so the permission is already held when the number is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = myTab();
        tap(main, R.id.linear_customer_service);
        CustomerServiceActivity service = next(main, CustomerServiceActivity.class);
        tap(service, R.id.tv_service);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialler with the number filled in; it places no call.
        assertEquals("tel:00000000000", dial.getDataString());
    }
}

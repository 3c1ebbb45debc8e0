/*
 * Checks that CustomRequest adds an Authorization header of "Bearer " plus the stored token for
 * some url types and leaves the headers empty for others.
 */
package com.alvevex.wowfood.volley;

import android.content.Context;

import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomRequestTest {

    private CustomRequest request(Context context, String urlType) {
        // Every request shares the same method, URL and empty params and has null listeners, so
        // only urlType varies.
        return new CustomRequest(context, Request.Method.GET, "http://127.0.0.1/x",
                new HashMap<String, String>(), urlType, null, null);
    }

    @Test
    public void sendsTheStoredTokenOnlyToTheEndpointsThatNeedIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setString(context, "token", "abc123");

        assertEquals("Bearer abc123", request(context, "my_cart").getHeaders().get("Authorization"));
        assertEquals("Bearer abc123", request(context, "Branch_Details").getHeaders().get("Authorization"));
        // For login and for a null url type the header map must be empty, not merely missing
        // Authorization.
        assertTrue(request(context, "login").getHeaders().isEmpty());
        assertTrue(request(context, null).getHeaders().isEmpty());
    }
}

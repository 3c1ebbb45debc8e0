/*
 * Runs CustomLoader.loadTask against the test backend and captures whichever callback fires.
 * load() clears the captured reply, starts the task, waits until the success slot or the error
 * slot is filled, and returns that object. The login test then stores the returned token and makes
 * a home request with it; the other test expects a wrong password to come back as a VolleyError
 * that carries the server's message.
 */
package com.alvevex.wowfood.webService;

import android.content.Context;

import com.alvevex.wowfood.Model.ParamModel.HomeParamModel;
import com.alvevex.wowfood.Model.ParamModel.LoginParamModel;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.TestBackend;
import com.alvevex.wowfood.Utils.SharedPreferenceUtils;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomLoaderTest {

    /**
     * Slot 0 holds a success payload, and slot 1 holds either kind of error.
     */
    private final Object[] reply = new Object[2];
    private final CustomLoader.LoadListener listener = new CustomLoader.LoadListener() {
        @Override
        public void onResponseError(Exception error) {
            reply[1] = error;
        }

        @Override
        public void onSuccess(Object out, String urlType) {
            reply[0] = out;
        }

        @Override
        public void onError(VolleyError error, String urlType) {
            reply[1] = error;
        }
    };
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestBackend.url();
        context = RuntimeEnvironment.getApplication();
    }

    private Object load(String urlType, Object model) throws Exception {
        // Both slots are cleared so that a reply from the previous call cannot end the wait early.
        reply[0] = reply[1] = null;
        // The model must be a PostParamModel; the cast fails for any other type.
        new CustomLoader().loadTask(context, listener, urlType, (com.alvevex.wowfood.Model.ParamModel.PostParamModel) model);
        TestBackend.waitFor(() -> reply[0] != null || reply[1] != null);
        // Success wins if both slots are set. Otherwise the error is returned, and the caller
        // casts it to the type it expects.
        return reply[0] != null ? reply[0] : reply[1];
    }

    @Test
    public void logsInThenLoadsTheRestaurantsNearThePosition() throws Exception {
        LoginParamModel login = new LoginParamModel();
        login.setmEmail("user@example.com");
        login.setmPassword("secret1");
        login.setFcmToken("");
        Result loggedIn = (Result) load("login", login);
        assertEquals("ok", loggedIn.getStatus());
        // The token from the login reply is saved under "token" before the home request is made.
        SharedPreferenceUtils.setString(context, "token", loggedIn.getData().getToken());

        HomeParamModel near = new HomeParamModel();
        near.setLat("17.0155");
        near.setLon("54.0920");
        near.setRadius("3000");
        Result home = (Result) load("home", near);
        // These coordinates and a radius of 3000 are expected to match exactly one restaurant and
        // its first item.
        assertEquals(1, home.getData().getRestaurants().size());
        assertEquals("Dhofar Kitchen", home.getData().getRestaurants().get(0).getRestaurantSub().get(0).getName());
        assertEquals("Fish Biryani", home.getData().getItems().get(0).getItemSub().get(0).getName());
    }

    @Test
    public void aWrongPasswordReachesOnErrorWithTheServersMessage() throws Exception {
        LoginParamModel login = new LoginParamModel();
        login.setmEmail("user@example.com");
        login.setmPassword("wrong");
        login.setFcmToken("");
        VolleyError error = (VolleyError) load("login", login);
        // The full error message is passed as the assertion message, so a failure shows what the
        // server actually returned.
        assertTrue(error.getMessage(), error.getMessage().contains("These credentials do not match our records."));
    }
}

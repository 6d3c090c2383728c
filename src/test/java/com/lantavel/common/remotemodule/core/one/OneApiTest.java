/*
 * Checks how OneApi batches events and launches before posting them to the ThemeApiStub server.
 * OneClient is pointed at the server, and OneApi.init gets the app id and two numbers that the
 * test expects to act as the event batch size (3) and the launch batch size (2). Five "apply"
 * events and two launches are recorded. The test then polls until the user-active and
 * event-devices paths have been received and reads the parameters the server saw.
 */
package com.lantavel.common.remotemodule.core.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lantavel.common.remotemodule.core.network.RemoteInteractor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.ThemeApiStub;

@RunWith(RobolectricTestRunner.class)
public class OneApiTest {

    @Test
    public void eventsAndLaunchesArriveInBatchesOfTheConfiguredSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThemeApiStub stub = ThemeApiStub.start(0);
        try {
            // The received lists are static on ThemeApiStub, so they are cleared before anything
            // is sent.
            ThemeApiStub.clearReceived();
            OneClient.setOneServer(stub.baseUrl());
            OneApi.init(app, "pinkfatpig", 3, 2);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("theme", "pinkbunny");
            for (int i = 0; i < 5; i++) {
                OneApi.onEvent("apply", params);
            }
            OneApi.onLaunch(7);
            OneApi.onLaunch(7);
            // Up to 100 rounds of 50 ms, draining the main looper each time. The event path is not
            // part of the condition, so it is only checked after the loop.
            for (int i = 0; i < 100 && (ThemeApiStub.received(ThemeApiStub.PATH_ONE_USER_ACTIVE).isEmpty()
                    || ThemeApiStub.received(ThemeApiStub.PATH_ONE_EVENT_DEVICES).isEmpty()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            List<Map<String, String>> events = ThemeApiStub.receivedParams(ThemeApiStub.PATH_ONE_EVENT);
            // Five events with a batch of 3 give one post of 3, and the remaining 2 are not sent
            // yet.
            assertEquals("5 events: one batch of 3, 2 kept for the next", 1, events.size());
            assertEquals("pinkfatpig", events.get(0).get("appid"));
            JSONObject apply = new JSONObject(events.get(0).get("events")).getJSONArray("datas").getJSONObject(0);
            assertEquals("apply", apply.getString("name"));
            // The count for the theme value pinkbunny is 3, one for each event in the posted
            // batch.
            assertEquals(3, apply.getJSONObject("param_theme").getJSONObject("datas").getInt("pinkbunny"));
            JSONObject devices = new JSONObject(ThemeApiStub.receivedParams(ThemeApiStub.PATH_ONE_EVENT_DEVICES).get(0).get("users"));
            assertEquals(3, devices.getJSONArray("datas").getJSONObject(0).getJSONObject("events").getJSONObject("datas").getInt("apply"));

            List<Map<String, String>> users = ThemeApiStub.receivedParams(ThemeApiStub.PATH_ONE_USER_ACTIVE);
            assertEquals(1, users.size());
            JSONObject user = new JSONObject(users.get(0).get("users")).getJSONArray("datas").getJSONObject(0);
            // Both launches arrive in one post. userdate carries the 7 passed to onLaunch.
            assertEquals(2, user.getInt("launch"));
            assertEquals(7, user.getInt("userdate"));
        } finally {
            // The finally block releases the RemoteInteractor singleton and stops the server even
            // if an assert fails, so later tests do not inherit them.
            RemoteInteractor.getInstance(app).release();
            stub.stop();
        }
    }
}

/*
 * Verifies that the UMAnalytics plug-in starts Umeng's agents with the configured key and channel
 * when built. It also checks that the plug-in reports exactly the ten listed methods as supported
 * and forwards each event with its values. Both agents are static mocks, so no real Umeng code
 * runs and every call can be checked.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.umeng.analytics.MobclickAgent.UMAnalyticsConfig;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class UMAnalyticsTest {

    /**
     * Each of these names must be answered true by isSupportMethod; any name outside the list is
     * expected to be false, with onResume as the sample.
     */
    private static final String[] SUPPORTED = {"startLevel", "failLevel", "finishLevel", "pay", "buy",
            "use", "bonus", "login", "logout", "levelup"};

    private MockedStatic<MobclickAgent> mobclickAgent;
    private MockedStatic<UMGameAgent> gameAgent;
    private Activity activity;
    private UMAnalytics analytics;

    @Before
    public void startPlugin() {
        // Static mocks stay active on this thread until closed, so closeMocks must run after each
        // test or the next mockStatic call for the same class fails.
        mobclickAgent = mockStatic(MobclickAgent.class);
        gameAgent = mockStatic(UMGameAgent.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Properties params = new Properties();
        params.setProperty("UMENG_APPKEY", "5a1b2c3d");
        params.setProperty("UMENG_CHANNEL", "cmcc");
        // U8SDK receives the activity, key and channel before the plug-in is built; the start-up
        // checks below expect exactly these values.
        U8SDK.getInstance().init(activity, params);
        analytics = new UMAnalytics(activity);
    }

    @After
    public void closeMocks() {
        gameAgent.close();
        mobclickAgent.close();
    }

    @Test
    public void constructingStartsTheAgentWithKeyAndChannel() {
        ArgumentCaptor<UMAnalyticsConfig> config = ArgumentCaptor.forClass(UMAnalyticsConfig.class);
        // The constructor's start-up is recorded in the mock, so the captured configuration can be
        // inspected without any event call.
        mobclickAgent.verify(() -> MobclickAgent.startWithConfigure(config.capture()));
        assertEquals("5a1b2c3d", config.getValue().mAppkey);
        assertEquals("cmcc", config.getValue().mChannelId);
        assertEquals(EScenarioType.E_UM_GAME, config.getValue().mType);
        assertSame(activity, config.getValue().mContext);
        gameAgent.verify(() -> UMGameAgent.init(activity));
    }

    @Test
    public void supportsOnlyTheListedMethods() {
        for (String name : SUPPORTED) {
            assertTrue(name, analytics.isSupportMethod(name));
        }
        assertFalse(analytics.isSupportMethod("onResume"));
    }

    @Test
    public void eventsReachTheAgentWithTheirValues() {
        analytics.startLevel("1-1");
        analytics.failLevel("1-2");
        analytics.finishLevel("1-3");
        analytics.pay(6.0, 60);
        analytics.buy("sword", 2, 3.5);
        analytics.use("potion", 3, 1.5);
        analytics.bonus("gem", 4, 0.5, 2);
        analytics.login("user-7");
        analytics.logout();
        analytics.levelup(9);

        gameAgent.verify(() -> UMGameAgent.startLevel("1-1"));
        gameAgent.verify(() -> UMGameAgent.failLevel("1-2"));
        gameAgent.verify(() -> UMGameAgent.finishLevel("1-3"));
        // The int coin count 60 arrives as 60.0, with the fixed payment source 5.
        gameAgent.verify(() -> UMGameAgent.pay(6.0, 60.0, 5));
        gameAgent.verify(() -> UMGameAgent.buy("sword", 2, 3.5));
        gameAgent.verify(() -> UMGameAgent.use("potion", 3, 1.5));
        gameAgent.verify(() -> UMGameAgent.bonus("gem", 4, 0.5, 2));
        // Sign-in and sign-out are expected on MobclickAgent, not on the game agent.
        mobclickAgent.verify(() -> MobclickAgent.onProfileSignIn("user-7"));
        mobclickAgent.verify(() -> MobclickAgent.onProfileSignOff());
        // levelup(9) is expected as setPlayerLevel(9), a direct set of the level.
        gameAgent.verify(() -> UMGameAgent.setPlayerLevel(9));
    }
}

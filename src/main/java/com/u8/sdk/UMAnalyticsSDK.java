/*
 * Forwards game events to Umeng's agents: level, purchase, item and player-level events go to
 * UMGameAgent, and sign-in and sign-out go to MobclickAgent. initSDK starts both agents and reads
 * the Activity from U8SDK, so U8SDK.init has to have run first or the context passed on is null.
 */
package com.u8.sdk;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.umeng.analytics.MobclickAgent.UMAnalyticsConfig;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Properties;

/**
 * Reports the game's events to Umeng's game analytics agent.
 */
public class UMAnalyticsSDK {

    /**
     * Umeng's payment source 5 is China Mobile. The plug-in names no channel; this one is
     * inferred from the China Mobile game centre art in R (gc_logo_cmcc and the other gc_ art).
     */
    private static final int PAY_SOURCE = 5;

    private static UMAnalyticsSDK instance;

    private UMAnalyticsSDK() {
    }

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static UMAnalyticsSDK getInstance() {
        if (instance == null) {
            instance = new UMAnalyticsSDK();
        }
        return instance;
    }

    /**
     * Starts the agent with the app key and channel from the game's SDK parameters.
     */
    public void initSDK(Properties params) {
        // A missing key gives null here, which is passed on unchanged.
        String appKey = params.getProperty("UMENG_APPKEY");
        String channel = params.getProperty("UMENG_CHANNEL");
        // The scenario type E_UM_GAME is set here, before UMGameAgent.init runs on the same
        // context.
        MobclickAgent.startWithConfigure(new UMAnalyticsConfig(U8SDK.getInstance().getContext(),
                appKey, channel, EScenarioType.E_UM_GAME));
        UMGameAgent.init(U8SDK.getInstance().getContext());
    }

    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    /**
     * The coin count goes out as the agent's coin amount, widened to a double, with the fixed
     * source: pay(6.0, 60) sends 6.0, 60.0, 5.
     */
    public void pay(double money, int coin) {
        UMGameAgent.pay(money, coin, PAY_SOURCE);
    }

    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        UMGameAgent.use(item, number, price);
    }

    public void bonus(String item, int number, double price, int trigger) {
        UMGameAgent.bonus(item, number, price, trigger);
    }

    public void login(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public void logout() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Sets the player's level to the given value rather than adding one to it.
     */
    public void levelup(int level) {
        UMGameAgent.setPlayerLevel(level);
    }
}

/*
 * Forwards analytics calls to the UMAnalyticsSDK singleton. The constructor initializes that SDK
 * with the U8SDK parameters, so this happens before any forwarding call on the new instance.
 * isSupportMethod answers from a fixed list of method names, and each public method passes its
 * arguments through unchanged.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class UMAnalytics implements IAnalytics {

    /**
     * Each entry matches the name of one of the ten forwarding methods below, so a renamed or
     * added method must also be listed here.
     */
    private String[] supportedMethods = {
            "startLevel",
            "failLevel",
            "finishLevel",
            "pay",
            "buy",
            "use",
            "bonus",
            "login",
            "logout",
            "levelup"
    };

    public UMAnalytics(Activity activity) {
        UMAnalyticsSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // For example, "levelup" returns true and "exit" returns false.
        return Arrays.contain(this.supportedMethods, methodName);
    }

    public void startLevel(String level) {
        UMAnalyticsSDK.getInstance().startLevel(level);
    }

    public void failLevel(String level) {
        UMAnalyticsSDK.getInstance().failLevel(level);
    }

    public void finishLevel(String level) {
        UMAnalyticsSDK.getInstance().finishLevel(level);
    }

    public void pay(double money, int coin) {
        UMAnalyticsSDK.getInstance().pay(money, coin);
    }

    public void buy(String item, int number, double price) {
        UMAnalyticsSDK.getInstance().buy(item, number, price);
    }

    public void use(String item, int number, double price) {
        UMAnalyticsSDK.getInstance().use(item, number, price);
    }

    /**
     * The trigger value is passed to the SDK as received, with no checking here.
     */
    public void bonus(String item, int number, double price, int trigger) {
        UMAnalyticsSDK.getInstance().bonus(item, number, price, trigger);
    }

    public void login(String userId) {
        UMAnalyticsSDK.getInstance().login(userId);
    }

    public void logout() {
        UMAnalyticsSDK.getInstance().logout();

    }

    public void levelup(int level) {
        UMAnalyticsSDK.getInstance().levelup(level);

    }
}

/*
 * Lets a plug-in declare by method name which game events it handles.
 */
package com.u8.sdk;

/**
 * An analytics plug-in; the game calls an event method only where isSupportMethod says yes.
 */
public interface IAnalytics {

    boolean isSupportMethod(String methodName);
}

/*
 * Stand-in for the game-center SDK's callback (a sign-in and billing SDK that no registry serves).
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	void onFinished(String data);
}

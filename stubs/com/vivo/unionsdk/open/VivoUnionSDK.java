/* Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): only what MainActivity calls. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {
	/** Whether pay answers paid: false (unpaid) unless a test sets it. */
	public static boolean payAnswersPaid;
	/** What the app last handed in. */
	public static VivoPayInfo lastPayInfo;
	public static VivoRoleInfo lastRoleInfo;
	public static VivoConstants.JumpType lastJumpType;
	private static VivoAccountCallback accountCallback;

	/** Answers after the caller's step, as the real sign-in does, with an account made at this login. */
	public static void login(Activity activity) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (accountCallback != null) {
				accountCallback.onVivoAccountLogin("player", UUID.randomUUID().toString(), UUID.randomUUID().toString());
			}
		});
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
		lastPayInfo = info;
		callback.onVivoPayResult(info.transNo, payAnswersPaid, payAnswersPaid ? "paid" : "unpaid");
	}

	public static void reportRoleInfo(VivoRoleInfo info) {
		lastRoleInfo = info;
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		callback.onExitConfirm();
	}

	/** No real-name service here: always fails. */
	public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
		callback.onGetRealNameInfoFailed();
	}

	public static String getChannelInfo(Context context) {
		return context.getPackageName();
	}

	public static void jumpTo(VivoConstants.JumpType type) {
		lastJumpType = type;
	}
}

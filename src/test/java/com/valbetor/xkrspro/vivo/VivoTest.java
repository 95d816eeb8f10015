/*
 * Drives the activity's link routing, payment, role reporting, back-key handling and exit against
 * VivoUnionSDK. That class records what it is handed and answers at once or on the main looper.
 * Its state is static, so each test reads the last call, and tearDown resets the pay answer.
 */
package com.valbetor.xkrspro.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class VivoTest {
	private App app;

	@Before
	public void setUp() throws Exception {
		app = new App();
	}

	@After
	public void tearDown() {
		// The flag outlives the test, so without this a paid answer set in one test would carry
		// into the next.
		VivoUnionSDK.payAnswersPaid = false;
	}

	private void pressBack() {
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private AlertDialog back(String message) {
		pressBack();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void linksAreRouted() {
		assertTrue(app.open("weixin://wap/pay?prepay=1"));
		Intent started = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("weixin://wap/pay?prepay=1", started.getDataString());
		// From here Robolectric throws for intents no activity resolves. The alipays link still
		// answers true, so the app handles that failure itself.
		shadowOf(app.activity.getApplication()).checkActivities(true);
		assertTrue(app.open("alipays://platformapi/startapp"));

		assertTrue(app.open("http://i.ali213.net/news"));
		assertEquals("http://i.ali213.net/news", app.web.getLastLoadedUrl());
		assertTrue(app.open("http://other.example/page"));
		assertEquals("http://other.example/page", app.web.getLastLoadedUrl());
		// Pages the app loads itself carry this Referer header.
		assertEquals("http://recharge.gamehub.example", app.web.getLastAdditionalHttpHeaders().get("Referer"));

		// The sub-game host appears only in the path, so the link is not treated as a sub-game
		// link.
		assertFalse(app.open("http://evil.example/zwjh.gamehub.example"));
		assertFalse(app.open("ftp://other.example/file"));
		assertEquals("http://other.example/page", app.web.getLastLoadedUrl());
	}

	@Test
	public void aSubGameLinkLogsInThenLoadsTheGame() {
		assertTrue(app.open("http://zwjh.gamehub.example/game?appwd=abc"));
		// The SDK's login answers through a post to the main looper, so the game url loads only
		// once the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// openId and authToken are the two UUIDs made at login, 36 characters of hex digits and
		// hyphens.
		assertTrue(app.web.getLastLoadedUrl(), app.web.getLastLoadedUrl().matches("http://zwjh\\.gamehub\\.example\\?openId=[-0-9a-f]{36}"
				+ "&authToken=[-0-9a-f]{36}&ptmode=android&appmode=none&appid=YOUR_GAME_APP_ID&version=1\\.0\\.0&urlChannel=vivo"
				+ "&PTadid=YOUR_AD_ID&PTadkey=YOUR_AD_KEY&rds=\\d+"));
	}

	@Test
	public void paymentGoesToTheSdkAndItsAnswerIsShown() throws Exception {
		// amount 2000 and title 元宝 should become price 2000 and description "2000元宝". The SDK
		// answers at once, unpaid unless payAnswersPaid is set.
		String pay = "dovivo://command?title=" + URLEncoder.encode("元宝", "UTF-8") + "&amount=2000&attach=a&transNo=T1&vivoSignature=S&openId=O";
		assertTrue(app.open(pay));
		assertEquals("元宝", VivoUnionSDK.lastPayInfo.productName);
		assertEquals("2000元宝", VivoUnionSDK.lastPayInfo.productDes);
		assertEquals("2000", VivoUnionSDK.lastPayInfo.productPrice);
		assertEquals("T1", VivoUnionSDK.lastPayInfo.transNo);
		assertEquals("S", VivoUnionSDK.lastPayInfo.vivoSignature);
		assertEquals("O", VivoUnionSDK.lastPayInfo.uid);
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
		VivoUnionSDK.payAnswersPaid = true;
		app.open(pay);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleInfoIsReported() {
		// Query names map onto the role fields in order, with rolelevel becoming roleLevel.
		assertTrue(app.open("dovivo://getUserInfo?roleId=r1&rolelevel=9&roleName=hero&realmId=s2&realmName=east"));
		assertEquals("r1 9 hero s2 east", String.join(" ", VivoUnionSDK.lastRoleInfo.roleId, VivoUnionSDK.lastRoleInfo.roleLevel,
				VivoUnionSDK.lastRoleInfo.roleName, VivoUnionSDK.lastRoleInfo.realmId, VivoUnionSDK.lastRoleInfo.realmName));
	}

	@Test
	public void backKeyGoesBackInHistoryAskingFirstOnTheGameList() {
		for (String page : new String[] {"http://a.example/", "http://b.example/", "http://c.example/"}) {
			app.web.pushEntryToHistory(page);
		}
		pressBack();
		// With three entries, back steps from index 2 to 1 without asking; only the step from 1 to
		// 0 asks.
		assertEquals(1, app.view.copyBackForwardList().getCurrentIndex());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		back("是否返回游戏列表页面？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, app.view.copyBackForwardList().getCurrentIndex());
	}

	@Test
	public void backKeyWithNoHistoryExitsThroughTheSdk() {
		AlertDialog dialog = back("是否退出游戏");
		assertFalse(app.activity.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		// Allows everything except exit, so an exit call throws SecurityException instead of
		// ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String refused = null;
		try {
			// The SDK's exit confirms at once, so this click leads straight to the exit attempt;
			// the thrown message carries its status.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			refused = e.getMessage();
		} finally {
			System.setSecurityManager(previous);
		}
		assertEquals("exit 0", refused);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void publicCallsHandOnToTheSdk() {
		// Called with null, yet the SDK is expected to receive FORUM.
		MainActivity.jumpTo(null);
		assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.lastJumpType);
		assertEquals(app.activity.getPackageName(), app.activity.getChannelInfo(app.activity));
	}
}

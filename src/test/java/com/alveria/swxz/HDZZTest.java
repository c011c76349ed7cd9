/*
 * Robolectric tests that start the HDZZ activity with System.out captured, then read the printed
 * text to see what the game was told. Purchase tests call HDZZ.buyProp, wait for its dialog, pick
 * an option through closeBy and check the pay codes the listener received. Other tests feed
 * billing results straight to HDZZ.mListener. A result counts as reaching the game when a
 * "callBack" line is printed after the main looper is idled.
 */
package com.alveria.swxz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HDZZTest {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private HDZZ game;

	@Before
	public void startGame() {
		// Autoflush makes each printed line visible in out at once, so the assertions read
		// complete output.
		System.setOut(new PrintStream(out, true));
		game = Robolectric.buildActivity(HDZZ.class).setup().get();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	@Test
	public void startsTheGame() {
		assertEquals("com.alveria.swxz", game.getPackageName());
		assertNull(game.getActionBar());
		ViewGroup content = game.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		Object chooser = getField(view, "mEGLConfigChooser");
		// These are the expected config bits, in the order of the names below: 5/6/5 colour, no
		// alpha, 16 depth and 8 stencil; "Red" reads the field mRedSize.
		int[] sizes = {5, 6, 5, 0, 16, 8};
		int i = 0;
		for (String c : new String[] {"Red", "Green", "Blue", "Alpha", "Depth", "Stencil"}) {
			assertEquals(sizes[i++], (int) getField(chooser, "m" + c + "Size"));
		}
		// The stub's smsInit reports this text only when both an app id and an app key were set
		// before it.
		assertTrue(out.toString().contains("初始化结果：初始化成功"));
	}

	@Test
	public void unlockingTheShopOrdersItsPayCodeAndStaysUnpaid() throws Exception {
		List<String> orders = recordOrders();
		HDZZ.buyProp(0);
		AlertDialog dialog = shownDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("解锁商店", shadow.getTitle());
		assertArrayEquals(new String[] {"0.1元购买"}, shadow.getItems());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		closeBy(dialog, () -> shadow.clickOnItem(0));
		// The stub answers every order with 1002 and the same pay code, so the recorded entry
		// pairs the two.
		assertEquals(List.of("1002 30000886947001"), orders);
		// Runs anything posted to the main thread before checking that the unpaid answer printed
		// no callBack.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(out.toString().contains("callBack"));
	}

	@Test
	public void soulPackDialogOrdersTheChosenPackOrNothingOnCancel() throws Exception {
		List<String> orders = recordOrders();
		HDZZ.buyProp(9);
		AlertDialog dialog = shownDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("战魂3600点", shadow.getTitle());
		assertEquals(9, shadow.getItems().length);
		assertEquals("30元购买3600战魂", shadow.getItems()[8]);
		closeBy(dialog, () -> shadow.clickOnItem(8));
		assertEquals(List.of("1002 30000886947010"), orders);
		HDZZ.buyProp(1);
		AlertDialog cancelled = shownDialog();
		// The positive button is the cancel button, so the count stays at the one earlier order.
		closeBy(cancelled, () -> cancelled.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals(1, orders.size());
	}

	@Test
	public void paidResultReachesTheGame() {
		HDZZ.mListener.onBillingFinish(1001, payCode("30000886947001"));
		HDZZ.mListener.onBillingFinish(1001, payCode("30000886947010"));
		shadowOf(Looper.getMainLooper()).idle();
		// Pay code ending 001 reaches the game as prop 0 and 010 as prop 9, in call order.
		assertTrue(out.toString().contains("callBack true 0\ncallBack true 9\n"));
	}

	@Test
	public void unpaidOrMissingPayCodeReachesNothing() {
		// Three cases, each expected to print nothing: unpaid code 1002, a map without Paycode,
		// and an empty pay code.
		HDZZ.mListener.onBillingFinish(1002, payCode("30000886947002"));
		HDZZ.mListener.onBillingFinish(1001, new HashMap());
		HDZZ.mListener.onBillingFinish(1001, payCode(""));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(out.toString().contains("callBack"));
	}

	private static HashMap payCode(String code) {
		HashMap map = new HashMap();
		map.put("Paycode", code);
		return map;
	}

	private List<String> recordOrders() {
		// Vector synchronizes its adds, which suits a listener called from the dialog's thread
		// while the test thread reads the list.
		List<String> orders = new Vector<>();
		HDZZ.mListener = new IAPListener(game, game.call) {
			@Override
			public void onBillingFinish(int code, HashMap hashMap) {
				orders.add(code + " " + hashMap.get("Paycode"));
				// Delegating keeps the game's own handling, so recording changes no behaviour.
				super.onBillingFinish(code, hashMap);
			}
		};
		return orders;
	}

	private static AlertDialog shownDialog() throws InterruptedException {
		// Polls up to 200 times at 25 ms, about five seconds, in case the dialog shows only after
		// buyProp returns.
		for (int i = 0; i < 200; i++) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				return dialog;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog shown");
	}

	// A choice runs on the dialog's own thread, as a tap would; the test waits until the dialog is gone.
	private static void closeBy(AlertDialog dialog, Runnable choice) throws InterruptedException {
		dialog.getListView().post(choice);
		// Waits the same five seconds at most for the posted choice to dismiss the dialog.
		for (int i = 0; i < 200 && dialog.isShowing(); i++) {
			Thread.sleep(25);
		}
		assertFalse(dialog.isShowing());
	}
}

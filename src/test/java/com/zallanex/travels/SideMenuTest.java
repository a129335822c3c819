/*
 * Builds Home with a stored session and checks its side menu. The menu button and a horizontal
 * swipe over the content layout open and close it. The list has 11 items: position 0 opens Home,
 * positions 4 to 8 open the five info pages, and position 10 logs out. isOpen, swipe and pick act
 * on the home, menu and content fields that the @Before method sets up.
 */
package com.zallanex.travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zallanex.additional.CancelfundActivity;
import com.zallanex.additional.DisclaimActivity;
import com.zallanex.additional.FAQActivity;
import com.zallanex.additional.PrivacyActivity;
import com.zallanex.additional.TermsActivity;
import com.zallanex.travels.activity.HomeActivity;
import com.zallanex.travels.activity.Loginhome;
import com.zallanex.travels.data.RathiData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SideMenuTest extends AppTest {

	private HomeActivity home;
	private ListView menu;
	private View content;

	@Before
	public void showHome() {
		// A session is stored first, so the Home built next belongs to a logged-in member.
		new RathiData(RuntimeEnvironment.getApplication()).createLoginSession("Priya", "priya@mail.com",
				"9876543210", "Female", "Chennai");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		menu = (ListView) home.findViewById(R.id.listMenu);
		content = home.findViewById(R.id.layoutToMove);
	}

	private boolean isOpen() {
		// Both conditions are needed. The menu list being visible is not enough; the content
		// layout must also have moved right.
		return menu.getVisibility() == View.VISIBLE && content.getTranslationX() > 0;
	}

	private void swipe(float fromX, float toX) {
		// Only a down and an up are sent, 10 ms apart at y 200, with no move events. swipe(10,
		// 400) moves 390 px right and opens the menu; swipe(400, 10) moves left and closes it.
		content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private Intent pick(int position) {
		// The item is clicked by position, and the intent Home then started is returned.
		shadowOf(menu).performItemClick(position);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void menuButtonAndSwipeOpenAndCloseTheMenu() {
		assertFalse(isOpen());
		home.findViewById(R.id.menuButton).performClick();
		assertTrue(isOpen());
		home.findViewById(R.id.menuButton).performClick();
		assertFalse(isOpen());
		swipe(10, 400);
		assertTrue(isOpen());
		swipe(400, 10);
		assertFalse(isOpen());
	}

	@Test
	public void homeItemShowsHome() {
		// Eleven items means positions 0 to 10, so the logout item at 10 is the last one.
		assertEquals(11, menu.getAdapter().getCount());
		assertEquals(HomeActivity.class.getName(), pick(0).getComponent().getClassName());
	}

	@Test
	public void logoutClearsTheSessionAndShowsLogin() {
		Intent login = pick(10);
		assertEquals(Loginhome.class.getName(), login.getComponent().getClassName());
		// CLEAR_TOP makes Login replace the screens above it on the stack.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertFalse(new RathiData(home).isLoggedIn());
		// Logged out, checkLogin sends the member to Home above the screens left on the stack.
		new RathiData(home).checkLogin();
		assertTrue((shadowOf(home).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void infoItemsShowTheirPages() {
		Class<?>[] pages = { TermsActivity.class, DisclaimActivity.class, PrivacyActivity.class,
				CancelfundActivity.class, FAQActivity.class };
		// texts lines up with pages, and item i sits at position 4 + i. So i = 0 picks position 4,
		// Terms, and i = 4 picks position 8, FAQ.
		int[] texts = { R.string.term, R.string.dis, R.string.pri, R.string.can, R.string.faq };
		for (int i = 0; i < pages.length; i++) {
			Intent intent = pick(4 + i);
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), intent).setup().get();
			WebView text = (WebView) page.findViewById(R.id.webView1);
			// getLastLoadData gives the HTML last passed to loadData, which must equal the page's
			// string resource.
			assertEquals(home.getString(texts[i]), shadowOf(text).getLastLoadData().data);
		}
	}
}

/*
 * Static helpers that slide a screen's content sideways to reveal the side menu, slide it back to
 * hide the menu, and dismiss the soft keyboard. open and close cast the context to Activity and
 * look up listMenu in it, so they must be given the activity whose layout holds that view.
 */
package org.prinera.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallanex.travels.R;
import com.zallanex.travels.activity.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens and closes the side menu: the screen's layoutToMove slides right by the width of the
 * listMenu beneath it, to show it, and back to hide it.
 */
public class MenuEventController {

	public static List<Menu> menuArray = new ArrayList<Menu>();

	public static List<Menu> getMenuDefault(Context context) {
		return MenuConfigAdapter.getMenuDefault();
	}

	public static void open(Context context, RelativeLayout layoutToMove, TextView appName) {
		View listMenu = ((Activity) context).findViewById(R.id.listMenu);
		listMenu.setVisibility(View.VISIBLE);
		// The shift equals listMenu's layout width, so that width must be a fixed size:
		// MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give a negative shift.
		layoutToMove.setTranslationX(listMenu.getLayoutParams().width);
	}

	public static void close(Context context, RelativeLayout layoutToMove, TextView appName) {
		// The content returns to 0 before the menu beneath it is hidden.
		layoutToMove.setTranslationX(0);
		((Activity) context).findViewById(R.id.listMenu).setVisibility(View.INVISIBLE);
	}

	public static void closeKeyboard(Context context, View view) {
		// A null view, for example when nothing has focus, does nothing.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

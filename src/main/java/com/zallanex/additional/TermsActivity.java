/*
 * Loads an HTML string resource into the terms layout's WebView once, on creation; which resource
 * is decided by the text() hook that onCreate calls.
 */
package com.zallanex.additional;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zallanex.travels.R;

/**
 * Shows an information page in the terms layout; the other pages name their own text.
 */
public class TermsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.loadData(getString(text()), "text/html", "UTF-8");
	}

	/**
	 * Default page; the cancellation, disclaimer, FAQ and privacy screens override this to show
	 * their own string.
	 */
	protected int text() {
		return R.string.term;
	}
}

/*
 * Shows the R.string.dis page in TermsActivity's WebView by overriding text().
 */
package com.zallanex.additional;

import com.zallanex.travels.R;

public class DisclaimActivity extends TermsActivity {

	@Override
	protected int text() {
		return R.string.dis;
	}
}

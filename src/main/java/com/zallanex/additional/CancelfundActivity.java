/*
 * Shows the R.string.can page in TermsActivity's WebView by overriding text().
 */
package com.zallanex.additional;

import com.zallanex.travels.R;

public class CancelfundActivity extends TermsActivity {

	@Override
	protected int text() {
		return R.string.can;
	}
}

/*
 * Shows the R.string.pri page in TermsActivity's WebView by overriding text().
 */
package com.zallanex.additional;

import com.zallanex.travels.R;

public class PrivacyActivity extends TermsActivity {

	@Override
	protected int text() {
		return R.string.pri;
	}
}

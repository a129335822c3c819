/*
 * Shows the R.string.faq page in TermsActivity's WebView by overriding text().
 */
package com.zallanex.additional;

import com.zallanex.travels.R;

public class FAQActivity extends TermsActivity {

	@Override
	protected int text() {
		return R.string.faq;
	}
}

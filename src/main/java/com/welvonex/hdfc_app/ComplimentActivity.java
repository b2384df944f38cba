/*
 * Reuses the whole feedback screen and request, overriding only the title string and endpoint.
 */
package com.welvonex.hdfc_app;

import com.welvonex.hdfc_app.utility.Constants;

/** FeedbackActivity sending to feedback_compliments. */
public class ComplimentActivity extends FeedbackActivity {

	int titleId() {
		return R.string.docs_compliments;
	}

	String endpoint(Constants constant) {
		return constant.COMPLIMENTS_UPDATE_URL;
	}
}

/*
 * Supplies FeedbackActivity's two hooks: the suggestions title and SUGGESTION_UPDATE_URL as the
 * endpoint.
 */
package com.welvonex.hdfc_app;

import com.welvonex.hdfc_app.utility.Constants;

/** FeedbackActivity sending to feedback_suggestion. */
public class SuggestionActivity extends FeedbackActivity {

	int titleId() {
		return R.string.docs_suggestions;
	}

	String endpoint(Constants constant) {
		return constant.SUGGESTION_UPDATE_URL;
	}
}

// Stand-in for the AT Internet analytics tag library: no analytics service here, so tags are only logged.
package com.at;

import android.util.Log;

public class ATParams {

	private String page;

	public void setPage(String page) {
		this.page = page;
	}

	public void xt_sendTag() {
		Log.d("ATTag", "page " + page);
	}
}

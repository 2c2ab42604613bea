// Stand-in for Google Mobile Ads' AdRequest (not served by Maven Central): members as the app calls them.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	final List<String> keywords;

	AdRequest(List<String> keywords) {
		this.keywords = keywords;
	}

	public static class Builder {
		private final List<String> keywords = new ArrayList<String>();

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(keywords));
		}

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}
	}
}

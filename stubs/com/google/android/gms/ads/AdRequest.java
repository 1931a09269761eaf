package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' ad request. It carries nothing.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

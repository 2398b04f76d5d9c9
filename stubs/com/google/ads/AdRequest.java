// Stand-in for the ad network's request: ads are a service that is not rebuilt here. Keywords are
// accepted and sent nowhere.
package com.google.ads;

public class AdRequest {

	public void addKeyword(String keyword) {
	}
}

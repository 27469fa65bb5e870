// Stand-in for the Google AdMob SDK: no ad service here, so no ad ever arrives.
package com.google.ads;

public enum AdSize {
	BANNER
}

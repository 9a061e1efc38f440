package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's sharer (sign-in services are not rebuilt here).
 */
public interface Sharer {
	class Result {
	}
}

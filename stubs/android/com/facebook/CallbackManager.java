package com.facebook;

/**
 * Stand-in for the Facebook SDK's callback manager (sign-in services are not rebuilt here).
 */
public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}

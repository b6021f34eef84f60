/*
 * Stores an activity in a static field and offers static customer-service hooks and lifecycle
 * callbacks, each with an empty body.
 */
package org.cocos2dx.lua;

import android.app.Activity;

public class CustomerService {

	private boolean debug = false;								// DEBUG开关
	private static Activity mActivity = null;

	public CustomerService(Activity vActivity){
		// The field is static, so the latest instance sets it for every caller.
		mActivity = vActivity;
	}
	
	public static void lauchCustomService(){
	};

	public static void showCustom(final String userId){
	};

	public static void showFloatMenu(){
	};

	public static void closeFloatMenu(){
	};

	public void onResume() {
	};

	public void onStop() {
	};

	protected void onDestroy() {
	};
}

/*
 * Stores an activity in a static field and offers static event hooks whose bodies are empty.
 */
package org.cocos2dx.lua;

import android.app.Activity;

public class AppsFlyer {
	
	private static Activity mActivity = null;
	
	public AppsFlyer(Activity vActivity){
		// The field is static, so each new instance replaces the activity for all.
		mActivity = vActivity;
	}

	public static void login() {};
	
	public static void tutorialComplete(final String userId){};
	
	public static void levelAchieved(final String userId){};
	
	public static void purchase(final String id){};
	
	public static void achievementUnlock(final String userId){};
}

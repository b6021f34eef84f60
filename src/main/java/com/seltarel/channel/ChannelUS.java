/*
 * Connects a Cocos2d-x Lua game to the EfunSDK login, payment, sharing, web page, tracking and
 * store review services. Most Lua-facing methods store a Lua function handle in a field and post
 * the SDK call to the UI thread with runOnUiThread. SDK callbacks then return to the GL thread
 * with runOnGLThread before calling that handle through Cocos2dxLuaJavaBridge. Session data lives
 * in one EfunInfo: login fills efunId, efunRoleLogin fills the role fields, server fields and the
 * showLog switch, and pay and tracking read them back, so login and role login should come before
 * payment. Most methods use mActivity, which only initSdk sets.
 */
package com.seltarel.channel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.talnora.cl.se.R;
import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.interfaces.feature.share.util.EfunTwitterShare;
import com.talnora.interfaces.feature.share.util.EfunWechatShare;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUS{
	static final String TAG = "ChannelUS";
	/**
	 * Codes sent to Lua as storeReviewType: 1 for the positive button, 2 for the neutral button,
	 * and 3 for the negative or any other button.
	 */
	private static int StoreReviewType_TouchNow = 1;
	private static int StoreReviewType_TouchLater = 2;
	private static int StoreReviewType_TouchRefuse = 3;

	/**
	 * Set only by initSdk. The cast there means the context passed in must be a Cocos2dxActivity,
	 * or a ClassCastException is thrown.
	 */
	private Cocos2dxActivity mActivity = null;
	/**
	 * Single session record shared by login, role login, pay, tracking and showAlert. It is
	 * updated field by field and never replaced by a new object.
	 */
	private EfunInfo efunInfo = new EfunInfo();
	/**
	 * Lua function handles, where -1 means none. Each is overwritten by the next call that
	 * registers it, so only the latest Lua function for a feature receives results.
	 */
	protected int mLoginCallbackFunc = -1;
	protected int mLogoutCallbackFunc = -1;
	protected int mNoticeCallbackFunc = -1;
	protected int mWebPageCallbackFunc = -1;
	protected int mShareCallbackFunc = -1;
	protected int mPurchaseCallbackFunc = -1;
	protected int mStoreReviewCallbackFunc = -1;

	protected boolean mInitResult = false;
	/**
	 * True after a login result with code 1000 or 1006. False after doSdkLogout or a login result
	 * with code 1101.
	 */
	protected boolean mIsLogin = false;
	
	protected String[] needPermissions = {
			   Manifest.permission.INTERNET,
			   Manifest.permission.CHANGE_NETWORK_STATE,
			   Manifest.permission.CHANGE_WIFI_STATE,
			   Manifest.permission.ACCESS_NETWORK_STATE,
			   Manifest.permission.ACCESS_WIFI_STATE,
			   Manifest.permission.WRITE_EXTERNAL_STORAGE,
			   Manifest.permission.GET_TASKS,
			   Manifest.permission.VIBRATE,
			   Manifest.permission.READ_EXTERNAL_STORAGE,
			   Manifest.permission.WAKE_LOCK,
			   Manifest.permission.ACCESS_COARSE_LOCATION,
			   Manifest.permission.ACCESS_FINE_LOCATION,
			 };

	/**
	 * A null context is ignored, leaving mActivity null and the SDK uninitialised.
	 */
	public void initSdk(Context context) {
		if (context != null) {
			mActivity = (Cocos2dxActivity) context;
			EfunSDK.getInstance().initial(mActivity);
		}
	}

	/**
	 * Lua receives the string "close" when the announcement page finishes. The page is opened on
	 * the UI thread, while the Lua call is sent back to the GL thread.
	 */
	public void showNotice(final int luaFunc) {
		mNoticeCallbackFunc = luaFunc;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EfunWebPageEntity entity = EfunWebPageEntity.getAnnounceEntity(new EfunWebviewCallback() {
					@Override
					public void onFinish() {
						mActivity.runOnGLThread(new Runnable() {
							public void run() {
								Log.i("SDKHelper", "关闭公告 ----->");
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mNoticeCallbackFunc, "close");
							}
						});
					}
				});
				EfunSDK.getInstance().efunOpenWebPage(mActivity, entity);
			}
		});
	}

	/**
	 * 登录
	 * 
	 * @param callbackFunc
	 */
	public void doSdkLogin(final int callbackFunc) {
		// Stored before posting to the UI thread, because the listener reads the field only when
		// it fires. A later setloginCallbackFunc call replaces this handle.
		mLoginCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				EfunLoginEntity extra = new EfunLoginEntity(new OnEfunLoginListener() {
					@Override
					public void onFinishLoginProcess(LoginParameters params) {
						// Codes 1000 and 1006 both count as success. Each value is prefixed with
						// "", so a null becomes the text "null" instead of failing; for example, a
						// missing icon URL reaches Lua as iconUrl "null". Codes other than these
						// and 1101 change nothing and call no Lua function.
						if (("1000".equals(params.getCode())) || ("1006".equals(params.getCode()))) {
							setLogin(true);
							String userid = "" + String.valueOf(params.getUserId());
							String timestamp = "" + params.getTimestamp();
							String message = "" + params.getMessage();
							String sign = "" + params.getSign();
							String iconUrl = "" + params.getUserIconUrl();
							JSONObject json = new JSONObject();
							// Only efunId is kept from the login result; the role fields wait for
							// efunRoleLogin.
							efunInfo.efunId = userid;
							try {
								json.put("userid", userid);
								json.put("timestamp", timestamp);
								json.put("message", message);
								json.put("sign", sign);
								json.put("iconUrl", iconUrl);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							final String retStr = json.toString();
							// The result is handed to the GL thread before calling Lua. When no
							// handle is set, it is dropped without a call.
							mActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									// 用户登录回调
									try {
										Log.i("xdus: retStr = ", retStr);
										if(mLoginCallbackFunc != -1){
											Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLoginCallbackFunc, retStr);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} else if ("1101".equals(params.getCode())) {
							setLogin(false);
							efunInfo.clear();
						}
					}
				});
				extra.setAutoLoginType(null);
				EfunSDK.getInstance().efunLogin(mActivity, extra);
			}
		});
	}

	/**
	 * 注销
	 */
	public void doSdkLogout() {
		// Local state is cleared at once, before the SDK confirms the logout. So isLogin already
		// reads false while the SDK logout is pending, and showAlert stops showing dialogs.
		setLogin(false);
		efunInfo.clear();
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				EfunLogoutEntity entity = new EfunLogoutEntity(new EfunLogoutListener() {
					@Override
					public void afterLogout() {
						mActivity.runOnGLThread(new Runnable() {
							public void run() {
								Log.i("SDKHelper", "注销登陆 Opcode.LOGOUT ----->");
								// This handle comes only from setLogoutCallbackFunc, because
								// doSdkLogout takes no handle.
								if (mLogoutCallbackFunc != -1) {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLogoutCallbackFunc, "loginOut");
								}
							}
						});
					}
				});
				EfunSDK.getInstance().efunLogout(mActivity, entity);
			}
		});
	}

	/**
	 * Replaces the login handle without starting a login; doSdkLogin also overwrites it.
	 */
	public void setloginCallbackFunc(int callbackFunc) {
		mLoginCallbackFunc = callbackFunc;
	}

	

	public void setLogoutCallbackFunc(int callbackFunc) {
		mLogoutCallbackFunc = callbackFunc;
	}

	public boolean isLogin() {
		return mIsLogin;
	}

	private void setLogin(boolean bRet) {
		mIsLogin = bRet;
	}

	/**
	 * Non-static inner class holding the player's current session. Every field is a string copied
	 * from an SDK result or from Lua JSON, and clear resets all of them to null.
	 */
	public class EfunInfo {
		public String efunId;
		public String roleId;
		public String roleName;
		public String roleLevel;
		// 大区码
		public String serverCode;
		// 大区名称
		public String serverName;
		/**
		 * Only the exact string "true" turns on the showAlert dialogs.
		 */
		public String showLog;

		void print() {
			Log.i("EfunInfo..efunId:", efunId);
			Log.i("roleId:", roleId);
			Log.i("roleName:", roleName);
			Log.i("roleLevel:", roleLevel);
			Log.i("serverCode:", serverCode);
			Log.i("serverName:", serverName);
			Log.i("showLog:", showLog);
		}

		void clear() {
			efunId = null;
			roleLevel = null;
			roleName = null;
			roleId = null;
			serverName = null;
			serverCode = null;
			showLog = null;
		}
	}

	/**
	 * Parses the Lua JSON, copies the role and server fields into efunInfo and reports them to the
	 * SDK. The JSON's efunId goes to the SDK entity but is not stored, so efunInfo keeps the
	 * efunId from login. Missing keys become empty strings through optString. A parse failure is
	 * caught and leaves efunInfo untouched.
	 */
	public void efunRoleLogin(final String data) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(data);
					// 1. roleLogin 必须参数
					// 游戏角色ID
					String roleId = json.optString("roleId");
					// 游戏角色名
					String roleName = json.optString("roleName");
					// 游戏角色等级
					String roleLevel = json.optString("roleLevel");
					// 用户的efunId
					String userId = json.optString("efunId");
					// 游戏大区码
					String serverCode = json.optString("serverCode");
					// 游戏大区名称
					String serverName = json.optString("serverName");
					// 是否显示调试弹窗，"true"：显示
					String showLog = json.optString("showLog");

					efunInfo.roleId = roleId;
					efunInfo.roleName = roleName;
					efunInfo.roleLevel = roleLevel;
					efunInfo.serverCode = serverCode;
					efunInfo.serverName = serverName;
					// Set before the showAlert call below, so the debug dialog for this same call
					// already follows the new showLog value.
					efunInfo.showLog = showLog;

					EfunRoleEntity entity = new EfunRoleEntity(userId, serverCode, serverName, roleId, roleName,
							roleLevel);
					EfunSDK.getInstance().efunRoleLogin(mActivity, entity);
					showAlert("efunRoleLogin",
						"efunRoleLogin:" + "efunId:" + efunInfo.efunId
								+ "," + "roleId" + efunInfo.roleId
								+ "," + "roleName:" + efunInfo.roleName
								+ "," + "roelLevel:" + efunInfo.roleLevel
								+ "," + "serveCode:" + efunInfo.serverCode
								+ "," + "serverName:" + efunInfo.serverName
								+ "," + "showLog:" + efunInfo.showLog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Account and role fields come from efunInfo, not from data; data supplies only remark,
	 * efunProductId, payStone and payMoney. Calling this before login and efunRoleLogin sends
	 * nulls for those efunInfo fields. Lua receives "SUCCESS" or "FAIL". If data does not parse,
	 * the exception is caught and Lua receives nothing.
	 */
	public void doSdkPay(final String data, final int callbackFunc) {
		mPurchaseCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.i("doSdkPay", "data:[" + data + "]");
					JSONObject json = new JSONObject(data);
					// Every purchase uses this one pay type.
					EfunPayType type = EfunPayType.PAY_GOOGLE;
					// 玩家角色ID
					String roleId = efunInfo.roleId;
					// 游戏角色名
					String roleName = efunInfo.roleName;
					// 游戏角色等级
					String roleLevel = efunInfo.roleLevel;
					//获取用户efun id
					String efunId = efunInfo.efunId;
					//获取用户大区码
					String serverCode = efunInfo.serverCode;
					//用户自定义字段
					String remark = json.optString("remark");
					//商品ID
					String efunProductId = json.optString("efunProductId");
					//支付石
					String payStone = json.optString("payStone");
					//支付金额
					String payMoney = json.optString("payMoney");
					Log.i("doSdkPay:" + "roleId", roleId);
					Log.i("doSdkPay:" + "roleName", roleName);
					Log.i("doSdkPay:" + "roleLevel", roleLevel);
					Log.i("doSdkPay:" + "efunId", efunId);
					Log.i("doSdkPay:" + "serverCode", serverCode);
					Log.i("doSdkPay:" + "remark", remark);
					Log.i("doSdkPay:" + "efunProductId", efunProductId);
					Log.i("doSdkPay:" + "payStone", payStone);
					Log.i("doSdkPay:" + "payMoney", payMoney);
					
					showAlert("doSdkPay", "doSdkPayBegin:" + "type:"
							+ "EfunPayType.PAY_GOOGLE" +","+ "roleID:" + roleId
							+","+ "roleName:" + roleName 
							+","+ "roleLevel:" + roleLevel 
							+","+ "efunId:" + efunId 
							+","+ "serverCode:" + serverCode 
							+","+ "remark:" + remark 
							+","+ "efunProductId:" + efunProductId 
							+","+ "payStone:" + payStone 
							+","+ "payMoney:" + payMoney);

					EfunPayEntity efunPayEntity = new EfunPayEntity(type, 
							efunId, serverCode, roleId, roleName, roleLevel, 
							remark, efunProductId, payStone, payMoney, 
							new EfunPayCallBack() {
						@Override
						public void onPaySuccess(Bundle arg0) {
							showAlert("doSdkPaySuccess", "doSdkPaySuccess");
							mActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									if (mPurchaseCallbackFunc != -1) {
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPurchaseCallbackFunc, "SUCCESS");
									}
								}
							});
						}

						@Override
						public void onPayFailure(Bundle arg0) {
							showAlert("doSDKPayFail", "doSdkPayFaile");
							mActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									if (mPurchaseCallbackFunc != -1) {
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPurchaseCallbackFunc, "FAIL");
									}
								}
							});
						}
					});
					
					EfunSDK.getInstance().efunPay(mActivity, efunPayEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Final step shared by every share. It runs on the GL thread and reports to
	 * mShareCallbackFunc, which holds the handle of the most recent share call, so two overlapping
	 * shares both report to the later handle.
	 */
	private void shareBack(final String retStr) {
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "shareBack----->");
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mShareCallbackFunc, retStr);
			}
		});
	}

	/**
	 * 本地图片分享到facebook
	 * 
	 * @param data
	 */
	public void facebookLocalPicShare(final String data, final int callbackFunc) {
		mShareCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("facebookLocalPicShare", "data:[" + data + "]");
				JSONObject json = null;
				try {
					json =  new JSONObject(data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String sharePicture = json.optString("sharePicture");
				// The local-picture entity takes an array, so the single decoded image is wrapped
				// in a one-element array. decodeFile returns null for a path it cannot decode.
				Bitmap[] b = new Bitmap[1];
				b[0] = BitmapFactory.decodeFile(sharePicture);
				EfunShareEntity efunShareEntity = EfunFacebookShare.getFBLocalPicShareEntity(b,new EfunShareCallback() {
							@Override
							public void onShareSuccess(Bundle bundle) {
								shareBack("SUCCESS");
							}

							@Override
							public void onShareFail(Bundle bundle) {
								shareBack("FAIL");
							}
						});
				EfunSDK.getInstance().efunShare(mActivity, efunShareEntity);
				// The debug dialog shows the entity after the share has been started.
				showAlert("facebookLocalPicShare", efunShareEntity.toString());
			}
		});
	}

	/**
	 * 网络图片分享到 facebook
	 * 
	 * @param data
	 */
	public void facebookOnlineShare(final String data, final int callbackFunc) {
		mShareCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					json =  new JSONObject(data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				String shareLinkUrl = json.optString("shareLinkUrl");
				String sharePictureUrl = json.optString("sharePictureUrl");
				String shareCaption = json.optString("shareCaption");
				String shareDescription = json.optString("shareDescription");
				EfunShareEntity efunShareEntity = EfunFacebookShare.getFBOnlineShareEntity(shareLinkUrl, sharePictureUrl,
						shareCaption, shareDescription,new EfunShareCallback() {
							@Override
							public void onShareSuccess(Bundle bundle) {
								shareBack("SUCCESS");
							}

							@Override
							public void onShareFail(Bundle bundle) {
								shareBack("FAIL");
							}
						});
				EfunSDK.getInstance().efunShare(mActivity, efunShareEntity);
				showAlert("facebookOnlineShare", efunShareEntity.toString());
			}
		});
	}

	/**
	 * 分享到twitter
	 * 
	 * @param data
	 */
	public void twitterShare(final String data, final int callbackFunc) {
		mShareCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					json =  new JSONObject(data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String shareLinkUrl = json.optString("shareLinkUrl");
				// Passed to the entity as a string, whereas the Facebook local share decodes its
				// sharePicture into a Bitmap first.
				String sharePicture = json.optString("sharePicture");
				String shareDescription = json.optString("shareDescription");
				EfunShareEntity efunShareEntity = EfunTwitterShare.getTwitterShareEntity(shareLinkUrl, sharePicture,
						shareDescription,new EfunShareCallback() {

							@Override
							public void onShareSuccess(Bundle bundle) {
								shareBack("SUCCESS");
							}

							@Override
							public void onShareFail(Bundle bundle) {
								shareBack("FAIL");
							}
						});
				EfunSDK.getInstance().efunShare(mActivity, efunShareEntity);
				showAlert("twitterShare", efunShareEntity.toString());
			}
		});
	}

	/**
	 * 分享到wechat
	 * 
	 * @param data
	 */
	public void wechatShare(final String data, final int callbackFunc) {
		mShareCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Stays null only on the default path, which returns before efunShare is called.
				EfunShareEntity efunShareEntity = null;
				// shareType picks the content: 1 is text, 2 is an image file and 3 is a web page
				// with a logo. Any other value shares nothing and Lua gets "FAIL".
				int shareType = json.optInt("shareType");

				EfunWechatShare.WxShareType shareTargetType = EfunWechatShare.WxShareType.WxFriend;
				// Example: shareTarget 2 picks the friend-circle target. A missing key gives 0
				// through optInt, so it falls to the favourite target.
				int shareTarget = json.optInt("shareTarget");
				if (shareTarget == 1) {
					// WxShareType.WxFriend 微信好友分享shareTargetType
					shareTargetType = EfunWechatShare.WxShareType.WxFriend;
				} else if (shareTarget == 2) {
					// WxShareType.WxFriendCircle 微信朋友圈分享shareTargetType
					shareTargetType = EfunWechatShare.WxShareType.WxFriendCircle;
				} else {
					// WxShareType.WxFavorite 微信收藏分享shareTargetType
					shareTargetType = EfunWechatShare.WxShareType.WxFavorite;
				}
				
				switch (shareType) {
				case 1:
					// 微信文字内容分享回调监听
					String shareCaption = json.optString("shareCaption");
					String shareDescription = json.optString("shareDescription");
					efunShareEntity = EfunWechatShare.getWechatTextShareEntity(
							shareCaption, shareDescription, shareTargetType,
							new EfunShareCallback() {
								@Override
								public void onShareSuccess(Bundle bundle) {
									shareBack("SUCCESS");
								}

								@Override
								public void onShareFail(Bundle bundle) {
									shareBack("FAIL");
								}
							});
					break;
				case 2:
					// 微信图片内容分享回调监听
					String sharePicture = json.optString("sharePicture");
					Bitmap bitmap = BitmapFactory.decodeFile(sharePicture);
					efunShareEntity = EfunWechatShare.getWechatImageShareEntity(
							bitmap, shareTargetType, new EfunShareCallback() {
								@Override
								public void onShareSuccess(Bundle bundle) {
									shareBack("SUCCESS");
								}

								@Override
								public void onShareFail(Bundle bundle) {
									shareBack("FAIL");
								}
							});
					break;
				case 3:
					// 微信网页内容分享回调监听
					String shareLinkUrl = json.optString("shareLinkUrl");
					String shareTitle = json.optString("shareTitle");
					// Reuses the shareDescription variable declared in case 1, whose scope is the
					// whole switch block. It must be assigned here, because case 1's
					// initialisation does not run on this path.
					shareDescription = json.optString("shareDescription");
					// A path that cannot be decoded gives a null logo.
					Bitmap shareLogo = BitmapFactory.decodeFile(json
							.optString("sharePicture"));

					efunShareEntity = EfunWechatShare
							.getWechatWebpageShareEntity(shareLinkUrl,
									shareTitle, shareDescription, shareLogo,
									shareTargetType, new EfunShareCallback() {
										@Override
										public void onShareSuccess(Bundle bundle) {
											shareBack("SUCCESS");
										}

										@Override
										public void onShareFail(Bundle bundle) {
											shareBack("FAIL");
										}
									});
					break;
				default:
					// Reports failure at once and returns, so efunShare is never called with a
					// null entity.
					shareBack("FAIL");
					return;
				}
				EfunSDK.getInstance().efunShare(mActivity, efunShareEntity);
				showAlert("wechatSharee", efunShareEntity.toString());
			}
		});

	}

	/**
	 * webPageType 1:指定url的网页，2:弹出窗口，3:官网
	 * 
	 * @param data
	 * @param callbackFunc
	 */
	public void efunOpenWebPage(final String data, final int callbackFunc) {
		mWebPageCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					json = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// All four values are read before the switch, even though type 1 needs only url.
				String url = json.optString("url");
				String uid = json.optString("efunuid");
				String roleId = json.optString("roleId");
				String serverCode = json.optString("serverCode");
				EfunWebPageEntity webpageEntity = null;

				// Type 1 uses only url. Types 2 and 3 use efunuid, roleId and serverCode taken
				// from data, not from efunInfo. Lua gets "" when the page closes. Any other type
				// opens no page.
				int webPageType = json.optInt("webPageType");
				// Example: {"webPageType":2,"efunuid":"u1","roleId":"r1","serverCode":"s1"} opens
				// the pop-up window type with those three values.
				switch (webPageType) {
				case 1:
					webpageEntity = EfunWebPageEntity.getWebPageEntityWithUrl(
							url, new EfunWebviewCallback() {
								@Override
								public void onFinish() {
									mActivity.runOnGLThread(new Runnable() {
										public void run() {
											Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
													mWebPageCallbackFunc, "");
										}
									});
								}
							});
					break;
				case 2:
					webpageEntity = EfunWebPageEntity
							.getWebPageEntityWithType(
									EfunWebPageEntity.EfunWebPageType.POP_WINDOW, uid, roleId, serverCode,
									new EfunWebviewCallback() {
										@Override
										public void onFinish() {
											mActivity.runOnGLThread(new Runnable() {
												public void run() {
													Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mWebPageCallbackFunc, "");
												}
											});
										}
									});
					break;
				case 3:
					webpageEntity = EfunWebPageEntity
							.getWebPageEntityWithType(
									EfunWebPageEntity.EfunWebPageType.OFFICIAL_WEBSITE, uid, roleId, serverCode,
									new EfunWebviewCallback() {
										@Override
										public void onFinish() {
											mActivity.runOnGLThread(new Runnable() {
												public void run() {
													Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
															mWebPageCallbackFunc, "");
												}
											});
										}
									});
					break;
				default:
					// Returns without opening a page or calling Lua. The handle stored above stays
					// in place until the next web page call.
					return;
				}
				EfunSDK.getInstance().efunOpenWebPage(mActivity, webpageEntity);
				showAlert("efunOpenWebPage", webpageEntity.toString());
			}
		});
	}

	
	
	
	/**
	 * Lifecycle forwarders. Each one passes mActivity, so the host activity must call initSdk
	 * before it forwards onCreate and the later callbacks.
	 */
	public void onCreate(Bundle savedInstanceState) {
		EfunSDK.getInstance().onCreate(mActivity, savedInstanceState);
	}

	public void onStart() {
		EfunSDK.getInstance().onStart(mActivity);
		Log.e("xdus", "onStart");
	}

	public void onResume() {
		EfunSDK.getInstance().onResume(mActivity);
	}

	public void onPause() {
		EfunSDK.getInstance().onPause(mActivity);
	}

	public void onRestart() {
		EfunSDK.getInstance().onRestart(mActivity);
	}

	public void onStop() {
		EfunSDK.getInstance().onStop(mActivity);
	}

	public void onDestroy() {
		EfunSDK.getInstance().onDestroy(mActivity);
	}

	/**
	 * Forwards every activity result to the SDK without filtering.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		EfunSDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
	}

	/**
	 * Unlike most entry points, this runs on the caller's thread without posting to the UI thread.
	 * The event name comes from data, while the user, role and server values come from efunInfo,
	 * so events sent before login or role login carry null for those. The extra bundle is always
	 * empty.
	 */
	public void efunTrackEvent(String data) {
		Log.i("xdus", "efunTrackEvent data:[" + data + "]");
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String efunEvents = json.optString("eventName");
		String efunId = efunInfo.efunId;
		String roleId = efunInfo.roleId;
		String roleName = efunInfo.roleName;
		String roleLevel = efunInfo.roleLevel;
		String serverCode = efunInfo.serverCode;
		String serverName = efunInfo.serverName;
		Bundle extra = new Bundle();
		EfunTrackingEventEntity trackingEventEntity = 
				new EfunTrackingEventEntity.TrackingEventBuilder(efunEvents)
				.setUserId(efunId).setRoleInfo(roleId, roleName,roleLevel)
				.setServerInfo(serverCode, serverName).setTrackingChannel(126).setExtraData(extra).build();
		EfunSDK.getInstance().efunTrackEvent(mActivity, trackingEventEntity);
		showAlert("efunTrackEvent", trackingEventEntity.toString());
	}

	/**
	 * Records the event only in the log and, when showLog is "true", in a debug dialog; no SDK
	 * call is made.
	 */
	public void eventTutorialComplete(String data) {
		showAlert("eventTutorialComplete ", data);
		Log.i("xdus", "eventTutorialComplete data:[" + data + "]");
	}

	public void eventAchievementUnlock(String data) {
		showAlert("eventAchievementUnlock ", data);
		Log.i("xdus", "eventAchievementUnlock data:[" + data + "]");
	}

	public void callCustomerService(final String data) {
		showAlert("callCustomerService ", data);
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.i("xdus", "callUserCenter data:[" + data + "]");
					JSONObject json = new JSONObject(data);
					String strServerID = json.optString("serverID");
					String strRoleName = json.optString("roleName");
					String strClientVersion = json.optString("clientVersion");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stores the handle and shows the review prompt. The button pressed reaches Lua through
	 * onStoreBtnCallback.
	 */
	public void storeReview(int callbackFunc) {
		showAlert("storeReview ", "");
		// The handle is stored before the dialog is built, and each button press reads the field
		// only when pressed. So a second storeReview call before a press also sends the first
		// dialog's answer to the newer handle.
		mStoreReviewCallbackFunc = callbackFunc;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Example: the neutral button gives which == BUTTON_NEUTRAL, so type 2 is
						// sent, and the negative button falls through to 3. Dismissing the dialog
						// with Back calls no OnClickListener, so Lua gets nothing.
						onStoreBtnCallback(which == DialogInterface.BUTTON_POSITIVE ? StoreReviewType_TouchNow
								: which == DialogInterface.BUTTON_NEUTRAL ? StoreReviewType_TouchLater
								: StoreReviewType_TouchRefuse);
					}
				};
				new AlertDialog.Builder(mActivity).setMessage(R.string.store_review_message)
						.setPositiveButton(R.string.store_review_now, onButton)
						.setNeutralButton(R.string.store_review_later, onButton)
						.setNegativeButton(R.string.store_review_refuse, onButton).show();
			}
		});
	}

	/**
	 * Posts to the GL thread and sends JSON such as {"storeReviewType":1}. When no handle is set,
	 * the result is dropped without a call.
	 */
	private void onStoreBtnCallback(final int type) {
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("storeReviewType", type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String retStr = json.toString();
				if (mStoreReviewCallbackFunc != -1) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mStoreReviewCallbackFunc, retStr);
				}
			}
		});
	}

	public boolean getInitResult() {
		Log.e("ChannelHK", "getInitResult");
		return true;
	}

	public void firebaseMessageSwitch(boolean enable) {
	}

	/**
	 * Debug dialogs appear only while efunInfo.showLog is the string "true", which efunRoleLogin
	 * sets and doSdkLogout or a 1101 login result clears. The check runs on the calling thread,
	 * but the dialog is built on the UI thread because alert needs it.
	 */
	void showAlert(final String title, final String message) {
		if("true".equals(efunInfo.showLog)){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "****google: " + message);
					alert(title, message);
				}
			});
		}
	}

	/**
	 * Must run on the UI thread. The OK button has no listener, so it only dismisses the dialog.
	 */
	void alert(String title, String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
		bld.setMessage(message);
		bld.setTitle(title);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
}

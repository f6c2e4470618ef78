/*
 * Connects the TikTok open SDK to the ShareSDK Platform contract. Credentials come from devinfo or
 * the network, and doAuthorize creates the SDK API on the auth activity. Its callback stores the
 * token, open id and expiry in db and pushes them to the shared helper, which userInfor later
 * queries with the stored token and id. Sharing takes one of two paths: with both bypass flags set
 * it picks an installed client and passes the parameters to a g instance; otherwise it builds a
 * ShareRequest from existing image or video files and calls api.share. checkAuthorize lets action
 * 9 through only when a client is installed, and other actions only with a valid token. Friend,
 * follow, timeline and custom-protocol actions just report a cancel.
 */
package cn.sharesdk.tiktok;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.framework.a.b.f;
import cn.sharesdk.framework.authorize.AuthorizeListener;
import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.framework.utils.ShareSDKFileProvider;
import cn.sharesdk.framework.utils.g;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.share.ShareRequest;
import com.mob.MobSDK;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.ResHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Tiktok extends Platform {

	public static final String NAME = "Tiktok";
	/**
	 * Created in doAuthorize or doShare from an activity; shareMedia uses whichever instance was
	 * created last.
	 */
	private TikTokOpenApi api;
	private ShareHelper helper;
	private String appKey;
	private String appSecret;
	private boolean bypassApproval;
	private boolean shareByAppClient;

	public String getName() {
		return NAME;
	}

	public int getVersion() {
		return 1;
	}

	public boolean hasShareCallback() {
		return false;
	}

	public Tiktok() {
		this.helper = ShareHelper.getInstance();
		this.helper.a(listener);
		this.helper.a(this);
	}

	/**
	 * 网络获取的
	 */
	@Override
	protected void setNetworkDevinfo() {
		// Only the key and secret are refreshed from the network; the two bypass flags keep their
		// devinfo values.
		appKey = getNetworkDevinfo("app_key", "AppKey");
		appSecret = getNetworkDevinfo("app_secret", "AppSecret");
	}

	/**
	 * devinfo
	 */
	@Override
	protected void initDevInfo(String platformName) {
		appKey = getDevinfo("AppKey");
		appSecret = getDevinfo("AppSecret");
		String lbypassApproval = getDevinfo("BypassApproval");
		// Only the exact lowercase string "true" enables a flag; null, "TRUE" or any other value
		// leaves it false.
		this.bypassApproval = "true".equals(lbypassApproval);
		String lshareByAppClient = getDevinfo("ShareByAppClient");
		this.shareByAppClient = "true".equals(lshareByAppClient);
	}

	@Override
	protected void getFriendList(int type, int pageNo, String bilateral) {
		// This action is not supported, so the listener gets a cancel with code 2 rather than an
		// error.
		if (listener != null)
			listener.onCancel(this, 2);
	}

	@Override
	protected void follow(String account) {
		if (listener != null)
			listener.onCancel(this, 6);
	}

	@Override
	protected void timeline(int count, int pageNo, String lastPostId) {
		if (listener != null)
			listener.onCancel(this, 7);
	}

	@Override
	protected void userInfor(String line) {

		try {
			// Relies on the token and open id that the authorize callback saved in db.
			String accessToken = db.getToken();
			String open_id = db.getUserId();
			HashMap<String, Object> result = helper.a(accessToken, open_id);
			if (result == null) {
				if (listener != null) {
					listener.onError(this, 8, new Throwable(" request userinfo is error"));
				}
				return ;
			}
			// String.valueOf turns a missing message into "null", which matches neither branch and
			// so goes straight to onComplete without storing anything.
			String message = String.valueOf(result.get("message"));
			if (message.equals("error")) {
				if (listener != null) {
					// The unchecked cast means a data value that is not a map throws, and the
					// catch below reports it as onError with code 8.
					HashMap<String, Object>  data = (HashMap<String, Object>) result.get("data");
					String error_code = String.valueOf(data.get("error_code"));
					String description = String.valueOf(data.get("description"));
					String captcha = String.valueOf(data.get("captcha"));
					listener.onError(this, 8, new Throwable(" error_code " + error_code + " description " + description + " captcha " + captcha));
				}
				return;
			}
			if (message.equals("success")) {
				// 拿到信息了
				HashMap<String, Object> data = (HashMap<String, Object>) result.get("data");
				// Each field is stringified, so an absent field is stored as the text "null".
				String open_id1 = String.valueOf(data.get("open_id"));
				String union_id = String.valueOf(data.get("union_id"));
				String avatar_url = String.valueOf(data.get("avatar_url"));
				String avatar_large_url = String.valueOf(data.get("avatar_large_url"));
				String display_name = String.valueOf(data.get("display_name"));
				// 存储数据
				db.putUserId(open_id1);
				db.put("union_id", union_id);
				db.put("avatar_url", avatar_url);
				db.put("avatar_large_url", avatar_large_url);
				db.put("display_name", display_name);
			}
			// onComplete fires for any result other than "error".
			if (listener != null) {
				listener.onComplete(this, 8, result);
			}

		} catch (Throwable e) {
			SSDKLog.b().b(e);
			if (listener != null) {
				listener.onError(this, 8, e);
			}
		}

	}

	@Override
	protected HashMap<String, Object> getFollowers(int cursor, int count, String userId) {
		return null;
	}

	@Override
	protected HashMap<String, Object> getFollowings(int cursor, int count, String userId) {
		return null;
	}

	@Override
	protected HashMap<String, Object> getBilaterals(int cursor, int count, String userId) {
		return null;
	}

	@Override
	protected void doAuthorize(String[] permissions) {
		SSDKLog.b().a("Tiktok start auth with appkey:" + appKey);
		Activity activity = ShareSDK.getAuthActivity();
		// Without a key the SDK is never initialized and the failure is reported with code 1.
		if (!TextUtils.isEmpty(appKey)) {
			// The SDK config is rebuilt from the current key on every call, before the API object
			// is created.
			TikTokOpenApiFactory.init(new TikTokOpenConfig(appKey));
			if (activity == null) {
				listener.onError(this, 9, new Throwable("Please do setAuthActivity"));
				return;
			} else {
				this.api = TikTokOpenApiFactory.create(activity);
			}
			// Key, secret, api and permissions are all set on helper before the authorize listener
			// is handed over.
			helper.a(appKey);
			helper.b(appSecret);
			helper.a(api);
			helper.a(permissions);
			helper.a(new AuthorizeListener() {
				public void onComplete(Bundle data) {
					String accessToken = data.getString("access_token");
					String expiresIn = data.getString("expires_in");
					String refreshToken = data.getString("refresh_token");
					String open_id = data.getString("open_id");
					String scope = data.getString("scope");

					// 保存数据
					db.putToken(accessToken);
					helper.c(accessToken);
					helper.d(open_id);
					// expires_in arrives as a string; "7200" becomes 7200, while a missing or
					// unparseable value is swallowed and leaves 0.
					long expiresTime = 0;
					try {
						expiresTime = ResHelper.parseLong(expiresIn);
					} catch (Throwable t) {
					}
					db.putExpiresIn(expiresTime);
					db.put("refreshToken", refreshToken);
					db.put("scope", scope);
					// A null open id leaves any earlier stored user id in place.
					if (open_id != null) {
						db.putUserId(open_id);
					}

					// Runs only after the token data is in db and helper, so whatever follows can
					// read it from there.
					afterRegister(1, null);
				}

				public void onError(Throwable t) {
					if (listener != null) {
						listener.onError(Tiktok.this, 1, t);
					}
				}

				public void onCancel() {
					if (listener != null) {
						listener.onCancel(Tiktok.this, 1);
					}
				}
			});
		} else {
			if (listener != null) {
				Throwable throwable = new Throwable("douyin appkey is null.");
				listener.onError(this, 1, throwable);
			}
		}
	}

	@Override
	protected void doCustomerProtocol(String url, String method, int action, HashMap<String, Object> params, HashMap<String, String> headers) {
		if (listener != null) {
			listener.onCancel(this, action);
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void doShare(ShareParams shareParams) {
		SSDKLog.b().a(("Tiktok start share with appkey:" + appKey));
		SSDKLog.b().a(("ShareParams:" + shareParams.toString()));
		// helper receives the parameters before either share path runs.
		if (helper != null) {
			helper.a(shareParams);
		}
		// The client path needs both flags; bypassApproval alone reports an error and stops, and
		// neither case falls through to the SDK request below.
		if (bypassApproval) {
			if (shareByAppClient) {
				SSDKLog.b().a("Tiktok bypassApproval ", new Object[0]);
				shareByPass(this, shareParams, listener);
			} else {
				if (Tiktok.this.listener != null)
					Tiktok.this.listener.onError(this, 9, new Throwable((("Set share bypassApproval but no client or ShareByAppClient is false"))));
				SSDKLog.b().a((("Set share bypassApproval but no client or ShareByAppClient is false")), new Object[0]);
			}
			return;
		}

		if (!TextUtils.isEmpty(appKey)) {
			TikTokOpenApiFactory.init(new TikTokOpenConfig(appKey));
			// With no activity and a listener, the error is reported and the share stops.
			if (shareParams.getActivity() != null) {
				this.api = TikTokOpenApiFactory.create(shareParams.getActivity());
			} else {
				if (listener != null) {
					listener.onError(this, 9, new Throwable("Please do setActivity"));
					return;
				}
			}
		} else {
			// A missing key is reported and the share stops here.
			if (listener != null) {
				listener.onError(this, 9, new Throwable("appkey is null"));
			}
			return;
		}

		ArrayList<String> mediaPaths = new ArrayList<>();
		int shareType = shareParams.getShareType();
		// requestBuilder is static, so the hashtags set here and the media set in shareMedia go
		// into one request shared by all instances.
		requestBuilder = ShareRequest.builder().hashtags(Arrays.asList(shareParams.getHashtags()));
		switch (shareType) {
			case 2: {
				String[] imageArray = shareParams.getImageArray();
				// A null or empty array skips the loop, so shareMedia still runs with an empty
				// path list.
				if (imageArray != null && imageArray.length > 0) {
					mediaPaths.clear();
					for (int i = 0; i < imageArray.length; i++) {
						String shareImage = imageArray[i];
						File file = new File(shareImage);
						// Missing files are logged and skipped; three paths with one missing yield
						// two entries.
						if (file.exists()) {
							Uri uri = null;
							String path = null;
							// From API 24 a file-provider content URI is made and granted read and
							// write access for both client packages; older versions use a file
							// URI.
							if (Build.VERSION.SDK_INT >= 24) {
								String providerName = MobSDK.getContext().getPackageName() + ".cn.sharesdk.ShareSDKFileProvider";
								uri = ShareSDKFileProvider.a(MobSDK.getContext(), providerName, file);
								MobSDK.getContext().grantUriPermission("com.ss.android.ugc.trill", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								MobSDK.getContext().grantUriPermission("com.zhiliaoapp.musically", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								path = String.valueOf(uri);
								// Cleared so the check below keeps the provider string in path; on
								// older versions path is taken from the file URI instead.
								uri = null;
							} else {
								uri = Uri.fromFile(file);
							}
							if (uri != null) {
								path = uri.toString();
							}
							mediaPaths.add(path);
						} else {
							SSDKLog.b().a("tiktok share iamge ShareActivity file is not exist");
						}
					}
				}
				shareMedia(1, mediaPaths);
			}
			break;
			case 6: {
				// Same conversion as the image branch, applied to the video path array.
				String[] videoPathArray = shareParams.getVideoPathArray();
				if (videoPathArray != null && videoPathArray.length > 0) {
					mediaPaths.clear();
					for (int i = 0; i < videoPathArray.length; i++) {
						String shareVideo = videoPathArray[i];
						File file = new File(shareVideo);
						if (file.exists()) {
							Uri uri = null;
							String path = null;
							if (Build.VERSION.SDK_INT >= 24) {
								String providerName = MobSDK.getContext().getPackageName() + ".cn.sharesdk.ShareSDKFileProvider";
								uri = ShareSDKFileProvider.a(MobSDK.getContext(), providerName, file);
								MobSDK.getContext().grantUriPermission("com.ss.android.ugc.trill", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								MobSDK.getContext().grantUriPermission("com.zhiliaoapp.musically", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								path = String.valueOf(uri);
								uri = null;
							} else {
								uri = Uri.fromFile(file);
							}
							if (uri != null) {
								path = uri.toString();
							}
							mediaPaths.add(path);
						} else {
							SSDKLog.b().a("tiktok share iamge ShareActivity file is not exist");
						}
					}
				}
				shareMedia(0, mediaPaths);
			}
			break;
			// Any other share type is reported as an IllegalArgumentException and no request is
			// sent.
			default: {
				if (listener != null) {
					listener.onError(this, 9, new IllegalArgumentException(" shareType = " + shareType));
				}
			}
			break;
		}
	}

	// type 0 shares videos, type 1 shares images
	private void shareMedia(int type, ArrayList<String> paths) {

		// Logging is wrapped so that a failure while printing paths cannot stop the share.
		try {
			for (String path : paths) {
				SSDKLog.b().a("SHARESDK" ," Tiktok share params: "+ path);
			}
		} catch (Throwable ignored) {
			SSDKLog.b().a("please igonre code 170");
		}

		// A type other than 0 or 1 leaves the media unset, but the request is still built and
		// sent.
		switch (type) {
			case 1:
				requestBuilder.mediaType(ShareRequest.MediaType.IMAGE);
				requestBuilder.mediaPaths(paths);
				break;
			case 0:
				requestBuilder.mediaType(ShareRequest.MediaType.VIDEO);
				requestBuilder.mediaPaths(paths);
				break;
			default:
				break;
		}
		ShareRequest comparableRequest = requestBuilder.build();
		// Uses the api created earlier in doShare from the share activity.
		api.share(comparableRequest);
	}

	/**
	 * Static, so it is shared by all instances and replaced on each doShare that reaches the SDK
	 * path.
	 */
	private static ShareRequest.Builder requestBuilder;

	@Override
	public void isClientValid(final ShareSDKCallback<Boolean> callback) {
		try {
			// If the helper check throws, the error is logged and the callback is answered with
			// false.
			ShareHelper.a(callback);
		} catch (Throwable t) {
			SSDKLog.b().a(t);
			if (callback != null) {
				callback.onCallback(false);
			}
		}
	}

	/**
	 * Asks for package info on both clients; the responder prefers the first package and tries the
	 * second only when the first is not found.
	 */
	private void shareByPass(final Platform plat, final ShareParams shareParams, final PlatformActionListener listener) {
		try {
			DH.requester(MobSDK.getContext())
					.getPInfoForce(true, "com.ss.android.ugc.trill", 0)
					.getPInfoForce(true, "com.zhiliaoapp.musically", 0)
					.request(new DH.DHResponder() {
						public void onResponse(DH.DHResponse res) {
							try {
								String clazz = null;
								g sharer = new g();
								// Index 0 is the first package requested above, index 1 the
								// second.
								if ((res.getPInfoForce(0)) != null) {
									clazz = "com.ss.android.ugc.aweme.share.SystemShareActivity";
									sharer.a("com.ss.android.ugc.trill", clazz);
								}
								if (TextUtils.isEmpty(clazz)) {
									if ((res.getPInfoForce(1)) != null) {
										clazz = "com.zhiliaoapp.musically.share.SystemShareActivity";
										sharer.a("com.zhiliaoapp.musically", clazz);
									}
								}
								int shareType = shareParams.getShareType();
								// Video takes its path from getFilePath, not from the video path
								// array used by the SDK path; an empty path is reported and
								// nothing is shared.
								if (shareType == 6) {
									String videoPath = shareParams.getFilePath();
									if (TextUtils.isEmpty(videoPath)) {
										if (listener != null) {
											listener.onError(plat, 9, new Throwable("Share type is VIDEO, But FilePath is null"));
										}
										return;
									}
									sharer.a(videoPath, plat, listener);
								} else {
									sharer.a(shareParams,plat);
								}
								HashMap<String, Object> res1 = new HashMap<>();
								res1.put("ShareParams", shareParams);
								// onComplete is sent as soon as the g call returns, with only the
								// share parameters in the result.
								listener.onComplete(plat, 9, res1);
							} catch (Throwable t) {
								if (listener != null) {
									listener.onError(plat, 9, t);
								}
								SSDKLog.b().a("Tiktok share byPassShare catch " + t, new Object[0]);
							}
						}
					});
		} catch (Throwable t) {
			if (listener != null) {
				listener.onError(plat, 9, t);
			}
			SSDKLog.b().a(t, "Tiktok share byPassShare catch ", new Object[0]);
		}
	}

	@Override
	protected HashMap<String, Object> filterFriendshipInfo(int i, HashMap<String, Object> hashMap) {
		return null;
	}

	@Override
	protected f.a_2 filterShareContent(ShareParams shareParams, HashMap<String, Object> hashMap) {
		return null;
	}

	@Override
	protected int getPlatformId() {
		return platformId;
	}

	private static final int platformId = 70;

	@Override
	protected boolean checkAuthorize(int action, Object extra) {
		boolean valid = false;
		// The share action needs only an installed client, not a token.
		if (action == 9) {
			if (!isClientValid) {
				if (listener != null) {
					listener.onError(this, action, new TiktokClientNotExistException());
					return false;
				}
			}
			valid = true;
		} else {
			// With a valid token the stored credentials are pushed to helper; otherwise
			// innerAuthorize is started and false is returned.
			boolean authValid = isAuthValid();
			if (authValid) {
				valid = true;
				if (appKey != null) {
					helper.a(appKey);
				}
				if (appSecret != null) {
					helper.b(appSecret);
				}
				if (db.getToken() != null) {
					helper.c(db.getToken());
				}
				if (db.getUserId() != null) {
					helper.d(db.getUserId());
				}
			} else {
				innerAuthorize(action, extra);
			}
		}

		return valid;
	}

}

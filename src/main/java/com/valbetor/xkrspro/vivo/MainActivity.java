/*
 * Runs a web game inside an X5 WebView and links page navigation to the Vivo union SDK for login,
 * role reporting, payment and exit. onCreate sets up the window, builds a home URL with a
 * timestamp, configures the WebView and loads it, then asks for storage write permission; a
 * refusal reaches MyHandler, which shows a toast. The WebViewClient sorts each navigation by URL:
 * command URLs go to doPay or getUserinfo, and an appwd URL without appmode starts sdkDoLogin,
 * whose callback loads gameUrl with the account token and the query from getAPPurlStr. Intercepted
 * requests save login and server values as '#'-joined text through DVDUrlCache, and onPageFinished
 * reads those files back into the page's localStorage through writeData. Static resources with
 * known extensions are registered with and served from DVDUrlCache.
 */
package com.valbetor.xkrspro.vivo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.valbetor.xkrspro.vivo.cache.DVDUrlCache;
import com.valbetor.xkrspro.vivo.cache.FileUtils;
import com.valbetor.xkrspro.vivo.cache.Utils;

import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
	private X5WebView mX5WebView;
	/**
	 * Set once in onCreate and loaded by viewloadUrl.
	 */
	private String makeHomeUrl;
	/**
	 * Base of the URL loaded after a successful Vivo login; the account values and getAPPurlStr's
	 * query are appended to it.
	 */
	private String gameUrl = "http://zwjh.gamehub.example";
	private static final String mHomeUrl = "http://recharge.gamehub.example/api/zwjhIndex";
	private static final String gameAppID = "YOUR_GAME_APP_ID";
	/**
	 * Together with the ad id and key below, copied into every query that getAPPurlStr builds.
	 */
	private static final String appmode="none";
	private static final String appadid="YOUR_AD_ID";
	private static final String appadkey ="YOUR_AD_KEY";
	
	/**
	 * Created in initWebview before any page loads, because shouldInterceptRequest stores to it
	 * and serves from it.
	 */
	private DVDUrlCache dvdUrlCache ;
	public Context context;
	private static final int GETPERMISSION_FAILURE = 2;
	private static final int GETPERMISSION_SUCCESS = 1;
	private static final int GETPERMISSION_SUCCESS_WRITE= 3;
	private String []permissions_1={Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs on that thread.
     */
    private MyHandler myHandler = new MyHandler();
    private String TAG="zwsd";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_webview_test);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The rds timestamp makes the home URL different on each launch, e.g.
		// "...zwjhIndex?rds=1700000000000".
		makeHomeUrl = mHomeUrl+"?rds="+System.currentTimeMillis();
		initHardwareAccelerate();
		mX5WebView = findViewById(R.id.x5_webview);
		initWebview();
		if (checkSelfPermission(permissions_1[0]) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(permissions_1, GETPERMISSION_SUCCESS_WRITE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not checked; an empty result (a cancelled request) counts as a refusal,
		// and a grant does nothing.
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			myHandler.sendEmptyMessage(GETPERMISSION_FAILURE);
		}
	}


	@SuppressLint("NewApi")
	private void initHardwareAccelerate() {
		try {
			// Build.VERSION.SDK is a string, so it is parsed; any parse error is swallowed and the
			// window flags stay as they are.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		}catch(Exception e){
		}
	}

	private void initWebview() {
		dvdUrlCache = new DVDUrlCache(this);
		// Runs on every layout change, so a view showing the given label text is hidden again each
		// time one is laid out; only the first match is hidden.
		this.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				ArrayList<View> outView = new ArrayList<>();
				getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
				if (outView.size() > 0) {
					outView.get(0).setVisibility(View.GONE);
				}
			}
		});
		// Looks up the same view that onCreate already assigned.
		mX5WebView=findViewById(R.id.x5_webview);
		mX5WebView.getSettings().setJavaScriptEnabled(true);
		mX5WebView.getSettings().setDomStorageEnabled(true);
		mX5WebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mX5WebView.getSettings().setAllowFileAccess(true);
		mX5WebView.getSettings().setUseWideViewPort(true);
		mX5WebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e(TAG, "========view onlick========" + url);
					boolean fanhui = true;
					// URLs containing this host are loaded into the same view with no extra
					// headers.
					if (url.indexOf("i.ali213.net")!=-1) {
						view.loadUrl(url);
					}else if (url.startsWith("weixin://wap/pay?")||url.startsWith("alipays://")||url.startsWith("https://jq.qq.com")||url.startsWith("mqqapi")) {
						try{
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							startActivity(intent);
						}catch(ActivityNotFoundException e){
							e.getMessage();
						}
					} else if (!url.startsWith("https://web.iapppay.com") && !url.startsWith("http://web.iapppay.com") && !url.startsWith("http://recharge.gamehub.example")&& !url.startsWith("https://recharge.gamehub.example")&&((url.indexOf("zwjh.gamehub.example") !=-1) && !url.startsWith("http://zwjh.gamehub.example") && !url.startsWith("https://zwjh.gamehub.example"))) {
						fanhui = false;
						view.stopLoading();
					}  else  if (url.startsWith("dovivo://command")) {
						String m_value = url.substring("dovivo://command?".length());
						doPay(m_value);
						view.stopLoading();
					}  else if (url.startsWith("dovivo://getUserInfo")) {//得到用户信息
						String m_value = url.substring("dovivo://getUserInfo?".length());
						getUserinfo(m_value);
						view.stopLoading();
					}  else if (!url.startsWith("http")) {
						fanhui = false;
						view.stopLoading();
					} else {
						/*****************添加子游戏 提供子游戏统一 APPWD 生成的参数 **************************************************/
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "http://recharge.gamehub.example");
						// "...?appwd=x" starts the Vivo login instead of loading, while
						// "...?appwd=x&appmode=none" loads normally; the URL built after login
						// carries appmode, so it falls into the load branch.
						if (url.indexOf("?appwd=")!=-1&&url.indexOf("&appmode=")==-1) {
							sdkDoLogin();
						}else {
							view.loadUrl(url, extraHeaders);
						}
					 }
					return fanhui;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onLoadResource(WebView webView, String s) {
					super.onLoadResource(webView, s);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					/*****************************保存的提供个游戏的存储数据接口*************************************/
					String name=""; String pass="";
					String serverid="";String ip="";String serverport="";String servername="";

					Map<String,String> maps = new HashMap<>();
					String loginPath= FileUtils.getSDCardPath()+"AAA/a_propertise.txt";
					Log.e("onPageFinished","=======onPageFinished======"+loginPath);

					String ret= DVDUrlCache.getFileContent(new File(loginPath));
					// A missing or empty file, or one with fewer than two fields, adds nothing;
					// e.g. "u1#p1" gives name u1 and pass p1, and any fields after the second are
					// ignored.
					if(ret!=null&&!ret.equals("")){
						String []arr=ret.trim().split("#");
						if(arr.length>=2){
							name =arr[0];
							pass =arr[1];
							Log.e("onPageFinished","=======name======"+name);
							maps.put("ZWSD_GAME_NAMEID",name); //游戏ID
							maps.put("ZWSD_GAME_SECRET",pass); //游戏密码
						}
					}
                    String serverPath= FileUtils.getSDCardPath()+"AAA/a_server.txt";
					String ret1= DVDUrlCache.getFileContent(new File(serverPath));
					if(ret1!=null&&!ret1.equals("")){
						String []arr=ret1.trim().split("#");
						// Needs at least four fields, e.g. "7#host#9000#North" gives id 7, ip
						// host, port 9000, name North.
						if(arr.length>=4){
							serverid =arr[0];
							ip =arr[1];
							serverport =arr[2];
							servername =arr[3];
							maps.put("ZWJH_serverSelectID",serverid);  //区ID
							maps.put("ZWJH_serverSelectIp",ip);  //区IP
							maps.put("ZWJH_serverSelectProt",serverport);  //区端口
							maps.put("ZWJH_serverSelectName",servername);  //区名称
						}
					}
                    // Called even when both files were skipped; an empty map then runs no script.
                    writeData(maps);
					/*************************************************************************************/
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                	try{
						// Deletes the cache directory and does not return, so the same request
						// then goes through the second try block as an ordinary resource.
						if (url.indexOf("recharge.gamehub.example/user/del_cache")!=-1){
							String cachePath= FileUtils.getSDCardPath()+"AAA/ccc/";
							DVDUrlCache.deleteDirectory(cachePath);
						}
					}catch(Exception e){
						Log.i(TAG, "=======load resource error======="+ url);
					}
					try {
						// The first two query pairs are taken as name and password by position,
						// not by key; values that are empty or "null" are ignored, e.g.
						// "?n=u1&p=p1" stores "u1#p1". Returning null lets the request itself go
						// to the network.
						if (url.indexOf("recharge.gamehub.example/user/param")!=-1){
							Log.e(TAG, "========================store name password=======================");
							String []urlarr=url.split("\\?");
							if(urlarr.length<=1){
								return null;
							}
							String param=urlarr[1];
							String []pa=param.split("&");
							if(pa.length<=1){
								return null;
							}
							String name="";
							String pass="";
							String []a1=pa[0].split("=");
							if(a1.length>=2) if(!(a1[1].equals("")||a1[1].equals("null"))) name=a1[1];
							String []a2=pa[1].split("=");
							if(a2.length>=2)  if(!(a2[1].equals("")||a2[1].equals("null"))) pass=a2[1];


							Log.e(TAG, "========================store name password======================="+ name);

							if ( !name.equals("") && !pass.equals("")){
								dvdUrlCache.store(name+"#"+pass,"a_propertise.txt");
							}
							/************** 把区服信息保存起子   **********************************************************************/
							String serverid="";String ip="";String serverport="";String servername="";
							// Server data is read only when there are exactly six pairs: positions
							// 2 to 5 are id, ip, port and name, with the name URL-decoded as
							// UTF-8. All four must be non-empty before they are stored.
							if(pa.length==6){
								String []a3=pa[2].split("=");//serverSelectID=['+serverSelectID+']&serverSelectIp=['+serverSelectIp+']&serverSelectProt=['+serverSelectProt+']&serverSelectName
								if(a3.length>=2) if(!(a3[1].equals("")||a3[1].equals("null")))  serverid=a3[1];
								String []a4=pa[3].split("=");
								if(a4.length>=2) if(!(a4[1].equals("")||a4[1].equals("null")))  ip=a4[1];
								String []a5=pa[4].split("=");
								if(a5.length>=2) if(!(a5[1].equals("")||a5[1].equals("null")))  serverport=a5[1];
								String []a6=pa[5].split("=");
								if(a6.length>=2) if(!(a6[1].equals("")||a6[1].equals("null")))  servername=URLDecoder.decode(a6[1],"utf-8");
								if (!serverid.equals("")&&!ip.equals("")&&!serverport.equals("")&&!servername.equals("")){
									dvdUrlCache.store(serverid+"#"+ip+"#"+serverport+"#"+servername,"a_server.txt");
								}
							}
							/********************************************************************************************************/
							return null;
						}else{//动态资源加载:资源严格区分本地资源和网络资源请求
							// Requests with no resource file name, or to the excluded hosts below,
							// return null and are loaded by the WebView as usual.
							String fileName = Utils.getResourcesFileName(url);
							if (TextUtils.isEmpty(fileName)) {
								return null;
							}
							if (url.indexOf("console.gamehub.example")!=-1){
								Log.e(TAG, "===========no cache console.gamehub.example=========="+ url);
								return null;
							}
							if (url.indexOf("203.0.113.10")!=-1){
								Log.e(TAG, "===========no cache 203.0.113.10=========="+ url);
								return null;
							}
							if (url.indexOf("recharge.gamehub.example")!=-1){
								Log.e(TAG, "===========no cache recharge.gamehub.example=========="+ url);
								return null;
							}
							// The extensions cannot overlap (".json" does not end with ".js"), so
							// at most one type is set; an unlisted extension is not cached.
							String type="";
							if(fileName.endsWith(".png")){ type="image/png";}
							if(fileName.endsWith(".js")){ type="text/javascript";}
							if(fileName.endsWith(".css")){ type="text/css";}
							if(fileName.endsWith(".ico")){ type="image/ico";}
							if(fileName.endsWith(".jpg")){ type="image/jpg";}
							if(fileName.endsWith(".json")){ type="application/json";}
							if(fileName.endsWith(".mp3")){ type="audio/mpeg";}
							if(fileName.endsWith(".zips")){ type="application/x-zip-compressed";}
							if(fileName.endsWith(".exml")){ type="text/html";}
							if(type.equals("")){
								Log.e(TAG, "===========no cache url=========="+ url);
								return null;
							}
							// Registers the URL with a two-month lifetime, then serves
							// dvdUrlCache.load(url) whether or not the network is connected; only
							// the log line differs.
							dvdUrlCache.register(url, fileName, type, "UTF-8", DVDUrlCache.TWO_MONTH);
							if (Utils.isNetworkConnected(MainActivity.this)) {
								return dvdUrlCache.load(url);
							} else {
								Log.e(TAG, "=======no network======="+ url);
								return dvdUrlCache.load(url);
							}
						}
					}catch (Exception e){
						Log.i(TAG, "=======load resource error=======" + url);
						return null;
					}
				}
		});
		viewloadUrl();
	}

    /**
     * JSONObject.quote turns each key and value into an escaped JavaScript string literal, so
     * quotes or backslashes in a value do not break the script. From KitKat on, evaluateJavascript
     * is used; older versions run the same statement through a javascript: URL.
     */
    public void writeData(Map<String,String> maps){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//4.4&5.0&6.0
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				String key=entry.getKey();
				String value=entry.getValue();
				mX5WebView.evaluateJavascript("window.localStorage.setItem("+JSONObject.quote(key)+","+JSONObject.quote(value)+");", null);
			}
		} else {
			for (Map.Entry<String, String> entry : maps.entrySet()) {
				String key=entry.getKey();
				String value=entry.getValue();
				mX5WebView.loadUrl("javascript:localStorage.setItem("+JSONObject.quote(key)+","+JSONObject.quote(value)+");");
			}
		}
	}

	private void viewloadUrl() {
		Log.e("========makeHomeUrl=========",makeHomeUrl);
		mX5WebView.loadUrl(makeHomeUrl);
	}

	/**
	 * Falls back to "1.0.0" when the package info cannot be found; each call adds a new rds
	 * timestamp. The values are appended without URL encoding.
	 */
	private String getAPPurlStr(){

		String  versionname="1.0.0";
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionname = packageInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "ptmode=android&appmode="+appmode+"&appid="+gameAppID+"&version="+versionname+"&urlChannel=vivo"+"&PTadid="+appadid+"&PTadkey="+appadkey+"&rds="+System.currentTimeMillis();
	}

	/**
	 * The back key never falls through to the default handling. With history index above 1 it
	 * jumps to entry 1, e.g. index 4 gives goBackOrForward(-3). At index 1 it asks before going
	 * back to entry 0, and with no history it asks before the Vivo exit flow, which finishes the
	 * activity and ends the process.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean fanhui = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mX5WebView!=null&&mX5WebView.canGoBack()){
				WebBackForwardList mWebBackForwardList = mX5WebView.copyBackForwardList();
				int currentIndex =mWebBackForwardList.getCurrentIndex();
				if(currentIndex>1){
					mX5WebView.goBackOrForward(1-currentIndex);
					return fanhui;
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("是否返回游戏列表页面？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mX5WebView.goBack();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
					return fanhui;
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("是否退出游戏");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							VivoUnionSDK.exit((Activity)context, new VivoExitCallback() {
								public void onExitConfirm() {
									finish();
									System.exit(0);
								}
								public void onExitCancel() {
								}
							});
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
					return fanhui;
			}
		}
		fanhui = super.onKeyDown(keyCode, event);
		return fanhui;
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy runs.
		if (mX5WebView != null)
			mX5WebView.destroy();
		super.onDestroy();
	}

     /**
      * Starts the Vivo login, then registers a new account callback on each call. On login it
      * loads gameUrl with openId, authToken and getAPPurlStr's query appended as they are.
      */
     private void sdkDoLogin(){
		 VivoUnionSDK.login(this);
		 VivoUnionSDK.registerAccountCallback((Activity)context,new VivoAccountCallback() {
			public void onVivoAccountLogin(String userName, String openId, String authToken) {
				String urlString=gameUrl+"?"+"openId="+openId+"&authToken="+authToken+"&"+getAPPurlStr();
				mX5WebView.loadUrl(urlString);
			}

			public void onVivoAccountLogout(int i) {

			}
			public void onVivoAccountLoginCancel() {

			}});
	 }


	 /**
	  * Parses "k=v&k=v" pairs; a pair without '=' maps to "", and a missing key gives null to
	  * VivoRoleInfo, e.g. "roleId=5&rolelevel=10&roleName=A&realmId=1&realmName=S1".
	  */
	 private void getUserinfo(String userStr){
		String [] valueString = userStr.split("&");
		Map<String,String> map = new HashMap<String, String>();
		for(int i=0;i<valueString.length;i++){
			String [] tempValue = valueString[i].split("=");
			map.put(tempValue[0], tempValue.length>1?tempValue[1]:"");
		}
		 VivoRoleInfo roleInfo =new VivoRoleInfo(map.get("roleId"),map.get("rolelevel"),map.get("roleName"),map.get("realmId"),map.get("realmName"));
		 VivoUnionSDK.reportRoleInfo(roleInfo);
	 }

	 private void realNameinfo(){
		 VivoUnionSDK.getRealNameInfo(this, new VivoRealNameInfoCallback() {
			 @Override
			 public void onGetRealNameInfoSucc(boolean isRealName, int age) {
			 }

			 @Override
			 public void onGetRealNameInfoFailed() {
			 }  });
	 }
	 public String getChannelInfo(Context mainActivity) {
		 return VivoUnionSDK.getChannelInfo(this);
	 }
    /**
     * Shows a short toast for the success or failure that the payment SDK reports.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
		 @Override
		 //支付结果回调
		 public void onVivoPayResult(String s, boolean isSuc, String msg) {
			 if (isSuc)
				 Toast.makeText(MainActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
			 else
				 Toast.makeText(MainActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
		 }
     };

     /**
      * Parses the pairs as getUserinfo does. title and openId are URL-decoded; amount must parse
      * as an int, or a NumberFormatException leaves this method. The raw amount string is the
      * price, and the description is amount followed by title, e.g. amount 2000 and title VIP give
      * "2000VIP".
      */
     private void doPay(String payStr){
		 String [] valueString = payStr.split("&");
		 Map<String,String> map = new HashMap<String, String>();
		 for(int i=0;i<valueString.length;i++){
			 String [] tempValue = valueString[i].split("=");
			 map.put(tempValue[0], tempValue.length>1?tempValue[1]:"");
		 }
		 String nametitle =URLDecoder.decode(map.get("title"));//秒杀专享199元\升级\1000W
		 int amount    = Integer.parseInt(map.get("amount"));//2000
		 URLDecoder.decode(map.get("attach"));
		 String  transNo  = map.get("transNo");
		 String  vivoSignature  = map.get("vivoSignature");
		 String  openId  =URLDecoder.decode(map.get("openId"));//postData['openId']
		 VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
		 builder.setProductName(nametitle).setProductDes(""+amount+nametitle).setProductPrice(map.get("amount")).setVivoSignature(vivoSignature).setAppId("YOUR_VIVO_APP_ID").setTransNo(transNo).setUid(openId);
		 VivoPayInfo vivoPayInfo =builder.build();
		 VivoUnionSDK.pay(this, vivoPayInfo, mVivoPayCallback);
	 }

	 public static void jumpTo(VivoConstants.JumpType jumpType){
		 VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
	 }

     /**
      * Only GETPERMISSION_FAILURE is acted on; it shows a toast asking the user to grant the
      * permission in settings and reopen the app.
      */
     private class MyHandler extends Handler {
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
				 case GETPERMISSION_FAILURE:
					 Toast.makeText(MainActivity.this, "应用没有获取权限，请到设置页面添加权限以后再从新打开", Toast.LENGTH_SHORT).show();
					 break;
				 default:
					 break;
			 }
		 }
	 }

}

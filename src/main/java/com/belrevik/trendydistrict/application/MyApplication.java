/*
 * Application object for the whole process. On startup it creates and registers the WeChat API
 * handle, sets the key pairs for the share platforms, and configures the shared image loader.
 * After that it holds user fields, a city, an integer list and a list of open activities. The
 * static api field is assigned only in onCreate, so it is null until the system has run onCreate.
 * Activities are recorded by addActivity and are later finished together by removeActivity.
 */
package com.belrevik.trendydistrict.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.belrevik.trendydistrict.R;
import com.belrevik.trendydistrict.util.PromoteConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application{
	
	/**
	 * Activities in the order addActivity received them, so the last entry is the one
	 * removeTopActivity drops.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Assigned in onCreate and read back by getInstance.
	 */
	private static MyApplication instance;
	private String email;
	private String nickname;
	/**
	 * Static so any class can reach the WeChat handle without a Context; it stays null until
	 * onCreate assigns it.
	 */
	public static IWXAPI api;
	private String city;
	
	public int getSustation() {
		return sustation;
	}


	public void setSustation(int sustation) {
		this.sustation = sustation;
	}


	private int sustation;
	
	
	public String getCity() {
		return city;
	}


	public void setCity(String city) {
		this.city = city;
	}


	private ImageLoader imageLoader;


	/**
	 * Public and also exposed through getList and setList. setList swaps the reference, so anyone
	 * still holding the old list will not see later additions made to the new one.
	 */
	public List<Integer> list=new ArrayList<Integer>();
	
	public List<Integer> getList() {
		return list;
	}


	public void setList(List<Integer> list) {
		this.list = list;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance hands out this application, not a detached copy
		instance = this;
		
		//微信登录连接
		api = WXAPIFactory.createWXAPI(this, PromoteConfig.WXAPPID, true);
		// The handle is created and registered with the same PromoteConfig.WXAPPID value.
		api.registerApp(PromoteConfig.WXAPPID);
		
		//第三方分享功能，如微信，新浪微博，QQ空间
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY", "YOUR_SINA_WEIBO_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		
		
		//对于universal-image-loader的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				  .showStubImage(R.drawable.dde)          //设置图片在下载期间显示的图片
				  .showImageForEmptyUri(R.drawable.dde)  //设置图片Uri为空或是错误的时候显示的图片
				  .showImageOnFail(R.drawable.dde)       //设置图片加载或解码过程中发生错误显示的图片      
				  .cacheInMemory(true)                      //设置下载的图片是否缓存在内存中
				  .cacheOnDisc(true)                        //设置下载的图片是否缓存在SD卡中
				  .bitmapConfig(Bitmap.Config.RGB_565)  
				  .imageScaleType(ImageScaleType.NONE)
				  .resetViewBeforeLoading(false)
				  .build();                                     //创建配置过得DisplayImageOption对象   
		// The display options above become the loader's defaults. Three worker threads run two
		// steps below normal priority, tasks are served first in first out, and only one decoded
		// size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.threadPoolSize(3)
		.memoryCacheSize(getMemoryCacheSize(getApplicationContext()))//缓存管理
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.build();
		// ImageLoader is a singleton. If an earlier init left it configured, it is destroyed first
		// so that the configuration built above takes effect.
		imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(config);
		
	}
	
	/**
	 * Sizes the memory cache as one eighth of the app's memory class, in bytes. Example: a class
	 * of 64 gives (64 / 8) * 1024 * 1024 = 8,388,608 bytes. Integer division means a class of 30
	 * gives 3 MB, not 3.75 MB. Below ECLAIR it falls back to a fixed 2 MB.
	 */
	private int getMemoryCacheSize(Context context) {
		  int memoryCacheSize;
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
		    int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		    memoryCacheSize = (memClass / 8) * 1024 * 1024;
		  } else {
		    memoryCacheSize = 2 * 1024 * 1024;
		  }
		  return memoryCacheSize;
		}
	
	
	/**
	 * Once onCreate has run, this returns the running application object that onCreate stored.
	 */
	public static MyApplication getInstance() {
	       if (instance == null) {
	           instance = new MyApplication();
	       }
	       return instance;
	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	
	/**
	 * Calls finish on every tracked activity in list order; the list itself is left as it is.
	 */
	public void removeActivity(){
		for(Activity activity:activityList){
			activity.finish();
		}
	}
	
	/**
	 * Drops the last added activity from the list without finishing it; an empty list does nothing.
	 */
	public void removeTopActivity(){
		if(activityList.size()>0){
			activityList.remove(activityList.size()-1);
		}
	}
	
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
}

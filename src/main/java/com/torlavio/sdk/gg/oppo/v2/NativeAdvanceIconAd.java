/*
 * Shows a small native icon ad as a floating overlay on the current activity, placed by screen
 * ratios. It follows the same cycle as the big native ad: doInit adds a hidden
 * NativeAdvanceContainer around a FrameLayout root, doLoad promotes a preloaded backup or requests
 * a new item, and doShow renders through canvasView. canvasView always inflates
 * activity_icon_native and fills only the image and logo, with no text. doShow turns floatIconPosX
 * and floatIconPosY into pixel margins through getPxByRatio before adding the layout to root.
 * adItem and adItemBak are shared by load, show and render, and a backup is preloaded after each
 * successful bind.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.oppo.OppoAdInst;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceIconAd extends OppoAdInst {

	private static final String TTAG = "oppo -- NativeIconAd";
	
	/**
	 * The first field requests the item being shown; the Bak field requests the spare item that
	 * doLoad or show can later move into adItem.
	 */
	private NativeAdvanceAd mNativeIconAd,mNativeIconAdBak;
	private INativeAdvanceData adItem,adItemBak;

	private View adLayout;
	private ViewGroup root;
	private ViewGroup mNativeIconView;
	private ImageView adImage,adLogo;
	private View closeBtn;
	
	private NativeAdvanceContainer advanceContainer;
	
	public NativeAdvanceIconAd() {
		recordShowTimeSpace = 1000;
	}
	
	@Override
	protected void doInit() {
		super.doInit();
		
		logd(TTAG,"doInit");
		
		Activity context = MARSDK.getInstance().getContext();
		advanceContainer = new NativeAdvanceContainer(context);
        // The container is added once over the activity content and stays GONE until doShow; root
        // is its only child, so each render replaces its layout by clearing root.
        context.addContentView(advanceContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        root = new FrameLayout(context);
        advanceContainer.addView(root);
        advanceContainer.setVisibility(View.GONE);
        
        
	}
	
	/**
	 * 快速通过名称确定Id
	 */
	private View findId(View adLayout ,Context context,String name) {
		return adLayout.findViewById(context.getResources().getIdentifier(name,"id", context.getPackageName()));
	}

	@Override
	protected void doLoad(String adId) {
		super.doLoad(adId);
		logd(TTAG,"doLoad -- adId:"+adId+" -- adItemBak:"+adItemBak);
		
		// The previous request is destroyed before a new one replaces it, including when a backup
		// is about to be used instead.
		if (mNativeIconAd != null) {
			mNativeIconAd.destroyAd();
		}
		
		// A backup preloaded during the last render becomes the loaded item with no new request,
		// and is cleared so it is not promoted twice.
		if (adItemBak != null) {
			adItem = adItemBak;
			adItemBak = null;
			onLoad(true, null);
			return;
		}
		
		mNativeIconAd = new NativeAdvanceAd(MARSDK.getInstance().getContext(),adId,new INativeAdvanceLoadListener() {
			
			@Override
			public void onAdSuccess(List<INativeAdvanceData> list) {
				logd(TTAG,"onAdSuccess. adNum:"+list.size());
				
				// Only the first item is kept; an empty list counts as a failed load.
				if(list.size() > 0) {
					adItem = list.get(0);
					advanceData = adItem;
					onLoad(true, null);
				}else {
					onLoad(false, null);
				}
			}
			
			@Override
			public void onAdFailed(int errorId, String msg) {
				loge(TTAG,"onAdFailed. code:"+errorId+" msg:"+msg);

				onLoad(false, null);
			}
		});
		mNativeIconAd.loadAd();
	}

	/**
	 * Returns false only when adItem is missing or expired; errors while loading images or binding
	 * are logged, and true is still returned.
	 */
	public boolean canvasView(final Activity context){
		logd(TTAG,"canvasView");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		adLayout = (ViewGroup) inflater.inflate(context.getResources().getIdentifier("activity_icon_native", "layout", context.getPackageName()),null);

		mNativeIconView = (ViewGroup)findId(adLayout,context, "mar_paster_layout");
		closeBtn = findId(adLayout, context, "mar_paster_close");
		adImage = (ImageView)findId(adLayout, context, "mar_paster_img");
		adLogo = (ImageView)findId(adLayout, context, "mar_paster_logo");
		
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		// This streamer id differs from the big ad's; when the view exists, its background must be
		// an AnimationDrawable.
		ImageView streamerView = (ImageView) findId(adLayout, context, "mar_native_icon_streamer");
		if(streamerView != null)
			{

				AnimationDrawable streamerAnimation = (AnimationDrawable) streamerView.getBackground();
				streamerAnimation.start();
			}
		
		logd(TTAG,"canvasView adItem.isAdValid():"+adItem.isAdValid());

		// A missing or expired item stops rendering, and doShow reports a failed show.
		if(adItem == null || adItem.isAdValid() == false)
			return false;
		
		// The icon panel is the only view the library treats as clickable for this item.
		List<View> clickViewList = new ArrayList<View>();
		clickViewList.add(mNativeIconView);
		
		mNativeIconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NativeAdvanceIconAd.this.onClick();
			}
		});
		
		try {
			
			// The icon and the main image both load into adImage, and the image request is issued
			// last; Glide keeps one request per target view, so when both exist the main image
			// wins.
			if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
				loadImage(context,adItem.getIconFiles().get(0).getUrl(), adImage,ResourceHelper.getIdentifier(context , "R.mipmap.ic_launcher"));
			}
			
			if(adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0) {
				loadImage(context,adItem.getImgFiles().get(0).getUrl(), adImage,ResourceHelper.getIdentifier(context , "R.mipmap.ic_launcher"));
			}
			
			if(adItem.getLogoFile() != null) {
				loadImage(context,adItem.getLogoFile().getUrl(), adLogo,ResourceHelper.getIdentifier(context , "R.mipmap.mar_paster_logo"));
			}
			
			// Only clicks are forwarded; show and error callbacks from the library are ignored.
			adItem.setInteractListener(new INativeAdvanceInteractListener() {
				
				@Override
				public void onShow() {
				}
				
				@Override
				public void onError(int errorId, String msg) {
				}
				
				@Override
				public void onClick() {
					NativeAdvanceIconAd.this.onClick();
				}
			});
			
			adItem.bindToView(context, advanceContainer, clickViewList);
			// A backup is preloaded after binding, only if none is waiting.
			if (adItemBak == null) {
				doLoadBak();
			}
		}catch ( Exception e) {
			loge(TTAG,"error",e);
		}
		return true;
	}
	
	
	/**
	 * Requests a backup under genNextAdId(); a failure is only logged, so the next doLoad makes a
	 * fresh request. Unlike the main listener, this one checks the list for null before reading
	 * its size.
	 */
	protected void doLoadBak() {
		mNativeIconAdBak = new NativeAdvanceAd(MARSDK.getInstance().getContext(),genNextAdId(), new INativeAdvanceLoadListener() {
			
			@Override
			public void onAdSuccess(List<INativeAdvanceData> list) {
				Log.d("MARSDK-AD","mNativeBigAdBak onAdSuccess. adNum:"+list.size());

				if(list != null && list.size() > 0) {
					adItemBak = list.get(0);
				}
			}
			
			@Override
			public void onAdFailed(int errorId, String msg) {
				Log.e("MARSDK-AD","mNativeBigAdBak onAdFailed. code:"+errorId+" msg:"+msg);
			}
		});
		mNativeIconAdBak.loadAd();
	}
	
	@Override
	public void show() {
		logd(TTAG,"show loadState:"+loadState+" -- adItemBak:"+adItemBak);

		// When loading has not finished but a backup is ready, the backup is promoted and the
		// state set to LOADED before super.show() checks it.
		if(loadState != AdEvent.LoadState.LOADED) {
			if(adItemBak != null) {
				Log.e("MARSDK-AD","NativeBig adItemBak => adItem");
				
				loadState = AdEvent.LoadState.LOADED;
				adItem = adItemBak;
				adItemBak = null;
			}
		}
		
		super.show();
	}

	

	@Override
	protected void doShow() {
		super.doShow();
		
		logd(TTAG,"doShow");
		
		Activity context = MARSDK.getInstance().getContext();
        if(!canvasView(context)) {
        	onShow(false, null);
        	return;
		}
        // The ratios become top and left margins in pixels, truncated by the int casts; for
        // example, a ratio of 0.25 on a width of 1081 gives 270.25, so the left margin is 270.
        // Right and bottom margins stay zero.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	double[] tempNum = getPxByRatio(floatIconPosX, floatIconPosY);
        com.torlavio.sdk.log.Log.d("MARSDK-AD","floatIconPosX: "+floatIconPosX+"floatIconPosY: "+ floatIconPosY);
    	lp.setMargins((int)tempNum[0], (int)tempNum[1], 0, 0);

        // root is cleared first so only the newly inflated icon layout is shown, at the computed
        // offset.
        root.removeAllViews();
        root.addView(adLayout,lp);
        
        advanceContainer.setVisibility(View.VISIBLE);
        onShow(true, null);
	}
	



	@Override
	public void doHide() {
		logd(TTAG,"doHide");
		
		// onHide is reported before the container is hidden; the null check covers a call made
		// before doInit.
		onHide();

		if(advanceContainer != null)
			advanceContainer.setVisibility(View.GONE);
	}

	
	 /**
	  * The same resource serves as both placeholder and error image, so it shows while the URL
	  * loads and stays if the load fails.
	  */
	 public  void loadImage(Activity activity ,String url, ImageView imgView,int errorResId) {
	        Glide.with(activity)
	                .load(url)
	                .error(errorResId)
	                .placeholder(errorResId)
	                .into(imgView);
	    }

	/**
	 * Scales the default display size in pixels by the two ratios. For example, a 1080x1920 screen
	 * with 0.8 and 0.3 gives 864 and 576. The results are pixels.
	 */
	private double[] getPxByRatio(double widthRatio, double heightRatio) {
		// Screen size is read from the default display through the application context, not from
		// the activity's window.
		Application application = MARSDK.getInstance().getApplication();

		WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		double[] tempNum = new double[2];
		tempNum[0] = screenWidth * widthRatio;
		tempNum[1] = screenHeight * heightRatio;
		return tempNum;
	}
}

/*
 * Shows one full-size native ad in a container laid over the current activity. doInit adds a
 * hidden NativeAdvanceContainer that holds a FrameLayout root. doLoad either promotes a preloaded
 * backup item or requests a fresh one, and reports the result through onLoad. doShow calls
 * canvasView, which picks a layout from the stored "native_big_type" value, fills it from adItem,
 * binds the item to the container and starts preloading a backup; on success it swaps the layout
 * into root and shows the container. adItem and adItemBak are shared by load, show and render, so
 * a backup can serve the next load, or a show that comes before loading has finished.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.torlavio.sdk.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceBigAd extends OppoAdInst{

	private static final String TTAG = "oppo -- NativeBigAd";
	
	/**
	 * The first field requests the item being shown; the Bak field requests the spare item that
	 * doLoad or show can later move into adItem.
	 */
	private NativeAdvanceAd mNativeBigAd,mNativeBigAdBak;
	private INativeAdvanceData adItem,adItemBak;
	
	private ViewGroup adLayout;
	private ViewGroup root;
	private ViewGroup mNativeBigView;
	private ImageView adImage,adLogo;
	private TextView titleTex,descTex;
	private View clickBtn,closeBtn;
	
	private NativeAdvanceContainer advanceContainer;

	private String layoutName;
	private String nativeBigType = "";
	public NativeAdvanceBigAd() {
		recordShowTimeSpace = 1000;
	}
	@Override
	protected void doInit() {
		super.doInit();
		
		logd(TTAG,"doInit");
		
		Activity context = MARSDK.getInstance().getContext();
		// The container is added once over the activity content, at full width and wrapping
		// height, and stays GONE until doShow; root is its only child, so each render replaces its
		// layout by clearing root.
		advanceContainer = new NativeAdvanceContainer(context);
        context.addContentView(advanceContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        root = new FrameLayout(context);
        advanceContainer.addView(root);
        advanceContainer.setVisibility(View.GONE);
        
	}
	
	/**
	 * 快速通过名称确定Id
	 */
	private View findId(ViewGroup adLayout,Context context,String name) {
		return adLayout.findViewById(context.getResources().getIdentifier(name,"id", context.getPackageName()));
	}

	@Override
	protected void doLoad(String adId) {
		super.doLoad(adId);
		
		logd(TTAG,"doLoad -- adId:"+adId+" -- adItemBak:"+adItemBak);
		// The previous request is destroyed before a new one replaces it, including when a backup
		// is about to be used instead.
		if (mNativeBigAd != null) {
			mNativeBigAd.destroyAd();
		}
		
		// A backup preloaded during the last render becomes the loaded item with no new request;
		// it is cleared so the same item is not promoted twice.
		if (adItemBak != null) {
			adItem = adItemBak;
			adItemBak = null;
			onLoad(true, null);
			return;
		}
		
		mNativeBigAd = new NativeAdvanceAd(MARSDK.getInstance().getContext(),adId, new INativeAdvanceLoadListener() {
			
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
		mNativeBigAd.loadAd();
	}

	/**
	 * Returns false only when adItem is missing or no longer valid; it returns true even when
	 * image loading or binding throws.
	 */
	public boolean canvasView(final Activity context){
		nativeBigType = StoreUtils.getString(MARSDK.getInstance().getContext(), "native_big_type");
		logd(TTAG,"canvasView nativeBigType:"+nativeBigType);
		// Any empty or unlisted value falls back to activity_big_native, so only "bigPicDownload"
		// and "bigPicContinue" choose another layout; for example "bigPicContinue" gives
		// activity_big_native3.
		if(nativeBigType.equals("") || nativeBigType.equals("bigPicNormal")){
			layoutName = "activity_big_native";
		}else if(nativeBigType.equals("bigPicDownload")){
			layoutName = "activity_big_native2";
		}else if(nativeBigType.equals("bigPicContinue")){

			layoutName = "activity_big_native3";
		}else{

			layoutName = "activity_big_native";
		}

		List<View> clickViewList = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent and is attached to root only in doShow.
		adLayout = (ViewGroup) inflater.inflate(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()),null);

		mNativeBigView = (ViewGroup)findId(adLayout,context, "mar_paster_layout");
		closeBtn = findId(adLayout, context, "mar_paster_close");
		adImage = (ImageView)findId(adLayout, context, "mar_paster_img");
		adLogo = (ImageView)findId(adLayout, context, "mar_paster_logo");

		titleTex = (TextView)findId(adLayout, context, "mar_paster_title");
		descTex = (TextView)findId(adLayout, context, "mar_paster_desc");
		clickBtn = findId(adLayout, context, "mar_paster_click_btn");
		
		
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		// The streamer view is optional and exists only in some layouts; when present, its
		// background must be an AnimationDrawable for the cast to hold.
		ImageView streamerView = (ImageView) findId(adLayout, context, "mar_paster_streamer");
		if(streamerView != null)
			{

				AnimationDrawable streamerAnimation = (AnimationDrawable) streamerView.getBackground();
				streamerAnimation.start();
			}
		
		if(descTex != null && adItem.getDesc() != null) 
			descTex.setText(adItem.getDesc());
		
		if(titleTex != null && adItem.getTitle() != null)
			titleTex.setText(adItem.getTitle());
		
		Log.e("MARSDK-AD","NativeBig adItem.isAdValid():"+adItem.isAdValid());
		
		// A missing or expired item stops rendering here, and doShow then reports a failed show.
		if(adItem == null || adItem.isAdValid() == false)
			return false;

		// The panel forwards taps to this instance and is also the only entry in the click-view
		// list given to the library.
		mNativeBigView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NativeAdvanceBigAd.this.onClick();
			}
		});
		clickViewList.add(mNativeBigView);
		try {
			
			if(adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
				loadImage(context,adItem.getIconFiles().get(0).getUrl(), adImage,ResourceHelper.getIdentifier(context , "R.mipmap.ic_launcher"));
			}
			
			// The icon and the main image both load into adImage, and the image request is issued
			// last; Glide keeps one request per target view, so when both exist the main image
			// wins.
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
					NativeAdvanceBigAd.this.onClick();
				}
			});
			
			// The item is bound to the container with the panel as its click view; after that a
			// backup is preloaded, but only if none is already waiting.
			adItem.bindToView(context, advanceContainer, clickViewList);
			if (adItemBak == null) {
				doLoadBak();
			}
		}catch ( Exception e) {
			e.printStackTrace();
			Log.e("MARSDK-AD","canvasView error:"+e.getMessage());
		}
		
		return true;
	}
	
	
	/**
	 * Requests a backup under genNextAdId() and stores its first item in adItemBak; a failure is
	 * only logged, so the next doLoad makes a fresh request.
	 */
	protected void doLoadBak() {
		logd(TTAG,"doLoadBak");
		
		mNativeBigAdBak = new NativeAdvanceAd(MARSDK.getInstance().getContext(),genNextAdId(), new INativeAdvanceLoadListener() {
			
			@Override
			public void onAdSuccess(List<INativeAdvanceData> list) {
				logd(TTAG,"doLoadBak -- onAdSuccess. adNum:"+list.size());

				if(list.size() > 0) {
					adItemBak = list.get(0);
				}
			}
			
			@Override
			public void onAdFailed(int errorId, String msg) {
				loge(TTAG,"doLoadBak -- onAdFailed. code:"+errorId+" msg:"+msg);
				
			}
		});
		mNativeBigAdBak.loadAd();
	}

	@Override
	public void show() {
		logd(TTAG,"show loadState:"+loadState+" -- adItemBak:"+adItemBak);

		// When loading has not finished but a backup is ready, the backup is promoted and the
		// state set to LOADED before super.show() checks it.
		if(loadState != AdEvent.LoadState.LOADED) {
			if(adItemBak != null) {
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
        
        // root is cleared first so only the newly inflated layout is shown.
        root.removeAllViews();
        root.addView(adLayout);
        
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

	
	 public  void loadImage(Activity activity ,String url, ImageView imgView,int errorResId) {
	        Glide.with(activity)
	                .load(url)
	                .error(errorResId)
	                .placeholder(errorResId)
	                .into(imgView);
	    }
}

/*
 * Hosts a payment web page in a full-screen dialog and closes it when the flow reaches a result
 * page. Call setKnetUrl and setOrderId before the view is created, because onCreateView sets the
 * title and loads the first page right away. While pages load, a looping frame animation shows
 * over the page. After a page whose URL contains the result address finishes, the dialog dismisses
 * itself 1200 ms later. The close button and the back key both send the user to the home page and
 * reset the basket and order state.
 */
package com.torrilin.fragment.Checkout.knet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BasketSingleton;
import com.torrilin.common.MyApplication;
import com.torrilin.customviews.MyCustomProgressDialog;

public class FragmentOrderKnet extends DialogFragment {
	
	private static final String TAG = "FragmentOrderKnet";
	/**
	 * The first page loaded, read once in onCreateView; a null here reaches WebView.loadUrl
	 * unchanged.
	 */
	String knetUrl;
	ImageView ivClose;
	TextView tvTitle;
	AnimationDrawable frameAnimation;
	private LinearLayout lnr_loader;
	private MyCustomProgressDialog customDialog;
	private WebView webview;
	ImageView ivLoad;
	/**
	 * Read only while the view is being built; if it is null then, the title keeps its layout
	 * text.
	 */
	private String orderId;
	/**
	 * Carries only the delayed dismiss, so clearing all its messages in onDestroy cancels that
	 * dismiss alone.
	 */
	private Handler handler = new Handler();

	public FragmentOrderKnet() {
	}

	/**
	 * Returns this so it can chain with setOrderId.
	 */
	public FragmentOrderKnet setKnetUrl(String knetUrl) {
		this.knetUrl = knetUrl;
		return this;
	}

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent; onStart later stretches the dialog window to fill
		// the screen.
		rootView =
				inflater.inflate(
						R.layout.layout_knet, null);
		webview = (WebView) rootView.findViewById(R.id.webview);
		lnr_loader = (LinearLayout) rootView.findViewById(R.id.lnr_loader);
		// The loader starts hidden and laodWebView shows it again before the first load.
		lnr_loader.setVisibility(View.GONE);
		// initView reads rootView, so rootView must be assigned first.
		initView();

		laodWebView();

		return rootView;
	}// onCreateView

	@Override
	public int getTheme() {
		return R.style.CustomDialogTheme;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {

			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setLayout(width, height);
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Overriding back on the dialog makes it do the same as the close button, instead of just
		// dismissing.
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				moveToHome();
			}

		};
	}
	
	public void initView() {
		tvTitle = (TextView) rootView.findViewById(R.id.tvOrderTitle);
		ivClose = (ImageView) rootView.findViewById(R.id.ivClose);
		uiOrderId();
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToHome();
			}
		});
		
	}
	private void moveToHome() {
    	// isReoder is read before the order products are set to null, so this order of steps
    	// matters; a reorder keeps the basket.
    	if(!MyApplication.getInstance().getOrderProducts().isReoder()){
    	     BasketSingleton.clearBasket(); 
    	}
    	
    	MyApplication.getInstance().setOrderProducts(null);
    	Intent intent = new Intent(getActivity(),ActivityHomePage.class);
		// CLEAR_TOP brings an existing home page to the front and removes activities above it;
		// then the host activity is finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
    }
	private void uiOrderId(){
		if(orderId!=null){
			// For example, with id 57 the title reads "KNET PAYMENT : <ORDER string> : 57".
			tvTitle.setText("KNET PAYMENT : " + getString(R.string.ORDER ) + " : " + orderId);
	    }
		
	}
	
	
	private void showCustomDialog(){
		ivLoad = (ImageView) rootView.findViewById(R.id.iv_load);
		ivLoad.setBackgroundResource(R.drawable.loader_frame_animation_list);
		frameAnimation = (AnimationDrawable) ivLoad.getBackground();
		// Not one-shot, so the frames loop until onStop stops them.
		frameAnimation.setOneShot(false);
	
		frameAnimation.start();
		if(lnr_loader!=null){
			lnr_loader.setVisibility(View.VISIBLE);
		}
	}
	
	private void dismissCustomDialog() {
		// Hides only the overlay; the animation keeps running until onStop.
		if(lnr_loader!=null){
			lnr_loader.setVisibility(View.GONE);
		}
	}
	private void laodWebView(){
		 webview.getSettings().setJavaScriptEnabled(true);
		    webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		 
		 
		    showCustomDialog();
		    webview.setWebViewClient(new WebViewClient() {
		       @Override
		       public boolean shouldOverrideUrlLoading(WebView view, String url) {
		           Log.i(TAG, "Processing webview url click...");
		           // Loading the link in this same WebView and returning true keeps the user
		           // inside the dialog; the loader then stays up until the next page finishes or
		           // fails.
		           view.loadUrl(url);
		           lnr_loader.setVisibility(View.VISIBLE);
		           return true;
		       }
		 
		       @Override
		       public void onPageFinished(WebView view, String url) {
		           dismissCustomDialog();
		           // Reaching the result page ends the payment flow
		           if(url.contains("http://service.example/knetphp/ws/result.php")){
		        	   onPaymentSuccess();
		        	   
		           }
		           Log.i(TAG, "Finished loading URL: " +url);
		       }
		 
		       @Override
		       public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		           // An error only hides the loader; the dialog stays open so the user can still
		           // close it.
		           Log.e(TAG, "Error: " + description);
		           dismissCustomDialog();
		           
		       }
		      });
		    
		    webview.loadUrl(knetUrl);
		   
	}
	@Override
	public void onStop() {
		super.onStop();
		try{
			// frameAnimation is set only after showCustomDialog ran, so it can be null here.
			if(frameAnimation!=null){
				if(frameAnimation.isRunning()){
				      frameAnimation.stop();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dismiss still pending when the screen closes has nothing left to dismiss.
		handler.removeCallbacksAndMessages(null);
	}
	private void onPaymentSuccess(){
    	final Dialog dialog = getDialog();
    	// Posted to handler rather than run at once, so onDestroy can still cancel it.
    	handler.postDelayed(new Runnable() {
    		public void run() {
    			// The user may have left the app meanwhile, after its state was saved.
    			dismissAllowingStateLoss();
			}
		}, 1200);
    }

	/**
	 * Also chainable; it must be called before the view is created to affect the title.
	 */
	public FragmentOrderKnet setOrderId(String orderId) {
		this.orderId = orderId;
		return this;
	}
}

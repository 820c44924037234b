/*
 * Shows the About page inside a web view, with text fetched from the server in the device
 * language. Each time the screen resumes, it switches the home page toolbar to the titled style.
 * loadData posts the language code, then onParse takes the HTML from the response's DATA object
 * and renders it in the web view. Network errors, null responses and bad JSON leave the page
 * empty.
 */
package com.torrilin.fragment.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.torrilin.R;
import com.torrilin.activity.ActivityHomePage;
import com.torrilin.common.BaseFragment;
import com.torrilin.common.NetworkManager;
import com.torrilin.common.NetworkResponseListener;
import com.torrilin.customviews.MyCustomProgressDialog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAboutUs extends BaseFragment {
	public static final String TAG = "FragmentAboutUs";
	private WebView webview;
	private MyCustomProgressDialog customDialog;
	
	public FragmentAboutUs() {
		// The layout id goes to the base class in the constructor, before any view exists.
		setContentView(R.layout.fragment_about_us);
	}
	
	@Override
	public void initVariable() {
		
	}
	@Override
    public void postInitView() {
        super.postInitView();
        }
	@Override
    public void onResume() {
        // Runs on every resume, so the title comes back after returning from another screen; the
        // host must be ActivityHomePage or the casts fail.
        super.onResume(); 
        ((ActivityHomePage) getActivity()).rltoolbarType1.setVisibility(View.GONE);
        ((ActivityHomePage) getActivity()).rltoolbarType2.setVisibility(View.VISIBLE);
        ((ActivityHomePage) getActivity()).tvTitle.setText(getString(R.string.Nav_ABOUT));
        ((ActivityHomePage) getActivity()).tvEdit.setVisibility(View.INVISIBLE);
    }
	
	@Override
	public void initView() {
		webview = links(R.id.webview);
		// JavaScript is enabled before any content arrives through onParse.
		webview.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void addAdapter() {
		
	}

	@Override
	public void loadData() {
		// The page comes only from the server reply; nothing shows until it arrives.
		getContentFromSever();
	}
	
	private void laodWebView(){
		 webview.getSettings().setJavaScriptEnabled(true);
		    webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		 
		 
		    showCustomDialog(context);
		    webview.setWebViewClient(new WebViewClient() {
		       @Override
		       public boolean shouldOverrideUrlLoading(WebView view, String url) {
		           Log.i(TAG, "Processing webview url click...");
		           view.loadUrl(url);
		           return true;
		       }
		 
		       @Override
		       public void onPageFinished(WebView view, String url) {
		           dismissCustomDialog();
		           Log.i(TAG, "Finished loading URL: " +url);
		       }
		 
		       @Override
		       public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		           Log.e(TAG, "Error: " + description);
		           dismissCustomDialog();
		         
		       }
		      });
		    
		    webview.loadUrl("https://service.example/api/wsv2/content/page_content");
		   
	}
	
	private void showCustomDialog(Context context){
		customDialog = new MyCustomProgressDialog(context);
		customDialog.setCancelable(false);
		customDialog.setIndeterminate(true);
		customDialog.show();
	}
	
	private void dismissCustomDialog() {
		if(customDialog!=null){
			customDialog.dismiss();
		}
	}
	
	private void getContentFromSever(){
		HashMap<String, String> params = new HashMap<String, String>();
		// Only "ar" or "en" is ever sent, as chosen by getCurrentLang.
		params.put("userLanguage", getCurrentLang());

		

		NetworkManager networkManager = new NetworkManager();
		networkManager.JsonRequest(context, new NetworkResponseListener() {

			// Errors are ignored, so the web view stays blank.
			@Override
			public void onNetworkError(String requested, String msg) {
			
				
			}

			@Override
			public void NetworkResponse(String requested, Object response) {
				// A null response is skipped; bad JSON is only printed, so the page stays blank in
				// both cases.
				if (response != null) {
					try {
						onParse(response.toString());
							
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		}, params, Request.Method.POST,
				"https://service.example/api/wsv2/content/page_content", true);
	}
	
	private void onParse(String response) throws JSONException{
		JSONObject rootObject = new JSONObject(response);
		// getString and getJSONObject throw when a key is missing, so a missing STATUS, MESSAGE,
		// DATA or pageContent renders nothing.
		String status = rootObject.getString("STATUS");
		String message = rootObject.getString("MESSAGE");
		JSONObject DataObject = rootObject.getJSONObject("DATA");
		String pageContent=DataObject.getString("pageContent");
		
		// loadData would read the page as URL-encoded, so a "%" or "#" in it would garble or cut it.
		if(getCurrentLang().equalsIgnoreCase("ar")){
			// The Arabic branch also names the charset in the MIME type; both branches pass UTF-8
			// as the encoding.
			webview.loadDataWithBaseURL(null, pageContent, "text/html; charset=utf-8", "UTF-8", null);
		}else{
			webview.loadDataWithBaseURL(null, pageContent, "text/html", "UTF-8", null);
		}
		
		
	}
	
	private String getCurrentLang(){
		Locale systemLocale = getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();
		// Any language other than Arabic maps to "en"; a French device, for example, gets "en".
		if(strLanguage.equalsIgnoreCase("ar")){
			strLanguage="ar";
		}else{
			strLanguage="en";
		}
		return strLanguage;
	}
	
	

	

}

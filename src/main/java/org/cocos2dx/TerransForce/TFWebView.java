/*
 * Keeps one WebView, reached through static methods, laid over the game activity at a given
 * rectangle and loading URLs on demand. setActivity must be called first, because each view change
 * is posted to that activity's UI thread. displayWebView builds a full-screen LinearLayout with
 * the WebView inside and places the WebView by margins; updateURL loads a page into it; a click on
 * the layout, or removeWebView, tears it down. Static calls create the singleton on demand, and
 * removeWebView and onDestroy drop it so the next display starts with fresh views.
 */
package org.cocos2dx.TerransForce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class TFWebView 
{
    private LinearLayout m_webLayout;
    private WebView      m_webView;
    /**
     * The single instance behind all static entry points; the layout and WebView fields belong to
     * it, so clearing it forgets both views.
     */
    private static TFWebView m_instance;
    private static Activity m_activity;

    public static void setActivity(final Activity activity){
    	m_activity = activity;
    }

    public static Object getTFWebView(){
    	if(m_instance == null){
    		m_instance = new TFWebView();
    	}
    	return m_instance;
    }

    public void _displayWebView(final int x, final int y, final int width, final int height)
    {
        if(m_activity == null){
            Log.e("Vincent","showWebView m_activity is null.");
        }else{
            Log.e("Vincent","showWebView m_activity is ok.");
        }

        m_activity.runOnUiThread(new Runnable(){
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run() {
                
                // The layout is added once and fills the whole content area above the existing
                // views, so taps on it outside the WebView reach its click listener.
                if (m_webLayout == null) {
                    m_webLayout = new LinearLayout(m_activity);
                    m_activity.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                }
                if (m_webView == null) {
                    m_webView = new WebView(m_activity);
                    m_webLayout.addView(m_webView);
                    //允许使用js
                    m_webView.getSettings().setJavaScriptEnabled(true);
                }
                
                // The WebView sits in a LinearLayout, so its params are LinearLayout params and
                // margins place it: x 100, y 50, width 400, height 300 puts a 400 by 300 view 100
                // pixels from the left and 50 from the top.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
                layoutParams.leftMargin = x;
                layoutParams.topMargin  = y;
                layoutParams.width      = width;
                layoutParams.height     = height;
                m_webView.setLayoutParams(layoutParams);

                // Fully transparent, so the game shows through around the page.
                m_webView.setBackgroundColor(Color.TRANSPARENT);

                //设置不用缓存，只从网络获取数据
                m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // Returning false lets the WebView load each followed link itself instead of
                // handing it to another app.
                m_webView.setWebViewClient(new WebViewClient(){
                    public boolean shouldOverrideUrlLoading(WebView view, String url){
                        return false;
                    }
                });

                
                //禁止缓存
                m_webView.getSettings().setAppCacheEnabled(false);	

                m_webLayout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // removeWebView posts the WebView removal and clears the instance; since
                        // this listener already runs on the UI thread, that removal runs after the
                        // layout is detached below.
                        removeWebView();
                        ViewGroup group = (ViewGroup)m_webLayout.getParent();
                        group.removeView(m_webLayout);
                        HeitaoSdkManager.onWebviewClose();
                        Log.e("_________________","m_webLayout setOnClickListener");
                    }
                });
            }
        });
    }
    
    public static void displayWebView(int x,int y,int width,int height){
    	if(m_instance == null){
    		m_instance = new TFWebView();
    	}
        m_instance._displayWebView(x,y,width,height);
    }

    public void update_URL(final String url)
    {
    	Log.e("Vincent","updateURL:"+url);
    	m_activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // A URL sent before displayWebView has built the view is dropped.
                if(m_webView == null)
                {
                	System.out.println("m_webView is nul");
                	return;
                }
                m_webView.loadUrl(url);
            }
        });
    }
    
    public static void updateURL(final String url){
    	if(m_instance == null){
    		m_instance = new TFWebView();
    	}
    	
    	m_instance.update_URL(url);
    }

    public static void CheckWebClose(){
        Log.e("---TFWebView---","CheckWebClose:");
    }


    public void _removeWebView()
    {
    	m_activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (m_webLayout != null && m_webView != null)
                {
                    m_webLayout.removeView(m_webView);
                    m_webView.destroy();
                    m_webView = null;
                }
            }
        });
    }
    
    /**
     * The posted runnable keeps a reference to the old instance, so clearing m_instance right away
     * does not stop the removal.
     */
    public static void removeWebView(){
    	if(m_instance == null){
            return;
    	}
    	
    	m_instance._removeWebView();
        m_instance = null;
    }

    public void showWebview(final boolean bShow){
        // Checked on the calling thread; a freshly created instance has no views, so display then
        // has no effect.
        if(m_webLayout == null || m_webView == null)
            return;
        
        m_activity.runOnUiThread(new Runnable(){
                                        @Override
                                        public void run() {
                                            m_webView.setVisibility((bShow)?View.VISIBLE:View.INVISIBLE);
                                        }
                                    });
    }
    //显示或隐藏webview
	public static void display(boolean bShow){
		if(m_instance == null){
    		m_instance = new TFWebView();
    	}
		m_instance.showWebview(bShow);
	}

    //销毁webview
    public void destroyWebview(){
        // Unlike _removeWebView, this runs on the calling thread and leaves the view in its layout
        // and in the field.
        if(m_webView != null){
            m_webView.destroy();
        }
    }

    public static void onDestroy(){
        if(m_instance == null){
            return;
    	}
    	
    	m_instance.destroyWebview();
        m_instance = null;
    }
}

/*
 * WebView that forwards every scroll change to one ScrollListener after the default handling; the
 * loadUrl overrides only delegate.
 */
package cn.jd.sdk;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

public class ScrollWebView extends WebView
{

    public ScrollWebView(Context context)
    {
        super(context);
    }

    public ScrollListener listener;

    public void setListener(ScrollListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called with no null check, so setListener must run before the view can scroll.
        listener.onSChanged(l, t, oldl, oldt);
    }

    @Override
    public void loadUrl(String url)
    {
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers)
    {
        super.loadUrl(url, headers);
    }
}

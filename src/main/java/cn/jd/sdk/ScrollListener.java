/*
 * Callback for scroll offset changes, fed by ScrollWebView with new then old positions.
 */
package cn.jd.sdk;

/**
 * 滑动监听接口
 * */
public interface ScrollListener
{

    public void onSChanged(int l, int t, int oldl, int oldt);
}

/*
 * Runnable posted by FaceCallbackListener that refreshes the listener's view on the handler's
 * thread.
 */
package cn.jd.sdk;

import com.kepler.jd.sdk.JdView;

class FaceRefreshTask implements Runnable{

	final FaceCallbackListener outer;
	
	
	FaceRefreshTask(FaceCallbackListener listener)
	{
		outer = listener;
	}
	
	@Override
	public void run() {
		JdView.refresh(outer.view);
	}
}

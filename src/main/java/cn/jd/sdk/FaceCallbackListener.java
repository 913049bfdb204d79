/*
 * Answers a face callback by posting a FaceRefreshTask to the view's handler when
 * JdView.needsRefresh says so; it always returns false.
 */
package cn.jd.sdk;

import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.sdk.JdView;

public class FaceCallbackListener implements FaceCommonCallBack{

	final JdView view;
	
	public FaceCallbackListener(JdView view)
	{
		this.view = view;
	}
	
	@Override
	public boolean callBack(Object[] params) {
		if (JdView.needsRefresh(view) ) {

			view.getHandler().post(new FaceRefreshTask(this));
		}
		return false;
	}
}

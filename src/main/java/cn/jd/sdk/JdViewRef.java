/*
 * Holds one JdView reference, fixed at construction and package-visible.
 */
package cn.jd.sdk;

import com.kepler.jd.sdk.JdView;

public final class JdViewRef {

	final JdView view;
	
	public JdViewRef(JdView jdView)
	{
		this.view = jdView;
	}

}

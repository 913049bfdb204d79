package com.kepler.jd.Listener;

/**
 * Stand-in for the JD Kepler SDK's callback interface (the SDK can't be had here).
 */
public interface FaceCommonCallBack {

	boolean callBack(Object[] params);
}

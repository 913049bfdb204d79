/*
 * Adds nothing to WBShareCallBackActivity from the Umeng social library and inherits its behavior
 * unchanged.
 */
package com.belrevik.trendydistrict;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}

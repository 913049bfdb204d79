/*
 * Empty fragment with no view or behaviour of its own.
 */
package com.belrevik.trendydistrict.fragement;

import android.support.v4.app.Fragment;

public class ThemeEvaluationFragement extends Fragment {
}

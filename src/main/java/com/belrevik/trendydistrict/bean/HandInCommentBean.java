package com.belrevik.trendydistrict.bean;

/**
 * Answer of m=Index&a=submitComments: the new comment, in the same shape as SeeMoreReplayBean.
 */
public class HandInCommentBean extends SeeMoreReplayBean {
}

/*
 * Turns an asynchronous xUtils POST into a blocking call. collctionTopic sends the topic id and
 * then waits on a latch. Either callback releases the latch after storing its text in
 * collectionresult. The caller gets the response body on success or the error message on failure.
 */
package com.belrevik.trendydistrict.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.CountDownLatch;

public class NetUtils {

	/**
	 * Holds the answer of the latest call on this instance. A callback writes it, and
	 * collctionTopic reads it after the latch opens.
	 */
	private String collectionresult;

	/**
	 * Posts topic_id to the collection endpoint through the shared HttpUtils instance and waits
	 * for the answer, which the main thread delivers: call it off the main thread.
	 */
	public String  collctionTopic(int topic_id) {
		final CountDownLatch answered = new CountDownLatch(1);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("topic_id", Integer.toString(topic_id));
		GetSingleCase
				.getHttpUtilsInstance()
				.send(HttpRequest.HttpMethod.POST,
						"http://www.shop.example/api/interface.php?m=Index&a=collection",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String message) {
                                collectionresult = message;
                                answered.countDown();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
                                collectionresult = responseInfo.result;
                                answered.countDown();
							}

						});
		try {
			// countDown happens-before await returns, so the value the callback wrote is visible
			// to the waiting thread.
			answered.await();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the method returns whatever collectionresult
			// holds at that moment, which may be null or the answer from an earlier call.
			Thread.currentThread().interrupt();
		}
        return collectionresult;
	}
}

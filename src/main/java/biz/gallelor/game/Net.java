/*
 * netRequest starts a NetRequestThread with the service URL and query. _netRequest does the
 * blocking HTTP call and passes the response body bytes, or null, to Native.nativeNetCB. A
 * non-null query is sent as a POST body with a 10-second connect timeout, and a null query makes a
 * plain GET.
 */
package biz.gallelor.game;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Net {
	public static void netRequest(String service, String query) {
		Thread thread = new NetRequestThread(service, query);
		thread.start();
	}
	
	
	/**
	 * This blocks on the network, so it must run off the main thread. Success, an empty entity and
	 * any exception all end in Native.nativeNetCB, the last two with null. Non-2xx responses
	 * aren't told apart, and their body is delivered like any other.
	 */
	public static void _netRequest(String service, String query) {
		HttpClient client;
        byte[] result = null;
        HttpResponse response = null;
        HttpEntity entity = null;
        byte[] body;
		if (query != null) {
			// getBytes uses the platform default charset.
			body = query.getBytes();
		} else {
			body = null;
		}
        try {
        	if (body != null) {
        		HttpPost request = new HttpPost(service);
        		// request parameters
        		HttpParams params = new BasicHttpParams();
        		// set parameter
        		request.setEntity(new ByteArrayEntity(body));
        		request.setParams(params);
        		client = new DefaultHttpClient();
        		// The timeout covers connecting only, and the GET branch sets none.
        		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        		response = client.execute(request);
        		entity = response.getEntity();
        		if (entity != null) {
        			result = EntityUtils.toByteArray(entity);
        		} else {
        			result = null;
        		}
        	} else {
        		client = new DefaultHttpClient();
        		HttpGet request = new HttpGet(service);
        		response = client.execute(request);
        		entity = response.getEntity();
        		if (entity != null) {
        			result = EntityUtils.toByteArray(entity);
        		} else {
        			result = null;
        		}
        	}
        	Native.nativeNetCB(result);
        	return;
        } catch (Exception e) {
        	result = null;
        }
        Native.nativeNetCB(result);
	}

}

package com.paytm.paytmwalletekyc.ssl;

import com.paytm.paytmwalletekyc.utility.Config;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;

/**
 * POSTs JSON to a URL, as Config.sendJsonRequest does, for callers that read the answer as an
 * HttpResponse.
 */
public class WebService {

	/** The answer with its body as the entity, or null when there is none. */
	public HttpResponse getResponseFromUrl(String json, String url) throws IOException {
		String body = Config.sendJsonRequest(json, url);
		if (body == null) {
			return null;
		}
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SC_OK, "OK");
		StringEntity entity = new StringEntity(body, "UTF-8");
		entity.setContentType("application/json; charset=utf-8");
		response.setEntity(entity);
		return response;
	}
}

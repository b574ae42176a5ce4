package com.lansato.sip.http;

import org.apache.commons.httpclient.HttpStatus;

public class HttpResult {
	private int HttpStatusCode;
	private Object content;

	/** A 200 reply whose body gave no content (fields missing or malformed) is no success. */
	public boolean isOK() {
		return HttpStatusCode == HttpStatus.SC_OK && content != null;
	}

	public int getHttpStatusCode() {
		return HttpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		HttpStatusCode = httpStatusCode;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}

package com.lansato.sip.http;

import org.apache.commons.httpclient.HttpStatus;

public class HttpResult {
	private int HttpStatusCode;
	private Object content;

	public boolean isOK() {
		return HttpStatusCode == HttpStatus.SC_OK;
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

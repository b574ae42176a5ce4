/*
 * Sends JSON requests with Apache Commons HttpClient and wraps each reply in a JSONObject that
 * holds the parsed reply under "body" and the HTTP status under "status". Each request method
 * follows the same path. It builds a fresh client and method from prefix plus urlSuffix and
 * executes it. On a 401 it adds an Authorization header from Authenticate and executes the same
 * method once more. Exceptions while sending or reading are retried up to RETRY_TIME attempts with
 * a one-second pause, each attempt's connection is released, and the body string is parsed only
 * after the loop. createIgnoreVerifySSL is a separate helper that none of the request methods
 * call.
 */
package com.lansato.sip.http;

import android.content.Context;
import android.util.Log;

import com.lansato.sip.config.CloudConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
	/**
	 * Counts total attempts, not extra ones: failures raise i to 1, 2 and then 3, so a request is
	 * tried at most three times with two one-second sleeps in between.
	 */
	private static final int RETRY_TIME = 3;

	/**
	 * Posts json as a UTF-8 text/json body; on 401 it retries with AUTHENTICATE_USERNAME,
	 * AUTHENTICATE_PASSWORD and the bare urlSuffix. A null json throws NullPointerException out of
	 * the method, because only encoding, HTTP and I/O exceptions are caught.
	 */
	public static JSONObject httpPost(String prefix, String urlSuffix,
			JSONObject json) {
		// Stays empty unless a response body was read, and an empty string makes the JSONObject
		// parse after the loop fail.
		String result = "";
		PostMethod method = null;
		int statusCode = 0;
		int i = 0;
		do {
			try {
				HttpClient client = new HttpClient();
				// Each attempt gets a new client and method, so a retry does not reuse the method
				// released in the previous attempt's finally.
				method = new PostMethod(prefix + urlSuffix);
				Log.e("", "POST请求地址:" + urlSuffix);
				Log.e("", "请求Json:" + json.toString());
				StringRequestEntity requestEntity = new StringRequestEntity(
						json.toString(), "text/json", "UTF-8");
				method.addRequestHeader("Accept", "text/json");
				method.setRequestEntity(requestEntity);
				// Any returned status, success or error, ends the loop through one of the two
				// breaks; only exceptions lead to another attempt.
				statusCode = client.executeMethod(method);
				// The same method is executed again with the header added, and the second status
				// replaces 401 even if it is 401 again; there is no further retry.
				if (statusCode == 401) {
					method.addRequestHeader("Authorization",
							Authenticate.getAuthenticateHeader(method,
									urlSuffix, AUTHENTICATE_USERNAME,
									AUTHENTICATE_PASSWORD).toString());
					statusCode = client.executeMethod(method);
					result = method.getResponseBodyAsString();
					Log.e("wrtszsdk", "responseBody--:" + result);
					break;
				} else {
					result = method.getResponseBodyAsString();
					Log.e("wrtszsdk", "responseBody--:" + result);
					break;
				}
			} catch (UnsupportedEncodingException e) {
				// Thrown when the UTF-8 entity cannot be built. It is a subclass of IOException,
				// so this catch must stay first or the code will not compile. It is not retried,
				// and the method returns with an empty result.
				e.printStackTrace();
				break;
			} catch (HttpException e) {
				// HttpException also extends IOException, so it must precede the IOException
				// catch. Both branches count the failure and pause before the next attempt.
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						// An interrupted sleep still moves on to the next attempt, and the
						// interrupt flag is not restored.
						continue;
					}
				else {
					// On the third failure the trace is printed, and the loop test (i == 3) ends
					// the loop with result still empty.
					e.printStackTrace();
				}
			} catch (IOException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else
					e.printStackTrace();
			} finally {
				// Runs on every exit from the try, including break and continue, so each attempt's
				// connection is released before the next one opens.
				method.releaseConnection();
			}
			Log.e("", "循环");
		} while (i < RETRY_TIME);

		// If result is empty or not a JSON object, the "body" put throws before "status" is set.
		// The caller then gets an empty object with neither key.
		JSONObject callBackJsonObj = new JSONObject();
		try {
			Log.e("wrtszsdk", "请求结果--:" + result);
			callBackJsonObj.put("body", new JSONObject(result));
			callBackJsonObj.put("status", statusCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("", "请求结束");
		return callBackJsonObj;

	}

	/*
	 * 注册
	 * 
	 * @param urlSuffix 请求命令字
	 * @param requestObj 请求参数
	 */
	public static JSONObject httpRegisterPost(String prefix, String urlSuffix,
			JSONObject requestObj, Context context) {
		// Request, retry and result handling match httpPost; only the source of the 401
		// credentials differs.
		String result = "";
		PostMethod method = null;
		int statusCode = 0;
		int i = 0;
		do {
			try {
				HttpClient client = new HttpClient();
				method = new PostMethod(prefix + urlSuffix);
				Log.e("", "POST请求地址:" + urlSuffix);
				Log.e("", "请求Json:" + requestObj.toString());
				StringRequestEntity requestEntity = new StringRequestEntity(
						requestObj.toString(), "text/json", "UTF-8");
				method.addRequestHeader("Accept", "text/json");
				method.setRequestEntity(requestEntity);
				statusCode = client.executeMethod(method);
				if (statusCode == 401) {
					// Credentials are read from CloudConfig under key_authUsername and
					// key_authPassword through the application context, so context must be
					// non-null when a 401 arrives.
					String authUsername = CloudConfig.getCloudConfig()
							.getString(context.getApplicationContext(),
									"key_authUsername");
					String authPassword = CloudConfig.getCloudConfig()
							.getString(context.getApplicationContext(),
									"key_authPassword");
					method.addRequestHeader(
							"Authorization",
							Authenticate.getAuthenticateHeader(method,
									urlSuffix, authUsername, authPassword)
									.toString());
					statusCode = client.executeMethod(method);
					result = method.getResponseBodyAsString();
					Log.e("wrtszsdk", "responseBody--:" + result);
					break;
				} else {
					result = method.getResponseBodyAsString();
					Log.e("wrtszsdk", "responseBody--:" + result);
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			} catch (HttpException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else {
					e.printStackTrace();
				}
			} catch (IOException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else
					e.printStackTrace();
			} finally {
				method.releaseConnection();
			}
			Log.e("", "循环");
		} while (i < RETRY_TIME);

		JSONObject callBackJsonObj = new JSONObject();
		try {
			Log.e("wrtszsdk", "请求结果--:" + result);
			callBackJsonObj.put("body", new JSONObject(result));
			callBackJsonObj.put("status", statusCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("", "请求结束");
		return callBackJsonObj;

	}

	/**
	 * Used by httpPost, httpPut and httpDelete for the 401 retry. httpRegisterPost and httpsPost
	 * read their credentials from CloudConfig instead.
	 */
	private static final String AUTHENTICATE_USERNAME = "AUTH_USERNAME_PLACEHOLDER";
	private static final String AUTHENTICATE_PASSWORD = "AUTH_PASSWORD_PLACEHOLDER";

	/**
	 * Same flow and CloudConfig credentials as httpRegisterPost. It also logs the status code and
	 * each I/O error, and it passes prefix plus urlSuffix to Authenticate rather than urlSuffix
	 * alone.
	 */
	public static JSONObject httpsPost(String prefix, String urlSuffix,
			JSONObject json, Context context) {
		String result = "";
		PostMethod method = null;
		int statusCode = 0;
		int i = 0;
		do {
			try {
				HttpClient client = new HttpClient();
				method = new PostMethod(prefix + urlSuffix);
				Log.e("", "POST请求地址:" + prefix + urlSuffix);
				Log.e("", "请求Json:" + json.toString());
				StringRequestEntity requestEntity = new StringRequestEntity(
						json.toString(), "text/json", "UTF-8");
				method.addRequestHeader("Accept", "text/json");
				method.setRequestEntity(requestEntity);
				statusCode = client.executeMethod(method);
				Log.e("wrtszsdk", "statusCode:" + statusCode);
				if (statusCode == 401) {
					String authUsername = CloudConfig.getCloudConfig()
							.getString(context.getApplicationContext(),
									"key_authUsername");
					String authPassword = CloudConfig.getCloudConfig()
							.getString(context.getApplicationContext(),
									"key_authPassword");
					method.addRequestHeader("Authorization", Authenticate
							.getAuthenticateHeader(method, prefix + urlSuffix,
									authUsername, authPassword).toString());
					statusCode = client.executeMethod(method);
					result = method.getResponseBodyAsString();
					break;
				} else {
					result = method.getResponseBodyAsString();
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			} catch (HttpException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else {
					e.printStackTrace();
				}
			} catch (IOException e) {
				// Logged before the count is raised, so every failed attempt leaves a line, not
				// only the last one.
				Log.e("wrtszsdk", "IOException:" + e);
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else
					e.printStackTrace();
			} finally {
				method.releaseConnection();
			}
			Log.e("", "循环");
		} while (i < RETRY_TIME);

		JSONObject callBackJsonObj = new JSONObject();
		try {
			Log.e("", "请求结果:" + result);
			callBackJsonObj.put("body", new JSONObject(result));
			callBackJsonObj.put("status", statusCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("", "请求结束");
		return callBackJsonObj;
	}

	/** 
	 * 创建使用系统默认证书校验的SSLContext 
	 */
	public static SSLContext createIgnoreVerifySSL()
			throws NoSuchAlgorithmException, KeyManagementException {
		SSLContext sslContext = SSLContext.getInstance("SSLv3");
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		try {
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
		} catch (KeyStoreException e) {
			// Wrapping keeps the signature to its two declared exceptions, and the
			// KeyStoreException becomes the cause.
			throw new KeyManagementException(e);
		}
		TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

		// A null key manager array and a null SecureRandom fall back to the installed providers'
		// defaults; only the trust managers are set explicitly.
		sslContext.init(null, trustManagers, null);
		return sslContext;
	}

	/**
	 * PUT version of httpPost. It uses the same UTF-8 text/json body, the constant credentials
	 * with the bare urlSuffix on 401, and the same three-attempt loop.
	 */
	public static JSONObject httpPut(String prefix, String urlSuffix,
			JSONObject json) {
		String result = "";
		PutMethod method = null;
		int statusCode = 0;
		int i = 0;
		do {
			try {
				HttpClient client = new HttpClient();
				method = new PutMethod(prefix + urlSuffix);
				Log.e("", "PUT请求地址:" + prefix + urlSuffix);
				Log.e("", "请求Json:" + json.toString());
				StringRequestEntity requestEntity = new StringRequestEntity(
						json.toString(), "text/json", "UTF-8");
				method.addRequestHeader("Accept", "text/json");
				method.setRequestEntity(requestEntity);
				statusCode = client.executeMethod(method);
				if (statusCode == 401) {
					method.addRequestHeader("Authorization",
							Authenticate.getAuthenticateHeader(method,
									urlSuffix, AUTHENTICATE_USERNAME,
									AUTHENTICATE_PASSWORD).toString());
					statusCode = client.executeMethod(method);
					result = method.getResponseBodyAsString();
					break;
				} else {
					result = method.getResponseBodyAsString();
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			} catch (HttpException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						// After an uninterrupted pause, control runs through finally to the while
						// test, which starts another attempt just as the continue in the other
						// methods does.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						continue;
					}
				else {
					e.printStackTrace();
				}
			} catch (IOException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						continue;
					}
				else
					e.printStackTrace();
			} finally {
				method.releaseConnection();
			}
		} while (i < RETRY_TIME);

		JSONObject callBackJsonObj = new JSONObject();
		try {
			Log.e("", "请求结果:" + result);
			callBackJsonObj.put("body", new JSONObject(result));
			callBackJsonObj.put("status", statusCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("", "请求结束");
		return callBackJsonObj;
	}

	/**
	 * Sends a DELETE with no body; the JSON text travels as the value of an "unbind" request
	 * header. Credentials, 401 handling and retries follow httpPost.
	 */
	public static JSONObject httpDelete(String prefix, String urlSuffix,
			JSONObject json) {
		String result = "";
		DeleteMethod method = null;
		int statusCode = 0;
		int i = 0;
		do {
			try {
				HttpClient client = new HttpClient();
				method = new DeleteMethod(prefix + urlSuffix);
				Log.e("", "POST请求地址:" + prefix + urlSuffix);
				Log.e("", "请求Json:" + json.toString());
				method.addRequestHeader("Accept", "text/json");
				// setRequestHeader replaces any earlier unbind header rather than adding a second
				// one.
				method.setRequestHeader(new Header("unbind", json.toString()));
				statusCode = client.executeMethod(method);
				if (statusCode == 401) {
					method.addRequestHeader("Authorization",
							Authenticate.getAuthenticateHeader(method,
									urlSuffix, AUTHENTICATE_USERNAME,
									AUTHENTICATE_PASSWORD).toString());
					statusCode = client.executeMethod(method);
					result = method.getResponseBodyAsString();
					break;
				} else {
					result = method.getResponseBodyAsString();
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			} catch (HttpException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else {
					e.printStackTrace();
				}
			} catch (IOException e) {
				i++;
				if (i < RETRY_TIME)
					try {
						Thread.sleep(1000);
						continue;
					} catch (InterruptedException e1) {
						continue;
					}
				else
					e.printStackTrace();
			} finally {
				method.releaseConnection();
			}
			Log.e("", "循环");
		} while (i < RETRY_TIME);

		// As in the other methods, an empty or non-JSON reply body yields an object with neither
		// "body" nor "status".
		JSONObject callBackJsonObj = new JSONObject();
		try {
			Log.e("", "请求结果:" + result);
			callBackJsonObj.put("body", new JSONObject(result));
			callBackJsonObj.put("status", statusCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("", "请求结束");
		return callBackJsonObj;
	}
}

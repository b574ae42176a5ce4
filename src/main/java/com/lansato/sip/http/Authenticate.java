/*
 * Builds an HTTP Digest Authorization header from the challenge that a previous request received.
 * The first WWW-Authenticate header of the method is split on commas and parsed into realm, qop,
 * nonce and opaque. Method, uri, credentials, nc and a random cnonce are then added, and
 * getResponse hashes these fields into the response value. The method must therefore already hold
 * the server's challenge before getAuthenticateHeader is called.
 */
package com.lansato.sip.http;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * HTTP认证类
 */
public class Authenticate {

	/**
	 * 获取认证头
	 * @param method HTTP请求方式
	 * @param url 请求uri
	 * @param username 用户名
	 * @param password 密码
	 * @return 认证头信息
	 */
	public static String getAuthenticateHeader(HttpMethodBase method, String url, String username, String password) {
		
		// WWW-Authenticate:Digest realm="test",
		//						    nonce="5439233219e38c01",
		//							algorithm=md5,
		// 							qop=auth,
		// 							 opaque="d53b7b6af4939dc172b8151c000bfb89"
		
		String authInfo = method.getResponseHeaders("WWW-Authenticate")[0].getValue();
		
		// Splitting on commas yields segments such as `Digest realm="test"` and ` qop=auth`.
		Map<String, String> map = getMapByKeyArray(authInfo.split(","));
		
		// The verb name enters HA2, so it must match the request actually sent. Other method types
		// leave "method" unset.
		if (method instanceof PostMethod) {
			map.put("method", "POST");
		} else if (method instanceof PutMethod) {
			map.put("method", "PUT");
		} else if (method instanceof DeleteMethod) {
			map.put("method", "DELETE");
		} else if (method instanceof GetMethod) {
			map.put("method", "GET");
		}
		
		map.put("uri", url);
		map.put("username", username);
		map.put("password", password);
		map.put("nc", "00000002");
		// %08x always gives eight hex digits, even for negative ints; for example, -1 becomes
		// "ffffffff".
		map.put("cnonce", String.format("%08x", new SecureRandom().nextInt()));
		
		try {
			// If hashing throws, the stack trace is printed and the header is still built without
			// a response value.
			map.put("response", getResponse(map));
		} catch (Exception e) {
			e.printStackTrace();
		}

		//构造认证头信息返回
		return new StringBuffer().append("Digest username=\"").append(map.get("username")).append("\", ").
				append("realm=\"").append(map.get("realm")).append("\", ").
				append("nonce=\"").append(map.get("nonce")).append("\", ").
				append("uri=\"").append(map.get("uri")).append("\", ").
				append("response=\"").append(map.get("response")).append("\", ").
				append("opaque=\"").append(map.get("opaque")).append("\", ").
				append("qop=").append(map.get("qop")).append(", ").
				append("nc=").append(map.get("nc")).append(", ").
				append("cnonce=\"").append(map.get("cnonce")).append("\"").toString();
	}

	/**
	 * 获取认证参数map
	 * @param infoArray 响应头中的认证信息
	 * @return 认证参数map
	 */
	public static Map<String, String> getMapByKeyArray(String[] infoArray) {
		Map<String, String> map = new HashMap<String, String>(8);

		for (String value : infoArray) {
			// Segments are matched by substring, so each one goes to the first name it contains.
			// Segments such as algorithm=md5 match no name and are dropped.
			if (value.contains("realm")) {
				map.put("realm", getValueByName(value));
			} else if (value.contains("qop")) {
				map.put("qop", getValueByName(value));
			} else if (value.contains("nonce")) {
				map.put("nonce", getValueByName(value));
			} else if (value.contains("opaque")) {
				map.put("opaque", getValueByName(value));
			}
		}

		return map;
	}

	/**
	 * 获取参数的值
	 * @param value 参数
	 * @return 参数的值
	 */
	public static String getValueByName(String value) {
		// An unquoted value is taken after "=" and trimmed, so " qop=auth" gives "auth".
		if (value.indexOf("\"") < 0) {
			return value.substring(value.indexOf("=") + 1).trim();
		}
		// A quoted value is taken between the outer quotes, which also drops any "Digest " prefix.
		String temp = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""));
		return temp;
	}

	/**
	 * 获取响应信息"response"
	 * @param map 认证信息map
	 * @return 获取响应信息
	 * @throws Exception
	 */
	public static String getResponse(Map<String, String> map) throws Exception {
		String ha1 = MD5Object.encrypt(map.get("username") + ":" + map.get("realm") + ":" + map.get("password"));
		String ha2 = MD5Object.encrypt(map.get("method") + ":" + map.get("uri"));
		// HA1:nonce:nc:cnonce:qop:HA2 is the qop form of the Digest response, so nc and cnonce
		// must be the same ones placed in the header.
		String response = ha1 + ":" + map.get("nonce") + ":" + map.get("nc") + ":" + map.get("cnonce") + ":" + map.get("qop") + ":" + ha2;
		String result = MD5Object.encrypt(response);
		return result;
	}
}

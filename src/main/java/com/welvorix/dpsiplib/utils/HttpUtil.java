/*
 * Provides blocking HTTP helpers: a GET that returns the body bytes, a POST that sends map entries
 * as a plain text body, and two multipart uploads, one for Bitmaps and one for files on disk.
 * Every request method first calls isPortUsing(String). That method parses the host and port out
 * of the URL, resolves the host and tries a TCP connect with a 3 s timeout, and no HTTP connection
 * is opened unless that probe succeeds. Failures are printed and end as a null result rather than
 * an exception. Both multipart methods declare boundary "---------7d4a6d158c9" and write each part
 * delimiter as "--" plus that boundary.
 */
package com.welvorix.dpsiplib.utils;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {
	/**
	 * Copies the stream into memory in 1 KB chunks until read reports end of stream, and returns
	 * null if reading throws. The stream is not closed here; httpGetBytes closes it after the
	 * call.
	 */
	public static byte[] getBytes(InputStream inputStream) {
		ByteArrayOutputStream byteAOS = new ByteArrayOutputStream();

		int len = 0;
		byte[] buff = new byte[1024];

		try {
			while ((len = inputStream.read(buff)) > 0) {
				byteAOS.write(buff, 0, len);
			}
			return byteAOS.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	// 根据文件名获取文件的类型
	private static String getContentType(String filename){
		// Takes the text after the last dot as the extension, so "a.b.jpg" gives "jpg" and
		// MimeTypeMap maps that to "image/jpeg". A name with no dot is used whole as the
		// extension, and an unknown extension yields null.
		String fileType = filename.split("[.]")[filename.split("[.]").length-1];
		MimeTypeMap typeMap = MimeTypeMap.getSingleton();
		String contentType = typeMap.getMimeTypeFromExtension(fileType);
		return contentType;
	}

	/**
	 * Returns the body only for status 200 and logs any other status. Returns null when the probe
	 * fails, the status is not 200 or an IOException occurs, with 10 s connect and read timeouts.
	 */
	public static byte[] httpGetBytes(String urlString) {
		// The reachability probe resolves the host and opens a raw socket, so the call blocks for
		// up to 3 s before any HTTP traffic.
		if (!isPortUsing(urlString))
			return null;

		byte[] datas = null;

		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("connection", "close");

			httpURLConnection.connect();

			if (httpURLConnection.getResponseCode() == 200) {
				inputStream = httpURLConnection.getInputStream();
				datas = getBytes(inputStream);
				inputStream.close();
				// Nulling the reference stops the finally block from closing the stream a second
				// time.
				inputStream = null;
			} else {
				PjsipLogger.println("Wrong response code : " + httpURLConnection.getResponseCode() + ":");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}

			if (null != httpURLConnection) {
				httpURLConnection.disconnect();
			}
		}

		return datas;
	}

	/**
	 * Writes the map as "key=value" pieces joined by ";". For example {a:"1", b:"2"} becomes
	 * "a=1;b=2", in the map's iteration order. Values must be Strings, because the casts below
	 * throw ClassCastException, which is not caught here. The response lines are joined and
	 * returned, or null on failure.
	 */
	public static String httpPost(String urlString, Map paramsMap) {
		if (!isPortUsing(urlString))
			return null;
		
		String result = null;

		BufferedReader bufferedReader = null;
		HttpURLConnection httpURLConnection = null;

		PjsipLogger.println("httpPost url: " + urlString);
		try {
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			// 设置请求参数
			httpURLConnection.setDoOutput(true); // 需要输出
			httpURLConnection.setDoInput(true); // 需要输入
			httpURLConnection.setUseCaches(false); // 不允许缓存
			httpURLConnection.setReadTimeout(5000); // 5s超时
			httpURLConnection.setConnectTimeout(5000);
			httpURLConnection.setRequestMethod("POST"); // 设置POST方式连接
			httpURLConnection.setRequestProperty("connection", "close");
			httpURLConnection.setRequestProperty("Charsert", "UTF-8"); // 设置请求属性
			httpURLConnection.setRequestProperty("Content-Type", "application/json;");
			// 链接设置
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn");

			// 建立输出流，向指向的URL传入参数
			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
			// 组织参数
			StringBuilder sb = null;
			if (paramsMap != null) {
				Iterator<String> keys = paramsMap.keySet().iterator();
				String key = null;
				while (keys.hasNext()) {
					key = keys.next();
					sb = new StringBuilder();
					// With a null or empty key only the bare value is written, and the check below
					// then stops the loop, so later entries are dropped.
					if (null != key && key.toString().length() > 0) {
						sb.append(key + "=");
					}

					sb.append((String) paramsMap.get(key));
					PjsipLogger.println("name: " + key + ", params: " + (String) paramsMap.get(key));
					// A separator is added only when another key follows, so no trailing ";" is
					// written.
					if (null != key && key.toString().length() > 0 && keys.hasNext()) {
						sb.append(";");
					}
					dos.write(sb.toString().getBytes());
					if (null == key || key.toString().length() == 0) {
						break;
					}
				}
			}

			if (sb != null) {
				sb.append("\r\n");
			}
			// The output must be flushed and closed before getInputStream. That call completes the
			// request and reads the response, and for a status of 400 or above it throws
			// IOException, which leaves result null.
			dos.flush();

			dos.close();
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			String retData = null;
			sb = new StringBuilder();
			// readLine strips line terminators, so the returned text is all response lines joined
			// with no separators.
			while ((retData = bufferedReader.readLine()) != null) {
				sb.append(retData);
			}
			result = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != httpURLConnection) {
				httpURLConnection.disconnect();
			}
		}

		return result;
	}

	// 上传文件
	public static String httpPost(String urlString, Map paramsMap, Bitmap[] bitmap, String[] bitmapName) {
		if(!isPortUsing(urlString))
			return null;
		
		String result = null;
		BufferedReader bufferedReader = null;
		HttpURLConnection httpURLConnection = null;

		PjsipLogger.println("begin to connect...");
		try {
			PjsipLogger.println("-- begin to set header  " + urlString);
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			// 设置请求参数
			httpURLConnection.setDoOutput(true); 		// 需要输出
			httpURLConnection.setDoInput(true); 		// 需要输入
			httpURLConnection.setUseCaches(false); 		// 不允许缓存
			httpURLConnection.setRequestMethod("POST"); // 设置POST方式连接
			httpURLConnection.setConnectTimeout(3000); //3s超时
			httpURLConnection.setReadTimeout(30000);
			
			httpURLConnection.setRequestProperty("connection", "close");
			httpURLConnection.setRequestProperty("Charsert", "UTF-8"); // 设置请求属性
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=---------7d4a6d158c9");
			// 链接设置
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn");
			PjsipLogger.println("-- -- try to build connect, getOutputStream ...");
			//建立输出流，向指向的URL传入参数
			DataOutputStream dos=new DataOutputStream(httpURLConnection.getOutputStream());
			PjsipLogger.println("-- -- connection build successful, start transform");
			// 组织请求参数
			if(paramsMap != null) {
				for(String name : (Set<String>) paramsMap.keySet()) {
					PjsipLogger.println("-- -- -- post " + name);
					// Each text part is the delimiter line, a Content-Disposition header, a
					// Content-Type header, a blank line, then the value followed by CRLF.
					String tempParams = "-----------7d4a6d158c9\r\n";
					tempParams += "Content-Disposition: form-data; name=\"" + name +"\"\r\n";
					tempParams += "Content-Type: text/plain\r\n\r\n" ;
					tempParams += (String) paramsMap.get(name) + "\r\n";
					dos.write(tempParams.getBytes());
				}
			}
			
			//发送文件数据 ，可以一次性发送多个图片，也可以多次声明boundary, multipart/form-data 分部分发送
			if(bitmap != null) {
				for(int i = 0; i < bitmap.length; i ++) {
					PjsipLogger.println("-- -- -- post " + bitmap[i]);
					StringBuilder sb = new StringBuilder();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The whole compressed image is held in memory before it is written.
					bitmap[i].compress(Bitmap.CompressFormat.JPEG , 100, bos);
	
					sb.append("-----------7d4a6d158c9\r\n");      //分割线
					sb.append("Content-Disposition: form-data; name=\"" + "imgs" + "\"; filename=\"" + bitmapName[i] + "\"\r\n");
					sb.append("Content-Type: " + getContentType(bitmapName[i]) + "\r\n\r\n");
					
					dos.write(sb.toString().getBytes());
					dos.write(bos.toByteArray());
					dos.write("\r\n".getBytes());
					bos.flush();
					bos.close();
					// Each bitmap is recycled after upload, so the caller's Bitmap objects can no
					// longer be drawn or reused.
					bitmap[i].recycle();
					PjsipLogger.println("-- -- -- post " + bitmap[i] + "success.");
				}
			}
			
			PjsipLogger.println("-- -- -- post finish");
			// The closing delimiter has "--" after the boundary, which ends the multipart body.
			dos.write(("-----------7d4a6d158c9--\r\n").getBytes());
			dos.flush();
			dos.close();
			PjsipLogger.println("-- begin to recive return.");
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			String retData = null;
			StringBuilder sb = new StringBuilder();
			while ((retData = bufferedReader.readLine()) != null) {
				sb.append(retData);
			}
			PjsipLogger.println("-- receive finish");
			result = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != httpURLConnection) {
				httpURLConnection.disconnect();
			}
			PjsipLogger.println("disconnect,http post end");
		}

		return result;
	}

	// 上传多个文件
	public static String httpPost(String urlString, Map paramsMap, String uploadPaths[], String fileNames[], String fieldNames[]) {
		if(!isPortUsing(urlString))
			return null;
		
		String result = null;
		BufferedReader bufferedReader = null;
		HttpURLConnection httpURLConnection = null;

		try {
			URL url = new URL(urlString);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			// 设置请求参数
			httpURLConnection.setDoOutput(true); // 需要输出
			httpURLConnection.setDoInput(true); // 需要输入
			httpURLConnection.setUseCaches(false); // 不允许缓存
			httpURLConnection.setReadTimeout(60000); // 超时
			httpURLConnection.setConnectTimeout(60000); // 超时 1min
			httpURLConnection.setRequestMethod("POST"); // 设置POST方式连接
			
			httpURLConnection.setRequestProperty("connection", "close");
			httpURLConnection.setRequestProperty("Charsert", "UTF-8"); // 设置请求属性
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=---------7d4a6d158c9");
			// 链接设置
			httpURLConnection.setRequestProperty("Accept-Language", "zh-cn");

			// 建立输出流，向指向的URL传入参数
			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
			// 组织请求参数
			if (null != paramsMap) {
				for (String name : (Set<String>) paramsMap.keySet()) {
					String params = "Content-Disposition: form-data; name=\"" + name + "\"\r\n";
					String value = (String) paramsMap.get(name);
					PjsipLogger.println("name: " + name + ", params: " + (String) paramsMap.get(name));
					params = "-----------7d4a6d158c9\r\n" + params + "Content-Type: text/plain\r\n\r\n" + value + "\r\n";
					byte[] bytes = params.getBytes();
					dos.write(bytes);
				}
			}

			// 如果 uploadPaths[] 是null, 就不发送uploadfile
			if (null != uploadPaths) {
				// 发送文件数据
				for (int i = 0; i < uploadPaths.length; i++) {
					File file = new File(uploadPaths[i]);
	
					// Paths that do not exist or are not regular files are skipped without any log
					// or error, and the upload continues with the next path.
					if (file.exists() && file.isFile()) {
						StringBuilder fileParams = new StringBuilder();
						fileParams.append("Content-Disposition: form-data; name=\"" + fieldNames[i] + "\"; filename=\"" + fileNames[i] + "\"\r\n");
						fileParams.append("Content-Type: " + getContentType(fileNames[i]) + "\r\n");
						PjsipLogger.println("name: " + fileNames[i]);
						// The delimiter is put before the headers already built, and the extra
						// CRLF below makes the blank line that ends the part headers.
						fileParams.insert(0, "-----------7d4a6d158c9\r\n"); // 分割线
						fileParams.append("\r\n");
						dos.write(fileParams.toString().getBytes());
	
						InputStream is = new FileInputStream(file);
						try {
							byte[] buffer = new byte[1024];
							int len = 0;
							// The file is streamed in 1 KB chunks, so large files are never held
							// in memory whole.
							while ((len = is.read(buffer)) != -1) {
								dos.write(buffer, 0, len);
							}
							dos.write("\r\n".getBytes());
						} finally {
							// The file stream is closed even when a write to the connection
							// throws, and the exception still reaches the outer IOException
							// handler.
							is.close();
						}
					}
				}
			}

			dos.write(("-----------7d4a6d158c9--\r\n").getBytes());
			dos.flush();
			dos.close();
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
			String retData = null;
			StringBuilder sb = new StringBuilder();
			while ((retData = bufferedReader.readLine()) != null) {
				sb.append(retData);
			}
			result = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != httpURLConnection) {
				httpURLConnection.disconnect();
			}
		}

		return result;
	}
	
	/**
	 * Holds one probe's input and output: host and port are set before isPortUsing(PortTarget)
	 * runs, which overwrites host with the resolved IP text. reachable stays false unless
	 * isPortUsingResult records a successful connect.
	 */
	public static final class PortTarget{
		public String host = null;
		public int port = -1;
		public boolean reachable = false;
	}
	
	// check whether the port can be connected and replace the host with its resolved address
	public static boolean isPortUsing(PortTarget portTarget) throws UnknownHostException{
		boolean flag = true;
		
		// The host is changed only after resolution succeeds. If resolution fails, host keeps the
		// name from the URL.
		InetAddress theAddress = InetAddress.getByName(portTarget.host);
		// replace host name with the resolved address
		portTarget.host = theAddress.getHostAddress();
		 
		Socket socket = null; 
		try {
			socket = new Socket();
            socket.connect(new InetSocketAddress(theAddress, portTarget.port), 3000);
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return flag;
	}
	
	/**
	 * Returns false when the URL yields no host, the port is invalid, the name does not resolve or
	 * the connect fails.
	 */
	public static boolean isPortUsing(final String urlString){
		PortTarget portTarget = isPortUsingResult(urlString);
		return portTarget.reachable;
	}
	
	public static PortTarget isPortUsingResult(final String urlString){
		Pattern pattern= Pattern.compile("([\\w]*://)?([^:|^/]+)(:([\\d]+))?[^\\s]*");
		Matcher matcher= pattern.matcher(urlString);
		PortTarget portTarget = new HttpUtil.PortTarget();
		
		// If no match is found, the returned target keeps host null, port -1 and reachable false.
		if (matcher.find()) {
			portTarget.host = matcher.group(2);

			// With no explicit port, 443 is assumed for https and 80 otherwise, so "myhost/up" is
			// probed on port 80.
			String port = matcher.group(4) != null ? matcher.group(4)
					: ("https://".equalsIgnoreCase(matcher.group(1)) ? "443" : "80");
			try {
				// A port too large for an int, such as "99999999999", throws
				// NumberFormatException. That leaves port at -1 and reachable false.
				portTarget.port = Integer.valueOf(port);
				portTarget.reachable = isPortUsing(portTarget);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		
		return portTarget;
	}
}

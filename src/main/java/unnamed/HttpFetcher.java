package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

/**
 * Runs one request at a time. A background thread polls url every 300 ms, and a non-null url means
 * a request is pending or in progress.
 */
public final class HttpFetcher implements Runnable {

	public static boolean useProxy = true;
	public static boolean proxyConfigured = false;

	public boolean running = false;
	public volatile String url = null;
	public byte method = 0; // 0是Get请求，1是Post请求
	public byte[] postData = null; // 请求数据
	public volatile byte[] response = null; // 返回数据
	public HttpConnection connection = null;
	public int bufferSize = 10240;
	public byte[] buffer = new byte[bufferSize];

	/**
	 * 开启独立线程，初始化对象
	 * @param size 缓冲区大小
	 */
	public HttpFetcher(int size) {

		// 设置缓冲区大小
		bufferSize = size;
		// Replaces the default buffer allocated by the field initialiser. A response must be
		// smaller than this size to be kept.
		buffer = new byte[bufferSize];

		startWorker();
	}

	private void startWorker() {

		// 设置为可以运行
		running = true;

		new Thread(this).start();
	}

	/**
	 * 执行Get请求
	 * @param url 请求链接
	 * @return 开始进行请求　则返回TRUE，否则则FALSE
	 */
	public final boolean requestGet(String url) {

		// 请求方式设置为Get
		return request(url, (byte) 0, null);
	}

	/**
	 * 执行Post请求，需要附带数据
	 * @param url 请求链接
	 * @param data 请求数据
	 * @return 开始进行请求　则返回TRUE，否则则FALSE
	 */
	public final boolean requestPost(String url, byte[] data) {

		// 请求方式设置为Post
		// Only POST goes through the proxyConfigured check. Whether a proxy is used is decided by
		// useProxy in openConnection.
		return request(url, (byte) 1, data);
	}

	/**
	 * The method and body are set only once the request is taken, so a refused request leaves the
	 * pending one as it is.
	 */
	private boolean request(String url, byte method, byte[] data) {

		// 判断是是否需要代理，并且代理是否配置好
		if (method == 1 && !proxyConfigured) {

			Logger.log("HTTP启动异常，代理未配置！请调用configAgent方法进行配置！");
			return false;
		}

		// While a request is pending, new requests are refused rather than queued.
		if (isBusy()) {

			return false;
		}

		// 判断缓存区是否为空
		if (response != null) {

			Logger.log("缓冲数据非空，强制启动新请求！上一次响应数据丢失");
			response = null;
		}

		if (!running) {

			startWorker();
		}

		// Post或者Get的请求链接、数据
		this.method = method;
		this.postData = data;
		this.url = url;

		return true;
	}

	/**
	 * 取得响应数据，取完后将清空HTTP缓冲区，使用前建议判断缓冲区是否为空
	 * @return 响应数据内容
	 */
	public final byte[] takeResponse() {

		// Hands over the response and clears it. Returns null when no response is ready.
		byte[] temp = response;

		response = null;

		return temp;
	}

	public final void run() {

		while (running) {

			try {

				// 需要请求时，才进行下一步处理
				if (url == null) {

					ImageLoader.sleep(300L);

					continue;
				}

				connection = openConnection(url, method);

				DataOutputStream outputStream = null;
				DataInputStream dis = null;

				// The streams and the connection are closed however the request ends.
				try {

					if (method == 1) {

						if (postData != null) {

							outputStream = ((OutputConnection) connection).openDataOutputStream();
							outputStream.write(postData);
						}
					}

					if (connection.getResponseCode() == 200) {

						InputConnection inputConnection = (InputConnection) connection;

						dis = inputConnection.openDataInputStream();

						// 写入数据
						int offset = 0;
						int size = 0;

						size = dis.read(buffer);
						// 进行流内容写入
						while (size >= 0) {

							// A response that fills the buffer is logged, and response stays null.
							// Example: with a 10240-byte buffer, a 10240-byte response is dropped.
							offset += size;
							if (offset >= buffer.length) {

								Logger.log("HTTP响应缓冲区溢出：" + url);
								break;
							}
							size = dis.read(buffer, offset, buffer.length - offset);
						}

						// 如果返回的数据小于缓冲区，则将数据取出
						if (offset < buffer.length) {

							response = new byte[offset];
							System.arraycopy(buffer, 0, response, 0, response.length);
						}

					} else {

						Logger.log("HTTP请求得到异常响应码：" + connection.getResponseCode() + " | " + url);
					}

				} finally {

					// 关闭流
					if (dis != null) {

						dis.close();
					}

					if (outputStream != null) {

						outputStream.close();
					}

					connection.close();
				}

				// 请求完成，重置请求状态
				url = null;

			} catch (Exception e) {

				// A failed attempt ends the request too, so the fetcher is free for the next one;
				// the caller's own timeout reports the failure.
				Logger.log("HTTP连接异常：" + e.toString() + " | " + url);
				url = null;
			}
		}
	}

	public final boolean isBusy() {

		if (url != null) {

			return true;
		}

		return false;
	}

	// 执行网络请求，method为0时是Get请求，否则为Post请求
	public static final HttpConnection openConnection(String url, byte method) throws Exception {

		HttpConnection connection = null;

		if (useProxy) {

			connection = (HttpConnection) Connector.open(resolveTarget(url, true));

			// In proxy mode the connection goes to the proxy with the original path, and the real
			// host is named in X-Online-Host.
			connection.setRequestProperty("X-Online-Host", resolveTarget(url, false));

		} else {

			connection = (HttpConnection) Connector.open(url);
		}
		connection.setRequestMethod(method == 0 ? HttpConnection.GET : HttpConnection.POST);

		return connection;
	}

	// isProxy为true时返回代理服务器地址加原路径，否则返回原主机名
	public static final String resolveTarget(String url, boolean isProxy) {

		String proxyHost = "http://10.0.0.172:80";

		int c0 = url.indexOf("//");
		int c1 = url.indexOf('/', c0 + 2);
		String originalHost = null;
		String modifiedUrl = null;

		if (c1 != -1) {
			originalHost = url.substring(c0 + 2, c1);
			modifiedUrl = proxyHost + url.substring(c1);

		} else {
			originalHost = url.substring(c0 + 2);
			modifiedUrl = proxyHost;
		}

		Logger.log("httpUrl = " + (isProxy ? modifiedUrl : originalHost));

		if (isProxy) {
			return modifiedUrl;
		}
		return originalHost;
	}
}

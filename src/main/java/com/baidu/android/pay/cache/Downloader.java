/*
 * Fetches one resource over HTTP into a new cache file and reports the outcome in a
 * DownloadResult. download builds a GET or POST with the chosen charset and, for priority 2, a
 * cookie built from the account token. It takes a new token from a response header or Set-Cookie,
 * then streams a 2xx body into a file from Helpers.createSaveFile. Status and read failures raise
 * the private StopRequest, whose status becomes the final status. finishDownload runs on every
 * path, closes the output stream and deletes the file unless the status is 200.
 */
package com.baidu.android.pay.cache;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.EbpayHttpClient;
import com.baidu.android.pay.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;

public final class Downloader {
	
	private final Context context;

	public Downloader(Context context) {
		this.context = context;
	}

	final DownloadResult download(ResourceRequest request, String url, Object params) {

		// finalStatus starts at 491 and becomes 200 only after the body is fully written, so any
		// exception leads to the partial file being discarded.
		DownloadResult res = new DownloadResult(url, request.resType);
		EbpayHttpClient client = null;
		InputStream in = null;
		int finalStatus = 491;
		try {
			client = EbpayHttpClient.newInstance("Apache-HttpClient/Android", context, url);

			HttpResponse response;
			if (request.method == ResMethod.get) {
				HttpGet get = new HttpGet(url);
				// Only encodeMode 1 omits the utf-8 encoding header; on POST it also switches the
				// body charset to gbk.
				if (request.encodeMode != 1) {
					get.addHeader("X_BAIDU_IE", "utf-8");
				}
				// Priority 2 adds a cookie from the token type and value plus any saved token; for
				// example, type 1 with value v and saved token t gives access_token=v;token=t.
				if (request.priority == 2) {
					StringBuffer sb = new StringBuffer();
					appendBfbToken(sb);
					if (!TextUtils.isEmpty(Account.getInstance(context).getBfbToken())) {
						sb.append(";token=" + Account.getInstance(context).getBfbToken());
					}
					get.addHeader("Cookie", sb.toString());
				}
				response = client.execute(get);
			} else {
				HttpPost post = new HttpPost(url);
				String encode = null;
				if (request.encodeMode == 1) {
					encode = "gbk";
				} else {
					encode = "UTF-8";
					post.addHeader("X_BAIDU_IE", "utf-8");
				}
				if (params != null) {
					// A List is sent as a url-encoded form and a String as a raw body; any other
					// params type leaves the POST without a body.
					if (params instanceof List<?>) {
						@SuppressWarnings("unchecked")
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity((List<NameValuePair>) params, encode);
						post.setEntity(entity);
					} else if (params instanceof String) {
						StringEntity entity = new StringEntity((String) params, encode);
						post.setEntity(entity);
					}
				}
				if (request.priority == 2) {
					StringBuffer sb = new StringBuffer();
					appendBfbToken(sb);
					if (!TextUtils.isEmpty(Account.getInstance(context).getBfbToken())) {
						sb.append(";token=" + Account.getInstance(context).getBfbToken());
					}
					post.addHeader("Cookie", sb.toString());
				}
				
				response = client.execute(post);
			}

			
			Header[] headers = response.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				// The first header named token with a non-empty value replaces the saved account
				// token.
				if ("token".equals(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
					Account.getInstance(context).setBfbToken(header.getValue());
                	break;
                }
			}
			
			// Set-Cookie is read only when no token is saved after the header scan.
			if (TextUtils.isEmpty(Account.getInstance(context).getBfbToken())) {
				Header[] cookieheaders = response.getHeaders("Set-Cookie");
                for (int i = 0; i < cookieheaders.length; i++) {
                        String cookie = cookieheaders[i].getValue();
                        try {
                                // Only the first name=value pair of each cookie is examined. A
                                // cookie without a semicolon, or with an empty token value, throws
                                // here and is skipped by the empty catch.
                                int index = cookie.indexOf(";");
                                cookie = cookie.substring(0, index);
                                String tp[] = cookie.split("=");
                                if (tp.length > 0 && "token".equals(tp[0]) && !TextUtils.isEmpty(tp[1])) {
                                	Account.getInstance(context).setBfbToken(tp[1]);
                                	break;
                                } 
                        } catch (Exception ignored) {
                        }
                }
			}

			// Only a 2xx answer is the body asked for; a 304 has none and counts as not modified.
			int status = response.getStatusLine().getStatusCode();
			if (status < 200 || status >= 300) {
				res.notModified = status == 304;
				throw new StopRequest(status, "http status " + status, null);
			}

			in = openResponseStream(request, response);
			// The body is copied in 2048-byte chunks into a new cache file named after the
			// resource type.
			final byte data[] = new byte[2048];
			res.file = Helpers.createSaveFile(context, request.resType);
			writeResponseToFile(res, data, in);

			// This is reached only after the whole body is written, so 200 is the one status for
			// which finishDownload keeps the file.
			finalStatus = 200;

		} catch (StopRequest error) {
			LogUtil.errord("Aborting request for download " + url + ": " + error.getMessage());
			finalStatus = error.mFinalStatus;
		} catch (ConnectTimeoutException e) {
			// A connect timeout is flagged as not modified and keeps the initial status 491.
			res.notModified = true;
		} catch (Throwable t) {
			LogUtil.errord("Exception for uri " + url + ": " + t);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (client != null) {
				client.close();
			}
			finishDownload(res, finalStatus);
		}

		return res;
	}

	private void appendBfbToken(StringBuffer sb) {
		Account acc = Account.getInstance(context);
		// Token types 0 and 1 each use their own cookie name. Any other type adds nothing, so the
		// cookie is empty or starts with ";token=".
		if(acc.getTokenType() == 0) {
			sb.append("BDUSS=" + acc.getTokenValue());
		} else if(acc.getTokenType() == 1) {
			sb.append("access_token=" + acc.getTokenValue());
		}
		LogUtil.d("commonsdk", "setToken()");
	}

	private InputStream openResponseStream(ResourceRequest request, HttpResponse response) throws StopRequest {

		InputStream entityStream;
		try {

			// Responses for cached API requests are read through GZIP decompression; all others
			// are read as received.
			if (request.resType == ResType.api && request.useCache) {
				HttpEntity entity = response.getEntity();
				entityStream = entity.getContent();
				if (entityStream != null) {
					entityStream = new GZIPInputStream(entityStream);
				}

			} else {
				HttpEntity entity = response.getEntity();
				entityStream = entity.getContent();
			}
		} catch (IOException e) {
			// Failing to open the body becomes StopRequest 491, so it ends through the same abort
			// path as a bad status.
			throw new StopRequest(491, "while getting entity: " + e.toString(), e);
		}
		return entityStream;
	}

	private void writeResponseToFile(DownloadResult res, byte[] data, InputStream in) throws StopRequest, IOException {
		res.stream = new FileOutputStream(res.file);

		while (true) {
			int bytesRead = readChunk(data, in);
			// read returns -1 only at end of stream; a zero-length read writes nothing and the
			// loop continues.
			if (bytesRead == -1) {
				break;
			}
			res.stream.write(data, 0, bytesRead);
		}
	}

	private int readChunk(byte[] data, InputStream in) throws StopRequest {
		try {
			return in.read(data);
		} catch (IOException e) {
			throw new StopRequest(491, "while reading response: " + e.toString(), e);
		}
	}

	private static void finishDownload(DownloadResult res, int status) {
		try {
			if (res.stream != null) {
				res.stream.close();
				res.stream = null;
			}
		} catch (IOException e) {
		}
		if (res.file != null) {
			// Any status other than 200 deletes the file and clears res.file, so callers see no
			// file after a failure.
			if (status != 200) {
				res.file.delete();
				res.file = null;
			}
		}
	}

	/**
	 * Throwable carrying the final status for download, with getMessage returning the given
	 * message instead of the cause's.
	 */
	private static class StopRequest extends Throwable {
		public int mFinalStatus;
		public String mMessage;

		public StopRequest(int finalStatus, String message, Throwable throwable) {
			super(throwable);
			mFinalStatus = finalStatus;
			mMessage = message;
		}

		@Override
		public String getMessage() {
			return mMessage;
		}
	}

}

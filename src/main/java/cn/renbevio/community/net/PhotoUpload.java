/*
 * Uploads one local image file to a given URL as a single multipart/form-data part and reads back
 * the server's JSON reply. Both public methods go through upload, which builds the request body by
 * hand. It returns null on any non-200 HTTP status or exception, and otherwise passes the joined
 * reply text to JsonUtils. sendPhoto reduces the result to an int flag. sendPhotoForGroupNo
 * returns the reply Value so the next image of the same group can send it along.
 */
package cn.renbevio.community.net;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传：以 multipart/form-data POST 文件(字段名 file)，服务器回复 {"Code":200,"Message":..,"Value":..}
 */
public class PhotoUpload {
	/**
	 * Must not occur inside the file bytes. It opens the part and, with a trailing --, closes the
	 * body.
	 */
	private static final String BOUNDARY = "----PhotoUploadBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	/**
	 * 上传图片
	 *
	 * @param url  上传地址(参数已在地址中)
	 * @param path 图片文件路径
	 * @return 成功(Code 200)返回1，否则返回0
	 */
	public static int sendPhoto(String url, String path) {
		ResultStringBean bean = upload(url, path);
		// A null result covers both HTTP failures and exceptions. A 200 HTTP reply whose JSON Code
		// is anything else also yields 0.
		if (bean != null && bean.getCode() == 200) {
			return 1;
		}
		return 0;
	}

	/**
	 * 上传图片，返回服务器给出的图片组编号，供同组的下一张图片使用
	 *
	 * @param url  上传地址(参数已在地址中)
	 * @param path 图片文件路径
	 * @return 成功返回组编号(Value)，否则返回空字符串
	 */
	public static String sendPhotoForGroupNo(String url, String path) {
		ResultStringBean bean = upload(url, path);
		// A Code 200 reply with a null Value returns the same empty string as a failure, so
		// callers cannot tell those two cases apart.
		if (bean != null && bean.getCode() == 200 && bean.getValue() != null) {
			return bean.getValue().toString();
		}
		return "";
	}

	/**
	 * POST 文件并解析回复；失败返回null
	 */
	private static ResultStringBean upload(String url, String path) {
		HttpURLConnection conn = null;
		try {
			File file = new File(path);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may wait up to 10 s and each read up to 30 s; after that an exception
			// ends the upload with null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			// getOutputStream opens the connection, so every request property above must be set
			// before this line.
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + LINE_END);
			// Uses getBytes instead of writeBytes because writeBytes keeps only the low byte of
			// each char and would garble a non-ASCII file name. The other header lines are ASCII.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\""
					+ LINE_END).getBytes("UTF-8"));
			out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
			// This empty line ends the part headers, and the file bytes follow directly.
			out.writeBytes(LINE_END);
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies the file in 8 KB chunks. For example, a 20480-byte image takes reads of 8192,
			// 8192 and 4096 bytes before read returns -1.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// A line break closes the part, then the final boundary with its trailing -- ends the
			// body.
			out.writeBytes(LINE_END);
			out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
			out.flush();
			out.close();

			// getResponseCode waits for the reply status, and the body is read only when that
			// status is 200.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				LogUtil.e("PhotoUpload " + url + " status " + status);
				return null;
			}
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			// readLine drops line breaks, so a multi-line reply is joined into one string before
			// parsing.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			LogUtil.p("PhotoUpload " + url + " reply:" + sb);
			return JsonUtils.getResultStringBean(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path (success, non-200 and exceptions alike) and releases the
			// connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

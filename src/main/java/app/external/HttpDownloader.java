/*
 * Sends HTTP and HTTPS requests over HttpURLConnection and either buffers the decoded response or
 * streams it into a file. openConnection builds each connection from a URL string. execute adds a
 * cookie and, for POST, a body, keeps the connection in the connection field and returns
 * parseResponse's HttpResult of body, headers and status. downloadFile follows 302 redirects by
 * recursing on the Location header while redirectLimit allows, copies a 200 body to disk, and
 * returns null on any other status or thrown error. disconnect acts only on the connection left by
 * the most recent execute.
 */
package app.external;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import vendor.common.base.util.CommonUtils;

public class HttpDownloader {
    public HttpURLConnection connection;

    /**
     * Reads the whole body into memory. It is decoded with the charset that Content-Type names; a
     * missing one falls back to utf-8, and one flagged by CommonUtils.isInvalidCharset is decoded as
     * GB2312. Statuses of 400 and above make getInputStream throw an IOException.
     */
    public static HttpResult parseResponse(HttpURLConnection httpURLConnection) throws IOException {
        String defaultEncoding = "utf-8";
        int responseCode = httpURLConnection.getResponseCode();
        String charset = null;
        String contentType = httpURLConnection.getContentType();
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                param = param.trim();
                // Parameter names match case-insensitively over their first 8 characters, and a
                // later charset parameter overrides an earlier one; for example, text/html;
                // Charset="GBK" yields GBK once the quotes are stripped.
                if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                    charset = param.substring(8).replace("\"", "").trim();
                }
            }
        }
        if (CommonUtils.isEmpty(charset)) {
            charset = defaultEncoding;
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String body = null;
        // An empty body gives a null string rather than an empty one, and a charset name the
        // runtime does not support makes the String constructor throw
        // UnsupportedEncodingException.
        if (bytes != null && bytes.length != 0) {
            body = new String(bytes, CommonUtils.isInvalidCharset(charset) ? "GB2312" : charset);
        }
        Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
        return new HttpResult(body, headerFields, responseCode);
    }

    /**
     * Only status 302 is followed, and the test is redirectLimit >= 0, so a limit of 1 allows two
     * redirects: 1 recurses with 0, 0 recurses with -1, and a third 302 at -1 falls to the non-200
     * branch and returns null.
     */
    public static File downloadFile(String url, File file, String fileName, int redirectLimit) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        Throwable th;
        try {
            // Passing 0 leaves openConnection's timeouts unset, so the fixed 3 s connect and 5 s
            // read timeouts below apply.
            HttpURLConnection openConnection = openConnection(url, 0);
            openConnection.setConnectTimeout(3000);
            openConnection.setReadTimeout(5000);
            if (openConnection.getResponseCode() == 302 && redirectLimit >= 0) {
                // The redirect body is read only to reach the headers; a missing Location header
                // throws NullPointerException, which the outer catch turns into a logged null
                // result.
                Map<String, List<String>> map = parseResponse(openConnection).headers;
                return downloadFile((String) (map != null ? (List<String>) map.get("Location") : null).get(0), file, fileName, redirectLimit - 1);
            } else if (openConnection.getResponseCode() != 200) {
                CommonUtils.logFailure("kepler", "load file back not 200" + openConnection.getResponseCode());
                return null;
            } else {
                inputStream = openConnection.getInputStream();
                File file2 = new File(file, fileName);
                CommonUtils.prepareFile(file2);
                fileOutputStream = new FileOutputStream(file2);
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    try {
                        fileOutputStream.close();
                        inputStream.close();
                    } catch (Exception e2) {
                    }
                    return file2;
                } catch (Throwable copyError) {
                    th = copyError;
                }
            }
        } catch (Throwable requestError) {
            th = requestError;
        }

        // Each thrown error ends here: it is logged, whichever streams were already opened are
        // closed, and null is returned.
        try {
            CommonUtils.logThrowable(th);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e3) {
            }
        }
        return null;
    }

    /**
     * A null or empty url throws IllegalAccessException; a timeout of 0 or less keeps the default
     * timeouts, and because the connection is only created, not connected, callers can still set
     * headers and method.
     */
    public static HttpURLConnection openConnection(String url, int timeout) throws KeyManagementException, NoSuchAlgorithmException, IOException, IllegalAccessException {
        if (!CommonUtils.isEmpty(url)) {
            URL target = new URL(url);
            HttpURLConnection httpURLConnection;
            if (TextUtils.isEmpty(url) || !url.startsWith("https://")) {
                httpURLConnection = (HttpURLConnection) target.openConnection();
            } else {

                httpURLConnection = (HttpsURLConnection) target.openConnection();
            }
            if (timeout > 0) {
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
            }
            return httpURLConnection;
        }
        throw new IllegalAccessException("url is request");
    }

    public HttpResult execute(HttpRequest request) throws IOException, KeyManagementException, NoSuchAlgorithmException, IllegalAccessException {
        HttpURLConnection openConnection = openConnection(request.url, 0);
        this.connection = openConnection;
        String cookie = request.cookie;
        if (cookie != null) {
            openConnection.setRequestProperty("Cookie", cookie);
        }
        // Only the exact lowercase string post sends a POST; any other value, including POST,
        // leaves the default GET.
        if ("post".equals(request.method)) {
            HttpURLConnection httpURLConnection = this.connection;
            byte[] data = request.body;

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // A null body still sends a POST, just with nothing written to the output stream.
                if (data != null) {
                    DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                    dataOutputStream.write(data);
                    dataOutputStream.flush();
                }

        }
        return parseResponse(this.connection);
    }

    /**
     * Does nothing until execute has stored a connection; after that it closes the input stream if
     * doInput is set and the output stream if doOutput is set, and execute sets both for POST.
     */
    public void disconnect() throws IOException {
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
            if (this.connection.getDoInput()) {
                this.connection.getInputStream().close();
            }
            if (this.connection.getDoOutput()) {
                this.connection.getOutputStream().close();
            }
        }
    }
}

/*
 * Fetches a URL with a plain GET and returns the whole body as text, retrying while the body comes
 * back blank.
 */
package extra.com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {

	/**
	 * length is the number of retries left after this attempt: with 2, up to three requests are
	 * made while the body stays blank. If opening or connecting fails, an empty string is returned
	 * with no retry; a later failure, such as while reading, returns "-1".
	 */
	public static String fetchContent(String urlLink, int length)
			throws IOException {
		String returnValue = "";
		try {
			URL url;
			HttpURLConnection con;
			try {
				url = new URL(urlLink);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				con.setDoInput(true);
				con.setDoOutput(false);
				con.connect();
			} catch (IOException e) {
				return returnValue;
			}

			BufferedReader br = null;
			StringBuffer strbuf = new StringBuffer();
			try {
				br = new BufferedReader(new InputStreamReader(
						con.getInputStream()));

				char[] buf = new char[1000];

				int len = -1;
				// Reads in chunks of up to 1000 characters until the end of the stream.
				while ((len = br.read(buf)) > 0) {
					strbuf.append(new String(buf, 0, len));
				}
			} finally {
				if (br != null) {
					br.close();
				}
				con.disconnect();
			}
			returnValue = strbuf.toString();
			// retry while attempts remain and the response was empty
			if (length > 0
					&& (returnValue == null || returnValue.trim().equals(""))) {
				returnValue = fetchContent(urlLink, length - 1);
			}

		} catch (Exception e) {
			returnValue = "-1";
		}

		return returnValue;
	}
}

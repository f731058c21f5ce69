/*
 * URL-encodes the sign value inside an order string, then rebuilds the string with the encoded
 * value in quotes.
 */
package cn.lanvovo.sdk.sign;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignEncoder {

	public static String encodeSign(String payInfo) {
		int index = payInfo.indexOf("&sign=\"");
		// The input must contain &sign=" and end with a quote. For example, a="1"&sign="x+y"
		// yields x+y, which is encoded to x%2By.
		String sign = payInfo.substring(index, payInfo.length() - 1);
		sign = sign.replace("&sign=\"", "");
		payInfo = payInfo.substring(0, index);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		payInfo = payInfo + "&sign=\"" + sign + "\"";

		return payInfo;
	}
}

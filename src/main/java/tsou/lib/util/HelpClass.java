/*
 * Small string helpers: null-tolerant equality against several candidates, blank checks, and date
 * parsing.
 */
package tsou.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用判断
 */
public class HelpClass {

	public static boolean isEqual(String value, String... candidates) {
		for (String candidate : candidates) {
			// Null candidates are skipped, and a null value never matches.
			if (candidate != null && candidate.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	// "yyyy-MM-dd HH:mm:ss.0" 转日期，格式不对返回 null
	public static Date getDateByString(String time) {
		try {
			// parse reads from the start of the text, so a trailing ".0" is ignored; a new
			// formatter is made per call, so no instance is shared.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}

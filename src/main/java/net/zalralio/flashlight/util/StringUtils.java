/*
 * Provides locale-dependent formatting and small string helpers. Month and weekday names and the
 * date and time formatters are built once, at class load, from the default locale. Later locale
 * changes are not picked up until the process restarts. The other helpers crop, trim, test for
 * emptiness, join by index and abbreviate numbers.
 */
package net.zalralio.flashlight.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
	/**
	 * Indexed from 0, matching Calendar.MONTH, so getMonths(0) returns January's name.
	 */
	private static final String[] months = new DateFormatSymbols(
			Locale.getDefault()).getMonths();
	private static final String[] monthsShort = new DateFormatSymbols(
			Locale.getDefault()).getShortMonths();
	/**
	 * Weekday arrays are indexed by Calendar.DAY_OF_WEEK values, Sunday 1 through Saturday 7, and
	 * index 0 holds an empty string. The getters return the shared arrays themselves.
	 */
	private static final String[] weekDays = new DateFormatSymbols(
			Locale.getDefault()).getWeekdays();
	private static final String[] weekDaysShort = new DateFormatSymbols(
			Locale.getDefault()).getShortWeekdays();
	private static DateFormat dateFormatDay = new SimpleDateFormat(
			"MMM dd", Locale.getDefault());
	private static DateFormat dateFormatDayName = new SimpleDateFormat(
			"EEE, MMM dd", Locale.getDefault());
	private static DateFormat dateFormat = DateFormat.getDateInstance(
			DateFormat.MEDIUM, Locale.getDefault());
	private static DateFormat fullDateFormat = DateFormat.getDateInstance(
			DateFormat.FULL, Locale.getDefault());
	private static DateFormat timeFormat = DateFormat.getTimeInstance(
			DateFormat.SHORT, Locale.getDefault());

	/**
	 * Each entry steps up by three decimal exponent places: "" for units, k for 10^3, m for 10^6,
	 * and so on.
	 */
	private static String[] suffix = new String[] { "", "k", "m", "b", "t" };
	private static int MAX_LENGTH = 4;

	public static String getMonths(int month) {
		return months[month];
	}

	public static String[] getWeekDaysShort() {
		return weekDaysShort;
	}

	public static String getMonthsShort(int month) {
		return monthsShort[month];
	}

	public static String[] getWeekDays() {
		return weekDays;
	}

	public static String formatDate(long date) {
		return formatDate(new Date(date));
	}

	public static String formatDateDayOnly(Date date) {
		return dateFormatDay.format(date);
	}

	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}

	public static String fullFormatDate(Date date) {
		return fullDateFormat.format(date);
	}

	public static String formatDate(Calendar date) {
		return formatDate(date.getTime());
	}

	public static String formatTime(long date) {
		return timeFormat.format(new Date(date));
	}

	public static String formatTime(Date date) {
		return timeFormat.format(date);
	}

	public static String crop(String text, int limit) {
		String result = text;

		try {
			// Appends "..." whenever text has at least limit characters, so crop("abcd", 4) gives
			// "abcd...". Shorter text triggers the caught exception and is returned unchanged.
			result = text.substring(0, limit) + "...";
		} catch (IndexOutOfBoundsException e) {
			// string shorter than given limit
		}

		return result;
	}

	public static final String replaceAtTheEnd(String input) {
		// Strips only trailing whitespace. Leading whitespace is kept.
		return input.replaceAll("\\s+$", "");
	}

	public static final boolean isEmpty(String[] str) {
		return str == null || str.length == 0;
	}
	
	public static final boolean isEmpty(String str) {
		// A string of only whitespace counts as empty.
		return str == null || str.trim().length() == 0;
	}
	
	public static String append(String[] strings, Integer[] values, String separator){
		String finalString = "";
		// Values are indexes into strings, and every item is followed by separator, including the
		// last one. For example, {"a","b","c"} with {2,0} and "," gives "c,a,".
		for (Integer i : values) {
			finalString += strings[i]+separator;
		}
		return finalString;
	}

	public static String humanizeText(Integer value) {
		return format(value);
	}

	/**
	 * Engineering notation keeps exponents as multiples of three. The last exponent digit divided
	 * by 3 picks the suffix, so if the text is "5.821E3", then 3/3 gives "k" and the result is
	 * "5.821k".
	 */
	private static String format(double numero) {
		DecimalFormat decimalformat = new DecimalFormat("##0E0");
		String r = decimalformat.format(numero);
		r = r.replaceAll("E[0-9]", suffix[Character.getNumericValue(r
				.charAt(r.length() - 1)) / 3]);
		// Drops the character just before the suffix until the text fits in four characters, and
		// also drops a dangling point. For example, "5.821k" becomes "5.82k", then "5.8k", and
		// "10.2k" becomes "10.k", then "10k".
		while (r.length() > MAX_LENGTH || r.matches("[0-9]+\\.[a-z]")) {
			r = r.substring(0, r.length() - 2) + r.substring(r.length() - 1);
		}
		return r;
	}

}

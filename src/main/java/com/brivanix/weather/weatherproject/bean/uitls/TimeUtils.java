/*
 * Turns timestamps into display strings. UTCparseGetWeek formats Unix seconds as a yyyy-MM-dd date
 * in the default time zone and parses it again through dayForWeek to get Monday=1 through
 * Sunday=7. It then maps that number to a string resource. getHHmm formats milliseconds as 24-hour
 * HH:mm.
 */
package com.brivanix.weather.weatherproject.bean.uitls;

import android.content.Context;

import com.brivanix.weather.weatherproject.bean.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	
	public static String UTCparseGetWeek(long timesmap,Context context,boolean simple){
		// The input is in seconds and is scaled to milliseconds; both formatting and parsing use
		// the default time zone. For example, 0 gives "1970-01-01".
		Date date = new Date(timesmap * 1000);
		SimpleDateFormat simpleutcdataformat = new SimpleDateFormat("yyyy-MM-dd");
		String week = "";
		String result = simpleutcdataformat.format(date);
		// If parsing throws, the default of 1 selects week_1.
		int wj = 1;
		try {
			wj=dayForWeek(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (wj) {
		case 1:
			week = context.getString(R.string.week_1);
			break;
		case 2:
			week = context.getString(R.string.week_2);

			break;
		case 3:
			week = context.getString(R.string.week_3);

			break;
		case 4:
			week = context.getString(R.string.week_4);
			break;
		case 5:
			week = context.getString(R.string.week_5);

			break;
		case 6:
			week = context.getString(R.string.week_6);

			break;
		case 7:
			week = context.getString(R.string.week_7);

			break;
		}
		// When simple is set, names of three or more characters are cut to their first three;
		// shorter names are returned whole.
		if (simple&&week.length()>=3) {
			week=week.substring(0, 3);	
		}
		return week;
	} 

	
	/**
	 * @param time
	 *            2012-01-01/2013-09-10
	 * @return day of the week, Monday = 1 through Sunday = 7
	 * @throws ParseException
	 */
	public static int dayForWeek(String time) throws ParseException {
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
		form.setTimeZone(TimeZone.getDefault());
		Calendar c = Calendar.getInstance();
		c.setTime(form.parse(time));
		int dayForWeek ;
		// Calendar numbers days from Sunday=1 to Saturday=7, so subtracting one maps Monday 2→1
		// and Saturday 7→6, and Sunday is set to 7 separately.
		if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			 dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}else {
			dayForWeek=7;
		}
		return dayForWeek;
	}
	
	/**
	 * Unlike UTCparseGetWeek, this expects milliseconds.
	 */
	public static String getHHmm(long timestamp){
		Date date = new Date(timestamp); // 根据timestamp生成的Date
		SimpleDateFormat simpleutcdataformat = new SimpleDateFormat("HH:mm");// 自定义时间格式
		return simpleutcdataformat.format(date);
	}
}

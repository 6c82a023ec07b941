/*
 * Static helpers for turning timestamps, numbers and durations into display text, checking
 * strings, and cleaning or encoding text. Most time helpers take Unix time in seconds and multiply
 * by 1000 before building a Date, and they format in the device's default time zone, except
 * getStandardTime, which uses GMT to read seconds as a duration. The emptiness checks differ:
 * IsEmpty trims and matches "null" in any case, while isNull matches only the exact lowercase
 * "null". Parse failures in most helpers are caught and give an empty string or 0 instead of an
 * exception.
 */
package cn.ixronix.library.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.http.ParseException;

public class StringUtil {

    /**
     * 返回长整形时间 的 本地日期格式（精确到分）
     *
     * @param datetime
     * @return
     */
    public static String LongDateConvert(Long datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.getDefault());
        // The argument is seconds, and unboxing a null Long throws NullPointerException. For
        // example, 0 gives 1970-01-01 00:00 shifted to the device's time zone.
        Date date = new Date(datetime * 1000);
        return sdf.format(date);
    }

    /**
     * double转string
     *
     * @param value
     * @return
     */
    public static String DoubleToString(Double value) {
        // Up to two decimals with trailing zeros dropped: 3.14159 gives "3.14" and 2.0 gives "2".
        // DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("####.##");
        return df.format(value);
    }

    /**
     * float转string
     *
     * @param value
     * @return
     */
    public static String FloatToString(Float value) {
        DecimalFormat df = new DecimalFormat("####.##");
        return df.format(value);
    }

    /**
     * double-string
     *
     * @param value
     * @return
     */
    public static String DoubleToString2(Double value) {
        // Always at least one decimal and at most two: 2 gives "2.0", 3.14159 gives "3.14".
        DecimalFormat df = new DecimalFormat(
                "###0.0#");
        return df.format(value);
    }

    /**
     * 判断字符串是否有值
     *
     * @param content
     * @return
     */
    public static boolean IsEmpty(String content) {
        // Blank text and the word "null" in any case count as empty, so " NULL " returns true.
        if (content == null
                || content.trim().equals("")
                || content.trim().toLowerCase(java.util.Locale.getDefault())
                .equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * 判断手机号码合法性
     *
     * @param text
     * @return
     */
    public static boolean IsPhoneNumber(String text) {
        if (StringUtil.IsEmpty(text)) {
            return false;
        } else {
            // Only 11 digits starting with 13, 15, 17 or 18 pass; "+86" prefixes, spaces and other
            // prefixes fail.
            if (!text.matches("^(13|15|17|18)\\d{9}$")) {
                return false;
            }
        }
        return true;
    }

    public static String hideRepMidPhoneNum(String pendingStr) {
        String atStr = "";
        // The text needs at least 11 characters, or the result is "". Characters 4 to 7 are masked
        // and anything after the eleventh is dropped: "13812345678" gives "138****5678".
        if (!TextUtils.isEmpty(pendingStr) && pendingStr.length() > 10) {
            atStr = pendingStr.substring(0, 3) + "****" + pendingStr.substring(7, 11);
        }
        return atStr;
    }

    public static String hideRepMidPhoneNum2(String pendingStr) {
        String atStr = "";
        if (!TextUtils.isEmpty(pendingStr) && pendingStr.length() > 10) {
            // Same rule as above with dashes: "13812345678" gives "138-****-5678".
            atStr = pendingStr.substring(0, 3) + "-****-" + pendingStr.substring(7, 11);
        }
        return atStr;
    }

    /**
     * 判断字符串是否为异常信息“异常：”
     *
     * @param content
     * @return
     */
    public static boolean IsError(String content) {
        if (content != null && content.startsWith("异常：")) {
            return true;
        }
        return false;
    }

    /**
     * 根据异常字符串获取异常信息
     *
     * @param content
     * @return
     */
    public static String GetError(String content) {
        // 异常：超时。
        String result = "";
        if (content != null && content.startsWith("异常：")) {
            // The prefix "异常：" is three characters, so substring(3) keeps only the text after it.
            // A prefix with nothing after it gets the default message.
            result = content.substring(3);
            if (IsEmpty(result)) {
                result = "网络异常。请稍后重试。";
            }
        } else {
            result = "网络异常。请稍候重试。";
        }
        return result;
    }

    /**
     * FormatTime
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String FormatStringTime(String time) {
        String result = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        try {
            // Text that is not a whole number of seconds throws NumberFormatException, which is
            // caught and gives "".
            result = dateFormat.format(new Date(Long.parseLong(time) * 1000));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String FormatStringDate(String time) {
        String result = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // Same seconds input as FormatStringTime but date only. An unparsable string gives "".
            result = dateFormat.format(new Date(Long.parseLong(time) * 1000));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * format time long
     *
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String FormatLongTime(long time) {
        Date date = new Date(time * 1000);
        String result = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        try {
            result = dateFormat.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前时间-YMDHMS
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String GetCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * 获取当前时间，当天显示为“今天 HH:mm”
     *
     * @return
     */
    public static String GetCurrentFormatTime() {
        String time = GetCurrentTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        SimpleDateFormat sFormat = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
        try {
            // The current time is formatted, then parsed back to minute precision, and compared
            // with the calendar's day-of-month.
            Date date = sdf.parse(time);
            Date nowDate = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
            // getDate compares only the day of the month, and a match replaces the full date with
            // "今天 HH:mm".
            if (date.getDate() == nowDate.getDate()) time = sFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前时间-YMDHM
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String GetCurrentTimeM() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        return dateFormat.format(new Date());
    }

    /**
     * 显示金额
     *
     * @param price
     * @return
     */
    public static String GetPrice(float price) {
        // Exactly one decimal: 3.14 gives "3.1" and 12 gives "12.0".
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(price);
    }

    /**
     * 格式化时间
     *
     * @return String
     */
    public static String FormatTimeDuration(String content) {
        // 转换倒计时。
        if (IsEmpty(content)) {
            return "";
        }
        // Text that is not a whole number throws NumberFormatException, which is not caught here.
        Long duration = Long.parseLong(content);
        // The seconds value is split into units, for example 90061 gives day 1, hour 1, min 1, sec
        // 1.
        long sec = duration % 60;
        long min = duration / 60 % 60;
        long hour = duration / 60 / 60 % 24;
        long day = duration / 60 / 60 / 24;

        // With days present, seconds are never shown: 90061 gives "1天1小时1分", and 86400 gives
        // "1天0小时".
        if (day > 0) {
            if (sec == 0 && min == 0) {
                return day + "天" + hour + "小时";
            } else if (sec == 0) {
                return day + "天" + hour + "小时" + min + "分";
            }
            return day + "天" + hour + "小时" + min + "分";
        }
        if (hour > 0) {
            // With hours but no days, seconds show only when nonzero: 3725 gives "1小时2分5秒" and
            // 3720 gives "1小时2分".
            if (sec == 0) {
                return hour + "小时" + min + "分";
            }
            return hour + "小时" + min + "分" + sec + "秒";
        }
        if (min > 0) {
            // Below one hour the text gets the "还剩" prefix: 125 gives "还剩 2分5秒".
            return "还剩 " + min + "分" + sec + "秒";
        }
        return "还剩 " + sec + "秒";
    }

    /**
     * 获取当前时
     *
     * @return
     */
    public static int GetCurrentHour() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        // HOUR_OF_DAY is 0 to 23 in the device time zone. The other fields read here do not affect
        // the result.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        return hour;
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // starting at "星期日".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }

    /**
     * 获取当前时间-秒
     *
     * @return
     */
    public static int GetCurrentSecond() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return cal.get(Calendar.SECOND);
    }

    /**
     * 获取当前YYYYY_M_D
     *
     * @return
     */
    public static String GetCurrentDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH 从0开始
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // Months and days have no leading zero, so single-digit values make a shorter string.
        return year + "-" + month + "-" + day;
    }

    /**
     * 剔除Html标签
     *
     * @param content
     * @return
     */
    public static String stripHtml(String content) {
        // Only <p> tags with attributes (a space after p) become CRLF. A bare <p> is removed by
        // the last rule. A null content throws NullPointerException.
        content = content.replaceAll("<p .*?>", "\r\n");
        // Matches <br>, <br/> and <br />.
        content = content.replaceAll("<br\\s*/?>", "\r\n");
        // The lazy .*? removes each tag up to its first '>', so "<b>x</b>" gives "x".
        content = content.replaceAll("\\<.*?>", "");
        return content;
    }

    /**
     * 判断一个字符串是否为null或空值
     *
     * @param str 指定的字符串
     * @return true or false
     */
    public static boolean isNull(String str) {
        // Unlike IsEmpty, only the exact lowercase "null" counts, and it isn't trimmed first, so "
        // null " and "NULL" are not null.
        return str == null || "".equals(str.trim()) || str.equals("null") ? true
                : false;
    }

    /**
     * 判断一个字符串不为null或空值
     *
     * @param str 指定的字符串
     * @return true or false
     */
    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * 如果为null或空值返回空字符串，否则返回字符串的值
     *
     * @param str 指定的字符串
     * @return return
     */
    public static String nullToString(String str) {
        // Blank or null input gives "", otherwise the trimmed text. The word "null" is kept as is.
        return str != null && !"".equals(str.trim()) ? str.trim() : "";
    }

    /**
     * 字符串转成整数
     *
     * @param str 字符串
     * @return int
     */
    public static int stringToInt(String str) {
        int tmp = 0;
        if (!StringUtil.isNull(str)) {
            try {
                // Non-numeric or out-of-range text leaves 0. Spaces around digits also fail
                // parseInt and give 0.
                tmp = Integer.parseInt(str);
            } catch (NumberFormatException ex) {
            }
        }
        return tmp;
    }

    /**
     * 将秒级时间戳转换为日期(精确到天)
     *
     * @param millis
     * @return
     */
    public static String getTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The parameter is seconds despite its name; 86400 gives the day after the epoch date in
        // the device's zone.
        Date dt = new Date(millis * 1000);
        return sdf.format(dt);
    }

    public static String getTime_noYear(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Date dt = new Date(millis * 1000);
        return sdf.format(dt);
    }

    /**
     * 将秒级时间戳转化为 HH:mm格式
     *
     * @param millis
     * @return
     */
    public static String getTime2(long millis) {
        // The pattern starts with a space, so the result looks like " 14:05".
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm", Locale.getDefault());
        Date dt = new Date(millis * 1000);
        String sDateTime = sdf.format(dt);
        System.out.println(sDateTime);

        return sDateTime;
    }

    /**
     * 两个时间相差的毫秒数
     *
     * @param time1
     * @param time2
     * @return
     * @throws ParseException
     * @throws java.text.ParseException
     */
    public static long getMu_Time(String time1, String time2)
            throws ParseException, java.text.ParseException {
        long time = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Returns time2 minus time1 in milliseconds, positive when time2 is later. Text not in
        // yyyy-MM-dd HH:mm:ss throws java.text.ParseException.
        Date d1 = df.parse(time2);
        Date d2 = df.parse(time1);
        long diff = d1.getTime() - d2.getTime();
        System.out.println(formatLongToTimeStr(diff));
        time = diff;
        return time;
    }

    /**
     * 秒 转成 时间
     *
     * @param l
     * @return
     */
    public static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // The Long is cut to int, so values above Integer.MAX_VALUE wrap.
        int second = l.intValue();

        if (second > 60) {
            // Example: 3725 seconds gives minute 62 and second 5, and the next step gives hour 1
            // and minute 2, so the text is "1小时2分钟5秒".
            minute = second / 60; // 取整
            second = second % 60; // 取余
        }
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        // Integer division means the day form needs at least 48 hours, and above 10 whole days
        // (264 hours) only "10天以上" is returned.
        if (hour / 24 > 10) {
            strtime = "10天以上";
        } else {
            if (hour / 24 > 1) {
                strtime = (hour / 24) + "天" + (hour % 24) + "小时" + minute + "分钟";
            } else {
                strtime = hour + "小时" + minute + "分钟" + second + "秒";
            }
        }
        return strtime;
    }

    /**
     * 清除空格,制表符，换行符
     *
     * @param content
     * @return
     */
    public static String cleanHtml(String content) {
        if (content != null) {
            // \s* also matches empty spans, which remove nothing, so the effect is that all
            // whitespace is removed from the whole string, not just from HTML.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            content = p.matcher(content).replaceAll("");
        }
        return content;
    }

    /**
     * 密码格式:6-16位字母或数字
     *
     * @param str
     * @return
     */
    public static boolean ValidatPassword(String str) {
        String strRegex = "[A-Za-z0-9]{6,16}$";
        // matches needs the whole string to fit, so this accepts 6 to 16 ASCII letters or digits
        // only. Null input throws NullPointerException.
        return str.matches(strRegex);
    }

    /**
     * 将秒数换算为时分秒
     *
     * @param timestamp
     * @return
     */
    public static String getStandardTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分ss秒", Locale.getDefault());
        // GMT+0 makes the seconds read as a plain duration with no zone offset: 3725 gives
        // "01小时02分05秒". HH wraps at 24, so 90000 gives "01小时00分00秒".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(timestamp * 1000);
        sdf.format(date);
        return sdf.format(date);
    }

    public static int strToColor(String colorStr) {
        int color = 0;
        if (!IsEmpty(colorStr)) {
            try {
                // The value is a decimal integer shown as hex: "16711680" becomes "#ff0000". A
                // negative int gives eight hex digits read as alpha first, so "-16777216" becomes
                // "#ff000000". Bad input gives 0.
                color = Color.parseColor("#"
                        + Integer.toHexString(Integer.parseInt(colorStr)));
            } catch (Exception e) {
            }
        }
        return color;
    }

    /**
     * 地址转UTF-8 编码
     *
     * @param Url
     * @return
     */
    public static String getURLEncoder(String Url) {
        String str = "";
        LogUtil.i("URLEncoder:" + Url);
        // Null, blank or "null" input returns "".
        if (isNotNull(Url)) {
            try {
                //对文件名进行URLEncoder编码
                String s = URLEncoder.encode(Url.substring(Url.lastIndexOf("/") + 1, Url.length()), "UTF-8");
                //获取路径
                String front = Url.substring(0, Url.lastIndexOf("/") + 1);
                str = front + s;
            } catch (UnsupportedEncodingException e) {
                str = Url;
                e.printStackTrace();
            }

        }
        return str;
    }
}

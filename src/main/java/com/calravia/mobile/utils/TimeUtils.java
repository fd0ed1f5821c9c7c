/*
 * Formats and parses dates and times with SimpleDateFormat, converting between epoch values,
 * display strings and Calendar objects. Most methods build a fresh formatter per call. Many
 * formatting methods first write into the shared static calendar and then read its time back, so
 * that object holds whatever the last such call stored. Timestamp units differ: a few methods take
 * milliseconds, most take Unix seconds and multiply by 1000, and the parse-to-Unix methods return
 * seconds. Parse failures are printed and turned into 0, an empty string, false or the current
 * time rather than thrown.
 */
package com.calravia.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    /**
     * Shared, mutable Calendar reused by many formatting methods; each setter overwrites the
     * previous value, and getCurrentDateInDDMMMYYYY replaces the instance outright.
     */
    public static Calendar calendar=Calendar.getInstance();

    /**
     * Returns Unix seconds, not milliseconds: the millisecond clock is divided by 1000 with
     * integer truncation.
     */
    public static long getCurrentSystemTimeMillis() {

        return System.currentTimeMillis()/1000L;
    }

    /**
     * Takes milliseconds, unlike most formatters here, and prints the full month name in the US
     * locale.
     */
    public static String getDDMMMYYYYDate(long timeStamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        calendar.setTimeInMillis(timeStamp);

        return mSDF.format(calendar.getTime());
    }

    /**
     * Takes Unix seconds and is the only formatter here that uses the device's locale through
     * getCurrentLocale, so month names and the am/pm marker follow the user's language.
     */
    public static String getDDMMMYY12HrsDate(Context context,long timeStamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd MMM yy, hh:mm a", getCurrentLocale(context));
        calendar.setTimeInMillis(timeStamp*1000L);
        return mSDF.format(calendar.getTime());
    }

    public static String getDDmmmYYDate(String timestamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd MMM, yy", Locale.US);
        // Long.parseLong throws NumberFormatException for a null, empty or non-numeric string, and
        // nothing here catches it; the same holds for the other String-timestamp methods.
        long mTimeInMillis = Long.parseLong(timestamp) * 1000L;
        calendar.setTimeInMillis(mTimeInMillis);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Reads a month-and-year string such as "03" followed by a four-digit year and rewrites it as
     * "Mar, " plus the year; any parse failure returns an empty string.
     */
    public static String getMMYYYYate(String date) {
        try {
            SimpleDateFormat mInputSDF = new SimpleDateFormat("MMyyyy", Locale.US);
            DateFormat mOutputDF = new SimpleDateFormat("MMM, yyyy", Locale.US);
            Date d =  mInputSDF.parse(date);
            return mOutputDF.format(d);
        } catch (Exception e) {
           e.printStackTrace();
        }
       return "";
    }

    /**
     * Returns only the two-digit day of the month for a Unix-seconds string.
     */
    public static String getDateFromTimestamp(String timestamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd", Locale.US);
        long mTimeInMillis = Long.parseLong(timestamp) * 1000L;
        Date mDate=new Date(mTimeInMillis);
        return mSDF.format(mDate);
    }

    public static String getMMDDYYYYDate(String timestamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        long mTimeInMillis = Long.parseLong(timestamp) * 1000L;
        Date mDate=new Date(mTimeInMillis);
        return mSDF.format(mDate);
    }

    /**
     * Instance method, unlike the rest. It returns true when the start date is earlier than or the
     * same as the end date, and false when the start is later or either string fails to parse. No
     * locale is passed, so the full month names must be in the device's default language.
     */
    public boolean isStartTimeGreater(String mStartDate, String mEndData){
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("dd MMMM, yyyy");
        boolean isStartDateGreater= false;
        try {
            if (simpleDateFormat.parse(mStartDate).before(simpleDateFormat.parse(mEndData))) {
                isStartDateGreater= true;
            } else if (simpleDateFormat.parse(mStartDate).equals(simpleDateFormat.parse(mEndData))){
                isStartDateGreater= true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStartDateGreater;
    }

    public static String getDateinDDmmYYFromTimestamp(String timestamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        long mTimeInMillis = Long.parseLong(timestamp) * 1000L;
        Date mDate=new Date(mTimeInMillis);
        return mSDF.format(mDate);
    }

    public static String getDateinmmYYFromTimestamp(String timestamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("MMM yyyy", Locale.US);
        long mTimeInMillis = Long.parseLong(timestamp) * 1000L;
        Date mDate=new Date(mTimeInMillis);
        return mSDF.format(mDate);
    }

    public static String getDateinDDMMYYFromTimestamp(String timestamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd MMM, yyyy", Locale.US);
        long mTimeInMillis = Long.parseLong(timestamp) * 1000L;
        Date mDate=new Date(mTimeInMillis);
        return mSDF.format(mDate);
    }

    /**
     * Takes seconds and lower-cases the marker, so a time of 14:05 becomes "02:05 pm".
     */
    public static String getTime12FormatFromTimestamp(long timeStamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("hh:mm a", Locale.US);
        Date mReceiptTime=new Date(timeStamp*1000L);

        String mTime = mSDF.format(mReceiptTime);

        mTime = mTime.replace("AM", "am");
        mTime = mTime.replace("PM", "pm");

        return mTime;
    }

    /**
     * Parses a "dd MMMM, yyyy" string as local midnight and returns Unix seconds; on failure
     * mTimeInMillis stays 0, so the result is 0.
     */
    public static long getDateToUnixTime(String date)
    {

        long mTimeInMillis = 0;
        try {
            SimpleDateFormat mInputSDF = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
            Date d =  mInputSDF.parse(date);
            mTimeInMillis = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

       return mTimeInMillis / 1000;
    }

    /**
     * Joins date and time with a single space, so mTime must look like "hh:mm AM"; returns 0 when
     * parsing fails.
     */
    public static long getDateTimeToUnixTime(String date, String mTime)
    {

        long mTimeInMillis = 0;
        try {
            SimpleDateFormat mInputSDF = new SimpleDateFormat("dd MMMM, yyyy hh:mm aa", Locale.US);
            Date d =  mInputSDF.parse(date + " " + mTime);
            mTimeInMillis = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTimeInMillis / 1000;
    }

    /**
     * Parses a month/day/year string into Unix seconds at local midnight, returning 0 on failure.
     */
    public static long getddMMTimeToUnixTime(String date)
    {

        long mTimeInMillis = 0;
        try {
            SimpleDateFormat mInputSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date d =  mInputSDF.parse(date);
            mTimeInMillis = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTimeInMillis / 1000;
    }

    /**
     * Works like getDateTimeToUnixTime but expects a short month name and a two-digit year in the
     * date part.
     */
    public static long getEventTimeToUnixTime(String date, String mTime)
    {

        long mTimeInMillis = 0;
        try {
            SimpleDateFormat mInputSDF = new SimpleDateFormat("dd MMM, yy hh:mm aa", Locale.US);
            Date d =  mInputSDF.parse(date + " " + mTime);
            mTimeInMillis = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mTimeInMillis / 1000;
    }

    /**
     * Returns a new Calendar set to local midnight of the parsed date; on failure it keeps the
     * current date and time instead.
     */
    public static Calendar getSetDate(String strDate){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        try{
            cal.setTime(simpleDateFormat.parse(strDate));
        }catch(Exception e){
            e.printStackTrace();
        }
       return cal;
    }

    public static Calendar getSetDateForEducation(String strDate){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("dd MMM, yyyy", Locale.US);
        try{
            cal.setTime(simpleDateFormat.parse(strDate));
        }catch(Exception e){
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Takes seconds and writes them into the shared calendar before formatting.
     */
    public static String getUnixDateToDDMMMYYYYDate(long timeStamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        calendar.setTimeInMillis(timeStamp*1000L);
        return mSDF.format(calendar.getTime());
    }

    public static String getUnixDateToTime(long timeStamp) {

        SimpleDateFormat mSDF=new SimpleDateFormat("hh:mm a", Locale.US);
        calendar.setTimeInMillis(timeStamp*1000L);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Replaces only hour and minute in the shared calendar. Date, seconds and milliseconds stay as
     * it last held them, which has no effect on the output because only hh:mm a is printed.
     */
    public static String getTimeIn12Hour(int hour, int min){
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        SimpleDateFormat mSDF=new SimpleDateFormat("hh:mm a", Locale.US);
        return mSDF.format(calendar.getTime());
    }

    public static String getTimeIn24Hour(int hour, int min){
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        SimpleDateFormat mSDF = new SimpleDateFormat("HH:mm",Locale.US);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Replaces the shared calendar with a fresh one set to now; the setTimeInMillis call writes
     * the same value back.
     */
    public static String getCurrentDateInDDMMMYYYY() {
        SimpleDateFormat mSDF = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendar.getTimeInMillis());
        return mSDF.format(calendar.getTime());
    }

    /**
     * Does not read the clock. It prints the time stored in the shared calendar, which is the
     * current time only if a preceding call such as getCurrentDateInDDMMMYYYY or
     * getCurrentTimeIn24Hour set it.
     */
    public static String getCurrentTimeIn12Hour(){
        SimpleDateFormat mSDF=new SimpleDateFormat("hh:mm a", Locale.US);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Rounds now up to the next quarter hour. At 10:07, adding 15 gives 10:22, and subtracting 22
     * % 15 = 7 gives 10:15. At 10:00 the result is 10:15, not 10:00.
     */
    public static String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 15);
        calendar.add(Calendar.MINUTE, -(calendar.get(Calendar.MINUTE) % 15));
        SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a", Locale.US);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Builds a local timestamp in the form yyyy-MM-ddTHH:mm:ss by swapping the space for "T". It
     * uses the default locale, so digits follow the device locale.
     */
    public static String getDateTime(){
        SimpleDateFormat mSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return mSDF.format(new Date()).replace(" ", "T");
    }

    /**
     * Applies the same quarter-hour rounding as getCurrentTime but returns the Calendar; seconds
     * and milliseconds are left as they were.
     */
    public static Calendar getCalendarTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 15);
        calendar.add(Calendar.MINUTE, -(calendar.get(Calendar.MINUTE) % 15));
        return calendar;
    }

    /**
     * A parsed "hh:mm a" string carries no date, so the returned calendar holds that time on the
     * epoch day. An empty or null string gives the next rounded quarter hour, and a parse failure
     * leaves the current time.
     */
    public static Calendar getCalendarTimeWithText(String time){
        Calendar calendar = Calendar.getInstance();
        if(!TextUtils.isEmpty(time)){
            try {
                SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a", Locale.US);
                calendar.setTime(mSDF.parse(time));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
            calendar.add(Calendar.MINUTE, 15);
            calendar.add(Calendar.MINUTE, -(calendar.get(Calendar.MINUTE) % 15));
        }
        return calendar;
    }

    public static String getCurrentTimeIn24Hour(){
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat mSDF = new SimpleDateFormat("HH:mm",Locale.US);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Takes milliseconds, unlike getDDMMM and getDDMMMYY, which take seconds.
     */
    public static String getMMMDD(long timeStamp){
        SimpleDateFormat mSDF = new SimpleDateFormat("MMM dd", Locale.US);
        calendar.setTimeInMillis(timeStamp);
        return mSDF.format(calendar.getTime());
    }

    public static String getDDMMM(long timeStamp){
        SimpleDateFormat mSDF = new SimpleDateFormat("dd MMM", Locale.US);
        calendar.setTimeInMillis(timeStamp*1000L);
        return mSDF.format(calendar.getTime());
    }

    public static String getDDMMMYY(long timestamp){
        SimpleDateFormat mSDF = new SimpleDateFormat("dd MMM, yy", Locale.US);
        calendar.setTimeInMillis(timestamp*1000L);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Millisecond overload; getTimeIn12Hour(int, int) builds the time from hour and minute
     * instead.
     */
    public static String getTimeIn12Hour(long timeStamp)
    {
        SimpleDateFormat mSDF=new SimpleDateFormat("hh:mm a", Locale.US);
        calendar.setTimeInMillis(timeStamp);
        return mSDF.format(calendar.getTime());
    }

    /**
     * Takes Unix seconds and picks the largest unit whose count is above zero, using 30-day months
     * and 360-day years. For 400 days elapsed, months is 13 and years is 1, so the years branch
     * prints 400/360 as "1 years ago ". Every output keeps a trailing space and uses plural forms.
     */
    public static String getTimeSince(long mTSAdded) {
        TimeZone mTZ = TimeZone.getDefault();
        int mNDTDiff = mTZ.getRawOffset();

        long mCTS = System.currentTimeMillis() / 1000;
        Long mElapseTime = mCTS - mTSAdded;
        Long mSeconds = mElapseTime;
        Long mMinutes = mSeconds/60;
        Long mHours = mMinutes/60;
        Long mDays = mHours/24;
        Long mMonths = mDays/30;
        Long mYears = mMonths/12;

        long mYD = 0, mMD = 0, mDD = 0, mHD = 0, mMND = 0, mSD = 0;
        String mReturnString = "";

        if(mYears > 0) {
            mYD = TimeUnit.SECONDS.toDays(mElapseTime)/360;
            mReturnString = String.format("%d years ago ", mYD);
        } else {
            if(mMonths > 0) {
                mMD = TimeUnit.SECONDS.toDays(mElapseTime)/30;
                mReturnString = String.format("%d months ago ", mMD);
            } else {
                if(mDays > 0) {
                    mDD = TimeUnit.SECONDS.toDays(mElapseTime);
                    mReturnString = String.format("%d days ago ", mDD);
                } else {
                    if(mHours > 0) {
                        mHD = TimeUnit.SECONDS.toHours(mElapseTime);
                        mReturnString = String.format("%d hours ago ", mHD);
                    } else {
                        if(mMinutes > 0) {
                            mMND = TimeUnit.SECONDS.toMinutes(mElapseTime);
                            mReturnString = String.format("%d minutes ago ", mMND);
                        } else {
                            mSD = TimeUnit.SECONDS.toSeconds(mElapseTime);
                            // A timestamp in the future makes every count zero or negative, so
                            // control reaches this branch, and the negative seconds are shown as 1
                            // second.
                            if(mSD < 0) {
                                mSD = 1;
                            }
                            mReturnString = String.format("%d seconds ago ", mSD);
                        }
                    }
                }
            }
        }

        return mReturnString;
    }

    /**
     * Takes milliseconds and prints hours, minutes and seconds with a leading space and no zero
     * padding, so 3723000 ms gives " 1:2:3". A difference of a full day or more returns an empty
     * string.
     */
    public static String getDifference(long diff){
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        String mReturnValue = "";
        if(diffDays == 0)
            mReturnValue = String.format(" %d:%d:%d", diffHours, diffMinutes, diffSeconds);
        return mReturnValue;
    }

    /**
     * Returns day and month as one int. A day below 10 loses its leading zero when parsed, so the
     * result then has three digits instead of four.
     */
    public static int getCurrentDDMM(){
        SimpleDateFormat  mSDF=new SimpleDateFormat("ddMM", Locale.US);
        calendar.setTimeInMillis(System.currentTimeMillis());
        return Integer.parseInt(mSDF.format(calendar.getTime()));
    }

    /**
     * From Android N the configuration holds a LocaleList, and its first entry is used; older
     * versions expose only the single locale field.
     */
    public static Locale getCurrentLocale(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;
        }
    }

    public static long getSecondsFromMillSecs(long milliSeconds){
        return milliSeconds/1000L;
    }

    public static String getPeriodOfDay(){
        /* 1. Late night (11 PM to 3:59 AM)
        2. Morning (4 AM to 11:59 AM)
        3. Afternoon (12 PM to 3:59 PM)
        4. Evening (4 PM to 8:59 PM)
        5. Night (9 PM to 10:59 PM)
         */

        int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String period = "";
        // Every hour from 0 to 23 matches one branch, so the empty default is never returned. Hour
        // 23 is caught here first, which leaves the Night branch only hours 21 and 22.
        if(time >=23 || (time>=0 && time<4)){
            period = "Late night";
        } else if(time >= 4 && time<12){
            period = "Morning";
        } else if(time >=12 && time<16){
            period = "Afternoon";
        } else if(time >=16 && time<21){
            period = "Evening";
        } else if(time >=21 && time<24){
            period = "Night";
        }
        return period;
    }

    public static long getMilliSecondsInWeek(){
        // 7 × 24 × 60 × 60 × 1000 = 604800000 milliseconds.
        long week = 604800000L;
        return week;
    }

    /**
     * True only when start is strictly later than end; an equal or earlier start returns false.
     * This is the opposite of isStartTimeGreater, which returns true for an earlier or equal
     * start.
     */
    public static boolean isStartDateGreater(long mStartDate, long mEndData){
        boolean isStartDateGreater= false;
        if(mEndData>mStartDate){
            isStartDateGreater= false;
        } else if (mStartDate>mEndData) {
            isStartDateGreater= true;
        }
        return isStartDateGreater;
    }

}

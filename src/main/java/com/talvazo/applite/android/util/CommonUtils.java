/*
 * Stateless helpers for random integers, date formatting and MD5 hex digests.
 */
package com.talvazo.applite.android.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class CommonUtils {

    /**
     * Generate pseudo-random number on min and max range
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Both ends are inclusive: randomInt(1, 6) calls nextInt(6), giving 0 to 5, then adds 1.
        // max must be at least min, or nextInt rejects the bound.
        return rand.nextInt((max - min) + 1) + min;
    }


    public static String formatDateIst(long date){
        Date istDate = new Date( date);
        SimpleDateFormat istFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        istFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata")); // IST = UTC + 5.30hrs
        return istFormat.format(istDate);
    }

    public static String formatDate(long date, boolean local){
        Date reqDate = new Date( date);
        // Formats in the device's default time zone.
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(reqDate);
    }

    public static Date toIstDate(long date){
        return new Date( date);
    }


    public static String md5(String s) {
        String md5Str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Any failure, including a null s, is
            // caught and null is returned.
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++)
                hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));
            md5Str = hexString.toString();

        } catch (Exception e) {
        }
        return md5Str;
    }

}

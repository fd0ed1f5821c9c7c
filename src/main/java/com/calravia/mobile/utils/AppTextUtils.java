/*
 * Helpers for checking user input (email, password length, a PAN pattern, web URL, phone length),
 * for UTF-8 URL encoding and decoding, for turning part of a TextView's text into a clickable
 * link, and for a password transformation that masks every character with a filled circle. Some
 * methods are static and others need an instance.
 */
package com.calravia.mobile.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppTextUtils {
    private String TAG = AppTextUtils.class.getSimpleName();

    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    public  boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
    public static boolean isValidPassword(String s) {
        // The length must be more than 6, so "abcdef" fails and "abcdefg" passes.
        return (!TextUtils.isEmpty(s) && s.length() > 6) ? true : false;
    }

    public boolean isValidPAN(String panNum) {
        Pattern pattern;
        Matcher matcher;
        // Needs five uppercase letters, four digits and one uppercase letter, for example
        // "ABCDE1234F"; matches() tests the whole string.
        String PAN_REGEX = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        pattern = Pattern.compile(PAN_REGEX);
        matcher = pattern.matcher(panNum);
        if (matcher.matches()) {
            Log.i(TAG, " Pan Verified ");
            return true;
        } else {
            return false;
        }
    }

    public boolean isValidWebUrl(String target) {
            // A null target throws inside the matcher.
            return Patterns.WEB_URL.matcher(target).matches();
    }

    public static boolean isValidMobile(String phone) {
        String lettersPattern = "[a-zA-Z]+";
        // Fails only when the whole string is letters or its length falls outside 10 to 13;
        // "12345abcde" passes, and so does "+911234567890" at 13 characters.
        if (Pattern.matches(lettersPattern, phone) || phone.length() < 10 || phone.length() > 13) {
            return false;
        }
        return true;
    }

    public static String encodeUTF(String value) {
        String encodedUrl = "";
        try {
            // Form encoding, so a space becomes "+". If the encoding is refused, the empty string
            // is returned.
            encodedUrl = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    public static String decodeUTF(String value) {
        String decodedUrl = "";
        try {
            // If decoding is refused, the empty string is returned.
            decodedUrl = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedUrl;

    }

    /**
     * @param input text string to check matching
     * @param regex regular expression
     * @return matcher of the regex over the input
     */
    public static Matcher getMatcher(String input, String regex) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(input);
    }

    public static TextView createLink(TextView txtRegister, String txtOuterString, String txtInnerString, ClickableSpan cls) {
        final SpannableString ss = new SpannableString(txtOuterString);
        // The span runs from the first match's start to the last match's end. Example: in "Sign up
        // or Sign in" with inner "Sign", it covers 0 to 15, "Sign up or Sign". If the inner text
        // is absent, indexOf gives -1 and setSpan throws.
        ss.setSpan(cls, txtOuterString.indexOf(txtInnerString), txtOuterString.lastIndexOf(txtInnerString) + txtInnerString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txtRegister.setText(ss);
        // Without LinkMovementMethod, the ClickableSpan gets no taps.
        txtRegister.setMovementMethod(LinkMovementMethod.getInstance());
        return txtRegister;
    }

    public static class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // A new masking wrapper is made for each call; the view is not used.
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }
            public char charAt(int index) {
                return Character.toChars(0x25CF)[0]; // Every character is shown as a black circle
            }
            public int length() {
                return mSource.length(); // Return default
            }
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}

/*
 * Static helpers with no state; several methods are aliases that delegate to equals,
 * equalsIgnoreCase or formatDate. Null is handled explicitly: two nulls compare equal, a null and
 * a string do not, and split, toBytes and fromBytes return null for null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

/**
 * String helpers (null-safe compare, split, date format, UTF-8 bytes).
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            // Every char at or below the space, control chars included, counts as blank, and the
            // empty string is blank.
            if (s.charAt(i) > ' ') {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlankText(String s) {
        return isBlank(s);
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; a null and a string are not.
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean equal(String a, String b) {
        return equals(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean areEqual(String a, String b) {
        return equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equalsIgnoreCase(b);
    }

    public static boolean sameText(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean equalIds(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static String[] split(String s, String sep) {
        return split(s, sep, -1, false);
    }

    /** Splits s at every sep; limit > 0 caps the number of parts, trim trims each part. */
    public static String[] split(String s, String sep, int limit, boolean trim) {
        if (s == null) {
            return null;
        }
        ObjectList parts = new ObjectList();
        int start = 0;
        int index;
        // Parts are cut until limit - 1 have been taken, and the remainder forms the last part:
        // "a,b,c" with limit 2 gives ["a", "b,c"]. Without a limit, "a,b,,c" gives ["a", "b", "",
        // "c"].
        while ((limit <= 0 || parts.size() < limit - 1) && (index = s.indexOf(sep, start)) >= 0) {
            parts.add(s.substring(start, index));
            start = index + sep.length();
        }
        // The tail after the last separator is always added, so a trailing separator gives an
        // empty last part and a string without a separator gives a single part.
        parts.add(s.substring(start));
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) parts.get(i);
            if (trim) {
                // Trimming happens after splitting, so the limit counts untrimmed parts.
                result[i] = result[i].trim();
            }
        }
        return result;
    }

    /** Formats a time in ms with a pattern made of hh, mm, dd, MM, yyyy (24-hour). */
    public static String formatDate(long time, String pattern) {
        // Fields come from a Calendar in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < pattern.length()) {
            // Tokens are matched case-sensitively at each position, so mm is minutes and MM the
            // month, and any other character is copied. For example, hour 7 and minute 5 with
            // "hh:mm" give "07:05".
            if (pattern.startsWith("yyyy", i)) {
                // The year is appended without padding.
                sb.append(c.get(Calendar.YEAR));
                i += 4;
            } else if (pattern.startsWith("hh", i)) {
                appendTwoDigits(sb, c.get(Calendar.HOUR_OF_DAY));
                i += 2;
            } else if (pattern.startsWith("mm", i)) {
                appendTwoDigits(sb, c.get(Calendar.MINUTE));
                i += 2;
            } else if (pattern.startsWith("dd", i)) {
                appendTwoDigits(sb, c.get(Calendar.DAY_OF_MONTH));
                i += 2;
            } else if (pattern.startsWith("MM", i)) {
                // Calendar months are 0-based, hence the + 1.
                appendTwoDigits(sb, c.get(Calendar.MONTH) + 1);
                i += 2;
            } else {
                sb.append(pattern.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    public static String formatTime(long time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String format(long time, String pattern) {
        return formatDate(time, pattern);
    }

    private static void appendTwoDigits(StringBuffer sb, int value) {
        if (value < 10) {
            sb.append('0');
        }
        sb.append(value);
    }

    public static byte[] toBytes(String s) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On a platform without UTF-8, the default encoding is used instead.
            return s.getBytes();
        }
    }

    public static String fromBytes(byte[] b) {
        if (b == null) {
            return null;
        }
        try {
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(b);
        }
    }

}

package app.ui;

import java.util.Vector;

/**
 * Text helpers: splitting, replacing, and numbers written the Vietnamese way ("1.250.000").
 */
public final class Formatter {

    private Formatter() {
    }

    /** Splits at each occurrence of the separator; empty parts are kept. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) != -1) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** Replaces every occurrence of from by to. */
    public static String replaceAll(String text, String from, String to) {
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(from, start)) != -1) {
            sb.append(text.substring(start, at)).append(to);
            start = at + from.length();
        }
        sb.append(text.substring(start));
        return sb.toString();
    }

    /** The number with a dot between each group of three digits. */
    public static String format(int value) {
        String digits = String.valueOf(Math.abs((long) value));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return value < 0 ? "-" + sb.toString() : sb.toString();
    }

    /** As format(int), followed by the currency " Koin" when asked. */
    public static String format(int value, boolean withUnit) {
        return withUnit ? format(value) + " Koin" : format(value);
    }

    /** The name of a game from its code; an unknown code is returned as it is. */
    public static String format(String gameType) {
        String[][] names = {{"phom", "Phỏm"}, {"tienlenmb", "Tiến lên miền Bắc"}, {"tienlenmn", "Tiến lên miền Nam"},
                {"bacay", "Ba cây"}, {"lieng", "Liêng"}, {"luotvan", "Lướt ván"}, {"nhaycot", "Nhảy cọc"},
                {"caro", "Caro"}, {"trieuphu", "Triệu phú"}};
        for (int i = 0; i < names.length; i++) {
            if (names[i][0].equals(gameType)) {
                return names[i][1];
            }
        }
        return gameType;
    }
}

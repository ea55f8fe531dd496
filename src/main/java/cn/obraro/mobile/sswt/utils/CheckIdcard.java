/*
 * Checks a resident ID number through one shared instance that holds no state. verify runs its
 * checks in order (length and characters, region code, birth date, then the check digit for
 * 18-digit numbers) and returns the message for the first failure. The success resource text is
 * returned when all checks pass, so callers compare the result with that text.
 */
package cn.obraro.mobile.sswt.utils;

import cn.obraro.mobile.sswt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验：15 位（全数字，出生日期 yyMMdd，19xx 年）或 18 位（前 17 位数字，
 * 出生日期 yyyyMMdd，第 18 位为 ISO 7064 MOD 11-2 校验码 0-9 或 X）；前两位须是有效的省级代码。
 */
public class CheckIdcard {

    /**
     * One weight for each of the first 17 digits, used in the checksum below.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCE_CODES =
            ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    private static CheckIdcard instance;

    public static synchronized CheckIdcard getInstance() {
        if (instance == null) {
            instance = new CheckIdcard();
        }
        return instance;
    }

    /**
     * @return 有效时为 R.string.verifysfzhm_success 的文字，否则为错误说明
     */
    public String verify(String idNo) {
        // A null input is handled as empty and gets the length message. Upper-casing lets a final
        // lower-case x pass.
        String id = idNo == null ? "" : idNo.trim().toUpperCase();
        String birthday;
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "15位身份证号码应全部为数字";
            }
            // A 15-digit number stores yyMMdd at positions 6 to 11. Prefixing "19" turns "800101"
            // into "19800101" for the same date check.
            birthday = "19" + id.substring(6, 12);
        } else if (id.length() == 18) {
            if (!id.matches("\\d{17}[0-9X]")) {
                return "18位身份证号码除最后一位外应全部为数字";
            }
            birthday = id.substring(6, 14);
        } else {
            return "身份证号码长度应为15位或18位";
        }
        // The surrounding commas make only a whole two-digit code match.
        if (!PROVINCE_CODES.contains("," + id.substring(0, 2) + ",")) {
            return "身份证号码地区编码错误";
        }
        if (!isValidBirthday(birthday)) {
            return "身份证号码中的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each digit times its weight is summed. A sum of 145 gives 145 % 11 = 2, so the
                // last character must be 'X'.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证号码校验位错误";
            }
        }
        return UIUtils.getString(R.string.verifysfzhm_success);
    }

    /** yyyyMMdd，须是真实存在的日期，不晚于今天，不早于 1900 年 */
    private static boolean isValidBirthday(String birthday) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates that do not exist, such as 19990230, instead of rolling
        // them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // Future dates fail, and so do years before 1900, which only 18-digit numbers can
            // carry.
            return !date.after(new Date()) && Integer.parseInt(birthday.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}

/*
 * Checks the form of a resident ID number. Fifteen digits pass on the pattern alone. Eighteen
 * characters must also end with the check character computed from the weighted sum of the first 17
 * digits.
 */
package cn.ixronix.library.util;

/**
 * 居民身份证号码校验：15位数字，或18位(前17位数字，末位为 ISO 7064 MOD 11-2 校验码)
 */
public class IdCard {
    /** 18位号码前17位的加权因子 */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 余数 0-10 对应的校验码 */
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号码，末位的 x 须先换成大写 X
     *
     * @param card
     * @return
     */
    public static boolean validateCard(String card) {
        // card must not be null, because matches is called on it directly.
        if (card.matches("\\d{15}")) {
            return true;
        }
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHT[i];
        }
        // Example: a weighted sum of 101 gives 101 % 11 = 2, so CHECK[2] requires a final 'X'.
        return CHECK[sum % 11] == card.charAt(17);
    }
}

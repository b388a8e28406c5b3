/*
 * Checks CheckUtils' input validators against valid samples and near misses of the same shape.
 * Also checks which server error codes make the payment show its exit dialog.
 */
package com.baidu.android.pay.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.android.pay.cache.exception.CacheException;

import org.junit.Test;

public class CheckUtilsTest {

    @Test
    public void idCardNeedsItsCheckCharacterOrFifteenDigits() {
        // Both cases of the final X pass. Changing only the last digit of a valid 18-digit number
        // makes it fail, so the check character is computed, not merely pattern-matched.
        assertTrue(CheckUtils.isIDcardAvailable("11010519491231002X"));
        assertTrue(CheckUtils.isIDcardAvailable("11010519491231002x"));
        assertTrue(CheckUtils.isIDcardAvailable("440304199001011233"));
        // 15 digits pass without a check character; 15 characters ending in X and a 16-digit
        // number both fail.
        assertTrue(CheckUtils.isIDcardAvailable("110105491231002"));
        assertFalse(CheckUtils.isIDcardAvailable("440304199001011234"));
        assertFalse(CheckUtils.isIDcardAvailable("4403041990010112"));
        assertFalse(CheckUtils.isIDcardAvailable("11010549123100X"));
        assertFalse(CheckUtils.isIDcardAvailable(null));
    }

    @Test
    public void namePhoneCvv2AndSmsCodeRules() {
        assertTrue(CheckUtils.isUserNameAvailable("李雷"));
        assertTrue(CheckUtils.isUserNameAvailable("Li Lei"));
        assertTrue(CheckUtils.isUserNameAvailable("阿依古丽·买买提"));
        // A name needs at least two characters, and digits are refused.
        assertFalse(CheckUtils.isUserNameAvailable("李"));
        assertFalse(CheckUtils.isUserNameAvailable("Li Lei2"));
        assertFalse(CheckUtils.isUserNameAvailable(""));

        // Eleven digits starting with 1; ten digits or a leading 2 fail.
        assertTrue(CheckUtils.isMobileAvailable("13812345678"));
        assertFalse(CheckUtils.isMobileAvailable("1381234567"));
        assertFalse(CheckUtils.isMobileAvailable("23812345678"));

        // Card security code: exactly three digits.
        assertTrue(CheckUtils.isBandCardEndAvailable("123"));
        assertFalse(CheckUtils.isBandCardEndAvailable("12a"));
        assertFalse(CheckUtils.isBandCardEndAvailable("1234"));

        assertTrue(CheckUtils.isVodeAvailable("482913"));
        assertFalse(CheckUtils.isVodeAvailable("48291"));
        assertFalse(CheckUtils.isVodeAvailable(null));
    }

    @Test
    public void onlyOrderLevelServerErrorsEndThePayment() {
        assertTrue(CheckUtils.isShowExitDialog(new CacheException(5001, "order closed", null)));
        // These codes also arrive as CacheException, yet none may show the exit dialog. The code
        // is the assertion message, so a failure names the value.
        int[] handledElsewhere = { -8, -2, 2428, 38509, 38513, 100015, 100018 };
        for (int code : handledElsewhere) {
            assertFalse(String.valueOf(code), CheckUtils.isShowExitDialog(new CacheException(code, "", null)));
        }
    }
}

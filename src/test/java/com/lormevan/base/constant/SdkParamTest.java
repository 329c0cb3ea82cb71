/*
 * Checks SdkParam's regular expressions against sample inputs. Each helper runs String.matches,
 * which must match the whole input, and puts the pattern and the input in the failure message. The
 * four tests cover account and password fields, verification codes, phone numbers, order ids,
 * money amounts, and identity card names and numbers.
 */
package com.lormevan.base.constant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SdkParamTest {
    /**
     * Every input must match in full; the loop stops at the first one that fails.
     */
    private static void accepts(String pattern, String... inputs) {
        for (String input : inputs) {
            assertTrue(pattern + " should accept " + input, input.matches(pattern));
        }
    }

    private static void refuses(String pattern, String... inputs) {
        for (String input : inputs) {
            assertFalse(pattern + " should refuse " + input, input.matches(pattern));
        }
    }

    @Test
    public void accountsAndPasswords() {
        // The 7-character "user_01" and the 6-digit "123456" pass, while the 5-character "abcde",
        // the 20-character "abcdefghij0123456789" and any input with a space fail, so the cases
        // bound the length from both sides.
        accepts(SdkParam.Regular_userID, "user_01", "a@b.cd", "123456");
        refuses(SdkParam.Regular_userID, "abcde", "abcdefghij0123456789", "user 01");
        // "abc123" passes but the all-digit "123456" and the all-letter "abcdef" fail, so
        // registration wants more than the login pattern.
        accepts(SdkParam.Regular_userID_Register, "abc123", "user_01@x.y");
        refuses(SdkParam.Regular_userID_Register, "123456", "abcdef", "ab12", "abc 123");
        accepts(SdkParam.Regular_passwd, "pass.word_1");
        refuses(SdkParam.Regular_passwd, "pass", "pass word");
    }

    @Test
    public void codesPhonesAndOrders() {
        accepts(SdkParam.Regular_code, "1234", "123456");
        refuses(SdkParam.Regular_code, "123", "1234567", "12a4");
        accepts(SdkParam.Regular_phone, "13800000000");
        refuses(SdkParam.Regular_phone, "23800000000", "1380000000", "138000000000");
        // The 8-character and 32-character ids pass, while the 7-character and 33-character ids
        // and any underscore fail.
        accepts(SdkParam.CPORDERID_PREG, "order123", "ABCDEFGH12345678ABCDEFGH12345678");
        refuses(SdkParam.CPORDERID_PREG, "order12", "order_123", "ABCDEFGH12345678ABCDEFGH123456789");
    }

    @Test
    public void moneyTakesOneOrTwoDecimals() {
        // MONEY_ONE allows at most one decimal, so "6.50" fails here. MONEY_TWO needs exactly two
        // decimals once a point appears, so "6.5" fails there. Neither takes a leading point.
        accepts(SdkParam.MONEY_ONE, "6", "6.5");
        refuses(SdkParam.MONEY_ONE, "6.50", "6a5", ".5");
        accepts(SdkParam.MONEY_TWO, "6", "6.50");
        refuses(SdkParam.MONEY_TWO, "6.5", "6a50", "6.500");
    }

    @Test
    public void idCards() {
        accepts(SdkParam.ID_CARD_NAME, "张三");
        refuses(SdkParam.ID_CARD_NAME, "", "Zhang", "张3");
        // The cases accept 15 digits, or 18 characters whose last is a digit or an uppercase X; a
        // lowercase x or 16 characters fail.
        accepts(SdkParam.ID_CARD_NUMBER, "110101900101123", "11010119900101123X", "110101199001011234");
        refuses(SdkParam.ID_CARD_NUMBER, "11010119900101123x", "1101011990010112", "11010119900101123A");
    }
}

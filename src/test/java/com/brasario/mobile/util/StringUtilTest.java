package com.brasario.mobile.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilTest {

	@Test
	public void phoneIsElevenDigitsFromOneAndEmailNeedsADottedDomain() {
		assertTrue(StringUtil.isPhoneNumberValid("13812345678"));
		assertFalse(StringUtil.isPhoneNumberValid("1381234567"));
		assertFalse(StringUtil.isPhoneNumberValid("138123456789"));
		assertFalse(StringUtil.isPhoneNumberValid("23812345678"));
		assertFalse(StringUtil.isPhoneNumberValid("1381234567a"));
		assertTrue(StringUtil.checkEmail("a.b+c@mail.example.com"));
		assertFalse(StringUtil.checkEmail("a@b"));
		assertFalse(StringUtil.checkEmail("a@@b.com"));
		assertFalse(StringUtil.checkEmail("@b.com"));
		assertFalse(StringUtil.checkEmail("a b@c.com"));
	}
}

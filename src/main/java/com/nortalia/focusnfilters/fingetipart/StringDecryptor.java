package com.nortalia.focusnfilters.fingetipart;

public class StringDecryptor {
	public static String appSignature = "";


	/**
	 * Decrypts with the static key; any failure is logged and returns "".
	 */
	public static String decrypt(String encrypted) {

		String decryptedString = "";
		try {
			String decryptedText = null;
			decryptedText = AesUtil.decrypt(appSignature, encrypted);

			decryptedString = decryptedText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedString;
	}

}

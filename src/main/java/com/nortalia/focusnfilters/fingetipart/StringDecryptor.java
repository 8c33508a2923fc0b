/*
 * Decrypts hex ciphertext through AesUtil with appSignature as the password. On any exception it
 * prints the stack trace and returns an empty string, so callers cannot tell a failure from an
 * empty plaintext.
 */
package com.nortalia.focusnfilters.fingetipart;

public class StringDecryptor {
	public static String appSignature = "";


	public static String decrypt(String encrypted) {

		String decryptedString = "";
		try {
			decryptedString = AesUtil.decrypt(appSignature, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedString;
	}

}

/*
 * Turns a hex string into bytes, builds a 128-bit AES key from a password, then decrypts with that
 * key. The key comes from a KeyGenerator that draws from a SHA1PRNG SecureRandom of the "Crypto"
 * provider, seeded with the password bytes. decrypt is the entry point: it runs hexToBytes,
 * deriveKey and doDecrypt, and every checked exception from them reaches the caller.
 */
package com.nortalia.focusnfilters.fingetipart;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	public static String decrypt(String password, String ciphertext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// password.getBytes() here and new String(result) below both use the platform default
		// charset, so the same password on a platform with another default charset gives other
		// seed bytes.
		byte[] rawKey = deriveKey(password.getBytes());
		byte[] result = doDecrypt(rawKey, hexToBytes(ciphertext));
		return new String(result);
	}

	public static byte[] hexToBytes(String str) {
		// Two hex digits make one byte, e.g. "0aff" gives {0x0a, (byte)0xff = -1}; an odd trailing
		// digit is ignored, and a pair that is not hex throws NumberFormatException.
		int len = str.length() / 2; // TODO check for %2 == 0
		byte[] buffer = new byte[len];
		for (int i = 0; i < len; i++) {
			buffer[i] = (byte) Integer
					.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return buffer;
	}

	private static byte[] deriveKey(byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		// The seed is set before kgen.init draws from sr, so the generated key depends on the
		// password bytes.
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	private static byte[] doDecrypt(byte[] keyBytes, byte[] ciphertext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
		// The bare "AES" name leaves the block mode and padding to the provider's default.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(ciphertext);
	}
}

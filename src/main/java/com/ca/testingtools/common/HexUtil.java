package com.ca.testingtools.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored passwords with AES under a key made from the user ID, as hex text.
 */
public class HexUtil {

	private static Cipher cipher(int mode, String user) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(user.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
		return cipher;
	}

	/**
	 * The password encrypted under the user ID, as hex text.
	 */
	public static String encryptPassword(String user, String password) {
		try {
			return HexFormat.of().formatHex(cipher(Cipher.ENCRYPT_MODE, user).doFinal(password.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The password, or "" when epassword is null or does not decrypt under the user ID.
	 */
	public static String decryptPassword(String user, String epassword) {
		if (epassword == null) {
			return "";
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, user).doFinal(HexFormat.of().parseHex(epassword)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return "";
		}
	}
}

/*
 * Implements the RC4 stream cipher. initSBox permutes a 256-entry table using the password bytes,
 * and crypt XORs the text with a keystream drawn from that table. Calling crypt twice with the
 * same password therefore restores the original.
 */
package app.util;

/**
 * RC4算法
 *
 */
public class Rc4Cipher {

	/**
	 * @param key  秘钥
	 * @param len  字典长度
	 * @return 打乱后的字典
	 */
	public static byte[] initSBox(byte[] key, int len) {
		byte[] s = new byte[len];
		for (int i = 0; i < len; i++) {
			s[i] = (byte) i;
		}
		int j = 0;
		for (int i = 0; i < len; i++) {
			// 字典乱序
			j = (j + toUnsigned(s[i]) + toUnsigned(key[i % key.length])) % len;

			// swap
			byte temp = s[i];
			s[i] = s[j];
			s[j] = temp;
		}

		return s;
	}

	/**
	 * @param text     原文明文
	 * @param password 秘钥
	 * @return 密文
	 */
	public static byte[] crypt(byte[] text, String password) {
		if (text == null || password == null) {
			return null;
		}
		// Each call rebuilds the table from password.getBytes(), which uses the platform default
		// charset. Non-ASCII passwords must therefore be encoded the same way on both sides.
		byte[] res = new byte[text.length];
		//初始化字典
		byte[] s = initSBox(password.getBytes(), 256);
		int i = 0;
		int j = 0;

		// 先生成随机字N位,N=原文数据长度
		for (int m = 0; m < text.length; m++) {

			// 取不同的字典fi
			i = (i + 1) % s.length;
			j = (j + toUnsigned(s[i])) % s.length;

			// swap
			byte temp = s[i];
			s[i] = s[j];
			s[j] = temp;
			// Vi = Mi XOR fi
			res[m] = (byte) (text[m] ^ toUnsigned(s[(toUnsigned(s[i]) + toUnsigned(s[j])) % s.length]));
		}
		return res;
	}

	public static int toUnsigned(byte value) {
		// Maps a signed byte to the range 0..255; for example, -1 becomes 255.
		return (value + 256) % 256;
	}

}

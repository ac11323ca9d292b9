/*
 * Groups the app's cryptographic helpers around one shared instance. The constructor builds a XOR
 * key from two int tables, opens the Android key store and uses xorDecode to recover
 * cipherKeyName. The RSA helpers encrypt and decrypt with the key pair stored under keyAlias. The
 * AES helpers use the key field, which is not assigned here; they return null while it is null.
 * The static encryptFile and decryptFile derive an AES key from a password through SHA-1 and
 * stream a file through it.
 */
package de.pridalin.faxdelib.utils;

import android.os.Build;
import android.util.Base64;

import support.SoapPropertyHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

	static {
		// Runs once at class initialization and backs the native getFFP; if the library cannot
		// load, an UnsatisfiedLinkError aborts class initialization.
		System.loadLibrary("faxdelib");
	}
	
	/**
	 * Each int is one character of Base64 text; the constructor decodes it and combines it with
	 * keyPartB.
	 */
	public static final int[] keyPartA = {
		0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41,	0x41, 0x41,
		0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41
	};

	public static final int[] keyPartB = {
		0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41, 0x41, 0x41,
		0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41, 0x41,	0x41, 0x41, 0x41, 0x41,	0x41, 0x41,	0x41, 0x41
	};

	/**
	 * xorDecode repeats this key cyclically over its input.
	 */
	public byte[] xorKey;

	/**
	 * Stays null if getInstance fails, and then the String key-store methods return null.
	 */
	public KeyStore keyStore;

	/**
	 * Must be set before any RSA call; the String methods return null while it is null, but the
	 * byte methods fail with an exception.
	 */
	public String keyAlias;
	public Key key;

	/**
	 * Created eagerly, so the constructor and the key-store opening run during class
	 * initialization.
	 */
	public static SecurityUtils instance = new SecurityUtils();
	
	public String cipherKeyName;
	
	/*
	 * constructor
	 * 
	 * Assembles the XOR key from its two parts and opens the Android key store.
	 * 
	 * */
	public SecurityUtils() {
		String sKeyPartA = "";
		String sKeyPartB = "";
		
		// Casts each int to a char and appends it, yielding the Base64 text for that part.
		for (int i=0;i<keyPartA.length;i++)
			sKeyPartA = SoapPropertyHelper.newStringBuilder(sKeyPartA).append((char)keyPartA[i]).toString();

		for (int i=0;i<keyPartB.length;i++)
			sKeyPartB = SoapPropertyHelper.newStringBuilder(sKeyPartB).append((char)keyPartB[i]).toString();

		byte[] bKeyPartA = Base64.decode(sKeyPartA, 0);
		byte[] bKeyPartB = Base64.decode(sKeyPartB, 0);
		
		// Both parts are expected to decode to the same length; each key byte is the XOR of the
		// bytes at the same index.
		xorKey = new byte[bKeyPartA.length];
		
		for (int j = 0; j < bKeyPartB.length; j++) {
			xorKey[j] = (byte)(bKeyPartA[j] ^ bKeyPartB[j]);
		}
		
		// Failures are ignored; callers see them only through later null results or exceptions.
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);			
		} catch (KeyStoreException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (CertificateException e) {
		} catch (IOException e) {
		}
		
		// Must come after xorKey is built, because xorDecode reads it.
		cipherKeyName = xorDecode("FgMwajcxUhc3CG4DDysVKQ==");
	}

	/*
	 * static xorBytes
	 * 
	 * XORs the given byte array in place with the key and returns its length.
	 * */
	public static int xorBytes(byte[] cipherBytes, byte[] key) {
		// The key index wraps: with a 3-byte key, byte 4 uses key[1]. The method returns the input
		// length, and an empty key throws ArithmeticException from the modulo.
		int i = 0;			
		for (i = 0; i < cipherBytes.length; i++) {
			cipherBytes[i] = (byte) (key[i % key.length] ^ cipherBytes[i]);
		}
		
		return i;
	}
	
	/*
	 * decryptAesBytes
	 *
	 * AES/CBC decrypts the given bytes; the first 16 bytes are the IV.
	 * */
	public byte[] decryptAesBytes(byte[] input) {
		if (key == null)
			return null;
		
		try {			
			// The input is a 16-byte IV followed by ciphertext; a 48-byte input leaves 32 bytes of
			// ciphertext. Input shorter than 16 bytes gives a negative array size, which the catch
			// turns into null, as do a wrong key and bad padding.
			byte[] iv = new byte[16];
			byte[] ciphertext = new byte[input.length - iv.length];
			
			System.arraycopy(input, 0, iv, 0, iv.length);
			System.arraycopy(input, iv.length, ciphertext, 0, ciphertext.length);
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			
			return cipher.doFinal(ciphertext);								
		} catch (Exception e) {
			return null;
		}		
	}
	
	/*
	 * decryptAes
	 * 
	 * AES/CBC decrypts the given base64 string; the first 16 decoded bytes are the IV.
	 * */
	public String decryptAes(String s) {			
		if (key == null)
			return null;
		
		// An empty string returns an empty string without touching the cipher; a null string
		// throws here because this check sits outside the try.
		if (s.length() == 0)
			return "";				
		
		try {			
			byte[] input = Base64.decode(s, 0);
			byte[] iv = new byte[16];
			byte[] ciphertext = new byte[input.length - iv.length];
			
			System.arraycopy(input, 0, iv, 0, iv.length);
			System.arraycopy(input, iv.length, ciphertext, 0, ciphertext.length);				
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
			
			byte[] r = cipher.doFinal(ciphertext);
			
			return new String(r, "UTF-8");							
					
		} catch (Exception e) {
			return null;
		}		
	}
	
	/*
	 * encryptWithKeyStore
	 * 
	 * RSA encrypts the given string.
	 * 
	 * */
	public String encryptWithKeyStore(String input) {
		if (keyStore != null && keyAlias != null) {
			try {
				// The entry has no protection parameter; a missing alias or a non-private-key
				// entry fails in the catch and yields null.
				KeyStore.PrivateKeyEntry entry=(KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);			
								
				RSAPublicKey publicKey = (RSAPublicKey)entry.getCertificate().getPublicKey();
				
				// Empty input returns null rather than an empty string, unlike decryptAes.
				if (input.isEmpty())
					return null;
				
				Cipher input_cipher = createRSACipher();				
				
				input_cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				CipherOutputStream cipherOutputStream=new CipherOutputStream(outputStream, input_cipher);
				cipherOutputStream.write(input.getBytes("UTF-8"));
				// Closing runs the cipher's final step, so the output is read only afterwards.
				cipherOutputStream.close();
				
				// Default flags add line breaks to the Base64 text, and the default decode in
				// decryptWithKeyStore accepts them.
				String output = Base64.encodeToString(outputStream.toByteArray(), 0);
				
				return output;				
			} catch (Exception e) {
				return null;
			}
		}
		
		return null;
		
	}
	
	/*
	 * decryptWithKeyStore
	 * 
	 * RSA decrypts the given string.
	 *
	 * */
	public String decryptWithKeyStore(String input) {
		if (keyStore != null && keyAlias != null) {
			try {
				KeyStore.PrivateKeyEntry entry=(KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);				
				
				Cipher output_cipher = createRSACipher();
				
				output_cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
				
				CipherInputStream cipherInputStream = new CipherInputStream(
					new ByteArrayInputStream(Base64.decode(input, 0)),
					output_cipher);
				
				byte [] bytes = null;
				ArrayList<Byte> values = new ArrayList<Byte>();
				int nextByte;
				// Reads the plaintext one byte at a time into a list, then copies it into an array
				// for UTF-8 decoding.
				while ((nextByte=cipherInputStream.read())!=-1) {
					values.add((byte)nextByte);
				}
				bytes=new byte[values.size()];
				for(int i=0;i<bytes.length;i++) {
					bytes[i]=values.get(i).byteValue();
				}
								
				return new String(bytes, 0, bytes.length, "UTF-8");				
			} catch (Exception ex) {
				return null;
			}
		}
		
		return null;
		
	}
	
	/*
	 * createRSACipher
	 * 
	 * Returns an RSA cipher from the provider matching the SDK level.
	 * 
	 * */
	public final Cipher createRSACipher() {
		Cipher input_cipher;
		// The provider name depends on the API level. A failure becomes a RuntimeException; the
		// String methods catch it and return null, while the byte methods pass it on.
		if(Build.VERSION.SDK_INT<23) {
			try {
				input_cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
			} catch (Exception exception) {
				throw new RuntimeException("getCipher: Failed to get an instance of Cipher", exception);
			}
		} else {
			try {
				input_cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
			} catch (Exception exception) {
				throw new RuntimeException("getCipher: Failed to get an instance of Cipher", exception);
			}
		}
		
		return input_cipher;
	}
	
	/*
	 * rsaDecryptBytes
	 * 
	 * RSA decrypts the given byte array.
	 * 
	 * */
	public final byte[] rsaDecryptBytes(byte[] bytes) throws Exception {
		// No null checks: a null keyStore, a null alias or a missing entry surfaces as an
		// exception to the caller.
		KeyStore.PrivateKeyEntry entry=(KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);
		
		Cipher output_cipher = createRSACipher();		
		output_cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
		
		CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(bytes), output_cipher);	
		
		ArrayList<Byte> values = new ArrayList<Byte>();
		
		int nextByte;
		
		while ((nextByte=cipherInputStream.read())!=-1)
			values.add((byte)nextByte);
		
		byte[] result = new byte[values.size()];
		
		for(int i=0;i<result.length;i++)
			result[i] = values.get(i).byteValue();
		
		return result;
		
	}
	
	/*
	 * rsaEncryptBytes
	 * 
	 * RSA encrypts the given byte array.
	 * 
	 * */
	public final byte[] rsaEncryptBytes(byte[] bytes) throws Exception {
		KeyStore.PrivateKeyEntry entry=(KeyStore.PrivateKeyEntry)keyStore.getEntry(keyAlias, null);
		Cipher cipher_in = createRSACipher();		
		// Uses the certificate's public key directly; the private key stays in the key store.
		PublicKey publicKey = entry.getCertificate().getPublicKey();		
		
		cipher_in.init(Cipher.ENCRYPT_MODE, publicKey);				
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher_in);				
		cipherOutputStream.write(bytes);
		cipherOutputStream.close();
		
		return outputStream.toByteArray();
	}	
	
	/*
	 * static encryptFile
	 * 
	 * Encrypts a file.
	 * 
	 * */
	public static String encryptFile(String fileToEncrypt, String keyToEncrypt) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		FileInputStream inputStream = new FileInputStream(fileToEncrypt);
		// Writes next to the source with ".crypt" appended, replacing any existing file of that
		// name.
		String destFile = fileToEncrypt.concat(".crypt");
		FileOutputStream outputStream = new FileOutputStream(destFile);
		
		// The key is the fixed prefix plus the password, hashed with SHA-1 to 20 bytes and cut to
		// 16, giving an AES-128 key.
		String keyToEncrypt2 = SoapPropertyHelper.concat("gs3thk3", keyToEncrypt);
		byte[] key = keyToEncrypt2.getBytes(StandardCharsets.UTF_8);
		
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		key = sha.digest(key);
		key = Arrays.copyOf(key, 16); // use only first 128 bit (16 bytes)
		SecretKeySpec secretKey = new SecretKeySpec(key, "AES");		
		
		// No mode or padding is named, so the provider defaults apply; decryptFile must request
		// the same transformation to read the output.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		
		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);

		byte[] buffer = new byte[8];
		int readBytes = 0;
		
		while ((readBytes = inputStream.read(buffer)) != -1) {
			cipherOutputStream.write(buffer, 0, readBytes);
		}
		
		cipherOutputStream.flush();		
		// Closing writes the final padded block; the output file is incomplete until this runs.
		cipherOutputStream.close();
		inputStream.close();
		
		return destFile;
		
	}
	
	/*
	 * static decryptFile
	 * 
	 * Decrypts a file.
	 * 
	 * */
	public static void decryptFile(String fileToDecrypt, String keyToDecrypt, String destFile) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		// try-with-resources closes both streams even when reading or decryption throws.
		try (FileInputStream inputStream = new FileInputStream(fileToDecrypt);
		     FileOutputStream outputStream = new FileOutputStream(destFile)) {
			
			// Repeats encryptFile's key derivation exactly; the same password is needed to recover
			// the data.
			String keyToDecrypt2 = SoapPropertyHelper.concat("gs3thk3", keyToDecrypt);
					
			byte[] key = keyToDecrypt2.getBytes(StandardCharsets.UTF_8);
			
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			key = sha.digest(key);
			key = Arrays.copyOf(key, 16); // use only first 128 bit (16 bytes)
			SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
			
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			
			CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
			
			byte[] buffer = new byte[8];
			int readBytes = 0;
			
			while ((readBytes = cipherInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readBytes);
			}
			
			outputStream.flush();
			outputStream.close();
			
			cipherInputStream.close();
		}
		
	}
	
	/*
	 * xorDecode
	 * 
	 * Decodes a XOR-encoded and base64-encoded string using our key.
	 * 
	 * */
	public String xorDecode(String key) {
		// NO_WRAP decoding; the bytes are XORed in place, then read with the platform default
		// charset.
		byte[] bytes = Base64.decode(key, Base64.NO_WRAP);
		xorBytes(bytes, xorKey);
		
		return new String(bytes);
	}
	
	/**
	 * The body is in the native library loaded in the static block.
	 */
	public static native String getFFP();
	
}

package ch.seaside.bisarcore.util;

import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the data of wireless M-Bus frames as security mode 5 does: AES-128-CBC without padding,
 * under the key given as 32 hex digits in the environment variable BISARCORE_AES_KEY.
 */
public class Cryption {

    private static Cryption instance;

    private final String key;

    private Cryption(String key) {
        this.key = key;
    }

    public static synchronized Cryption getInstance(){
        if (instance == null) {
            instance = new Cryption(System.getenv("BISARCORE_AES_KEY"));
        }
        return instance;
    }

    /**
     * Takes the whole frame as hex, from the C-field on, and returns the whole 16-byte blocks after
     * the short transport header (char 28 on) decrypted, as upper-case hex. Returns null when the
     * decryption throws: no key, a frame that ends before its header does, or digits that are not hex.
     */
    public String decode(String payload){
        try {
            HexFormat hex = HexFormat.of().withUpperCase();
            byte[] frame = hex.parseHex(payload);
            // IV: the M- and A-fields as they stand in the frame, then the access number 8 times.
            byte[] iv = Arrays.copyOfRange(frame, 1, 17);
            Arrays.fill(iv, 8, 16, frame[10]);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex.parseHex(key), "AES"), new IvParameterSpec(iv));
            return hex.formatHex(cipher.doFinal(frame, 14, (frame.length - 14) / 16 * 16));
        } catch (Exception e) {
            return null;
        }
    }
}

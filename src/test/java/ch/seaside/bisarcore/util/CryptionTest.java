/*
 * Checks Cryption.decode directly: a full frame decrypts to a known block, and a header-only frame
 * gives null.
 */
package ch.seaside.bisarcore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Runs under the test key 000102030405060708090A0B0C0D0E0F, set for surefire in the pom.
 */
class CryptionTest {

    @Test
    void decodeDecryptsTheDataBlocksAndGivesNullForAHeaderOnlyFrame() {
        Cryption cryption = Cryption.getInstance();
        assertEquals("2F2F0C1327048500046D32371F152F2F",
                cryption.decode("442D2C785634121B167A2A0020050BE6D14579345F95A9A1B20003F53A5C"));
        // With nine bytes, frame[10] is out of range, so decode returns null.
        assertNull(cryption.decode("08abcd12345678aa07"));
    }
}

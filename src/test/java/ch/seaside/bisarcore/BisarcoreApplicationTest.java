/*
 * Exercises the running application over MockMvc on /payloads, and directly through
 * PayloadService, checking header parsing, decryption and the running count of stored frames. Each
 * add must answer HTTP 200. count reads the total back from the single entry that GET /payloads is
 * expected to return. Counts are compared as differences from a first reading, so the tests do not
 * depend on frames that other tests added to the shared context.
 */
package ch.seaside.bisarcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import ch.seaside.bisarcore.payload.Payload;
import ch.seaside.bisarcore.payload.PayloadService;
import com.jayway.jsonpath.JsonPath;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Runs under the test key 000102030405060708090A0B0C0D0E0F, set for surefire in the pom.
 */
@SpringBootTest
@AutoConfigureMockMvc
class BisarcoreApplicationTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private PayloadService payloadService;

    /**
     * The JSON body is built by string concatenation, so rawPayload must not contain a quote or a
     * backslash; the frames used here are hex only.
     */
    private ResultActions add(String rawPayload) throws Exception {
        return mvc.perform(post("/payloads").contentType(MediaType.APPLICATION_JSON)
                .content("{\"rawPayload\": \"" + rawPayload + "\"}")).andExpect(status().isOk());
    }

    /**
     * GET /payloads must answer with exactly one element whose decryptedPayload holds the number
     * of frames added so far as a decimal string; otherwise parseInt throws.
     */
    private int count() throws Exception {
        String body = mvc.perform(get("/payloads")).andExpect(status().isOk())
                .andExpect(jsonPath("$.length()").value(1)).andReturn().getResponse().getContentAsString();
        return Integer.parseInt(JsonPath.read(body, "$[0].decryptedPayload"));
    }

    @Test
    void addPayloadParsesTheHeaderAndDecryptsTheData() throws Exception {
        // 30 bytes: 44 is the C-field, 2D2C the M-field, 78563412 the identification, 1B the
        // version and 16 the device type; bytes 14 to 29 form the one 16-byte block that decrypts
        // to the expected value.
        add("442D2C785634121B167A2A0020050BE6D14579345F95A9A1B20003F53A5C")
                .andExpect(jsonPath("$.c_field").value("SND_NR"))
                .andExpect(jsonPath("$.manufacturer_code").value("2D2C"))
                .andExpect(jsonPath("$.identification").value("78563412"))
                .andExpect(jsonPath("$.version").value("1B"))
                .andExpect(jsonPath("$.device_type").value("16"))
                .andExpect(jsonPath("$.decryptedPayload").value("2F2F0C1327048500046D32371F152F2F"));
    }

    @Test
    void getPayloadsCountsTheFramesAdded() throws Exception {
        int before = count();
        add("442D2C785634121B167A2A0020050BE6D14579345F95A9A1B20003F53A5C");
        // A nine-byte, header-only frame, too short to decrypt, must still be accepted and
        // counted.
        add("08abcd12345678aa07");
        assertEquals(before + 2, count());
    }

    @Test
    void getPayloadsCountsEveryAddWhenAddsRunAtTheSameTime() throws Exception {
        int before = count();
        // Calls the service directly, skipping HTTP, so that 400000 adds run quickly; the final
        // count shows that no add is lost when two threads add at the same time.
        Runnable adds = () -> {
            for (int i = 0; i < 200000; i++) {
                payloadService.addPayload(new Payload("08abcd12345678aa07", null));
            }
        };
        Thread first = new Thread(adds);
        Thread second = new Thread(adds);
        PrintStream out = System.out;
        // addPayload prints each frame; 400000 lines would flood the build log.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        // System.out is restored in finally, so a failed start or join does not silence later
        // tests.
        try {
            first.start();
            second.start();
            first.join();
            second.join();
        } finally {
            System.setOut(out);
        }
        assertEquals(before + 400000, count());
    }

    @Test
    void headerRulesMapEachCFieldGroupUpperCaseTheFieldsAndLeaveUnknownPrefixesUndefined() throws Exception {
        // Lower-case hex is accepted; C-field bytes 20, 11 and 38 must map to ACK, NACK and
        // RSP_UD, and 99, which matches no group, to UNDEFINED.
        add("20abcd12345678aa07").andExpect(jsonPath("$.c_field").value("ACK"));
        add("11abcd12345678aa07").andExpect(jsonPath("$.c_field").value("NACK"))
                .andExpect(jsonPath("$.manufacturer_code").value("ABCD"));
        add("38abcd12345678aa07").andExpect(jsonPath("$.c_field").value("RSP_UD"));
        add("99abcd12345678aa07").andExpect(jsonPath("$.c_field").value("UNDEFINED"));
    }
}

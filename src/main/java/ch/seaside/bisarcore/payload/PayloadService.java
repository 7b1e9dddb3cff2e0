/*
 * Parses posted payloads and counts them. addPayload bumps a shared counter, stores the result of
 * Cryption's decode and cuts fixed positions of rawPayload into header fields. getPayloads reports
 * only that counter, not the payloads themselves. The counter is an AtomicInteger because the
 * single service instance may be called from concurrent requests.
 */
package ch.seaside.bisarcore.payload;

import ch.seaside.bisarcore.util.Cryption;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Service;

@Service
public class PayloadService {

    private final AtomicInteger counter = new AtomicInteger();

    public List<Payload>getPayloads(){
        return List.of(new Payload("", String.valueOf(counter.get())));
    }

    public Payload addPayload(Payload payload){

        // The counter is raised before any parsing, so a payload that later throws is still
        // counted.
        counter.incrementAndGet();
        Cryption cryption = Cryption.getInstance();
        String incomingPayload = payload.getRawPayload();
        payload.setDecryptedPayload(cryption.decode(incomingPayload));
        // Each parser needs rawPayload to be non-null and at least 18 characters long, otherwise
        // substring throws. For "44A511785634120107" the fields become SND_NR, A511, 78563412, 01
        // and 07.
        payload.setC_field(parseCField(incomingPayload));
        payload.setManufacturer_code(parseManufacturerCode(incomingPayload));
        payload.setIdentification(parseIdentification(incomingPayload));
        payload.setVersion(parseVersion(incomingPayload));
        payload.setDevice_type(parseDeviceType(incomingPayload));

        System.out.println(payload.toString());

        return payload;
    }

    private CField parseCField(String payload){

        String strCField = payload.substring(0,2).toUpperCase();

        // Only the two-character code is matched, so "10" and "30" both give ACK. Anything not
        // listed gives UNDEFINED rather than an error.
        switch(strCField){

            case "44":
                return CField.SND_NR;
            case "46":
                return CField.SND_IR;
            case "47":
                return CField.ACC_NR;
            case "48":
                return CField.ACC_DMD;
            case "00":
            case "10":
            case "20":
            case "30":
                return CField.ACK;
            case "01":
            case "11":
            case "21":
            case "31":
                return CField.NACK;
            case "08":
            case "18":
            case "28":
            case "38":
                return CField.RSP_UD;
            default:
                return CField.UNDEFINED;
        }



    }
    enum CField{
        SND_NR,
        SND_IR,
        ACC_NR,
        ACC_DMD,
        ACK,
        NACK,
        RSP_UD,
        UNDEFINED
    }

    private String parseManufacturerCode(String payload){
        return payload.substring(2,6).toUpperCase();
    }



    private String parseIdentification(String payload){
        return payload.substring(6,14).toUpperCase();
    }

    private String parseVersion(String payload){
        return payload.substring(14,16).toUpperCase();
    }

    private String parseDeviceType(String payload){
        return payload.substring(16,18).toUpperCase();
    }
}

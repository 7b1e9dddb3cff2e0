/*
 * Carries one payload through the /payloads endpoints: a client posts it with rawPayload set,
 * PayloadService fills in the decoded text and the header fields cut from rawPayload, and the same
 * object goes back as JSON. The JSON property names follow the getters, so they are c_field,
 * manufacturer_code, rawPayload and so on.
 */
package ch.seaside.bisarcore.payload;

public class Payload {

    /**
     * Set from the first two characters of rawPayload, and UNDEFINED when those characters match
     * no known code.
     */
    private PayloadService.CField c_field;

    private String manufacturer_code;

    private String identification;

    private String version;

    private String device_type;

    private String rawPayload;

    private String decryptedPayload;

    /**
     * Needed so a request body can be bound into a fresh object through the setters.
     */
    public Payload(){}

    /**
     * Used only by PayloadService.getPayloads, which puts the call count in decryptedPayload and
     * leaves the header fields null.
     */
    public Payload(String rawPayload, String decryptedPayload) {
        super();
        this.rawPayload = rawPayload;
        this.decryptedPayload = decryptedPayload;
    }


    public PayloadService.CField getC_field() {
        return c_field;
    }

    public void setC_field(PayloadService.CField c_field) {
        this.c_field = c_field;
    }

    public String getManufacturer_code() {
        return manufacturer_code;
    }

    public void setManufacturer_code(String manufacturer_code) {
        this.manufacturer_code = manufacturer_code;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getRawPayload() {
        return rawPayload;
    }

    public void setRawPayload(String rawPayload) {
        this.rawPayload = rawPayload;
    }

    public String getDecryptedPayload() {
        return decryptedPayload;
    }

    public void setDecryptedPayload(String decryptedPayload) {
        this.decryptedPayload = decryptedPayload;
    }

    /**
     * addPayload prints this to standard output for each posted payload.
     */
    @Override
    public String toString() {
        return "Payload{" +
                "c_field=" + c_field +
                ", manufacturer_code='" + manufacturer_code + '\'' +
                ", identification='" + identification + '\'' +
                ", version='" + version + '\'' +
                ", device_type='" + device_type + '\'' +
                ", rawPayload='" + rawPayload + '\'' +
                ", decryptedPayload='" + decryptedPayload + '\'' +
                '}';
    }
}

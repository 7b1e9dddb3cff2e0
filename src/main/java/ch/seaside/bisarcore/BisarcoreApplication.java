/*
 * Boots the Spring application and serves /payloads over HTTP: a GET returns whatever
 * PayloadService reports, and a POST hands the JSON body to PayloadService for parsing and returns
 * the filled-in object.
 */
package ch.seaside.bisarcore;

import ch.seaside.bisarcore.payload.Payload;
import ch.seaside.bisarcore.payload.PayloadService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class BisarcoreApplication {

	@Autowired
	private PayloadService payloadService;

	public static void main(String[] args) {
		SpringApplication.run(BisarcoreApplication.class, args);
	}

	@GetMapping("/payloads")
	public List<Payload> getPayloads() {
		return payloadService.getPayloads();
	}

	/**
	 * The request body is bound to a Payload, and only rawPayload has to be set, because the
	 * service derives every other field from it.
	 */
	@PostMapping("/payloads")
	public Payload addPayload(@RequestBody Payload payload) {
		return payloadService.addPayload(payload);
	}
}

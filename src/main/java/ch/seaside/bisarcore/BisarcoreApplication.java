package ch.seaside.bisarcore;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.RestController;

/**
 * Entry point and Spring Boot configuration class, also registered as a REST controller.
 */
@SpringBootApplication
@RestController
public class BisarcoreApplication {

	public static void main(String[] args) {
		SpringApplication.run(BisarcoreApplication.class, args);
	}
}

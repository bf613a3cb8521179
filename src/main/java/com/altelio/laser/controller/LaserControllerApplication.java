/*
 * Starts the Spring Boot application, whose auto-configuration scans this package and the packages
 * below it for controllers and repositories.
 */
package com.altelio.laser.controller;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class LaserControllerApplication {
    public static void main(String[] args) {
        SpringApplication.run(LaserControllerApplication.class, args);
    }
}

/*
 * Declares paired string encryption and decryption, with one key array shared by every
 * implementation.
 */
package com.project.xenotictracker.model;

/**
 * Encrypts and decrypts strings.
 */
public interface Cryptor {
    char[] key = { 'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' };

    String encrypt(String requestBody);

    String decrypt(String responseBody);
}

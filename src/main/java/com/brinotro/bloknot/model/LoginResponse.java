package com.brinotro.bloknot.model;

/**
 * The sync server's answer to a user request; nothing reads its content.
 */
public class LoginResponse {
}

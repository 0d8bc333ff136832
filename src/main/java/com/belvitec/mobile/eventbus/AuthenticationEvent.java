package com.belvitec.mobile.eventbus;

/**
 * Tells that the real-name authentication has finished; it carries nothing.
 */
public class AuthenticationEvent {

}

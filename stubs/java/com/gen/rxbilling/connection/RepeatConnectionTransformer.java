package com.gen.rxbilling.connection;

/**
 * Stand-in for the billing client library (com.gen.rxbilling, served by no registry): in the library
 * it retries a lost store connection; there is no store on this machine, so it holds nothing.
 */
public class RepeatConnectionTransformer {
}

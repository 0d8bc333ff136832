/*
 * Contract for a pay plugin: it takes a payment request and reports which methods it supports.
 */
package com.belvitec.gather;

/**
 * A pay plugin; PayPlugin creates one through PluginFactory.
 */
public interface Pay {
    void pay(PayParams params);

    boolean isSupportMethod(String methodName);
}

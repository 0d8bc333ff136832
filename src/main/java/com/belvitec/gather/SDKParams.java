package com.belvitec.gather;

/**
 * Parameters handed to a platform adapter's init; the adapters here read none.
 */
public class SDKParams {
}

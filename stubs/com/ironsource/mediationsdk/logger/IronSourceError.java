/*
 * Stand-in for the IronSource ad SDK (com.ironsource.mediationsdk), which is not served.
 */
package com.ironsource.mediationsdk.logger;

public final class IronSourceError {
}

/*
 * Receives the outcome of a product purchase, keyed by its user code.
 */
package com.albetro.api;

public interface PaymentCallback {

	void onBuyProductOK(String usercode);

	void onBuyProductFailed(String usercode);
}

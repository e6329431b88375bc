/* Stand-in for vivo's sign-in and payment SDK (not served here): a payment's answer. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback
{
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}

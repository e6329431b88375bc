/* Stand-in for vivo's sign-in and payment SDK (not served here): the exit dialog's answers. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback
{
    void onExitConfirm();

    void onExitCancel();
}

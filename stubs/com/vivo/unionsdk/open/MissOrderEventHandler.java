/* Stand-in for vivo's sign-in and payment SDK (not served here): gets a payer's unreported paid orders. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler
{
    void process(List<OrderResultInfo> orderResultInfos);
}

/* Stand-in for vivo's sign-in and payment SDK (not served here): a paid or tried order. */
package com.vivo.unionsdk.open;

public class OrderResultInfo
{
    private final String cpOrderNumber;
    private final String transNo;

    OrderResultInfo(String cpOrderNumber, String transNo)
    {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
    }

    public String getCpOrderNumber()
    {
        return cpOrderNumber;
    }

    public String getTransNo()
    {
        return transNo;
    }
}

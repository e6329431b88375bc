/* Stand-in for vivo's sign-in and payment SDK (not served here): an order to pay. */
package com.vivo.unionsdk.open;

public class VivoPayInfo
{
    String appId;
    String cpOrderNo;
    String productName;
    String productDesc;
    String orderAmount;
    String notifyUrl;
    String vivoSignature;
    String extUid;

    public static class Builder
    {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String value) { info.appId = value; return this; }

        public Builder setCpOrderNo(String value) { info.cpOrderNo = value; return this; }

        public Builder setProductName(String value) { info.productName = value; return this; }

        public Builder setProductDesc(String value) { info.productDesc = value; return this; }

        public Builder setOrderAmount(String value) { info.orderAmount = value; return this; }

        public Builder setNotifyUrl(String value) { info.notifyUrl = value; return this; }

        public Builder setVivoSignature(String value) { info.vivoSignature = value; return this; }

        public Builder setExtUid(String value) { info.extUid = value; return this; }

        public VivoPayInfo build() { return info; }
    }
}

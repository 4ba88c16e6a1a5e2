package com.cyvato.chuantushizi.network;

/**
 * Creates one OCR service instance when the class loads and shares it across all callers.
 */
public final class HuaweiOCRApiKt {
    private static final HuaweiOCRApiInterface huaweiOCRApi = new HuaweiOCRApi().getService(HuaweiOCRApiInterface.class);

    public static final HuaweiOCRApiInterface getHuaweiOCRApi() {
        return huaweiOCRApi;
    }
}

/*
 * setSupportDeepLink and setExpressViewAcceptedSize ignore their arguments, and build returns the
 * builder's single AdSlot each time, so setter calls made after build change slots already built.
 */
package com.bytedance.sdk.openadsdk;

/** Stand-in for the ByteDance (Pangle) ad SDK's ad request (not served by any registry; see TTAdSdk). */
public class AdSlot {
    private String codeId;
    private int adCount;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

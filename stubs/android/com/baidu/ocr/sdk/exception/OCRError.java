package com.baidu.ocr.sdk.exception;

/** Stand-in for the Baidu OCR SDK's error (see com.baidu.ocr.sdk.OCR): a code and a message. */
public class OCRError extends RuntimeException {
    /** The codes the stand-in reports besides the server's own answer codes. */
    public interface ErrorCode {
        int NETWORK_REQUEST_ERROR = 283504;
        int SERVICE_DATA_ERROR = 283505;
        int NO_IMAGE = 216201;
    }

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super("[" + errorCode + "] " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

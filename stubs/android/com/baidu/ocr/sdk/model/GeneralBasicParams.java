/*
 * The setters store values unchecked, and OCR.recognizeGeneralBasic reads only getImageFile.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

/** Stand-in for the Baidu OCR SDK's request of a general text recognition (see com.baidu.ocr.sdk.OCR). */
public class GeneralBasicParams {
    private File imageFile;
    private boolean detectDirection;
    private String languageType;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public boolean isDetectDirection() {
        return detectDirection;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getLanguageType() {
        return languageType;
    }
}

package com.baidu.ocr.sdk.model;

import java.util.List;

/** Stand-in for the Baidu OCR SDK's recognition result: the recognised lines, top to bottom. */
public class GeneralResult {
    private final List<String> wordList;

    public GeneralResult(List<String> wordList) {
        this.wordList = wordList;
    }

    public List<String> getWordList() {
        return wordList;
    }
}

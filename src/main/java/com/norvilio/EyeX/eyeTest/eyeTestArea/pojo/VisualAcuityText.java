package com.norvilio.EyeX.eyeTest.eyeTestArea.pojo;

/**
 * One row of the visual-acuity chart: its letters and its text size in sp, as a string.
 */
public class VisualAcuityText {
    private String letters;
    private String size;

    public VisualAcuityText(String letters, String size) {
        this.letters = letters;
        this.size = size;
    }

    public String getLetters() {
        return letters;
    }

    public String getSize() {
        return size;
    }
}

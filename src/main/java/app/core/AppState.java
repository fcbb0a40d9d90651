/*
 * Plain static fields with no synchronization or copying: a setter stores the given reference as
 * is, so later changes to a list passed in also show through grammarEdits.
 */
package app.core;

import com.lorsaria.aiessaywriter.datalayers.model.GrammarEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * The hand-off between screens: a tool screen stores its input and result here, and the preview
 * or grammar result screen it opens reads them. Readable as fields; also set through setters.
 */
public final class AppState {
    /**
     * Both texts start as empty strings, so a screen opened before any tool has run reads ""
     * rather than null.
     */
    public static String inputText = "";
    public static String outputText = "";
    /** Word count of outputText. */
    public static int wordCount;
    /** Non-whitespace character count of outputText. */
    public static int charCount;
    /** The grammar check's edits of inputText. */
    public static List<GrammarEdit> grammarEdits = new ArrayList<>();

    private AppState() {}

    public static void setInputText(String text) {
        inputText = text;
    }

    public static void setOutputText(String text) {
        outputText = text;
    }

    public static void setGrammarEdits(List<GrammarEdit> edits) {
        grammarEdits = edits;
    }
}

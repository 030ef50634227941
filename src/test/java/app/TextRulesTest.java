/*
 * Checks the text helpers without any screen or server: Tokenizer drops empty pieces between
 * delimiters, while Formatter.split keeps them, so "key:" still gives two parts.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.ui.Formatter;

/** The text rules the start's config reader rests on. */
public class TextRulesTest {

    @Test
    public void tokenizerSkipsEmptyLinesAndEndsCleanly() {
        Tokenizer t = new Tokenizer("\ncp:1\n\nemail:a\n", "\n");
        assertEquals("cp:1", t.nextToken());
        assertEquals("email:a", t.nextToken());
        assertFalse(t.hasMoreTokens());
        assertFalse(new Tokenizer("", "\n").hasMoreTokens());
    }

    @Test
    public void splitKeepsEmptyPartsSoOnlyKeyValueLinesHaveTwo() {
        assertArrayEquals(new String[] {"version", "1.0"}, Formatter.split("version:1.0", ":"));
        assertArrayEquals(new String[] {"key", ""}, Formatter.split("key:", ":"));
        // The colon inside the value splits as well, into url, http and //x, which makes three
        // parts rather than two.
        assertEquals(3, Formatter.split("url:http://x", ":").length);
        assertArrayEquals(new String[] {"nocolon"}, Formatter.split("nocolon", ":"));
    }

    @Test
    public void versionDotsAreRemovedAndCoinsGrouped() {
        assertEquals("123", Formatter.replaceAll("1.2.3", ".", ""));
        // Digits are grouped in threes with dots, and the minus sign stays in front of the first
        // group.
        assertEquals("1.250.000", Formatter.format(1250000));
        assertEquals("-1.000", Formatter.format(-1000));
    }
}
